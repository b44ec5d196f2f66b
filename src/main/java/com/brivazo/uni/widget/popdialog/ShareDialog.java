/*
 * Builds a bottom share sheet whose item slots are filled from the server-provided share switches,
 * then hands the chosen channel to MGShareUtils together with the title, content, link and image
 * URL. The constructor inflates the layout and assigns channels to six fixed item views in a fixed
 * order. A click then dispatches on the icon resource id and dismisses the dialog. Callers
 * normally go through Builder, which copies its collected values into a new dialog. An optional
 * OnShareListener wraps each external share with begin/end callbacks.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.MGShareUtils;
import com.brivazo.uni.R;
import com.brivazo.uni.data.base.WelcomeBizData;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.widget.ShareItemView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements DialogInterface {

	private ImageView mCancelBtn = null;
	private TextView mDialogTitle;

	/**
	 * The six fixed item slots from the layout; the channels enabled at construction decide which
	 * of them get an icon, a label and a click handler.
	 */
	private ShareItemView mShareItem1 = null;
	private ShareItemView mShareItem2 = null;
	private ShareItemView mShareItem3 = null;
	private ShareItemView mShareItem4 = null;
	private ShareItemView mShareItem5 = null;
	private ShareItemView mShareItem6 = null;

	/**
	 * Queue of still-unassigned slots in layout order; getNextShareItemView removes from the
	 * front, so each slot is handed out at most once.
	 */
	private ArrayList<ShareItemView> mShareItemList = new ArrayList<ShareItemView>();

	private Context mContext = null;

	/**
	 * Share payload fields start as empty strings and are read only when an item is clicked, so
	 * setters called after construction still take effect.
	 */
	private String mShareTitle = "";
	private String mShareContent = "";
	private String mShareLink = "";
	private String mShareImgUrl = "";

	private OnShareListener mOnShareListener = null;

	public ShareDialog(Context context) {
		super(context);
		init(context);
	}

	public ShareDialog(Context context, int style) {
		super(context, style);
		init(context);
	}

	protected ShareDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context) {

		mContext = context;

		// The content view must be set before any findViewById call below, or those lookups would
		// find nothing.
		setContentView(R.layout.share_dialog);

		new AlertDialog.Builder(context);

		mDialogTitle = (TextView) findViewById(R.id.dialog_title);

		// 取消按钮
		mCancelBtn = (ImageView) findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mShareItem1 = (ShareItemView) findViewById(R.id.share_item1);
		mShareItem2 = (ShareItemView) findViewById(R.id.share_item2);
		mShareItem3 = (ShareItemView) findViewById(R.id.share_item3);
		mShareItem4 = (ShareItemView) findViewById(R.id.share_item4);
		mShareItem5 = (ShareItemView) findViewById(R.id.share_item5);
		mShareItem6 = (ShareItemView) findViewById(R.id.share_item6);

		// The list must be filled before initShareChannels runs, since that method draws slots
		// from it.
		mShareItemList.add(mShareItem1);
		mShareItemList.add(mShareItem2);
		mShareItemList.add(mShareItem3);
		mShareItemList.add(mShareItem4);
		mShareItemList.add(mShareItem5);
		mShareItemList.add(mShareItem6);

		initShareChannels();
	}

	/**
	 * Fills slots in a fixed order, skipping disabled channels, so enabled channels pack toward
	 * the first slots; e.g. with only the first and fourth switches on, slot 1 gets wechat, slot 2
	 * gets qq and slot 3 gets clipboard.
	 */
	private void initShareChannels() {

		WelcomeBizData.ShareInfo shareInfo = WelcomeManager.getInstance()
				.getWelcomeBizData().getResult().getShare();

		// With no share info, no slot is assigned, not even the clipboard entry.
		if (shareInfo == null) {
			return;
		}

		if (shareInfo.isWechatEnable()) {
			initShareItem(R.drawable.icon_share_wechat, R.string.share_wechat);
		}
		if (shareInfo.isMomentsEnable()) {
			initShareItem(R.drawable.icon_share_moments, R.string.share_moments);
		}
		if (shareInfo.isSinaWBEnable()) {
			initShareItem(R.drawable.icon_share_weibo, R.string.share_weibo);
		}
		if (shareInfo.isQqEnable()) {
			initShareItem(R.drawable.icon_share_qq, R.string.share_qq);
		}
		if (shareInfo.isQzoneEnable()) {
			initShareItem(R.drawable.icon_share_qzone, R.string.share_qzone);
		}
		// Clipboard is added whenever share info exists; five switchable channels plus this entry
		// equal the six slots, so it always gets one.
		initShareItem(R.drawable.icon_share_clipboard,
				R.string.share_clipboard);
	}

	private void initShareItem(final int iconRes, final int stringID) {

		ShareItemView itemView = getNextShareItemView();

		// A null view means every slot is already taken, and the channel is then silently left
		// out.
		if (itemView != null) {
			itemView.setVisibility(View.VISIBLE);
			itemView.setData(iconRes, stringID);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The share is started before dismiss, so the dialog's fields and context are
					// still in place when the share call reads them.
					onShareClicked(iconRes);
					dismiss();
				}
			});
		}
	}

	/**
	 * The icon resource id doubles as the channel key, so each channel needs a distinct drawable
	 * for this dispatch to stay unambiguous.
	 */
	private void onShareClicked(int iconRes) {

		if (R.drawable.icon_share_wechat == iconRes) {
			share("weixinFriend");
		} else if (R.drawable.icon_share_moments == iconRes) {
			share("weixinFriendQuan");
		} else if (R.drawable.icon_share_weibo == iconRes) {
			share("sinaWB");
		} else if (R.drawable.icon_share_qq == iconRes) {
			share("qq");
		} else if (R.drawable.icon_share_qzone == iconRes) {
			share("qzone");
		} else if (R.drawable.icon_share_clipboard == iconRes) {
			// Copying to the clipboard uses only the link and never calls the OnShareListener.
			ToolUtil.copyToClipboard(mContext, getShareLink());
			MGVegetaGlass.instance().event("5006");
			UniToast.makeText(mContext, R.string.copy_to_clipboard,
					0).show();
		}
	}

	/**
	 * Signals onShareBegin before the share call, then reports the result asynchronously through
	 * the listener passed to MGShareUtils.
	 */
	private void share(final String type) {
		if (mOnShareListener != null) {
			mOnShareListener.onShareBegin();
		}

		String title = getShareTitle();
		String content = getShareContent();
		String link = getShareLink();
		String imageUrl = getShareImgUrl();

		// The cast requires the dialog to have been built with an Activity context; any other
		// Context throws ClassCastException here.
		MGShareUtils.share((Activity) mContext, type, title, content, link,
				imageUrl, new MGShareManager.ShareResultListerner() {

					@Override
					public void onResult(int code, String errorMsg,
							String type) {
						// onShareEnd is called for every result, whatever its code, so begin and
						// end stay paired.
						if (mOnShareListener != null) {
							mOnShareListener.onShareEnd();
						}
						// Only result code -1 triggers the per-channel event; any other code skips
						// it, and unmatched type strings fall through the switch.
						if (code == -1) {
							switch (type) {
							// 微信好友
							case "weixinFriend":
								MGVegetaGlass.instance().event("5001");
								break;
							// 微信朋友圈
							case "weixinFriendQuan":
								MGVegetaGlass.instance().event("5002");
								break;
							// 新浪微博
							case "sinaWB":
								MGVegetaGlass.instance().event("5003");
								break;
							// QQ
							case "qq":
								MGVegetaGlass.instance().event("5004");
								break;
							// QZONE
							case "qzone":
								MGVegetaGlass.instance().event("5005");
								break;
							}
						}
						// The returned message is shown for every result, not only for failures.
						UniToast.makeText(mContext, errorMsg,
								0).show();
					}
				});
	}

	private String getShareTitle() {
		return mShareTitle;
	}

	private String getShareImgUrl() {
		return mShareImgUrl;
	}

	private String getShareContent() {
		return mShareContent;
	}

	private String getShareLink() {
		return mShareLink;
	}

	/**
	 * Returns and removes the first free slot, or null once all six are used.
	 */
	private ShareItemView getNextShareItemView() {
		ShareItemView shareItem = null;
		if (mShareItemList.size() > 0) {
			shareItem = mShareItemList.get(0);
			mShareItemList.remove(0);
		}
		return shareItem;
	}

	/**
	 * Null or empty text is ignored, so the title from the layout remains.
	 */
	public void setTitleText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			mDialogTitle.setText(text);
		}
	}

	public void setShareTitle(String shareTitle) {
		mShareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setShareLink(String shareLink) {
		mShareLink = shareLink;
	}

	public void setShareImgUrl(String shareImgUrl) {
		mShareImgUrl = shareImgUrl;
	}

	public void setShareLisener(OnShareListener l) {
		mOnShareListener = l;
	}

	public interface OnShareListener {
		public void onShareBegin();

		public void onShareEnd();
	}

	/**
	 * Collects the title, payload and listener, then copies them into a dialog styled with
	 * R.style.PopDialog in create.
	 */
	public static class Builder {
		private Context mContext;

		// title
		private CharSequence mTitle;

		// share content
		private String mShareTitle = "";
		private String mShareContent = "";
		private String mShareLink = "";
		private String mShareImgUrl = "";

		private OnShareListener mOnShareListener = null;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * 设置对话框标题
		 */
		public Builder setTitleText(int resId) {
			return setTitleText(mContext.getString(resId));
		}

		/**
		 * 设置对话框标题
		 */
		public Builder setTitleText(CharSequence title) {
			mTitle = title;
			return this;
		}

		/**
		 * 设置分享title
		 * 
		 * @param shareTitle
		 * @return
		 */
		public Builder setShareTitle(String shareTitle) {
			mShareTitle = shareTitle;
			return this;
		}

		/**
		 * 设置分享内容
		 * 
		 * @param shareContent
		 * @return
		 */
		public Builder setShareContent(String shareContent) {
			mShareContent = shareContent;
			return this;
		}

		/**
		 * 设置分享链接
		 * 
		 * @param shareLink
		 * @return
		 */
		public Builder setShareLink(String shareLink) {
			mShareLink = shareLink;
			return this;
		}

		/**
		 * 设置分享图片url
		 * 
		 * @param shareImgUrl
		 * @return
		 */
		public Builder setShareImgUrl(String shareImgUrl) {
			mShareImgUrl = shareImgUrl;
			return this;
		}

		public Builder setOnShareListener(OnShareListener l) {
			mOnShareListener = l;
			return this;
		}

		/**
		 * 创建dialog
		 */
		public Dialog create() {
			Dialog dialog = null;
			// 自定义dialog风格（此处可根据自己的实际情况设置dialog主题样式）
			dialog = new ShareDialog(mContext, R.style.PopDialog);
			((ShareDialog) dialog).setTitleText(mTitle);
			((ShareDialog) dialog).setShareTitle(mShareTitle);
			((ShareDialog) dialog).setShareContent(mShareContent);
			((ShareDialog) dialog).setShareLink(mShareLink);
			((ShareDialog) dialog).setShareImgUrl(mShareImgUrl);

			// With no listener set, the dialog keeps its null default and the share calls skip
			// both callbacks.
			if (mOnShareListener != null)
				((ShareDialog) dialog).setShareLisener(mOnShareListener);

			return dialog;
		}
	}
}
