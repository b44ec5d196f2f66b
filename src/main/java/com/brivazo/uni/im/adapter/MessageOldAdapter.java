/*
 * Binds a conversation's list of MsgData to ListView rows, choosing among four row families (text
 * or image, star card, order card, announce card), each with a received and a sent layout, by
 * message type. The owner loads messages with setDataList and later changes one message's send
 * state with updateMessageState; both notify the list, which then calls getView for each visible
 * row. getView inflates or reuses a row, fills it through a holder for that family, and wires the
 * avatar to open a profile page chosen by that user's identity. On text and image rows it shows
 * the timestamp only when needShowMsgTime finds a large enough gap from the previous message. Two
 * user records, the local user's and the target's, are shared by all rows; nested span classes
 * style mentions and links and act on taps.
 */
package com.brivazo.uni.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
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
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.UniTextUtils;
import com.brivazo.uni.basebiz.common.widgets.UniTextView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.api.MineApi;
import com.brivazo.uni.im.data.AnnounceCardMsgData;
import com.brivazo.uni.im.data.ImageMsgData;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.data.OrderCardMsgData;
import com.brivazo.uni.im.data.StarCardMsgData;
import com.brivazo.uni.im.data.TextMsgData;
import com.brivazo.uni.im.data.UserIdData;
import com.brivazo.uni.im.widget.message.AnnounceCardMsgView;
import com.brivazo.uni.im.widget.message.OrderCardMsgView;
import com.brivazo.uni.im.widget.message.StarCardMsgView;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ListView reuses rows only within one view type, so in every family the recycle branch casts the
 * tag to the same holder class that the inflate branch stored.
 */
public class MessageOldAdapter extends BaseAdapter {

    private static final String LOG_TAG = MessageOldAdapter.class.getSimpleName();

    /**
     * Largest gap between consecutive messages, 300 in the units of getTimeStampLong, that still
     * hides the later message's timestamp; needShowMsgTime applies it.
     */
    private static final int MSG_TIME_INTERVAL = 5 * 60;

    private static final String PATTERN_AT = "";
    /**
     * Compiled once and shared by all instances; generateAtSpannable runs it on each remaining
     * suffix of the text.
     */
    private static final Pattern mPatternAt = Pattern.compile(PATTERN_AT);

    private static final String PATTERN_LINK = "";
    /**
     * Compiled once and shared by all instances; generateLinkSpannable runs it the same way as the
     * mention pattern.
     */
    private static final Pattern mPatternLink = Pattern.compile(PATTERN_LINK);

    private LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Local user shown on sent rows; the constructor and UpdateMineUserData overwrite its identity
     * with the logged-in user's identity from UniUserManager.
     */
    private BaseUser mMineBaseUserData;
    /**
     * Other side of the conversation, shown on received rows; setTargetIdentity sets its identity
     * and UpdateTargetUserData carries that identity over to a new record.
     */
    private BaseUser mTargetBaseUserData;

    /**
     * Owned by the adapter and refilled by setDataList, so later changes to the caller's list do
     * not reach the rows, though the MsgData objects themselves are shared.
     */
    private ArrayList<MsgData> mMsgDataList = new ArrayList<MsgData>();

    public MessageOldAdapter(Context context,
                             BaseUser mineUserData,
                             BaseUser targetUserData) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Null users are replaced with empty BaseUser records, so the identity calls here and in
        // the binders have an object to act on.
        mMineBaseUserData = (mineUserData == null) ? new BaseUser() : mineUserData;
        mMineBaseUserData.setIdentity(UniUserManager.getInstance().getIdentity());
        mTargetBaseUserData = (targetUserData == null) ? new BaseUser() : targetUserData;
    }

    /**
     * Sets the identity that avatar taps on received rows use to choose a profile page; the value
     * survives later UpdateTargetUserData calls.
     */
    public void setTargetIdentity(int toIdentity) {
        if (mTargetBaseUserData != null) {
            mTargetBaseUserData.setIdentity(toIdentity);
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced as a whole
     * and the list redraws.
     */
    public void setDataList(List<MsgData> dataList) {
        if (dataList != null) {
            mMsgDataList.clear();
            mMsgDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMsgDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing for out-of-range positions; getView relies on this when
        // it asks for the row before the first one.
        if (i < 0 || i >= mMsgDataList.size()) {
            return null;
        }
        return mMsgDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move whenever setDataList inserts or removes
        // messages before a row.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type code selects the layout family and side; ListView expects it to
        // lie between 0 and getViewTypeCount() - 1.
        MsgData msgData = mMsgDataList.get(position);
        return msgData.getMsgType();
    }

    @Override
    public int getViewTypeCount() {
        // MSG_TYPE_CNT must be greater than every type code getItemViewType can return, as
        // BaseAdapter requires for recycling by type.
        return MsgData.MSG_TYPE.MSG_TYPE_CNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderStar holderStar = null;
        ViewHolderOrder holderOrder = null;
        ViewHolderAnnounce holderAnnounce = null;
        // Read once, so the inflated layout, the holder class and the binding branch below all
        // follow the same type.
        int msgType = getItemViewType(position);
        // A new row: inflate the layout for this type and side, cache its child views in a holder
        // and store the holder as the tag, so reused rows skip findViewById.
        if (null == convertView) {
            if (msgType == MsgData.MSG_TYPE.BASIC_RECEIVED || msgType == MsgData.MSG_TYPE.BASIC_SENT) {
                if (msgType == MsgData.MSG_TYPE.BASIC_RECEIVED) {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_message_received, null);
                } else {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_message_sent, null);
                }
                convertView.setEnabled(false);
                holder = new ViewHolder();
                holder.tvTimeStamp = (TextView) convertView
                        .findViewById(R.id.u_im_msg_item_tv_timestamp);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.u_im_msg_item_tv_username);
                holder.imageAvatar = (WebImageView) convertView
                        .findViewById(R.id.u_im_msg_item_img_avatar);
                holder.tvMessage = (UniTextView) convertView.findViewById(R.id.u_im_msg_item_tv_message);
                holder.imageMessage = (WebImageViewWithCover) convertView
                        .findViewById(R.id.u_im_msg_item_image_message);
                holder.tvMsgFailed = (ImageView) convertView.findViewById(R.id.u_im_iv_msg_failed);
                // Image bubbles get a cover drawable that matches the side, received or sent.
                if (msgType == MsgData.MSG_TYPE.BASIC_RECEIVED) {
                    holder.imageMessage.setCover(R.drawable.u_im_msg_item_received_overlay);
                } else {
                    holder.imageMessage.setCover(R.drawable.u_im_msg_item_sent_overlay);
                }
                // Stored so that binding picks the avatar user from the holder's own type.
                holder.msgType = msgType;
                convertView.setTag(holder);
            } else if (msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.STAR_CARD_SENT) {
                if (msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED) {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_star_card_msg_received, null);
                } else {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_star_card_msg_sent, null);
                }
                holderStar = new ViewHolderStar();
                holderStar.mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
                holderStar.mStarCardMsgView = (StarCardMsgView) convertView
                        .findViewById(R.id.u_im_star_card);
                convertView.setTag(holderStar);
            } else if (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.ORDER_CARD_SENT) {
                if (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED) {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_order_card_msg_received,
                            null);
                } else {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_order_card_msg_sent, null);
                }
                holderOrder = new ViewHolderOrder();
                holderOrder.mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
                holderOrder.mOrderCardMsgView = (OrderCardMsgView) convertView
                        .findViewById(R.id.u_im_order_card);
                convertView.setTag(holderOrder);
            } else if (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT) {
                if (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED) {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_announce_card_msg_received,
                            null);
                } else {
                    convertView = mInflater.inflate(R.layout.u_im_item_im_announce_card_msg_sent,
                            null);
                }
                holderAnnounce = new ViewHolderAnnounce();
                holderAnnounce.mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
                holderAnnounce.mAnnounceCardMsgView = (AnnounceCardMsgView) convertView
                        .findViewById(R.id.u_im_announce_card);
                convertView.setTag(holderAnnounce);
            }
        } else {
            
            // A reused row: ListView only passes a convertView of the same view type, so the tag
            // holds the holder that this family's inflate branch built.
            if (msgType == MsgData.MSG_TYPE.BASIC_RECEIVED || msgType == MsgData.MSG_TYPE.BASIC_SENT) {
                holder = (ViewHolder) convertView.getTag();
            } else if (msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.STAR_CARD_SENT) {
                holderStar = (ViewHolderStar) convertView.getTag();
            } else if (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.ORDER_CARD_SENT) {
                holderOrder = (ViewHolderOrder) convertView.getTag();
            } else if (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED
                    || msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT) {
                holderAnnounce = (ViewHolderAnnounce) convertView.getTag();
            }
        }

        MsgData msgData = (MsgData) getItem(position);
        // For the first row this is getItem(-1), which is null, so needShowMsgTime returns true
        // and the first message always shows its time.
        MsgData msgPreData = (MsgData) getItem(position - 1);

        boolean bNeedShowMsgTime = needShowMsgTime(msgPreData, msgData);
        // Nothing is bound for a null message; below, only the holder for the matching family is
        // non-null, so at most one branch runs.
        if (null != msgData) {
            WebImageView avatarImage = null;
            BaseUser avatarUser = null;
            if ((msgType == MsgData.MSG_TYPE.BASIC_RECEIVED || msgType == MsgData.MSG_TYPE.BASIC_SENT)
                    && holder != null) {
                // Sent rows show the local user and received rows the target; each card family
                // repeats this choice.
                avatarUser = (holder.msgType == MsgData.MSG_TYPE.BASIC_SENT) ? mMineBaseUserData
                        : mTargetBaseUserData;
                holder.tvTimeStamp.setText(msgData.getTimeStamp());
                // GONE rather than INVISIBLE, so rows within the interval reserve no space for the
                // stamp.
                holder.tvTimeStamp.setVisibility((bNeedShowMsgTime ? View.VISIBLE : View.GONE));
                holder.imageAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                avatarImage = holder.imageAvatar;
                // With an empty avatar URL the default drawable set just above stays; otherwise
                // the image loads with a 2 dp corner radius converted to pixels.
                if (avatarUser.getAvatar().trim().length() != 0) {
                    holder.imageAvatar.setRoundCornerImageUrl(avatarUser.getAvatar(), ScreenTools
                            .instance(mContext).dip2px(2));
                }
                holder.tvUserName.setText(avatarUser.getUname());

                // 用来显示普通文本
                // TODO 是否可以封装成为view
                if (msgData instanceof TextMsgData) {
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.imageMessage.setVisibility(View.GONE);

                    String text = ((TextMsgData) msgData).getMsgText();
                    // The parsed text goes straight into the view, and the LinkMovementMethod set
                    // next is what lets clickable spans in it receive taps.
                    holder.tvMessage.setText(UniTextUtils.parseMGText(mContext, text, text.length(), true, true, true,
                            true, true, ""));
                    holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

                    // send state 2 marks a failed message
                    if (msgType == MsgData.MSG_TYPE.BASIC_SENT && holder.tvMsgFailed != null) {
                        if (msgData.getMsgSendState() == MsgData.MSG_SEND_STATE.MSG_SEND_FAILED) {
                            holder.tvMsgFailed.setVisibility(View.VISIBLE);
                        } else {
                            // The icon is also hidden explicitly, because a reused row may still
                            // show it from an earlier failed message.
                            holder.tvMsgFailed.setVisibility(View.GONE);
                        }
                    }
                } else if (msgData instanceof ImageMsgData) {
                    holder.tvMessage.setVisibility(View.GONE);
                    holder.imageMessage.setVisibility(View.VISIBLE);
                    // A remote URL takes precedence over a local URI, so a sent image that has
                    // both shows the URL.
                    if (!TextUtils.isEmpty(((ImageMsgData) msgData).getImageUrl())) {
                        holder.imageMessage
                                .setImageUrl(((ImageMsgData) msgData).getImageUrl());
                        // The same 148 dp value, converted to pixels, is used for both the width
                        // and the height of the resized request.
                        int size = ScreenTools.instance(mContext).dip2px(148);
                        holder.imageMessage.setResizeImageUrl(
                                ((ImageMsgData) msgData).getImageUrl(), size, size);
                    } else if (((ImageMsgData) msgData).getImageUri() != null) {
                        holder.imageMessage.setImageURI(((ImageMsgData) msgData).getImageUri());
                    }

                    // Same failure-icon rule as for text: sent rows only, and only when the layout
                    // supplied the icon view.
                    if (msgType == MsgData.MSG_TYPE.BASIC_SENT && holder.tvMsgFailed != null) {
                        if (msgData.getMsgSendState() == MsgData.MSG_SEND_STATE.MSG_SEND_FAILED) {
                            holder.tvMsgFailed.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvMsgFailed.setVisibility(View.GONE);
                        }
                    }
                }
            } else if ((msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED ||
                    msgType == MsgData.MSG_TYPE.STAR_CARD_SENT) && holderStar != null) {
                avatarUser = (msgType == MsgData.MSG_TYPE.STAR_CARD_SENT) ? mMineBaseUserData
                        : mTargetBaseUserData;
                holderStar.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                avatarImage = holderStar.mAvatar;
                // Unlike the text branch, no empty check is made here, so the avatar URL goes to
                // the loader as it is.
                if (avatarUser != null) {
                    holderStar.mAvatar.setRoundCornerImageUrl(
                            avatarUser.getAvatar(),
                            ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof StarCardMsgData) {
                    // The card view receives its info only when the data object is of the matching
                    // card class.
                    holderStar.mStarCardMsgView.setData(((StarCardMsgData) msgData)
                            .getStarCardInfo());
                }
            } else if ((msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED ||
                    msgType == MsgData.MSG_TYPE.ORDER_CARD_SENT) && holderOrder != null) {
                // The condition is written the other way round from the other branches, but the
                // rule is the same: received shows the target, sent the local user.
                avatarUser = (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED) ? mTargetBaseUserData
                        : mMineBaseUserData;
                holderOrder.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                avatarImage = holderOrder.mAvatar;
                if (avatarUser != null) {
                    holderOrder.mAvatar.setRoundCornerImageUrl(
                            avatarUser.getAvatar(),
                            ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof OrderCardMsgData) {
                    holderOrder.mOrderCardMsgView.setData(((OrderCardMsgData) msgData)
                            .getOrderCardInfo());
                }
            } else if ((msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED ||
                    msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT) && holderAnnounce != null) {
                avatarUser = (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT) ? mMineBaseUserData
                        : mTargetBaseUserData;
                holderAnnounce.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                avatarImage = holderAnnounce.mAvatar;
                if (avatarUser != null) {
                    holderAnnounce.mAvatar.setRoundCornerImageUrl(
                            avatarUser.getAvatar(),
                            ScreenTools.instance(mContext).dip2px(2));
                }

                if (msgData instanceof AnnounceCardMsgData) {
                    holderAnnounce.mAnnounceCardMsgView.setData(((AnnounceCardMsgData) msgData)
                            .getAnnounceCardInfo());
                }
            }
            // A final copy lets the anonymous listener capture the user chosen by whichever branch
            // ran.
            final BaseUser theAvatarUser = avatarUser;
            if (avatarImage != null) {
                // The listener is set again on every bind, because a reused row's old listener
                // would still hold the previous message's user.
                avatarImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (theAvatarUser != null) {
                            // identity 1 opens the daren home, identity 2 the merchant home
                            if (1 == theAvatarUser.getIdentity()) {
                                // mContext is cast to Activity here, so avatar taps need an
                                // adapter built with an Activity context; identities other than
                                // the two handled do nothing.
                                Uni2Act.toUriAct((Activity) mContext, "uni://darenhome?userId="
                                        + theAvatarUser.getUserId());
                            } else if (2 == theAvatarUser.getIdentity()) {
                                Uni2Act.toUriAct((Activity) mContext,
                                        "uni://merchanthome?userId=" + theAvatarUser.getUserId());
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Updates only the first message whose id matches, then redraws; negative ids are ignored, an
     * unknown id changes nothing, and any exception during the scan is printed and swallowed.
     */
    public void updateMessageState(int msgId, int msgSentState) {
        if (msgId >= 0) {
            try {
                for (MsgData msgData : mMsgDataList) {
                    if (msgData.getMsgId() == msgId) {
                        msgData.setMsgSendState(msgSentState);
                        notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks every @-mention in text from pos onward with a clickable span.
     */
    private static void generateAtSpannable(Context context, SpannableStringBuilder builder, String text,
                                            int pos) {
        // The recursion stops when pos reaches the end of the text or no further match is found,
        // and each match's end becomes the next pos, so spans never overlap.
        if (builder != null && !TextUtils.isEmpty(text) && pos >= 0 && pos < text.length()) {
            String subText = text.substring(pos);
            Matcher matcher = mPatternAt.matcher(subText);
            if (matcher.find()) {
                String found = matcher.group();
                // The matched text is looked up in the suffix and shifted back by pos: with pos 5,
                // a match at offset 3 of length 4 spans 8 to 12, and the next call starts at 12.
                int start = subText.indexOf(found) + pos;
                int end = start + found.length();
                // Each span starts its own user-id lookup when it is constructed, so every match
                // costs one request.
                JumpAtDarenUrlClickableSpan span = new JumpAtDarenUrlClickableSpan(context,
                        text.substring(start, end));
                builder.setSpan(span, start, end, 18);
                generateAtSpannable(context, builder, text, end);
            }
        }
    }

    /**
     * Marks every link in text from pos onward with a URL span.
     */
    private static void generateLinkSpannable(Context context, SpannableStringBuilder builder, String text,
                                              int pos) {
        // Same stopping rule as for mentions: the end of the text or no further match.
        if (builder != null && !TextUtils.isEmpty(text) && pos >= 0 && pos < text.length()) {
            String subText = text.substring(pos);
            Matcher matcher = mPatternLink.matcher(subText);
            if (matcher.find()) {
                String found = matcher.group();
                int start = subText.indexOf(found) + pos;
                int end = start + found.length();
                // Same offset arithmetic as generateAtSpannable; the matched text itself becomes
                // the span's URL.
                JumpURLSpan span = new JumpURLSpan(context, text.substring(start, end));
                builder.setSpan(span, start, end, 18);
                generateLinkSpannable(context, builder, text, end);
            }
        }
    }

    /**
     * Cached views for text and image rows; the binder checks tvMsgFailed for null before using
     * it.
     */
    private static class ViewHolder {

        public UniTextView tvMessage;

        public WebImageViewWithCover imageMessage;

        public TextView tvTimeStamp;

        public TextView tvUserName;

        public WebImageView imageAvatar;

        public int msgType;

        public ImageView tvMsgFailed;
    }

    /**
     * Cached views for star card rows; the order and announce holders below have the same shape,
     * each with its own card view.
     */
    private static class ViewHolderStar {

        public WebImageView mAvatar;

        public StarCardMsgView mStarCardMsgView;
    }

    private static class ViewHolderOrder {

        public WebImageView mAvatar;

        public OrderCardMsgView mOrderCardMsgView;
    }

    private static class ViewHolderAnnounce {

        public WebImageView mAvatar;

        public AnnounceCardMsgView mAnnounceCardMsgView;
    }

    /**
     * Replaces the local user record, even with null, and stamps the logged-in identity on a
     * non-null one; it does not notify the list, so rows change only on the next redraw.
     */
    public void UpdateMineUserData(BaseUser user) {
        mMineBaseUserData = user;
        if (mMineBaseUserData != null) {
            mMineBaseUserData.setIdentity(UniUserManager.getInstance().getIdentity());
        }
    }

    /**
     * Swaps in a new target record but keeps the old record's identity: after
     * setTargetIdentity(2), the new user also gets 2, whatever identity it came with. A null user
     * is ignored.
     */
    public void UpdateTargetUserData(BaseUser user) {
        if (user != null) {
            int identity = 0;
            if (mTargetBaseUserData != null) {
                identity = mTargetBaseUserData.getIdentity();
            }
            mTargetBaseUserData = user;
            mTargetBaseUserData.setIdentity(identity);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when either message is missing; otherwise returns false when the later
     * timestamp is at most MSG_TIME_INTERVAL past the earlier one.
     */
    private boolean needShowMsgTime(MsgData msgLast, MsgData msgNeedShow) {
        boolean bNeedShowTime = true;
        if (msgLast == null || msgNeedShow == null) {
            return bNeedShowTime;
        }

        long lTime = msgLast.getTimeStampLong();
        long rTime = msgNeedShow.getTimeStampLong();

        // Example: 1000 then 1300 gives a gap of 300, so the stamp is hidden; 1000 then 1301 gives
        // 301, so it is shown. A negative gap, where the later row has the earlier time, also
        // hides it.
        if (rTime - lTime <= MSG_TIME_INTERVAL) {
            bNeedShowTime = false;
        }
        return bNeedShowTime;
    }

    /**
     * Keeps URLSpan's own click action and changes only the drawing: no underline, and the
     * module's link color.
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
            ds.setColor(mContext.getResources().getColor(R.color.u_im_im_link));
        }
    }

    /**
     * Resolves the mentioned name to a user id when constructed; a tap can navigate only after
     * that lookup has succeeded.
     */
    private static class JumpAtDarenUrlClickableSpan extends ClickableSpan {

        private Context mContext;

        private String mJumpUrl;

        public JumpAtDarenUrlClickableSpan(Context context, String atName) {
            mContext = context;
            // substring(1) drops the first character of the matched text before the name is looked
            // up.
            MineApi.getUserIdByUName(atName.substring(1),
                    new IUniRequestCallback<UserIdData>() {
                        @Override
                        public void onSuccess(UserIdData data) {
                            // The jump URL is set only if the context is a UniBaseAct whose
                            // isNotSafe returns false and the result carries a non-empty user id;
                            // onFailure leaves it null.
                            if (mContext != null && mContext instanceof UniBaseAct
                                    && !((UniBaseAct) mContext).isNotSafe()
                                    && !TextUtils.isEmpty(data.getResult().getUserId())) {
                                mJumpUrl = "uni://darenhome?userId=" + data.getResult().getUserId();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        }

        @Override
        public void onClick(View widget) {
            // A tap before the lookup succeeds, or after it fails, shows a short toast instead of
            // navigating.
            if (mJumpUrl != null) {
                Uni2Act.toUriAct((Activity) mContext, mJumpUrl);
            } else {
                Toast.makeText(mContext, "没有这个用户", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Styled the same way as JumpURLSpan, so mentions and links look alike.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.u_im_im_link));
        }
    }
}
