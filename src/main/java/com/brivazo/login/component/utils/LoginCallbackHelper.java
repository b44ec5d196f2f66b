/*
 * Turns one LoginData reply into the next step of the login flow. dealLoginData first stores or
 * clears the post-login alert in the shared map. It then either shows a dialog for a forbidden
 * account, or switches on securityLevel to complete a successful login, ask for a captcha, open a
 * URL or go to phone binding. The host activity and request code given to the constructor are
 * reused by every step, so each screen opened carries the request code on. setExtraParams must be
 * called beforehand for its map to reach the third-party bind routes.
 */
package com.brivazo.login.component.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGSingleInstance;
import com.bellano.view.PinkToast;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.component.act.MGEmptyThirdLoginAct;
import com.brivazo.login.component.act.MGLoginCaptchaAct;
import com.brivazo.login.component.act.MGRegAgreementAct;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.ext.IRefreshQuestion;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.uni.user.data.login.MergeInfo;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.sdk.ILoginConfig;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;
import com.brivazo.uikit.dialog.MGDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理{@link com.brivazo.login.coreapi.data.LoginData}的一些统一方式
 * <ol>
 *     <li>登录成功</li>
 *     <li>账号类型被封杀</li>
 *     <li>登录被封杀</li>
 *     <li>图片验码证</li>
 *     <li>首次登录提示</li>
 * </ol>
 */
@SuppressWarnings({"ConstantConditions", "SimplifiableIfStatement"})
public class LoginCallbackHelper{
    // Starts every next screen, and is finished after handling when it is the empty third-party
    // login activity.
    private Activity mHostActivity;
    // Null until setExtraParams is called; handed unchanged to the router only by dealBindPhone
    // and the route branch of dealThirdBind.
    private HashMap<String, String> mExtraParams;
    // Passed to the success notification and to every screen this class opens, so the final result
    // can be matched to the original request.
    private int mRequestCode;
    public LoginCallbackHelper(Activity hostActivity, int requestCode){
        this.mHostActivity = hostActivity;
        mRequestCode = requestCode;
    }

    // Has effect only on routes started after this call, since the field is read when each route
    // is built.
    public void setExtraParams(HashMap<String, String> extraParams){
        mExtraParams = extraParams;
    }
    /**
     * 处理登录返回的办法
     * 1、流程未结束
     * 2、流程结束
     * @param loginData
     * @param loginType
     */
    public void dealLoginData(LoginData loginData, int loginType, int pwdStrength, String captcode) {
        // A null reply is ignored: nothing is stored, shown or finished.
        if (loginData != null) {
            // The key is cleared on every reply without a finish alert, so an alert stored for an
            // earlier reply is not left behind for a later one.
            if (loginData.finishConfirmItem == null) {
                MGSingleInstance.ofMapData().remove("login_key_alert_data");
            }else {
                // 登录成功以后要弹的Alert，Toast需要定制化，此处存入map
                MGSingleInstance.ofMapData().put("login_key_alert_data", loginData.finishConfirmItem);
            }
            // Either forbid flag takes this branch and skips the securityLevel dispatch. Without a
            // confirm item, or if no dialog is built or the host is finishing, nothing is shown
            // and the host is not finished here.
            if (loginData.forbidRegister || loginData.forbidLogin) {
                TraceHelper.trace(TraceHelper.TYPE_THIRD_FORBID);
                // 登录被封杀
                AlertData alertData = loginData.getConfirmItem();
                if (alertData != null) {
                    MGDialog dialog = ViewFactory.create(mHostActivity, loginData.getConfirmItem());
                    if (dialog != null && !mHostActivity.isFinishing()) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishActivityWhenForceLogin();
                            }
                        });
                        // Read only when a button with action 2 opens the set-info page, which
                        // then receives the user name and the alert's confirm token.
                        final HashMap<String, String> kvMap = new HashMap<>(2);
                        kvMap.put("uname", loginData.uname);
                        kvMap.put("confirmToken", alertData.confirmToken);
                        dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {

                            // OK maps to button index 1 and cancel to index 0, matching
                            // ViewFactory, which labels buttons[1] as positive and buttons[0] as
                            // negative.
                            @Override
                            public void onOKButtonClick(MGDialog dialog) {
                                dialog.dismiss();
                                dealDialogAction(alertData, 1, kvMap);
                            }

                            @Override
                            public void onCancelButtonClick(MGDialog dialog) {
                                dialog.dismiss();
                                dealDialogAction(alertData, 0, kvMap);
                            }
                        });
                        dialog.show();
                    }
                }
            } else {
                // Levels other than 0, 3, 4 and 5 match no case but still reach the finish step
                // below.
                int pageNo = loginData.securityLevel;

                switch (pageNo) {
                    case 0:
                        // On success the login event is posted first, then the logging,
                        // certificate install and strength report; installDC reads the uid from
                        // the same login item.
                        if (loginData.isLoginSuccess()){
                            LoginEventHelper.instance().notifyLoginSuccess(loginData.getLoginItem(), mRequestCode);
                            // 成功
                            logLoginSuccess(loginType);
                            installDC(loginData.getLoginItem().getUid(), loginType, captcode);
                            // 上报密码强度
                            reportPasswordStrength(pwdStrength);
                        }
                        // A jump request sends the user to third-party binding instead of the
                        // user-name check; the account-conflict check below runs whichever of
                        // these was chosen.
                        if (loginData.isJump == 1) {
                            dealThirdBind(loginData.canJump, loginData.getCacheKey());
                        } else if (loginData.isLoginSuccess()){
                            CheckHelper.checkIsNeedChangeUname(mHostActivity);
                        }
                        if (loginData.isAccountConflict()){
                            dealAccountConflict(loginData.getMergeInfo());
                        }
                        break;
                    case 3:
                        // The reply's code field is passed on as the captcha URL.
                        dealNextAuth(loginData.code, loginType, pwdStrength);
                        break;
                    case 4:
                        dealToNewUri(loginData.toastText, loginData.jumpUrl);
                        break;
                    case 5:
                        dealBindPhone(loginData.bindToken);
                        break;
                }
                // Runs after every non-forbidden reply, whatever its level.
                finishActivityWhenForceLogin();
            }

        }
    }

    // Also called from the forbidden dialog's dismiss listener, so in that path the host closes
    // only after the dialog goes away.
    private void finishActivityWhenForceLogin(){
        // 第三方登录可能会弹出一个弹框，点击按钮以后，需要finish掉第三方登录的Activity
        if (mHostActivity instanceof MGEmptyThirdLoginAct){
            mHostActivity.finish();
        }
    }

    // Used for securityLevel 4: toasts the text, routes to the URL, then records the open-URL
    // trace.
    public void dealToNewUri(String toastText, String jumpUrl) {
        PinkToast.makeText(mHostActivity, toastText, Toast.LENGTH_SHORT).show();

        Router.instance().toUriAct(mHostActivity, jumpUrl);
        TraceHelper.trace(TraceHelper.TYPE_OPEN_URL);
    }

    public void dealBindPhone(String bindToken) {
        // With bindToken abc and request code 100, the route is
        // THIRD_BIND?bindToken=abc&key_login_request_code=100, sent along with the extra params
        // map.
        Router.instance().toUriAct(mHostActivity,
            MGConst.Uri.THIRD_BIND +
                "?" + "bindToken" + "=" + bindToken + "&" +
                "key_login_request_code" + "=" + mRequestCode, mExtraParams);
    }

    public void dealNextAuth(String captchaUrl, int openType, int pwdStrength) {
        // A host that implements IRefreshQuestion reloads the captcha in place. Any other host
        // opens MGLoginCaptchaAct, passing on the request code, login type and password strength.
        if (mHostActivity instanceof IRefreshQuestion) {
            ((IRefreshQuestion) mHostActivity).refresh(captchaUrl);
        } else {
            MGLoginCaptchaAct.show(mHostActivity, captchaUrl, mRequestCode, openType, null, null, pwdStrength);
        }
    }

    /**
     * 三方登录以后是否跳转到注册(设置密码及协议页面)
     */
    public void dealThirdBind(boolean canJump, String cacheKey) {
        // A non-empty cache key opens the agreement page directly, with the key and request code
        // as extras. Otherwise the bind route is used: with an empty key, canJump true and request
        // code 100, it is
        // THIRD_BIND?key_third_binding_is_new=true&key_third_binding_CACHE_KEY=&key_login_request_code=100.
        if (!TextUtils.isEmpty(cacheKey)) {
            Intent target = new Intent(mHostActivity, MGRegAgreementAct.class);
            target.putExtra("cacheKey", cacheKey);
            target.putExtra("key_login_request_code", mRequestCode);
            mHostActivity.startActivity(target);
        } else {
            Router.instance().toUriAct(
                mHostActivity, MGConst.Uri.THIRD_BIND +
                    "?" + "key_third_binding_is_new" + "=" + canJump +
                    "&" + "key_third_binding_CACHE_KEY" + "=" + cacheKey +
                    "&" + "key_login_request_code" + "=" + mRequestCode, mExtraParams);
        }
    }

    /**
     * 账号合并
     */
    public void dealAccountConflict(MergeInfo mergeInfo){
        // Nothing happens when the merge info is null or when the config lacks either the merge
        // page URI or its parameter name.
        if (mergeInfo != null){
            ILoginConfig config = LoginConfigHelper.getInstance();
            String actUri = config.getMergeActUri();
            String key = config.getKeyForMergeInfo();

            if (!TextUtils.isEmpty(actUri) && !TextUtils.isEmpty(key)){
                // The whole MergeInfo goes as JSON in one query parameter, URI-encoded so that
                // characters such as & and = inside the JSON don't split the query.
                String mergeString = MGSingleInstance.ofGson().toJson(mergeInfo);
                Router.instance().toUriAct(mHostActivity, actUri + "?" + key + "=" + Uri.encode(mergeString));
            }

        }
    }

    public void logLoginSuccess(int loginType){
        // Only the three third-party login types are logged; every other type sends no event.
        if (loginType == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_QQ) {
            MGCollectionPipe.instance().event("19028", "type", "qq");
        } else if (loginType == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIXIN) {
            MGCollectionPipe.instance().event("19028", "type", "weixin");
        } else if (loginType == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIBO) {
            MGCollectionPipe.instance().event("19028", "type", "sina");
        }
    }

    public void installDC(String uid, int openType, String captcode) {
        // Each source sends its own type string with the uid and captcha code. The default case
        // installs only when the host is the captcha activity, and otherwise nothing is installed.
        switch (openType) {
            case MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_REGISTER:
                DCApi.installDC(uid, "1", captcode);
                break;
            case MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_FREE_LOGIN:
                DCApi.installDC(uid, "17", captcode);
                break;
            default:
                if (mHostActivity instanceof MGLoginCaptchaAct) {
                    DCApi.installDC(uid, "3", captcode);
                }
                break;
        }
    }

    public void reportPasswordStrength(int mStrength) {
        // Zero or negative strengths are not sent; PwdUtils.checkPower itself returns only 1 to 3.
        if (mStrength > 0) {
            DefaultFillUserInfoApi.getInstance().savePwdStrength(mStrength, null);
        }
    }

    /**
     * @param index 0:取消，1:确定
     */
    private void dealDialogAction(AlertData alertData, int index, Map<String, String> kvMap) {
        AlertData.Button[] confirmItem = alertData.getButtons();
        // An index past the end of the buttons array is ignored, so on a one-button alert OK does
        // nothing beyond dismissing.
        if (confirmItem.length > index) {
            AlertData.Button button = confirmItem[index];
            // Only action 2 is handled, opening the set-info page with the user name and confirm
            // token; for other actions the dismissal is the only effect.
            switch (button.action) {

                case 2:
                    String uriStr = MGConst.Uri.OAUTH_SET_INFO;
                    Router.instance().toUriAct(mHostActivity, uriStr, kvMap);
                    break;
            }
        }

    }
}
