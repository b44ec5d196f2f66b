/*
 * Shows a bottom-anchored share sheet whose item slots are filled from server share settings
 * combined with per-dialog enable flags, and turns each tap into a share, a clipboard copy or a
 * save to external storage. Builder collects settings, copies them into a new dialog and then
 * calls initShareChannels, which takes the six ShareItemView slots in layout order and binds one
 * per enabled channel. A tap goes through onShareClicked to share or shareCircularToWeiXinQuan,
 * which hand off to MGShareUtils with mListener. mListener ends the share, frees any requested
 * bitmap and passes the result to handleShareResult, which reports success to the server and
 * analytics, calls the result listener and shows a toast.
 */
package com.brivazo.uni.basebiz.share.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.MGShareUtils;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.share.api.UserApi;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.utils.MGVegetaGlass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShareDialog extends Dialog implements DialogInterface {
    /**
     * Called around a share: onShareBegin before the hand-off to MGShareUtils, onShareEnd from
     * mListener once a result arrives.
     */
    public interface OnShareListener {
        void onShareBegin();
        void onShareEnd();
    }

    /**
     * Supplies the image for a circle-detail moments share; the implementer calls the hunter back
     * when its bitmap is ready.
     */
    public interface BitmapRequester {
        void request(BitmapHunter hunter);
    }

    /**
     * Receives the bitmap from a BitmapRequester; the dialog's implementation stores it in mBitmap
     * and starts the share at once.
     */
    public interface BitmapHunter {
        void onBitmapGet(Bitmap bitmap);
    }

    /**
     * String codes for kinds of shared content; the dialog keeps its own mType as an opaque string
     * and does not check it against these values.
     */
    public static class SourceType {
        public static String Album = "1";
        public static String Twitter = "2";
        public static String HotTa = "3";
        public static String MerchantTa = "4";
        public static String Circular = "5";
        public static String Journey = "6";
        public static String App = "7";
        public static String Unknow = "100";
    }

    /**
     * Numeric channel ids sent to the server on success and passed to ShareReultListener.
     */
    static class ShareChannel {
        public static String WeChat = "1";
        public static String WeChatFriends = "2";
        public static String WeiBo = "3";
        public static String QQFriends = "4";
        public static String QQZone = "5";

        /**
         * Maps a share target key to its channel id, e.g. "qq" gives "4". Unknown keys give null.
         * target must not be null, because a switch on a null String throws NullPointerException.
         */
        public static String getChannelByShareTarget(String target) {
            String result = null;
            switch (target) {
                case "weixinFriend":
                    result = WeChat;
                    break;
                case "weixinFriendQuan":
                    result = WeChatFriends;
                    break;
                case "sinaWB":
                    result = WeiBo;
                    break;
                case "qq":
                    result = QQFriends;
                    break;
                case "qzone":
                    result = QQZone;
                    break;
            }

            return result;
        }
    }

    /**
     * Gets the channel id from ShareChannel, null for an unmapped target, or "-1" when the cancel
     * button is pressed.
     */
    public interface ShareReultListener {
        public void shareResultSuccess(String channel);
        public void shareResultCancel(String channel);
        public void shareResultFailed(String channel);
    }

    private TextView mCancelBtn = null;
    private ShareItemView mShareItem1 = null;
    private ShareItemView mShareItem2 = null;
    private ShareItemView mShareItem3 = null;
    private ShareItemView mShareItem4 = null;
    private ShareItemView mShareItem5 = null;
    private ShareItemView mShareItem6 = null;
    /**
     * Unused slots waiting to be bound; getNextShareItemView removes from the front, so slots fill
     * in layout order and each one is bound at most once.
     */
    private ArrayList<ShareItemView> mShareItemList = new ArrayList<ShareItemView>();
    private Context mContext = null;
    private String mShareTitle = "";
    private String mShareContent = "";
    private String mShareLink = "";
    private String mShareImgUrl = "";
    /**
     * Opaque type and id passed unchanged to UserApi.shareSucceed after a successful share.
     */
    private String mType;
    private String mId;
    private OnShareListener mOnShareListener = null;
    private ShareReultListener shareResultListener = null;
    private BitmapRequester mBitmapRequester;
    /**
     * When true, the moments item shares a bitmap obtained from mBitmapRequester instead of the
     * text fields.
     */
    private boolean mIsCircularDetail = false;
    /**
     * Local enable flags. The five channel flags are ANDed with the server's ShareInfo flags,
     * while clipboard and save-local need only the local flag plus a non-null ShareInfo.
     */
    private boolean isWeiXinFriendEnable = true;
    private boolean isWeiXinQuanEnable = true;
    private boolean isQQFriendEnable = true;
    private boolean isQQZoneEnable = true;
    private boolean isWeiBoEnable = true;
    private boolean isSavelocalEnable = true;
    private boolean isClipboardEnable = true;
    /**
     * When true, share sends the bitmap field instead of title, content, link and image URL, and
     * save-local writes that bitmap to disk.
     */
    private boolean onlyBitmap = false;
    /**
     * Caller-supplied bitmap for onlyBitmap mode; mListener does not recycle it.
     */
    private Bitmap bitmap;

    /**
     * Bitmap from the last BitmapRequester callback, held only until mListener recycles it and
     * clears it.
     */
    private Bitmap mBitmap;

    /**
     * All constructors run init, so the layout and slot list exist before any setter or
     * initShareChannels is used.
     */
    public ShareDialog(Context context) {
        super(context);
        init(context);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected ShareDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isOnlyBitmap() {
        return onlyBitmap;
    }

    public void setOnlyBitmap(boolean onlyBitmap) {
        this.onlyBitmap = onlyBitmap;
    }

    public boolean isWeiXinFriendEnable() {
        return isWeiXinFriendEnable;
    }

    public void setWeiXinFriendEnable(boolean weiXinFriendEnable) {
        isWeiXinFriendEnable = weiXinFriendEnable;
    }

    public boolean isWeiXinQuanEnable() {
        return isWeiXinQuanEnable;
    }

    public void setWeiXinQuanEnable(boolean weiXinQuanEnable) {
        isWeiXinQuanEnable = weiXinQuanEnable;
    }

    public boolean isQQFriendEnable() {
        return isQQFriendEnable;
    }

    public void setQQFriendEnable(boolean QQFriendEnable) {
        isQQFriendEnable = QQFriendEnable;
    }

    public boolean isQQZoneEnable() {
        return isQQZoneEnable;
    }

    public void setQQZoneEnable(boolean QQZoneEnable) {
        isQQZoneEnable = QQZoneEnable;
    }

    public boolean isWeiBoEnable() {
        return isWeiBoEnable;
    }

    public void setWeiBoEnable(boolean weiBoEnable) {
        isWeiBoEnable = weiBoEnable;
    }

    public boolean isSavelocalEnable() {
        return isSavelocalEnable;
    }

    public void setSavelocalEnable(boolean savelocalEnable) {
        isSavelocalEnable = savelocalEnable;
    }

    public boolean isClipboardEnable() {
        return isClipboardEnable;
    }

    public void setClipboardEnable(boolean clipboardEnable) {
        isClipboardEnable = clipboardEnable;
    }

    /**
     * Single callback for every MGShareUtils share started here. It pairs onShareBegin with
     * onShareEnd and recycles mBitmap before handling the result, so a requested bitmap is freed
     * after each share attempt.
     */
    private MGShareManager.ShareResultListerner mListener = new MGShareManager.ShareResultListerner() {
        @Override
        public void onResult(int respCode, String respMsg, String type) {
            if (null != mOnShareListener) {
                mOnShareListener.onShareEnd();
            }

            if (null != mBitmap) {
                mBitmap.recycle();
                mBitmap = null;
            }

            handleShareResult(respCode, respMsg, type);
        }
    };

    // -1: success, 0: cancelled, 1 and 2: failed
    private void handleShareResult(final int respCode, String respMsg, String type) {
        // For example, respCode -1 with type "qq" gives channelId "4": the server is told
        // shareSucceed(mType, mId, "4"), the matching analytics event fires and the listener gets
        // "4".
        String channelId = ShareChannel.getChannelByShareTarget(type);

        if (-1 == respCode) {
            // An unmapped type gives a null channel id, so the server report is skipped, but
            // analytics and the success listener still run, the listener with null.
            if (!TextUtils.isEmpty(ShareChannel.getChannelByShareTarget(type))) {
                UserApi.shareSucceed(mType, mId, channelId);
            }

            shareSuccessAnalytics(type);

            if (shareResultListener != null) {
                shareResultListener.shareResultSuccess(channelId);
            }
        } else if (0 == respCode) {
            if (shareResultListener != null) {
                shareResultListener.shareResultCancel(channelId);
            }
        } else if (1 == respCode) {
            if (shareResultListener != null) {
                shareResultListener.shareResultFailed(channelId);
            }
        } else if (2 == respCode) {
            if (shareResultListener != null) {
                shareResultListener.shareResultFailed(channelId);
            }
        }

        // The platform message is toasted for every respCode, including codes outside the four
        // handled above, which get no listener call.
        PinkToast.makeText(mContext, respMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends one analytics event per known target after a confirmed success. Unknown targets send
     * nothing. type must be non-null, as in getChannelByShareTarget.
     */
    private void shareSuccessAnalytics(String type) {
        switch (type) {
            case "weixinFriendQuan":
                MGVegetaGlass.instance().event("5002");
                break;

            case "weixinFriend":
                MGVegetaGlass.instance().event("5001");
                break;

            case "sinaWB":
                MGVegetaGlass.instance().event("5003");
                break;

            case "qq":
                MGVegetaGlass.instance().event("5004");
                break;

            case "qzone":
                MGVegetaGlass.instance().event("5005");
                break;
        }
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Both values are set together because the circle-detail moments path needs the requester;
     * with no requester that path starts no share.
     */
    public void setIsCircularDetail(boolean isCircularDetail, BitmapRequester bitmapRequester) {
        this.mIsCircularDetail = isCircularDetail;
        this.mBitmapRequester = bitmapRequester;
    }

    private void init(Context context) {
        mContext = context;
        this.setContentView(R.layout.u_base_biz_share_dialog);
        new AlertDialog.Builder(context);
        mCancelBtn = (TextView)findViewById(R.id.u_base_biz_btn_cancel);
        // Reports the cancel as channel "-1", which no real ShareChannel id uses, so listeners can
        // tell a dismissed sheet from a cancelled share.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareResultListener != null) {
                    shareResultListener.shareResultCancel("-1");
                }
                dismiss();
            }
        });

        // init view.
        mShareItem1 = (ShareItemView)findViewById(R.id.u_base_biz_share_item1);
        mShareItem2 = (ShareItemView)findViewById(R.id.u_base_biz_share_item2);
        mShareItem3 = (ShareItemView)findViewById(R.id.u_base_biz_share_item3);
        mShareItem4 = (ShareItemView)findViewById(R.id.u_base_biz_share_item4);
        mShareItem5 = (ShareItemView)findViewById(R.id.u_base_biz_share_item5);
        mShareItem6 = (ShareItemView)findViewById(R.id.u_base_biz_share_item6);

        // init data.
        mShareItemList.add(mShareItem1);
        mShareItemList.add(mShareItem2);
        mShareItemList.add(mShareItem3);
        mShareItemList.add(mShareItem4);
        mShareItemList.add(mShareItem5);
        mShareItemList.add(mShareItem6);
    }

    /**
     * Must run after all enable flags are set and only once, because each call uses up slots from
     * mShareItemList. Up to seven items can qualify but there are six slots: with every flag and
     * every server flag on, WeChat through clipboard take slots 1 to 6 and save-local finds no
     * slot and is not shown. A null ShareInfo leaves every slot unbound.
     */
    private void initShareChannels() {
        // Throws if the welcome data or its result is null; a null share section is handled below.
        WelcomeBizData.ShareInfo shareInfo = WelcomeManager.getInstance()
                .getWelcomeBizData().getResult().getShare();

        if (shareInfo != null) {
            if (shareInfo.isWechatEnable()) {
                if (isWeiXinFriendEnable) {
                    initShareItem(R.drawable.u_base_biz_icon_share_wechat, R.string.u_base_biz_share_wechat);
                }
            }
            if (shareInfo.isMomentsEnable()) {
                if (isWeiXinQuanEnable) {
                    initShareItem(R.drawable.u_base_biz_icon_share_moments, R.string.u_base_biz_share_moments);
                }
            }
            if (shareInfo.isSinaWBEnable()) {
                if (isWeiBoEnable) {
                    initShareItem(R.drawable.u_base_biz_icon_share_weibo, R.string.u_base_biz_weibo);
                }
            }
            if (shareInfo.isQqEnable()) {
                if (isQQFriendEnable) {
                    initShareItem(R.drawable.u_base_biz_icon_share_qq, R.string.u_base_biz_share_qq);
                }
            }
            if (shareInfo.isQzoneEnable()) {
                if (isQQZoneEnable) {
                    initShareItem(R.drawable.u_base_biz_icon_share_qzone, R.string.u_base_biz_share_qzone);
                }
            }
            if (isClipboardEnable) {
                initShareItem(R.drawable.u_base_biz_icon_share_clipboard, R.string.u_base_biz_share_clipboard);
            }
            if (isSavelocalEnable) {
                initShareItem(R.drawable.u_biz_sharedialog_save_to_loacal, R.string.u_base_biz_share_savelocal);
            }
        }
    }

    /**
     * The icon resource id is also the key that onShareClicked dispatches on, so each item must
     * use a distinct icon. Does nothing when no slot is left.
     */
    private void initShareItem(final int iconRes, int stringID) {
        ShareItemView itemView = getNextShareItemView();
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setData(iconRes, stringID);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClicked(iconRes);
                    // Dismisses right after starting the action; the share result still reaches
                    // mListener because it is held by this dialog object, not by its window.
                    dismiss();
                }
            });
        }
    }

    /**
     * Dispatches on the icon id bound in initShareItem. Share targets go through share or the
     * circle-detail path, and clipboard and save-local complete locally with their own toast.
     */
    private void onShareClicked(final int iconRes) {
        if (R.drawable.u_base_biz_icon_share_wechat == iconRes) {
            MGVegetaGlass.instance().event("5007");
            share("weixinFriend");
        } else if (R.drawable.u_base_biz_icon_share_moments == iconRes) {
            MGVegetaGlass.instance().event("5008");
            // In circle-detail mode moments shares an image from the requester instead of link
            // text.
            if (mIsCircularDetail) {
                shareCircularToWeiXinQuan();
            } else {
                share("weixinFriendQuan");
            }
        } else if (R.drawable.u_base_biz_icon_share_weibo == iconRes) {
            MGVegetaGlass.instance().event("5009");
            share("sinaWB");
        } else if (R.drawable.u_base_biz_icon_share_qq == iconRes) {
            MGVegetaGlass.instance().event("5010");
            share("qq");
        } else if (R.drawable.u_base_biz_icon_share_qzone == iconRes) {
            MGVegetaGlass.instance().event("5011");
            share("qzone");
        } else if (R.drawable.u_base_biz_icon_share_clipboard == iconRes) {
            // Copies only the link, not the title or content.
            ToolUtil.copyToClipboard(mContext, getShareLink());
            MGVegetaGlass.instance().event("5006");
            PinkToast.makeText(mContext, R.string.u_base_biz_copy_to_clipboard,
                    Toast.LENGTH_SHORT).show();
        } else if (R.drawable.u_biz_sharedialog_save_to_loacal == iconRes) {
            // Save-local acts only in onlyBitmap mode; otherwise the tap just dismisses the
            // dialog.
            if (isOnlyBitmap()) {
                File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                try {
                    // The name uses uptimeMillis, the milliseconds since boot, so saves made at
                    // different moments get different files in the external storage root.
                    BitmapUtil.saveBitmap(bitmap, parent, SystemClock.uptimeMillis() + "_mooka.png");
                    PinkToast.makeText(mContext, R.string.u_base_biz_save_to_local_success, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    PinkToast.makeText(mContext, R.string.u_base_biz_save_to_local_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fires onShareBegin before asking for the bitmap, so onShareEnd comes only after the
     * requester calls back and the share reports through mListener. Without a requester,
     * onShareBegin is not followed by onShareEnd.
     */
    private void shareCircularToWeiXinQuan() {
        if (mOnShareListener != null) {
            mOnShareListener.onShareBegin();
        }

        if (mBitmapRequester != null) {
            mBitmapRequester.request(new BitmapHunter() {
                @Override
                public void onBitmapGet(Bitmap bitmap) {
                    mBitmap = bitmap;
                    // mContext must be an Activity here and in share, otherwise the cast throws
                    // ClassCastException.
                    MGShareUtils.share((Activity)mContext, "weixinFriendQuan", bitmap, mListener);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * onShareBegin fires before the hand-off, and mListener later fires onShareEnd. The text path
     * sends the stored fields plus a fixed source suffix string, and the bitmap path sends only
     * the bitmap field.
     */
    private void share(final String target) {
        if (null != mOnShareListener) {
            mOnShareListener.onShareBegin();
        }
        if (!onlyBitmap) {
            final String title = getShareTitle();
            final String content = getShareContent();
            final String link = getShareLink();
            final String imgUrl = getShareImgUrl();
            MGShareUtils.share((Activity) mContext, target, title, content, "(来自-Uni)", link, imgUrl, mListener);
        } else {
            MGShareUtils.share((Activity) mContext, target, bitmap, mListener);
        }
    }

    private String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }

    private String getShareImgUrl() {
        return mShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.mShareImgUrl = shareImgUrl;
    }

    private String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        this.mShareContent = shareContent;
    }

    private String getShareLink() {
        return mShareLink;
    }

    public void setShareLink(String shareLink) {
        this.mShareLink = shareLink;
    }

    /**
     * Returns null once all six slots are taken, which initShareItem treats as no room.
     */
    private ShareItemView getNextShareItemView() {
        ShareItemView item = null;
        if (mShareItemList.size() > 0) {
            item = mShareItemList.get(0);
            mShareItemList.remove(0);
        }
        return item;
    }

    @Deprecated
    public void setTitleText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
        }
    }

    /**
     * Must be set before a share starts; mListener reads the field when the result arrives.
     */
    public void setShareListener(OnShareListener l) {
        mOnShareListener = l;
    }

    public void setShareResultListener(ShareReultListener listener) {
        shareResultListener = listener;
    }

    /**
     * Holds settings until create, so all flags are set before initShareChannels reads them. Every
     * channel flag defaults to true and onlyBitmap to false.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private String mType;
        private String mId;
        private String mShareTitle = "";
        private String mShareContent = "";
        private String mShareLink = "";
        private String mShareImgUrl = "";
        private OnShareListener mOnShareListener = null;
        private ShareReultListener shareResultListener = null;
        private BitmapRequester mBitmapRequester;
        private boolean mIsCircular = false;
        private boolean isWeiXinFriendEnable = true;
        private boolean isWeiXinQuanEnable = true;
        private boolean isQQFriendEnable = true;
        private boolean isQQZoneEnable = true;
        private boolean isWeiBoEnable = true;
        private boolean isSavelocalEnable = true;
        private boolean isClipboardEnable = true;
        private boolean onlyBitmap = false;
        private Bitmap bitmap;

        public Builder(Context context) {
            mContext = context;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isOnlyBitmap() {
            return onlyBitmap;
        }

        public void setOnlyBitmap(boolean onlyBitmap) {
            this.onlyBitmap = onlyBitmap;
        }

        public boolean isWeiXinFriendEnable() {
            return isWeiXinFriendEnable;
        }

        public void setWeiXinFriendEnable(boolean weiXinFriendEnable) {
            isWeiXinFriendEnable = weiXinFriendEnable;
        }

        public boolean isWeiXinQuanEnable() {
            return isWeiXinQuanEnable;
        }

        public void setWeiXinQuanEnable(boolean weiXinQuanEnable) {
            isWeiXinQuanEnable = weiXinQuanEnable;
        }

        public boolean isQQFriendEnable() {
            return isQQFriendEnable;
        }

        public void setQQFriendEnable(boolean QQFriendEnable) {
            isQQFriendEnable = QQFriendEnable;
        }

        public boolean isQQZoneEnable() {
            return isQQZoneEnable;
        }

        public void setQQZoneEnable(boolean QQZoneEnable) {
            isQQZoneEnable = QQZoneEnable;
        }

        public boolean isWeiBoEnable() {
            return isWeiBoEnable;
        }

        public void setWeiBoEnable(boolean weiBoEnable) {
            isWeiBoEnable = weiBoEnable;
        }

        public boolean isSavelocalEnable() {
            return isSavelocalEnable;
        }

        public void setSavelocalEnable(boolean savelocalEnable) {
            isSavelocalEnable = savelocalEnable;
        }

        public boolean isClipboardEnable() {
            return isClipboardEnable;
        }

        public void setClipboardEnable(boolean clipboardEnable) {
            isClipboardEnable = clipboardEnable;
        }

        public Builder setTitleText(int textId) {
            return setTitleText(mContext.getString(textId));
        }

        public Builder setTitleText(CharSequence text) {
            mTitle = text;
            return this;
        }

        public Builder setShareTitle(String text) {
            mShareTitle = text;
            return this;
        }

        public Builder setShareContent(String text) {
            mShareContent = text;
            return this;
        }

        public Builder setShareLink(String text) {
            mShareLink = text;
            return this;
        }

        public Builder setShareImgUrl(String text) {
            mShareImgUrl = text;
            return this;
        }

        public Builder setType(String source) {
            mType = source;
            return this;
        }

        public Builder setId(String id) {
            mId = id;
            return this;
        }

        public Builder setOnShareListener(OnShareListener l) {
            mOnShareListener = l;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained and must be called
         * as a separate statement.
         */
        public void setShareResultListener(ShareReultListener listener) {
            shareResultListener = listener;
        }

        public Builder setCircularDetail(boolean isCircular) {
            mIsCircular = isCircular;
            return this;
        }

        public Builder setBitmapRequester(BitmapRequester requester) {
            mBitmapRequester = requester;
            return this;
        }

        /**
         * Returns the plain Dialog type. Channel items are fixed at create time: enable flags
         * changed on the dialog afterwards do not add or remove items.
         */
        public Dialog create() {
            // The full-screen style together with the bottom gravity and full width below places
            // the sheet across the bottom of the screen.
            ShareDialog dialog = new ShareDialog(mContext, R.style.UniDialogFullScreen);
            dialog.setTitleText(mTitle);
            dialog.setShareTitle(mShareTitle);
            dialog.setShareContent(mShareContent);
            dialog.setShareLink(mShareLink);
            dialog.setShareImgUrl(mShareImgUrl);
            dialog.setIsCircularDetail(mIsCircular, mBitmapRequester);
            dialog.setType(mType);
            dialog.setId(mId);
            dialog.setClipboardEnable(isClipboardEnable);
            dialog.setWeiXinFriendEnable(isWeiXinFriendEnable);
            dialog.setWeiXinQuanEnable(isWeiXinQuanEnable);
            dialog.setQQFriendEnable(isQQFriendEnable);
            dialog.setQQZoneEnable(isQQZoneEnable);
            dialog.setWeiBoEnable(isWeiBoEnable);
            dialog.setOnlyBitmap(onlyBitmap);
            dialog.setSavelocalEnable(isSavelocalEnable);
            dialog.setBitmap(bitmap);

            // Only non-null listeners are copied, so the dialog keeps its null defaults otherwise
            // and every call site checks for null.
            if (mOnShareListener != null) {
                dialog.setShareListener(mOnShareListener);
            }
            if (shareResultListener != null) {
                dialog.setShareResultListener(shareResultListener);
            }
            // Runs after every flag copy above, because it reads the enable flags to decide which
            // slots to bind.
            dialog.initShareChannels();
            // Changes the window's current attributes object in place; getWindow is non-null for a
            // dialog built this way.
            final WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
            param.gravity = Gravity.BOTTOM;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;

            return dialog;
        }
    }
}
