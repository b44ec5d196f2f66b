/*
 * Sends content to WeChat through the WeChat SDK in one of two forms. share(bitmap) builds a
 * webpage message with title, description, link and a thumbnail at most 100 pixels on a side.
 * shareBitmap compresses the bitmap and sends an image message with the full JPEG bytes plus
 * thumbnail bytes. Both forms end in shareToWechat, which creates the API on first use, checks the
 * installed app's support level, picks the chat or timeline scene from mParams.target, records it
 * in sLastScene and sends the request.
 */
package com.brivazo.mgshare.sharestrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGInfo;
import com.brivazo.mgshare.BitmapUtil;
import com.brivazo.mgshare.R;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareStrategy extends BitmapShareStrategy {
	private String wxAppId = "";
	private IWXAPI mWxApi = null;
	/** The scene of the last request sent; WXEntryActivity reads it when WeChat answers. */
	public static int sLastScene;

	public WXShareStrategy(ShareParams sp, Context ap) {
		super(sp);
		wxAppId = MGInfo.getWeixinId();
	}

	@Override
	protected void share(Bitmap bitmap, Context context) {
		WXMediaMessage msg = buildWechatMessage(mParams.title, mParams.content,
				bitmap,
				mParams.linkUrl);
		shareToWechat(msg, context);
	}
	
	@Override
	public void shareBitmap(Bitmap b, Context context) {
		// A null bitmap fails at once with code 1, before any compression starts.
		if (b == null) {
			this.notifyListener(false, 1, "");
			return;
		}
		CompressTask compressTask = new CompressTask(context);
		compressTask.execute(b);
	}

	@Override
	protected ImageMsg doBackground(Bitmap... params) {
		ImageMsg imageMsg = null;
		if (params != null && params.length > 0  && params[0] != null) {
			ByteArrayOutputStream bitmapBaos = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapUtil.FillBitmapBg(params[0], Color.WHITE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bitmapBaos);
			
			// The thumbnail is scaled from the white-filled bitmap and converted with
			// bmpToByteArray, and both byte arrays travel together in ImageMsg.
			Bitmap thumbBmp = BitmapUtil.getScaleBitmap(bitmap);
			imageMsg = new ImageMsg(bitmapBaos.toByteArray(),BitmapUtil.bmpToByteArray(thumbBmp, true));
		}
		return imageMsg;
	}
	
	@Override
	protected void shareCompressResult(ImageMsg imageMsg, Context context) {
		WXMediaMessage msg = buildWechatMessage(imageMsg);
		shareToWechat(msg, context);
	}
	
	private void shareToWechat(WXMediaMessage msg, Context context){
		boolean isShareToWeixinQuan = isShareToWeixinQuan();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The API is created on the first share and reused afterwards. A missing app id fails the
		// share through the listener.
		if (mWxApi == null) {
			wxAppId = MGInfo.getWeixinId();
			if(TextUtils.isEmpty(wxAppId)){
				MGDebug.e(TAG, "=======no wechat appkey=======");
				this.notifyListener(false, 1, "");
				return;
			}else{
				mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
				mWxApi.registerApp(wxAppId);
				if (mWxApi == null)
					return;
			}
		}
		final int supportApi = mWxApi.getWXAppSupportAPI();
		// A support level of 0 is reported as WeChat being unavailable, with code 2.
		if (supportApi == 0) {
			this.notifyListener(false, 2,
					context.getString(R.string.share_no_wechat));
		} else {
			// 分享到朋友圈需检查微信版本
			if (isShareToWeixinQuan) {
				// Timeline sharing needs a support level of at least 553779201; below that the
				// share fails with the same message.
				if (supportApi < 553779201) {
					this.notifyListener(false, 2,
							context.getString(R.string.share_no_wechat));
					return;
				}
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			if (callback != null) {
				callback.sendSuccess();
			}
			// The scene is recorded just before sending so the response handler sees the scene of
			// this request.
			sLastScene = req.scene;
			mWxApi.sendReq(req);
		}
	}
	
	/**
	 * Only the target "weixinFriendQuan" selects the timeline; null params or any other target
	 * mean a chat share.
	 */
	private boolean isShareToWeixinQuan() {
		if(mParams == null)
			return false;
		else
			return "weixinFriendQuan".equals(mParams.target);
	}

	private WXMediaMessage buildWechatMessage(String title, String content, Bitmap bitmap, String url) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = content;
		// The thumbnail size comes from scaleImageIfNeed, and createScaledBitmap then scales
		// without filtering.
		ShareImageParam p = new ShareImageParam(bitmap.getWidth(), bitmap.getHeight());
		scaleImageIfNeed(p);
		bitmap = BitmapUtil.FillBitmapBg(bitmap, Color.WHITE);
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, p.width, p.height, false);
		msg.setThumbImage(thumb);
		WXWebpageObject obj = new WXWebpageObject();
		obj.webpageUrl = url;
		msg.mediaObject = obj;
		return msg;
	}
	
	private WXMediaMessage buildWechatMessage(ImageMsg imageMsg) {
		WXMediaMessage msg = new WXMediaMessage();
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageData = imageMsg.bitmapBytes;
		msg.mediaObject = imgObj;
		msg.thumbData = imageMsg.thumBytes;
		return msg;
	}

	/**
	 * Fits the size inside 100 by 100 while keeping the ratio, and leaves smaller images as they
	 * are. Example: 400x200 gives scale 2 and so 100x50; 200x400 gives scale 0.5 and so 50x100. A
	 * result with a zero side, such as 1000x5 (height 100/200 truncates to 0), or a zero-sized
	 * input falls back to 100x100.
	 */
	private void scaleImageIfNeed(ShareImageParam p) {
		if (p.width > 100 || p.height > 100) {
			final float scale = (float) p.width / (float) p.height;
			if (scale > 1f) {
				p.width = 100;
				p.height = (int) (p.width / scale);
			} else {
				p.height = 100;
				p.width = (int) (p.height * scale);
			}
		}
		if (p.width <= 0 || p.height <= 0) {
			p.width = 100;
			p.height = 100;
		}

	}

	/**
	 * Mutable width and height that scaleImageIfNeed rewrites in place.
	 */
	public static class ShareImageParam {
		int width;
		int height;

		public ShareImageParam(int width, int height) {
			this.height = height;
			this.width = width;
		}
	}

}
