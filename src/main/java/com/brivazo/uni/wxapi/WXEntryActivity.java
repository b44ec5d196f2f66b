/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to the IWXAPI,
 * which calls onReq or onResp on this activity. A show-message request forwards its ext string to
 * Uni2Act and, if that parses to a URI with a non-empty "from" parameter, records the time and URL
 * in the shared map under "ThirdpartyOpenSource". Login responses are rebroadcast locally, and
 * share responses are reported to MGShareManager.
 */
package com.brivazo.uni.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixronex.utils.MGSingleInstance;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.sharestrategy.WXShareStrategy;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.manager.ApplicationInitManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信消息的接收；分享结果回调;
 * 微信Login回调
 */
public class WXEntryActivity extends UniBaseAct implements IWXAPIEventHandler {
	
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Scene of the last share; onReq sets it from an incoming send request, but onResp overwrites
     * it with WXShareStrategy.sLastScene before reading it.
     */
    private int mCurShareType;
    private static final String TAG = "MicroMsg.SDKSample.WXEntryActivity";

    public WXEntryActivity() {
        // hotpatch preverify marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	ApplicationInitManager.getInstance().doAppInit();
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() in step with the one just handled; the api
		// built in onCreate is reused here.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	@Override
	public void onReq(BaseReq req) {
		if (req instanceof SendMessageToWX.Req) {
			// A share answer replaces this scene with the one WXShareStrategy last sent.
			mCurShareType = ((SendMessageToWX.Req) req).scene;
		}
		if (req instanceof ShowMessageFromWX.Req) {
			String uriStr = ((ShowMessageFromWX.Req)req).message.messageExt;

			Uni2Act.toMainThenJump(this, uriStr);

			// Any failure while parsing or storing is swallowed, so finish() below still runs.
			try {
				Uri uri = Uri.parse(uriStr);
				if ((uri != null) && !TextUtils.isEmpty(uri.getQueryParameter("from"))) {
					Map<String, String> thirdpartyOpenSourceTime = new HashMap<String, String>();
					thirdpartyOpenSourceTime.put("timestamp", System.currentTimeMillis() + "");
					thirdpartyOpenSourceTime.put("url", uri.toString());

					MGSingleInstance.ofMapData().put("ThirdpartyOpenSource", thirdpartyOpenSourceTime);
				}
			} catch (Throwable e) {}
			
			this.finish();
		}
	}

	/**
	 * 微信处理完我们发出的请求后回调到这里
	 * (分享结果和微信登录结果都在这里接收）
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		// weixin Login (send auth)
		if (baseResp.getType() == 1) {
			// Type 1 is the SDK's send-auth command, so this cast holds; errCode and the auth code
			// go to local listeners of the login action.
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			
			String weixinLoginAction = WeixinIntentFilter.mWeixinLoginActionCode;
			final Intent intent = new Intent(weixinLoginAction);
	        intent.putExtra("weixin_result", resp.errCode);
	        intent.putExtra("weixin_oauth_code", resp.code);
	        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
		}
		// share (send message to weixin)
		else if (baseResp.getType() == 2) {
			// Label: WXSceneTimeline maps to "weixinFriendQuan", any other scene to
			// "weixinFriend"; ERR_OK reports (true, -1), user cancel (false, 0), any other code
			// (false, 1).
			mCurShareType = WXShareStrategy.sLastScene;
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			    MGShareManager.instance(this).notifyShareResult(true, -1, "分享成功", mCurShareType == SendMessageToWX.Req.WXSceneTimeline ? "weixinFriendQuan" : "weixinFriend");
			} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			    MGShareManager.instance(this).notifyShareResult(false, 0, "分享被取消", mCurShareType == SendMessageToWX.Req.WXSceneTimeline ? "weixinFriendQuan" : "weixinFriend");
			} else {
                MGShareManager.instance(this).notifyShareResult(false, 1, "分享错误", mCurShareType == SendMessageToWX.Req.WXSceneTimeline ? "weixinFriendQuan" : "weixinFriend");
			}
        }
		// Every response closes the activity, including types other than 1 and 2.
		finish();
	}
}
