package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Intent;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.mvp.MvpView;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfcommon.utils.ActivityContext;

/**
 *
 * 添加银行卡交易型入口view
 *
 */
public interface IPFBindCardIndexView extends MvpView, ActivityContext {

    /**
     * 进入下一个scene
     */
    void onSubmit();

    /**
     * 实名认证信息请求返回
     *
     * @param realNameInfo
     */
    void onRealNameInfoRequestDone(PFRealNameInfo realNameInfo);

    /**
     * 准备发送短信请求返回
     *
     * @param smsInfo
     */
    void onSendSMSRequestDone(PFSmsInfo smsInfo);

    /**
     * CAPTCHAN发送完成
     */
    void onSmsSent();

    /**
     * SMS CAPTAN接收完成
     *
     * @param captchaEvent
     */
    void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent captchaEvent);

    /**
     * 扫描银行卡结果回来了
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onScanCardDone(int requestCode, int resultCode, Intent data);

    /**
     * CAPT录入界面展示了
     */
    void onCaptchaInputSceneShown();

    /**
     * 信息录入界面展示了
     */
    void onInfoInputSceneShown();

    /**
     * 手机录入界面展示了
     */
    void onNumInputSceneShown();

    /**
     * 是否正在等待短信验证码回调
     *
     * @return
     */
    boolean isWaitingForCaptchaEvent();

    /**
     * 跳转到绑卡结果Activity
     *
     * @param isBindCredit 是否是绑定信用卡
     */
    void goToBindCardResultAct(boolean isBindCredit);

    /**
     * 跳转到业务来源结果Activity
     *
     * @param orderNo
     */
    void goToBizSourceResultAct(String orderNo);

    /**
     * 关闭接收验证码
     */
    void stopReceiveCaptcha();

    /**
     * Shows content to the user as a toast message.
     */
    void showToast(String content);

    /**
     * 显示progress
     */
    void showProgress();

    /**
     * 隐藏progress
     */
    void hideProgress();

    /**
     * 给个效果展示用
     */
    void showProgressWhenSubmitted();

    /**
     * 下一个屏幕，给View的
     */
    void showNextScene();

    /**
     * 上一个屏幕，给View的
     */
    void showPrevScene();

    /**
     * 设置手机号
     *
     * @param phoneNum
     */
    void setupPhoneNumView(String phoneNum);

    /**
     * 设置真实姓名及身份证号
     *
     * @param userName
     * @param credentials
     * @param showRealCredentials
     */
    void setupRealNameView(String userName, String credentials, boolean showRealCredentials);

    /**
     * 设置绑定的手机号
     *
     * @param mMobile
     */
    void setupMobileBindCardView(String mMobile);

    /**
     * 设置绑定的手机号
     */
    void setupMobileBindCardView();

    /**
     * 设置银行卡信息
     *
     * @param bankCardName
     */
    void setupBankCardNameView(String bankCardName);

    /**
     * 设置信用卡界面
     *
     * @param isCredit
     */
    void setupCreditCardView(boolean isCredit);

    /**
     * 更新CaptchaInputView提示信息
     *
     * @param tips
     */
    void showCaptchaInputViewTips(String tips);

    /**
     * 更新FlipperView indicator状态
     *
     * @param indicatorIndex
     */
    void updateFlipperIndicator(int indicatorIndex);

    /**
     * 清除验证码输入
     */
    void clearCaptchaEditText();
}
