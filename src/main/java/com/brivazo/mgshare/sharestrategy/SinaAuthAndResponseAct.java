package com.brivazo.mgshare.sharestrategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivazo.mgshare.AuthListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Started by SinaShareStrategy for a Weibo share: authorizes first when no valid token is stored
 * (extra "needAuth"), then sends the link share or the compressed image (extra "shareBitmap").
 * Weibo answers the share to this activity, and the answer goes to the share listener.
 */
public class SinaAuthAndResponseAct extends Activity implements IWeiboHandler.Response {

	private SinaShareStrategy mStrategy;
	private boolean mShareBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStrategy = SinaShareStrategy.getInstance();
		mShareBitmap = getIntent().getBooleanExtra("shareBitmap", false);
		if (savedInstanceState != null) {
			return;
		}
		if (getIntent().getBooleanExtra("needAuth", false)) {
			mStrategy.authorizeClientSso(this, new AuthListener() {
				@Override
				public void onComplete(Bundle values) {
					doShare();
				}

				@Override
				public void onCancel() {
					finish();
				}

				@Override
				public void onError() {
					finish();
				}
			});
		} else {
			doShare();
		}
	}

	private void doShare() {
		if (mShareBitmap) {
			mStrategy.shareBitmapToSina(this);
		} else {
			mStrategy.shareToSinaApp(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mStrategy.getWeiboShareApi().handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mStrategy.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(BaseResponse response) {
		switch (response.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				mStrategy.notifyListener(true, -1, "分享成功");
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				mStrategy.notifyListener(false, 0, "分享被取消");
				break;
			default:
				mStrategy.notifyListener(false, 1, "分享失败");
				break;
		}
		finish();
	}
}
