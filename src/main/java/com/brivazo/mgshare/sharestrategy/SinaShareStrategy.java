/*
 * Shares the current ShareParams to Weibo through the Weibo SDK, using one process-wide instance.
 * getInstance(sp, context) refreshes the params and the saved token on each call. share then fits
 * the text into 140 characters, checks that the Weibo app is installed, and starts
 * SinaAuthAndResponseAct with flags that say whether authorization and an image are needed. Bitmap
 * sharing first compresses the bitmap into mImgBytes and then follows the same path with the image
 * flag set. shareToSinaApp builds the SDK request, and authorizeClientSso with authorizeCallBack
 * drive SSO login.
 */
package com.brivazo.mgshare.sharestrategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronex.image.ImageRequestUtils;
import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MetaDataReader;
import com.brivazo.mgshare.AccessTokenKeeper;
import com.brivazo.mgshare.AuthListener;
import com.brivazo.mgshare.BitmapUtil;
import com.brivazo.mgshare.R;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;

import java.io.ByteArrayOutputStream;

public class SinaShareStrategy extends ShareStrategy {
	private IWeiboShareAPI mShareApi;

	private static final String API_SERVER = "https://api.weibo.com/2";
	private static final String UPLOAD_TEXT_URL = API_SERVER
			+ "/statuses/upload_url_text.json";
	private String mAppKey = "";
	private SsoHandler mSsoHandler;

	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	private Oauth2AccessToken mAccessToken;
	private String mRedirectUrl = "http://www.shopapp.example/app";
	private static SinaShareStrategy mInstance;
	public static final String KEY_WB_SHARE_REDIRECT_URL = "key_wb_redirect_url";
	/**
	 * JPEG bytes of the last compressed bitmap; the image-only message builders read them, so they
	 * are current only after shareCompressResult has run.
	 */
	private byte[] mImgBytes;

	private SinaShareStrategy(ShareParams sp, Context context) {
		super(sp);
		// From here on only the application context is used, so the singleton does not keep hold
		// of the caller's activity.
		context = context.getApplicationContext();
		this.mAppKey = MGInfo.getWeiboId();
		String customRedirectUrl = MetaDataReader
				.readStringMetaDataFromApplication(context,
						KEY_WB_SHARE_REDIRECT_URL);
		if (!TextUtils.isEmpty(customRedirectUrl))
			mRedirectUrl = customRedirectUrl;
		// Without an app key mShareApi stays null, and every share() call then fails through the
		// listener.
		if (!TextUtils.isEmpty(mAppKey)) {
			mShareApi = WeiboShareSDK.createWeiboAPI(context, mAppKey);
			mShareApi.registerApp();
		} else {
			MGDebug.e(TAG, "=======no weibo appkey=======");
		}
	}

	private void setData(ShareParams sp, Context context) {
		mAccessToken = AccessTokenKeeper.readAccessToken(context);
		super.mParams = sp;
	}

	/**
	 * Creates the singleton on first use; every call then replaces the params and rereads the
	 * saved access token, not only the first.
	 */
	public static SinaShareStrategy getInstance(ShareParams sp, Context context) {
		if (mInstance == null) {
			mInstance = new SinaShareStrategy(sp, context);
		}
		mInstance.setData(sp, context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Returns the singleton without touching its params or token; if it is created here it gets
	 * null params, so share throws IllegalStateException until getInstance(sp, context) has
	 * supplied params.
	 */
	public static SinaShareStrategy getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SinaShareStrategy(null, context);
		}
		return mInstance;
	}

	static SinaShareStrategy getInstance() {
		return mInstance;
	}

	public String getWebRedirectUrl() {
		return mRedirectUrl;
	}

	@Override
	public void share(Context context) {
		share(context, false);
	}

	/**
	 * Image-only share that passes no bitmap and reads mImgBytes instead, so it depends on
	 * shareCompressResult having filled them.
	 */
	public void shareBitmapToSina(Context context) {
		shareToSinaApp(context, null, true);
	}

	@Override
	public void shareBitmap(Bitmap b, Context context) {
		super.shareBitmap(b, context);
		// A CompressTask does the compression, and doBackground and shareCompressResult below are
		// this class's steps of that work.
		CompressTask compressTask = new CompressTask(context);
		compressTask.execute(b);
	}

	@Override
	protected ImageMsg doBackground(Bitmap... params) {
		ImageMsg imageMsg = null;
		if (params != null && params.length > 0 && params[0] != null) {
			ByteArrayOutputStream bitmapBaos = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapUtil.FillBitmapBg(params[0], Color.WHITE);
			// The bitmap goes through FillBitmapBg with white and is then encoded as JPEG at
			// quality 50; only the full bytes are kept, and the thumbnail slot stays null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bitmapBaos);
			imageMsg = new ImageMsg(bitmapBaos.toByteArray(), null);
		}
		return imageMsg;
	}

	@Override
	protected void shareCompressResult(ImageMsg imageMsg, Context context) {
		// A null result or missing bytes ends the share without notifying the listener.
		if (imageMsg != null && imageMsg.bitmapBytes != null) {
			mImgBytes = imageMsg.bitmapBytes;
			share(context, true);
		}
	}

	/**
	 * Checks run in order: API present, params set, text fits, Weibo app installed; the first
	 * failure stops the share, and a missing API reports code 1 with an empty message.
	 */
	private void share(Context context, boolean shareImg) {
		if (mShareApi != null) {
			if (mParams == null)
				throw new IllegalStateException("should init ShareParams");
			if (!checkContentLength()) {
				this.notifyListener(false, 1,
						"内容过长，分享失败！");
				return;
			}
			if (mShareApi.isWeiboAppInstalled()) {
				// sendSuccess fires as soon as the app is known to be installed, before
				// authorization or any request to Weibo.
				if (callback != null) {
					callback.sendSuccess();
				}
				shareToWeibo(context, shareImg);
			} else {
				this.notifyListener(false, 1, context
						.getResources().getString(R.string.share_no_wb));
			}
		} else {
			this.notifyListener(false, 1, "");
		}
	}

	/**
	 * Cuts content so that content, a space, the link and the tail fit in 140 characters, and
	 * appends "..." to the cut content. It returns false, with content unchanged, when the tail
	 * and link leave no room. Example: content 150, link 20, tail 12 gives 150+1+20+12 = 183 >
	 * 140, so content keeps 136-12-20 = 104 characters plus "...", and 107+1+20+12 = 140.
	 */
	private boolean checkContentLength() {
		boolean result = false;
		String linkUrl;
		String content;
		if (mParams.linkUrl == null)
			linkUrl = "";
		else
			linkUrl = mParams.linkUrl;
		// An empty tail gets a default suffix, and the suffix is written into mParams so the
		// message builders use it as well.
		if (TextUtils.isEmpty(mParams.subContent))
			mParams.subContent = " (来自-ShopApp)";
		// 微博内容总长度不超过140，超出时截断content
		int subLength = mParams.subContent.length();
		int totalLength = (mParams.content + " " + linkUrl).length()
				+ subLength;
		if (totalLength > 140) {
			if (136 - subLength - linkUrl.length() < 0) {
				return result;
			}
			content = mParams.content.substring(0, 136
					- subLength - linkUrl.length())
					+ "...";
		} else {
			content = mParams.content;
		}
		// Both values are written back: the content may be trimmed, and a null link becomes "" so
		// later concatenations don't print null.
		mParams.content = content;
		mParams.linkUrl = linkUrl;
		result = true;
		return result;
	}

	/**
	 * Starts client SSO login and keeps the handler in mSsoHandler; the hosting activity has to
	 * forward its activity result to authorizeCallBack for the handler to receive it.
	 */
	void authorizeClientSso(final Activity activity,
			final AuthListener listener) {
		AuthInfo authInfo = new AuthInfo(activity.getApplicationContext(),
				mAppKey, mRedirectUrl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(activity, authInfo);
		mSsoHandler.authorizeClientSso(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				notifyListener(false, 1, "授权失败");
				if (listener != null)
					listener.onError();
			}

			@Override
			public void onCancel() {
				notifyListener(false, 1, "取消授权");
				if (listener != null)
					listener.onCancel();
			}

			@Override
			public void onComplete(Bundle values) {
				// The token is saved only when it is valid; an invalid token still replaces
				// mAccessToken in memory and is reported as an error.
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid()) {
					AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
					if (listener != null)
						listener.onComplete(values);
				} else {
					notifyListener(false, 1, "未知错误");
					if (listener != null)
						listener.onError();
				}
			}
		});
	}

	/**
	 * Downloads imgUrl and shares that bitmap as a non-image-only message; an empty URL or a
	 * failed download reports code 1 with no message.
	 */
	public void shareToSinaApp(final Context context) {
		if (TextUtils.isEmpty(mParams.imgUrl)) {
			this.notifyListener(false, 1, "");
			return;
		}
		ImageRequestUtils.requestBitmap(context, mParams.imgUrl,
				new ImageRequestUtils.OnRequestListener() {

					@Override
					public void onSuccess(Bitmap bitmap) {
						shareToSinaApp(context, bitmap, false);
					}

					@Override
					public void onFailed() {
						SinaShareStrategy.this.notifyListener(false,
								1, "");
					}
				});
	}

	/**
	 * 通过客户端的分享
	 */
	private void shareToSinaApp(Context context, Bitmap imageBmp,
			boolean isImageShare) {
		try {
			if (mShareApi.isWeiboAppSupportAPI()) {
				int supportApi = mShareApi.getWeiboAppSupportAPI();
				// A support level of 10351 or higher gets the multi-message form, which carries an
				// image and text together; lower levels get a single media object.
				if (supportApi >= 10351) {
					sendMultiMessage(context, imageBmp, mParams.title,
							mParams.content, mParams.subContent, mParams.linkUrl,
							isImageShare);
				} else {
					sendSingleMessage(context, imageBmp, mParams.title, mParams.content,
							mParams.subContent, mParams.linkUrl, isImageShare);
				}
			} else {
				this.notifyListener(false, 1,
						context.getString(R.string.weibo_not_support));
			}
		} catch (WeiboShareException e) {
			this.notifyListener(false, 1, e.getMessage());
		}
	}

	/**
	 * 发送一条多媒体消息（图文）。
	 */
	private void sendMultiMessage(Context context, Bitmap imageBmp,
			String title, String txtContent, String linkAppTail,
			String linkContent, boolean isImageShare) {

		// 1. 初始化微博的分享消息
		ImageObject imageObj = new ImageObject();
		// Callers pass subContent as linkAppTail and linkUrl as linkContent, so the action URL is
		// the share link.
		imageObj.actionUrl = linkContent;
		TextObject textObj = null;
		// An image-only share sends the compressed bytes with no text object; otherwise it
		// attaches the downloaded bitmap and sets the text to content, link and tail joined with
		// no separators.
		if (isImageShare) {
			imageObj.imageData = mImgBytes;
		} else {
			imageBmp = BitmapUtil.FillBitmapBg(imageBmp, Color.WHITE);
			imageObj.setImageObject(imageBmp);
			textObj = new TextObject();
			textObj.text = txtContent + linkContent + linkAppTail;
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.imageObject = imageObj;
		weiboMessage.textObject = textObj;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// context must be an Activity, because it is cast for sendRequest; any other Context
		// throws ClassCastException.
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mShareApi.sendRequest((Activity) context, request);
	}

	private void sendSingleMessage(Context context, Bitmap imageBmp,
			String title, String txtContent, String linkAppTail,
			String linkContent, boolean isImageShare) {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// This form holds only one media object: an image with the content as its description for
		// image-only shares, and plain text otherwise.
		if (isImageShare) {
			ImageObject imageObj = new ImageObject();
			imageObj.description = txtContent;
			imageObj.imageData = mImgBytes;
			imageObj.actionUrl = linkContent;
			weiboMessage.mediaObject = imageObj;
		} else {
			TextObject textObj = new TextObject();
			textObj.text = txtContent + linkContent + linkAppTail;
			weiboMessage.mediaObject = textObj;
		}
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mShareApi.sendRequest((Activity) context, request);
	}

	private void shareToWeibo(Context context, boolean shareImg) {
		// A valid saved token skips authorization; otherwise the launched activity is told to
		// authorize first.
		if (mAccessToken.isSessionValid()) {
			callAuthAndResponseAct(context, false, shareImg);
		} else {
			callAuthAndResponseAct(context, true, shareImg);
		}
	}

	private void callAuthAndResponseAct(Context context, boolean needAuth,
			boolean shareImg) {
		Intent intent = new Intent(context, SinaAuthAndResponseAct.class);
		intent.putExtra("needAuth", needAuth);
		intent.putExtra("shareBitmap", shareImg);
		context.startActivity(intent);
	}

	void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Does nothing until authorizeClientSso has created a handler.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public IWeiboShareAPI getWeiboShareApi() {
		return mShareApi;
	}

}
