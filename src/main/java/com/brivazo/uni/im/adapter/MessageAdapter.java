/*
 * Feeds a RecyclerView chat list from a list of MsgData, where each message's type number is also
 * its view type, so the factory builds a matching holder and onBindViewHolder casts to it. Binding
 * fills the avatar (the peer for received types, the local user for sent types) and the card,
 * text, image, time or tip content. It then sets the shared send-state views, the long-press copy
 * and an avatar tap that opens a profile route chosen by identity. Callers fill the list through
 * setData or addData, update send state through updateMessageState, and register listeners for
 * image taps and resends. Both BaseUser objects are held by reference and changed in place by the
 * identity setters, so their changes show on the next redraw.
 */
package com.brivazo.uni.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.UniTextUtils;
import com.brivazo.uni.basebiz.common.widgets.UniTextView;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.AnnounceCardMsgData;
import com.brivazo.uni.im.data.ImageMsgData;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.data.OrderCardMsgData;
import com.brivazo.uni.im.data.SensitiveTipMsgData;
import com.brivazo.uni.im.data.StarCardMsgData;
import com.brivazo.uni.im.data.TextMsgData;
import com.brivazo.uni.im.data.TimeLineMsgData;
import com.brivazo.uni.im.util.MessageAdapterFactory;
import com.brivazo.uni.im.widget.message.AnnounceCardMsgView;
import com.brivazo.uni.im.widget.message.OrderCardMsgView;
import com.brivazo.uni.im.widget.message.StarCardMsgView;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gap above which two consecutive messages count as far apart: 5 * 60 = 300, in whatever units
     * getTimeStampLong returns.
     */
    private static final int MSG_TIME_INTERVAL = 5 * 60;

    /**
     * Used as the context for dialogs, the factory and the clipboard, and as the host passed to
     * Uni2Act for profile routes.
     */
    private final Activity mContext;
    /**
     * Backing list: its contents are replaced by setData and extended by addData, and both redraw
     * the whole list.
     */
    private ArrayList<MsgData> mMsgDataList;
    /**
     * Used as the id in the profile route when the tapped avatar is not the local user; when null
     * or empty, the user's own getUserId is used instead.
     */
    private String mTargetUniUserId = null;
    /**
     * Never null after construction, and UpdateTargetUserData only accepts a non-null replacement.
     */
    private BaseUser mTargetBaseUserData;
    private BaseUser mMineBaseUserData;
    private OnPicTouchListener onPicTouchListener;
    private OnReTryListener mOnRetryListener;

    /**
     * Called when the user confirms the resend dialog opened from a failed message's error icon.
     */
    public interface OnReTryListener {
        void onRetry(MsgData msgData);
    }

    /**
     * Null users are replaced with empty BaseUser objects so binding can read them directly. The
     * local user's identity always comes from UniUserManager, overriding whatever the passed
     * object held.
     */
    public MessageAdapter(Activity ctx, BaseUser mineBaseUserData, BaseUser targetBaseUserData) {
        this.mMsgDataList = new ArrayList<>();
        this.mContext = ctx;

        this.mMineBaseUserData = mineBaseUserData;
        this.mTargetBaseUserData = targetBaseUserData;
        this.mMineBaseUserData = mineBaseUserData == null ? new BaseUser() : mineBaseUserData;
        // Sets the identity on the caller's own object, since the reference is kept rather than a
        // new object made.
        this.mMineBaseUserData.setIdentity(UniUserManager.getInstance().getIdentity());
        this.mTargetBaseUserData = targetBaseUserData == null ? new BaseUser() : targetBaseUserData;

    }

    /**
     * Shows a dialog whose only item, at index 0, copies the text to the clipboard; the negative
     * button just dismisses it. Shared by the long-press handlers of the copy-capable holders.
     */
    private static void showCopy(final Context ctx, final String text) {
        new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.u_im_function))
                .setItems(new CharSequence[]{ctx.getString(R.string.u_im_copy)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                ToolUtil.copyToClipboard(ctx, text);
                            }
                        }
                    })
                .setNegativeButton(ctx.getString(R.string.u_im_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
    }

    /**
     * Finds the first listed message that MsgData.equals considers equal to the SDK entity, copies
     * the entity's status into it and redraws every row. If nothing matches, no state changes and
     * no redraw happens.
     */
    public void updateMessageState(IMMessageEntity successMsg) {

        for (MsgData data : mMsgDataList) {
            if (data.equals(successMsg)) {
                data.setMsgSendState(successMsg.getStatus());
                notifyDataSetChanged();
                // Stops at the first match, so any later equal entries keep their old state.
                break;
            }
        }
    }


    /**
     * Receives taps on an image message; called only when a listener has been set.
     */
    public interface OnPicTouchListener {
        public void onTouchPic(ImageMsgData data);
    }

    public void setOnPicTouchListener(OnPicTouchListener listener) {
        this.onPicTouchListener = listener;
    }

    public void setOnRetryListener(OnReTryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public void setTargetUniUserId(String mTargetUniUserId) {
        this.mTargetUniUserId = mTargetUniUserId;
    }

    /**
     * Bounds-checked lookup that returns null for any position outside 0..size-1, so asking for
     * position - 1 while binding position 0 yields null.
     */
    public Object getItem(int position) {
        return (position >= 0) && (position < mMsgDataList.size()) ? mMsgDataList
                .get(position) : null;
    }
    /**
     * Replaces the contents only when the new list is non-null and non-empty; a null or empty list
     * keeps the old messages but still triggers a redraw. The items are added to the adapter's own
     * list, so later changes to the caller's list object are not seen.
     */
    public void setData(List<MsgData> data) {
        if(data != null && data.size() > 0){
            mMsgDataList.clear();
            mMsgDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current messages; a null list adds nothing, and the whole list is redrawn
     * in either case.
     */
    public void addData(List<MsgData> data) {
        if(data != null){
            mMsgDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MsgData msgData = mMsgDataList.get(position);
        return msgData.getMsgType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is delegated by type, and each branch of onBindViewHolder relies on the
        // factory returning the matching ViewHolder subclass.
        return MessageAdapterFactory.getInstance(mContext).createWithType(viewType);
    }

    /**
     * True when either message is missing or the later timestamp exceeds the earlier one by more
     * than MSG_TIME_INTERVAL. Example: 1000 then 1301 gives 301 > 300, so true; 1000 then 1300
     * gives exactly 300, so false.
     */
    private boolean needShowMsgTime(MsgData pre, MsgData data) {
        if (pre == null || data == null) {
            return true;
        }
        long preMsgTime = pre.getTimeStampLong();
        long curMsgTime = data.getTimeStampLong();
        return curMsgTime - preMsgTime > MSG_TIME_INTERVAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MsgData msgData = (MsgData) getItem(position);
        MsgData preMsgData = (MsgData) getItem(position - 1);
        int msgType = msgData.getMsgType();

        if (null != msgData) {
            // The reload call below runs before the type branches. It looks up the holder's
            // default progress bar again, undoing the switch to imageProgress that the image
            // branch makes when a recycled holder was bound earlier.
            WebImageView avatarImgView = null;
            BaseUser avatarUser = null;
            ((ViewHolderErrorProgress) holder).reload();
            // 4/5: order card received/sent
            if (MsgData.MSG_TYPE.ORDER_CARD_RECEIVED == msgType || MsgData.MSG_TYPE.ORDER_CARD_SENT == msgType) {
                if (null != holder) {
                    ViewHolderOrder viewHolder = (ViewHolderOrder) holder;
                    // Received types show the peer's avatar and sent types the local user's; the
                    // star and announce branches repeat this pattern.
                    if (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED) {
                        avatarUser = mTargetBaseUserData;
                    } else {
                        avatarUser = mMineBaseUserData;
                    }

                    viewHolder.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                    // 头像
                    avatarImgView = viewHolder.mAvatar;
                    if (avatarUser != null) {
                        // Avatar loaded with corners rounded by 2 dp, converted to pixels for the
                        // screen density.
                        viewHolder.mAvatar.setRoundCornerImageUrl(
                                avatarUser.getAvatar(),
                                ScreenTools.instance().dip2px(2));
                    } else {
                        viewHolder.mAvatar
                                .setImageResource(R.drawable.u_im_icon_default_avatar_im);
                    }

                    // The instanceof check means a message with an order type but another class
                    // gets only its avatar bound, without a cast failure.
                    if (msgData instanceof OrderCardMsgData) {
                        viewHolder.mOrderCardMsgView.setData(((OrderCardMsgData) msgData)
                                .getOrderCardInfo());
                    }
                }
            // 2/3: star card received/sent
            } else if (MsgData.MSG_TYPE.STAR_CARD_RECEIVED == msgType || MsgData.MSG_TYPE.STAR_CARD_SENT == msgType) {
                if (null != holder) {
                    // Star card rows bind exactly like order card rows, with a StarCardMsgView as
                    // the content.
                    ViewHolderStar viewHolder = (ViewHolderStar) holder;
                    if (msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED) {
                        avatarUser = mTargetBaseUserData;
                    } else {
                        avatarUser = mMineBaseUserData;
                    }

                    viewHolder.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                    // 头像
                    avatarImgView = viewHolder.mAvatar;
                    if (avatarUser != null) {
                        viewHolder.mAvatar.setRoundCornerImageUrl(
                                avatarUser.getAvatar(),
                                ScreenTools.instance().dip2px(2));
                    } else {
                        viewHolder.mAvatar
                                .setImageResource(R.drawable.u_im_icon_default_avatar_im);
                    }

                    if (msgData instanceof StarCardMsgData) {
                        viewHolder.mStarCardMsgView.setData(((StarCardMsgData) msgData)
                            .getStarCardInfo());
                    }
                }
            // 6/7: announce card received/sent
            } else if (MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED == msgType
                       || MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT == msgType) {
                if (null != holder) {
                    // Announce card rows follow the same avatar-then-card sequence as the other
                    // card branches.
                    ViewHolderAnnounce viewHolderAnnounce = (ViewHolderAnnounce) holder;
                    if (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED) {
                        avatarUser = mTargetBaseUserData;
                    } else {
                        avatarUser = mMineBaseUserData;
                    }

                    viewHolderAnnounce.mAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                    // 头像
                    avatarImgView = viewHolderAnnounce.mAvatar;
                    if (avatarUser != null) {
                        viewHolderAnnounce.mAvatar.setRoundCornerImageUrl(
                                avatarUser.getAvatar(),
                                ScreenTools.instance().dip2px(2));
                    } else {
                        viewHolderAnnounce.mAvatar
                                .setImageResource(R.drawable.u_im_icon_default_avatar_im);
                    }

                    if (msgData instanceof AnnounceCardMsgData) {
                        viewHolderAnnounce.mAnnounceCardMsgView
                            .setData(((AnnounceCardMsgData) msgData).getAnnounceCardInfo());
                    }
                }

            // 0/1: text or image received/sent
            } else if (MsgData.MSG_TYPE.BASIC_RECEIVED == msgType
                       || MsgData.MSG_TYPE.BASIC_SENT == msgType) {
                if (null != holder) {
                    final ViewHolderIM viewHolder = (ViewHolderIM) holder;
                    // The side is taken from the holder's own msgType field, which is set outside
                    // this method, not from the message being bound.
                    if (viewHolder.msgType == MsgData.MSG_TYPE.BASIC_SENT) {
                        avatarUser = mMineBaseUserData;
                    } else {
                        avatarUser = mTargetBaseUserData;
                    }

                    viewHolder.imageAvatar.setDefaultResId(R.drawable.u_im_icon_default_avatar_im);
                    // 头像
                    avatarImgView = viewHolder.imageAvatar;
                    // An avatar string that is empty after trimming falls back to the default icon
                    // instead of loading a URL.
                    if (avatarUser.getAvatar().trim().length() != 0) {
                        viewHolder.imageAvatar.setRoundCornerImageUrl(avatarUser.getAvatar(),
                            ScreenTools.instance()
                                .dip2px(2));
                    } else {
                        viewHolder.imageAvatar
                                .setImageResource(R.drawable.u_im_icon_default_avatar_im);
                    }

                    // 名称
                    viewHolder.tvUserName.setText(avatarUser.getUname());

                    // 内容
                    if (msgData instanceof TextMsgData) {
                        // Text and image share one holder, so each branch shows its own view and
                        // hides the other, clearing what a recycled holder showed before.
                        viewHolder.tvMessage.setVisibility(View.VISIBLE);
                        viewHolder.imageMessage.setVisibility(View.GONE);
                        final String msgText = ((TextMsgData) msgData).getMsgText();
                        // The parsed, possibly link-bearing text is displayed, while
                        // setOriginalText keeps the raw string so that copying by tap or
                        // long-press yields the text as typed.
                        viewHolder.tvMessage.setText(UniTextUtils
                                .parseMGText(mContext, msgText, msgText.length(), true, true, true, true, true, ""));
                        viewHolder.tvMessage.setOriginalText(msgText);

                        // Needed so that links inside the parsed text respond to taps.
                        viewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        // A plain tap copies straight to the clipboard with no dialog; the
                        // long-press dialog comes from setCopy.
                        viewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToolUtil.copyToClipboard(mContext, viewHolder.tvMessage.getOriginalText());
                            }
                        });
                    }
                    else if (msgData instanceof ImageMsgData) {

                        // Image rows report progress on their own imageProgress bar: the default
                        // bar is hidden and the field repointed, so the send-state switch below
                        // toggles imageProgress instead. reload restores the default bar on the
                        // next bind.
                        if(viewHolder.progressBar != null){
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            if(viewHolder.imageProgress != null) {
                                viewHolder.progressBar = viewHolder.imageProgress;
                            }
                        }
                        viewHolder.tvMessage.setVisibility(View.GONE);
                        viewHolder.imageMessage.setVisibility(View.VISIBLE);
                        // The cover drawable differs by side, received versus sent.
                        if(MsgData.MSG_TYPE.BASIC_RECEIVED == msgType){
                            viewHolder.imageMessage.setCover(R.drawable.u_im_msg_item_received_overlay);
                        }
                        else {
                            viewHolder.imageMessage.setCover(R.drawable.u_im_msg_item_sent_overlay);
                        }

                        // A local file path is preferred over a remote URL. A URL is loaded
                        // resized to a 148 dp square, and when neither is set an empty URL is
                        // passed.
                        if(!TextUtils.isEmpty(((ImageMsgData) msgData).getPath())){
                            viewHolder.imageMessage.setImagePath(((ImageMsgData) msgData).getPath());
                        }
                        else {
                            if (!TextUtils.isEmpty(((ImageMsgData) msgData).getImageUrl())) {
                                int resizeSize = ScreenTools.instance().dip2px(148);
                                viewHolder.imageMessage.setResizeImageUrl(
                                    ((ImageMsgData) msgData).getImageUrl(),
                                    resizeSize,
                                    resizeSize);
                            }
                            else {
                                viewHolder.imageMessage.setImageUrl("");
                            }
                        }

                        // While the message is still sending, the current drawable is drawn at
                        // alpha 125 of 255, about half opacity. Any other state sets full opacity,
                        // which also resets a recycled holder's drawable.
                        final Drawable drawable = viewHolder.imageMessage.getDrawable();
                        if(drawable != null){
                            // dim the image while it is still being sent
                            if(msgData.getMsgSendState() == MsgData.MSG_SEND_STATE.MSG_SEND_SENDING){
                                drawable.setAlpha(125);
                            }
                            else {
                                drawable.setAlpha(255);
                            }
                        }

                        // The listener field is read when the tap happens, so a listener set after
                        // binding still takes effect.
                        viewHolder.imageMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onPicTouchListener !=null){
                                    onPicTouchListener.onTouchPic((ImageMsgData) msgData);
                                }
                            }
                        });
                    }
                }
            }
            else if (MsgData.MSG_TYPE.MSG_TYPE_TIME == msgType) {
                if (null != holder) {
                    ViewHolderTime viewHolderTime = (ViewHolderTime) holder;
                    // Time rows show the string from TimeLineMsgData.getTime as is; no formatting
                    // happens here.
                    viewHolderTime.mTimestamp.setText(((TimeLineMsgData) msgData).getTime());
                }
            }
            else if (MsgData.MSG_TYPE.MSG_TYPE_SEN == msgType) {
                if (null != holder) {
                    ViewHolderSensitive viewHolderSensitive = (ViewHolderSensitive) holder;
                    // Sensitive-content rows show only the tip string.
                    viewHolderSensitive.tips.setText(((SensitiveTipMsgData) msgData).getTip());
                }
            }

            // Every holder type extends ViewHolderErrorProgress, so this block can run for all of
            // them; findViewById gives null for views a layout lacks.
            if(holder instanceof ViewHolderErrorProgress){
                ViewHolderErrorProgress viewHolderErrorProgress = (ViewHolderErrorProgress)holder;
                if(viewHolderErrorProgress.tvMsgFailed != null) {
                    // Tapping the failure icon asks for confirmation first. Only the positive
                    // button calls the retry listener, passing the message captured at this bind.
                    viewHolderErrorProgress.tvMsgFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getString(R.string.u_im_tips))
                                    .setMessage(mContext.getString(R.string.u_im_query_resend))
                                    .setNegativeButton(mContext.getString(R.string.u_im_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(mContext.getString(R.string.u_im_resend), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (mOnRetryListener != null) {
                                                mOnRetryListener.onRetry(msgData);
                                            }
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    });

                    // 1: sending, 2: failed, 3: sent
                    switch (msgData.getMsgSendState()) {
                        // Sending shows only the progress bar, failed shows only the tappable
                        // failure icon, and sent hides both; any other state leaves both views as
                        // a recycled holder had them.
                        case MsgData.MSG_SEND_STATE.MSG_SEND_SENDING: {
                            viewHolderErrorProgress.progressBar.setVisibility(View.VISIBLE);
                            viewHolderErrorProgress.tvMsgFailed.setVisibility(View.INVISIBLE);
                            break;
                        }
                        case MsgData.MSG_SEND_STATE.MSG_SEND_FAILED:
                            viewHolderErrorProgress.progressBar.setVisibility(View.INVISIBLE);
                            viewHolderErrorProgress.tvMsgFailed.setVisibility(View.VISIBLE);
                            break;
                        case MsgData.MSG_SEND_STATE.MSG_SEND_SUCCEED:
                            viewHolderErrorProgress.progressBar.setVisibility(View.INVISIBLE);
                            viewHolderErrorProgress.tvMsgFailed.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }

            // Holders with copyable content get their long-press dialog set here, after their
            // content has been bound.
            if (holder instanceof ICopyContent) {
                ((ICopyContent) holder).setCopy(mContext);
            }

            // Captured for the avatar listener; it stays null for time and sensitive rows, which
            // also never set an avatar view.
            final BaseUser clickedUser = avatarUser;
            if (avatarImgView != null) {
                avatarImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickedUser != null) {
                            String id;
                            // Reference comparison: any user object other than the local one uses
                            // mTargetUniUserId when it is non-null and non-empty, otherwise the
                            // user's own id.
                            if (clickedUser != mMineBaseUserData && mTargetUniUserId != null && !mTargetUniUserId.equals("")) {
                                id = mTargetUniUserId;
                            } else {
                                id = clickedUser.getUserId();
                            }
                            // Identity 1 opens one profile route and identity 2 another, both
                            // carrying the chosen id as userId; any other identity does nothing on
                            // tap.
                            if (1 == clickedUser.getIdentity()) {
                                Uni2Act.toUriAct(mContext,
                                        "uni://darenhome?userId=" + id);
                            } else if (2 == clickedUser.getIdentity()) {
                                Uni2Act.toUriAct(mContext,
                                        "uni://merchanthome?userId=" + id);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMsgDataList.size();
    }

    /**
     * Changes the current target object in place, and the value survives UpdateTargetUserData,
     * which copies it onto the replacement.
     */
    public void setTargetIdentity(int targetIdentity){
        mTargetBaseUserData.setIdentity(targetIdentity);
    }

    /**
     * Swaps in new peer data but keeps the previous identity, overwriting whatever the new object
     * carried. Example: identity 2 from setTargetIdentity plus new data with identity 0 ends as 2.
     * A null argument is ignored, with no redraw.
     */
    public void UpdateTargetUserData(BaseUser targetData) {
        if (targetData != null) {
            int identity = 0;
            if (mTargetBaseUserData != null) {
                identity = mTargetBaseUserData.getIdentity();
            }
            mTargetBaseUserData = targetData;
            mTargetBaseUserData.setIdentity(identity);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty(){
        return mMsgDataList.isEmpty();
    }

    /**
     * Base for every holder: finds the failure icon and progress bar by id, and either is null
     * when the layout has no such view.
     */
    public static class ViewHolderErrorProgress extends RecyclerView.ViewHolder {
        public ImageView tvMsgFailed;
        public ProgressBar progressBar;
        public ViewHolderErrorProgress(View itemView) {
            super(itemView);
            tvMsgFailed = (ImageView) itemView.findViewById(R.id.u_im_iv_msg_failed);
            progressBar = (ProgressBar) itemView.findViewById(R.id.u_im_iv_msg_progress);
        }

        /**
         * Resets progressBar to the layout's default bar; onBindViewHolder calls it first on each
         * bind because image rows repoint the field.
         */
        public void reload(){
            progressBar =(ProgressBar) itemView.findViewById(R.id.u_im_iv_msg_progress);
        }
    }

    /**
     * Holder for text and image messages. Its view fields and msgType are not set by this
     * constructor and must be assigned before binding.
     */
    public static class ViewHolderIM extends ViewHolderErrorProgress implements ICopyContent {
        public WebImageView imageAvatar;
        public TextView tvUserName;
        public UniTextView tvMessage;
        public WebImageViewWithCover imageMessage;
        public ProgressBar imageProgress;
        public int msgType;

        public ViewHolderIM(View itemView) {
            super(itemView);
        }

        /**
         * Long-press on the text opens the copy dialog with the raw text; with a null tvMessage no
         * handler is set.
         */
        @Override
        public void setCopy(final Context ctx) {
            if (tvMessage != null) {
                tvMessage.setLongClickable(true);
                tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(ctx, tvMessage.getOriginalText());
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Announce card holder; long-press offers to copy the card's share URL.
     */
    public static class ViewHolderAnnounce extends ViewHolderErrorProgress implements ICopyContent {
        public WebImageView mAvatar;
        public AnnounceCardMsgView mAnnounceCardMsgView;

        public ViewHolderAnnounce(View itemView) {
            super(itemView);
        }

        @Override
        public void setCopy(final Context ctx) {
            if (mAnnounceCardMsgView != null) {
                mAnnounceCardMsgView.setLongClickable(true);
                mAnnounceCardMsgView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(ctx, mAnnounceCardMsgView.getShareUrl());
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Star card holder. Long-press copies a link made from the prefix returned by WelcomeManager's
     * getShareHotUserLink plus the userId query parameter of the card's share URL.
     */
    public static class ViewHolderStar extends ViewHolderErrorProgress implements ICopyContent {
        public WebImageView mAvatar;
        public StarCardMsgView mStarCardMsgView;

        public ViewHolderStar(View itemView) {
            super(itemView);
        }

        @Override
        public void setCopy(final Context ctx) {
            if (mStarCardMsgView != null) {
                mStarCardMsgView.setLongClickable(true);
                mStarCardMsgView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A failure while parsing or building the link is only logged. The long
                        // press is still reported as handled, and no dialog is shown.
                        try {
                            String uid = Uri.parse(mStarCardMsgView.getShareUrl())
                                .getQueryParameter("userId");
                            String link = WelcomeManager.getInstance().getShareHotUserLink() + uid;
                            showCopy(ctx, link);
                        }
                        catch (Exception p) {
                            p.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Order card holder. It does not implement ICopyContent, so binding sets no long-press copy on
     * it.
     */
    public static class ViewHolderOrder extends ViewHolderErrorProgress {
        public WebImageView mAvatar;
        public OrderCardMsgView mOrderCardMsgView;

        public ViewHolderOrder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for time-line rows; mTimestamp is not set by this constructor.
     */
    public static class ViewHolderTime extends ViewHolderErrorProgress {
        public TextView mTimestamp;
        public ViewHolderTime(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for sensitive-content tip rows; tips is not set by this constructor.
     */
    public static class ViewHolderSensitive extends ViewHolderErrorProgress {
        public TextView tips;
        public ViewHolderSensitive(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by holders whose content can be copied; onBindViewHolder calls setCopy on each
     * bind, after the content is filled.
     */
    interface ICopyContent {
        public void setCopy(Context ctx);
    }

}
