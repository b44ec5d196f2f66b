/*
 * Feeds a chat list: keeps its own copy of the messages and, in getView, turns each one into one
 * of eight row layouts (text or image, star card, order card, announce card), each in a received
 * form (even type) and a sent form (odd type). The message's own type picks both the layout and
 * whose profile fills the row: the signed-in user's for sent rows, the chat partner's for received
 * rows. Each layout family has its own holder class, cached in the row's view tag and recovered
 * when ListView recycles the row. A timestamp shows on a row only when it is the first row or is
 * far enough in time from the row before it. Callers fill the list with setDataList, patch send
 * results with updateMessageState, and swap profiles with the two Update*UserData methods.
 */
package com.brivazo.uni.adapter.im;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.data.im.AnnounceCardMsgData;
import com.brivazo.uni.data.im.ImageMsgData;
import com.brivazo.uni.data.im.MsgData;
import com.brivazo.uni.data.im.OrderCardMsgData;
import com.brivazo.uni.data.im.StarCardMsgData;
import com.brivazo.uni.data.im.TextMsgData;
import com.brivazo.uni.data.mine.UserIdData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniTextUtils;
import com.brivazo.uni.widget.UniTextView;
import com.brivazo.uni.widget.message.AnnounceCardMsgView;
import com.brivazo.uni.widget.message.OrderCardMsgView;
import com.brivazo.uni.widget.message.StarCardMsgView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseAdapter {

    private static final String LOG_TAG = MessageAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * The adapter's own list, never the caller's; setDataList clears and refills it, and getView
     * reads each row's previous neighbour from it by index.
     */
    private ArrayList<MsgData> mMsgDataList;
    private final Context mContext;
    /**
     * Profile shown on sent rows. Whenever it is set to a non-null user, its identity is
     * overwritten with the one UniUserManager reports.
     */
    private BaseUser mMineBaseUserData;
    /**
     * Profile shown on received rows. Its identity comes only from setTargetIdentity and is
     * carried over when UpdateTargetUserData swaps in a new profile.
     */
    private BaseUser mTargetBaseUserData;

    private static final String PATTERN_AT = "";
    private static final String PATTERN_LINK = "";
    /**
     * Both patterns are compiled once and shared by the static span builders below.
     */
    private static final Pattern mPatternAt = Pattern.compile(PATTERN_AT);
    private static final Pattern mPatternLink = Pattern.compile(PATTERN_LINK);
    // 相邻消息的时间差超过此值时显示消息时间
    private static final int MSG_TIME_INTERVAL = 300;

    /**
     * A null user is replaced with an empty BaseUser, so both profile fields start non-null and
     * getView can read them without a null check.
     */
    public MessageAdapter(Context context, BaseUser mineBaseUserData, BaseUser targetBaseUserData) {
        mMsgDataList = new ArrayList<MsgData>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mMineBaseUserData = (null == mineBaseUserData) ? (new BaseUser()) : mineBaseUserData;
        mMineBaseUserData.setIdentity(UniUserManager.getInstance(mContext).getIdentity());
        mTargetBaseUserData = (null == targetBaseUserData) ? (new BaseUser()) : targetBaseUserData;
    }

    /**
     * The identity decides where a tap on the partner's avatar leads: 1 opens the daren home page,
     * 2 the merchant home page. The list is not refreshed here.
     */
    public void setTargetIdentity(int identity) {
        if (null != mTargetBaseUserData) {
            mTargetBaseUserData.setIdentity(identity);
        }
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears every row. Elements
     * are copied into the adapter's list, so later changes to the caller's list are not seen until
     * the next call.
     */
    public void setDataList(List<MsgData> list) {
        if (null != list) {
            mMsgDataList.clear();
            mMsgDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMsgDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return null instead of throwing. getView relies on this at
        // position 0, where asking for the previous message (index -1) yields null.
        return (i < 0 || i >= mMsgDataList.size()) ? null : mMsgDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever rows are added or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is used directly as the view type, so it must lie in 0..7 to agree with
        // getViewTypeCount. ListView hands a row only recycled views of the same type, which is
        // why getView can cast the tag to that type's holder class.
        final MsgData msgData = mMsgDataList.get(position);

        return msgData.getMsgType();
    }

    @Override
    public int getViewTypeCount() {
        // Pairs 0/1 are text or image, 2/3 star cards, 4/5 order cards and 6/7 announce cards,
        // each pair as received then sent.
        return 8;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Works in two phases: first build or recover the holder for this row type, then bind the
        // message, timestamp, avatar and avatar click to it.
        int itemType = getItemViewType(i);

        ViewHolder holder = null;
        ViewHolderStar holderStar = null;
        ViewHolderOrder holderOrder = null;
        ViewHolderAnnounce holderAnnounce = null;
        // A fresh row: inflate the layout for its type and keep the looked-up child views in a
        // holder stored as the tag, so later binds skip findViewById.
        if (null == view) {
            if (0 == itemType || 1 == itemType) {
                if (0 == itemType) {
                    view = mInflater.inflate(R.layout.item_im_message_received, null);
                } else {
                    view = mInflater.inflate(R.layout.item_im_message_sent, null);
                }

                view.setEnabled(false);
                holder = new ViewHolder();
                holder.tvTimeStamp = (TextView) view.findViewById(R.id.im_msg_item_tv_timestamp);
                holder.tvUserName = (TextView) view.findViewById(R.id.im_msg_item_tv_username);
                holder.imageAvatar = (WebImageView) view.findViewById(R.id.im_msg_item_img_avatar);
                holder.tvMessage = (UniTextView) view.findViewById(R.id.im_msg_item_tv_message);
                holder.tvMsgFailed = (ImageView) view.findViewById(R.id.iv_msg_failed);
                holder.imageMessage = (WebImageViewWithCover) view.findViewById(R.id.im_msg_item_image_message);
                // The image cover differs for received and sent rows so it matches the bubble
                // shape of each layout.
                if (0 == itemType) {
                    holder.imageMessage.setCover(R.drawable.im_msg_item_received_overlay);
                } else {
                    holder.imageMessage.setCover(R.drawable.im_msg_item_sent_overlay);
                }
                // The holder remembers its type so binding can tell whether the row is the user's
                // own message.
                holder.msgType = itemType;
                view.setTag(holder);
            }else if (2 == itemType || 3 == itemType) {
                if (2 == itemType) {
                    view = mInflater.inflate(R.layout.item_im_star_card_msg_received, null);
                } else {
                    view = mInflater.inflate(R.layout.item_im_star_card_msg_sent, null);
                }
                holderStar = new ViewHolderStar();
                holderStar.mTimeText = (TextView) view.findViewById(R.id.im_msg_item_tv_timestamp);
                holderStar.mAvatar = (WebImageView) view.findViewById(R.id.im_avatar);
                holderStar.mStarCardMsgView = (StarCardMsgView) view.findViewById(R.id.star_card);
                view.setTag(holderStar);
            }  else if (4 == itemType || 5 == itemType) {
                if (4 == itemType) {
                    view = mInflater.inflate(R.layout.item_im_order_card_msg_received, null);
                } else {
                    view = mInflater.inflate(R.layout.item_im_order_card_msg_sent, null);
                }
                holderOrder = new ViewHolderOrder();
                holderOrder.mTimeText = (TextView) view.findViewById(R.id.im_msg_item_tv_timestamp);
                holderOrder.mAvatar = (WebImageView) view.findViewById(R.id.im_avatar);
                holderOrder.mOrderCardMsgView = (OrderCardMsgView) view.findViewById(R.id.order_card);
                view.setTag(holderOrder);
            } else if (6 == itemType || 7 == itemType) {
                if (6 == itemType) {
                    view = mInflater.inflate(R.layout.item_im_announce_card_msg_received, null);
                } else {
                    view = mInflater.inflate(R.layout.item_im_announce_card_msg_sent, null);
                }
                holderAnnounce = new ViewHolderAnnounce();
                holderAnnounce.mTimeText = (TextView) view.findViewById(R.id.im_msg_item_tv_timestamp);
                holderAnnounce.mAvatar = (WebImageView) view.findViewById(R.id.im_avatar);
                holderAnnounce.mAnnounceCardMsgView = (AnnounceCardMsgView) view.findViewById(R.id.announce_card);
                view.setTag(holderAnnounce);
            }
        } else {
            // A recycled row already carries the holder built for the same type, so only the cast
            // is needed.
            if (0 == itemType || 1 == itemType) {
                holder = (ViewHolder) view.getTag();
            } else if (2 == itemType || 3 == itemType){
                holderStar = (ViewHolderStar) view.getTag();
            } else if (4 == itemType || 5 == itemType){
                holderOrder = (ViewHolderOrder) view.getTag();
            } else if (6 == itemType || 7 == itemType){
                holderAnnounce = (ViewHolderAnnounce) view.getTag();
            }

        }
        final MsgData msgData = (MsgData) getItem(i);
        // The previous message decides whether this row repeats the timestamp.
        final MsgData msgPreData = (MsgData) getItem(i-1);
        boolean bNeedShowMsgTime = needShowMsgTime(msgPreData, msgData);

        if (null != msgData) {
            BaseUser baseUser = null;
            WebImageView avatarImgView = null;
            if ((0 == itemType || 1 == itemType)  && null != holder) {
                // Type 1 is a sent text or image row and shows the user's own profile; type 0
                // shows the partner's.
                if (1 == holder.msgType) {
                    baseUser = mMineBaseUserData;
                } else {
                    baseUser = mTargetBaseUserData;
                }

                holder.tvTimeStamp.setText(msgData.getTimeStamp());
                holder.tvTimeStamp.setVisibility(bNeedShowMsgTime ? View.VISIBLE : View.GONE);

                holder.imageAvatar.setDefaultResId(R.drawable.icon_default_avatar_im);
                avatarImgView = holder.imageAvatar;

                // A blank avatar URL leaves the default avatar set just above, instead of starting
                // a load.
                if (0 != baseUser.getAvatar().trim().length()) {
                    // Corners are rounded by 2dp, converted to pixels for this screen.
                    holder.imageAvatar.setRoundCornerImageUrl(baseUser.getAvatar(), ScreenTools.instance(mContext).dip2px(2));
                }

                holder.tvUserName.setText(baseUser.getUname());

                if (msgData instanceof TextMsgData) {
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.imageMessage.setVisibility(View.GONE);
                    String strTmp = ((TextMsgData) msgData).getMsgText();
                    holder.tvMessage.setText(UniTextUtils.parseMGText(mContext,strTmp,
                            strTmp.length(), true, true, true, true, true, ""));
                    // The movement method is what lets the clickable spans in the parsed text
                    // receive taps.
                    holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

                    // 自己发送的消息显示发送失败按钮
                    if (1 == itemType && null!= holder.tvMsgFailed) {
                        // Send state 3 marks a failed send. The icon is hidden in every other
                        // state because a recycled row may still show it from an earlier message.
                        if (3 == msgData.getMsgSendState()) { // 发送失败
                            holder.tvMsgFailed.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvMsgFailed.setVisibility(View.GONE);
                        }
                    }
                } else if (msgData instanceof ImageMsgData) {
                    holder.tvMessage.setVisibility(View.GONE);
                    holder.imageMessage.setVisibility(View.VISIBLE);

                    // A remote URL takes precedence; the local URI is used only when the URL is
                    // empty.
                    if (!TextUtils.isEmpty(((ImageMsgData)msgData).getImageUrl())) {
                        holder.imageMessage.setImageUrl(((ImageMsgData) msgData).getImageUrl());

                        // Remote images are requested resized to a square of 148dp per side,
                        // converted to pixels.
                        final int ImageMaxSize = 148;
                        int tagetSizePixel = ScreenTools.instance(mContext).dip2px(ImageMaxSize);
                        holder.imageMessage.setResizeImageUrl(((ImageMsgData) msgData).getImageUrl(), tagetSizePixel, tagetSizePixel);
                    } else if (null != (((ImageMsgData) msgData).getImageUri())) {
                        holder.imageMessage.setImageURI(((ImageMsgData) msgData).getImageUri());
                    }
                    if (1 == itemType && null!= holder.tvMsgFailed) {
                        if (3 == msgData.getMsgSendState()) { // 发送失败
                            holder.tvMsgFailed.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvMsgFailed.setVisibility(View.GONE);
                        }
                    }
                }
            } else if ((2 == itemType || 3 == itemType) && null != holderStar) {
                // Card rows choose the profile from the item type itself: even types show the
                // partner, odd types the user.
                if (2 == itemType) {
                    baseUser = mTargetBaseUserData;
                } else  {
                    baseUser = mMineBaseUserData;
                }
                holderStar.mTimeText.setText(msgData.getTimeStamp());
                holderStar.mTimeText.setVisibility(bNeedShowMsgTime ? View.VISIBLE : View.GONE);

                holderStar.mAvatar.setDefaultResId(R.drawable.icon_default_avatar_im);
                avatarImgView = holderStar.mAvatar;

                // Unlike text rows, card rows pass the avatar URL without checking for a blank
                // value.
                if (null != baseUser) {
                    holderStar.mAvatar.setRoundCornerImageUrl(baseUser.getAvatar(), ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof StarCardMsgData) {
                    holderStar.mStarCardMsgView.setData(((StarCardMsgData) msgData).getStarCardInfo());
                }
            } else if ((4 == itemType || 5 == itemType) && null != holderOrder) {
                if (4 == itemType) {
                    baseUser = mTargetBaseUserData;
                } else  {
                    baseUser = mMineBaseUserData;
                }

                holderOrder.mTimeText.setText(msgData.getTimeStamp());
                holderOrder.mTimeText.setVisibility(bNeedShowMsgTime ? View.VISIBLE : View.GONE);

                holderOrder.mAvatar.setDefaultResId(R.drawable.icon_default_avatar_im);
                avatarImgView = holderOrder.mAvatar;

                if (null != baseUser) {
                    holderOrder.mAvatar.setRoundCornerImageUrl(baseUser.getAvatar(), ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof OrderCardMsgData) {
                    holderOrder.mOrderCardMsgView.setData(((OrderCardMsgData) msgData).getOrderCardInfo());
                }
            } else if ((6 == itemType || 7 == itemType) && null != holderAnnounce) {
                if (6 == itemType) {
                    baseUser = mTargetBaseUserData;
                } else  {
                    baseUser = mMineBaseUserData;
                }

                holderAnnounce.mTimeText.setText(msgData.getTimeStamp());
                holderAnnounce.mTimeText.setVisibility(bNeedShowMsgTime ? View.VISIBLE : View.GONE);

                holderAnnounce.mAvatar.setDefaultResId(R.drawable.icon_default_avatar_im);
                avatarImgView = holderAnnounce.mAvatar;

                if (null != baseUser) {
                    holderAnnounce.mAvatar.setRoundCornerImageUrl(baseUser.getAvatar(), ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof AnnounceCardMsgData) {
                    holderAnnounce.mAnnounceCardMsgView.setData(((AnnounceCardMsgData) msgData).getAnnounceCardInfo());
                }
            }

            // A final copy, so the click listener below can use the profile picked for this bind.
            final BaseUser avatarUser = baseUser;

            if (null != avatarImgView) {
                // The listener is set again on every bind, so a recycled avatar never keeps the
                // previous row's user.
                avatarImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != avatarUser) {
                            // Identity 1 opens the daren home page and 2 the merchant home page;
                            // any other identity makes the tap do nothing.
                            if (1 == avatarUser.getIdentity()) {
                                Uni2Act.toUriAct(mContext, "uni://darenhome?userId=" + avatarUser.getUserId());
                            } else if (2 == avatarUser.getIdentity()) {
                                Uni2Act.toUriAct(mContext, "uni://merchanthome?userId=" + avatarUser.getUserId());
                            }
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Scans the list in order and changes only the first message with this id, then refreshes so
     * the failed-send icon can show or hide. Negative ids are skipped, an id not found changes
     * nothing and triggers no refresh, and any exception during the scan is printed and swallowed.
     */
    public void updateMessageState(int msgId, int msgState) {
        if (msgId >= 0) {
            try {
                Iterator<MsgData> dataIterator = mMsgDataList.iterator();
                while (dataIterator.hasNext()) {
                    MsgData msgData = dataIterator.next();
                    if (msgData.getMsgId() == msgId) {
                        msgData.setMsgSendState(msgState);
                        notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception exce) {
                exce.printStackTrace();
            }
        }
    }

    /**
     * Marks every match of the at pattern from nStartPos onward as a tappable span. It searches
     * the rest of the text, converts the match back to positions in the full text, then recurses
     * from the match's end. For example, with nStartPos 5 and a 4-character match found 3
     * characters into the tail, the span covers 8 to 12 and the next call starts at 12.
     */
    private static void generateAtSpannable(Context context, SpannableStringBuilder spannable, String text, int nStartPos) {
        if (null != spannable && !TextUtils.isEmpty(text)
                && nStartPos >= 0 && nStartPos < text.length()) {
            String strTmp = text.substring(nStartPos);
            Matcher m = mPatternAt.matcher(strTmp);
            JumpAtDarenUrlClickableSpan atSpan = null;
            if (m.find()) {
                final String matchUrl = m.group();
                // indexOf on the tail plus the offset turns the match into an index in the full
                // text, which is what setSpan needs.
                int tmpStart = strTmp.indexOf(matchUrl) + nStartPos;
                int tmpEnd = matchUrl.length() + tmpStart;
                atSpan = new JumpAtDarenUrlClickableSpan(context, text.substring(tmpStart, tmpEnd));
                spannable.setSpan(atSpan, tmpStart, tmpEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Recursion ends when no match remains or the start reaches the end of the text;
                // its depth grows by one per match.
                generateAtSpannable(context, spannable, text, tmpEnd);
            }
        }
    }

    /**
     * Same walk as generateAtSpannable, but each match becomes a JumpURLSpan holding the matched
     * text as its URL.
     */
    private static void generateLinkSpannable(Context context, SpannableStringBuilder spannable, String text, int nStartPos) {
        if (null != spannable && !TextUtils.isEmpty(text)
                && nStartPos >= 0 && nStartPos < text.length()) {
            String strTmp = text.substring(nStartPos);
            Matcher m = mPatternLink.matcher(strTmp);
            JumpURLSpan atSpan = null;
            if (m.find()){
                final String matchUrl = m.group();
                int tmpStart = strTmp.indexOf(matchUrl) + nStartPos;
                int tmpEnd = matchUrl.length() + tmpStart;
                atSpan = new JumpURLSpan(context, text.substring(tmpStart, tmpEnd));
                spannable.setSpan(atSpan, tmpStart, tmpEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                generateLinkSpannable(context, spannable, text, tmpEnd);
            }

        }
    }

    /**
     * A span for one mentioned name. It asks the server for the user's id as soon as it is built,
     * and it can only open the profile after that answer arrives.
     */
    private static class JumpAtDarenUrlClickableSpan extends ClickableSpan {
        private String mJumpUrl;
        private Context mContext;

        public JumpAtDarenUrlClickableSpan(Context context, String strAtName) {
            mContext = context;
            // The first character of the mention is dropped before the name is looked up.
            MineApi.getUserIdByUName(strAtName.substring(1, strAtName.length()), new UICallback<UserIdData>() {
                @Override
                public void onSuccess(UserIdData userIdData) {
                    // The jump target is stored only when the context is a UniBaseAct whose
                    // isNotSafe is false and the reply holds a non-empty user id; failures leave
                    // it null.
                    if (null != mContext && mContext instanceof UniBaseAct && !((UniBaseAct)mContext).isNotSafe()) {
                        if (!TextUtils.isEmpty(userIdData.getResult().getUserId())) {
                            mJumpUrl = "uni://darenhome?userId=" + userIdData.getResult().getUserId();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg) {

                }
            });
        }

        @Override
        public void onClick(View widget) {
            // Until a lookup has succeeded, a tap only shows a short toast saying the user does
            // not exist.
            if (null != mJumpUrl) {
                Uni2Act.toUriAct(mContext, mJumpUrl);
            } else {
                Toast.makeText(mContext, "没有这个用户", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Mentions are drawn without an underline, in the im_link colour.
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.im_link));
        }
    }

    /**
     * Keeps URLSpan's own click handling and changes only the styling to match the mention spans.
     */
    private static class JumpURLSpan extends URLSpan {
        private Context mContext;

        public JumpURLSpan(Context context, String url) {
            super(url);
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            super.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.im_link));
        }
    }

    /**
     * Holder for text and image rows (types 0 and 1).
     */
    private static class ViewHolder {
        public int msgType;
        public TextView tvTimeStamp;
        public TextView tvUserName;
        public WebImageView imageAvatar;
        public UniTextView tvMessage;
        public WebImageViewWithCover imageMessage;

        /**
         * May be null when a layout lacks the failure icon; getView checks before using it.
         */
        public ImageView tvMsgFailed;

    }

    /**
     * Accepts null and stores it. The list is not refreshed, so rows on screen show the new
     * profile only when they are next bound.
     */
    public void UpdateMineUserData(BaseUser baseUser) {
        mMineBaseUserData = baseUser;
        if (null != mMineBaseUserData) {
            mMineBaseUserData.setIdentity(UniUserManager.getInstance(mContext).getIdentity());
        }
    }

    /**
     * A null profile is ignored. The old identity is copied onto the new profile, so
     * setTargetIdentity need not be called again, and the list is refreshed at once.
     */
    public void UpdateTargetUserData(BaseUser baseUser) {
        if (null != baseUser) {
            int identity = 0;
            if (null != mTargetBaseUserData) {
                identity = mTargetBaseUserData.getIdentity();
            }
            mTargetBaseUserData = baseUser;
            mTargetBaseUserData.setIdentity(identity);
            notifyDataSetChanged();
        }
    }

    /**
     * A timestamp shows when either message is missing, which covers the first row. Otherwise it
     * is hidden when the gap is at most MSG_TIME_INTERVAL: times 1000 then 1250 give 250, so it is
     * hidden; 1000 then 1400 give 400, so it shows. A later message with an earlier time gives a
     * negative gap and is also hidden.
     */
    private boolean needShowMsgTime(MsgData msgPreData, MsgData msgData) {
        boolean bNeedShowTime = true;
        if (null != msgPreData && null != msgData) {
            final long preMsgTime = msgPreData.getTimeStampLong();
            final long curMsgTime = msgData.getTimeStampLong();

            // 与上一条消息间隔不超过 MSG_TIME_INTERVAL 时不显示时间
            if (curMsgTime - preMsgTime <= MSG_TIME_INTERVAL) {
                bNeedShowTime = false;
            }
        }
        return bNeedShowTime;
    }


    /**
     * Holders for the card rows; each keeps the shared timestamp and avatar views plus its own
     * card view.
     */
    private static class ViewHolderStar {
        public TextView mTimeText;
        public WebImageView mAvatar;
        public StarCardMsgView mStarCardMsgView;
    }

    private static class ViewHolderOrder {
        public TextView mTimeText;
        public WebImageView mAvatar;
        public OrderCardMsgView mOrderCardMsgView;
    }
    private static class ViewHolderAnnounce {
        public TextView mTimeText;
        public WebImageView mAvatar;
        public AnnounceCardMsgView mAnnounceCardMsgView;
    }
}
