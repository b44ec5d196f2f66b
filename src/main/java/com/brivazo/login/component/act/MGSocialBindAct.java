/*
 * Shows whether the account is bound to QQ and WeChat and lets the user bind or unbind each one.
 * refreshBindState loads the bind state from DefaultOauthApi and fills both rows. Binding runs the
 * platform SSO flow: QQ answers through mIUiListener, WeChat through a local broadcast received by
 * mWeixinReceiver, and the resulting token or code is sent to the bind API. Unbinding first
 * fetches a server-supplied confirmation, shows it as mDialog, and runs the chosen button's
 * action, which may unbind or open the password page; each successful bind or unbind reloads the
 * bind state.
 */
package com.brivazo.login.component.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.activity.MGBaseLyAct;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.login.component.utils.CenterImageSpan;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultOauthApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.ThirdBindInfo;
import com.brivazo.login.coreapi.data.ThirdUnbindInfo;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.uikit.dialog.MGDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class MGSocialBindAct extends MGBaseLyAct implements View.OnClickListener {

    private View mQQLy;
    private TextView mQQbind;
    private View mWechatLy;
    private TextView mWechatbind;
    /**
     * The single unbind confirmation dialog; showUnbindDialog replaces it, and setButtonAction and
     * onDestroy dismiss it.
     */
    private MGDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string is this instance's hash code in decimal, stored in the shared static
        // field, and the receiver is registered for exactly that action, so only broadcasts sent
        // with this value reach it. The registration is undone in onDestroy.
        WeixinIntentFilter.mWeixinLoginActionCode = "" + hashCode();
        IntentFilter intentFilter = new IntentFilter(WeixinIntentFilter.mWeixinLoginActionCode);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeixinReceiver, intentFilter);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.login_social_bind_ly, mBodyLayout, true);
        mLeftBtn.setVisibility(View.VISIBLE);
        setMGTitle(R.string.login_social_bind_title);
        initView();
        pageEvent();
    }

    private void initView() {
        mQQLy = findViewById(R.id.ly_qq);
        mQQbind = (TextView) findViewById(R.id.tv_qq_bind);
        mWechatLy = findViewById(R.id.ly_wechat);
        mWechatbind = (TextView) findViewById(R.id.tv_wechat_bind);
        mQQbind.setOnClickListener(this);
        mWechatbind.setOnClickListener(this);
        // Both buttons stay disabled until the bind state loads, so a tap cannot act on an unknown
        // state; if that first load fails they remain disabled.
        mQQbind.setEnabled(false);
        mWechatbind.setEnabled(false);
        refreshBindState();
    }

    /**
     * A bound platform gets its row layout selected and its button showing the unbind text; an
     * unbound one shows the bind text with its icon. Failures are ignored and leave the rows as
     * they were.
     */
    private void refreshBindState() {
        DefaultOauthApi.getInstance().getThirdBindInfo(
                new ExtendableCallback<ThirdBindInfo>() {
                    @Override
                    public void onSuccess(MGBaseData rawData,
                            ThirdBindInfo bindInfo) {
                        mWechatLy.setSelected(bindInfo.weixin);
                        mWechatbind.setEnabled(true);
                        mWechatbind.setText(bindInfo.weixin ? getString(R.string.login_social_to_unbind)
                                : getBindText());
                        mQQLy.setSelected(bindInfo.qq);
                        mQQbind.setEnabled(true);
                        mQQbind.setText(bindInfo.qq ? getString(R.string.login_social_to_unbind) : getBindText());
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }

    /**
     * Receives the QQ SSO result; the progress shown in onComplete is hidden by the bind
     * callbacks, and onError and onCancel hide it directly.
     */
    private IUiListener mIUiListener = new IUiListener() {

        @Override
        public void onComplete(Object obj) {
            showProgress();
            // A JSONObject result supplies access_token and openid for the server bind; any other
            // result type closes the page.
            if (obj instanceof JSONObject) {
                JSONObject jobj = (JSONObject) obj;
                String access_token = jobj.optString("access_token");
                String openId = jobj.optString("openid");

                DefaultOauthApi.getInstance()
                        .bindQQ(access_token, openId, new ExtendableCallback<Object>() {
                            @Override
                            public void onSuccess(MGBaseData rawData, Object obj) {
                                hideProgress();
                                // The row is marked bound at once and then reloaded from the
                                // server, so the final state matches what the server reports.
                                mQQLy.setSelected(true);
                                mQQbind.setText(R.string.login_social_to_unbind);
                                refreshBindState();
                                PinkToast.makeText(MGSocialBindAct.this, R.string.login_social_bind_success,
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                hideProgress();
                            }
                        });
            } else {
                finish();
            }

        }

        @Override
        public void onError(UiError uiError) {
            hideProgress();
        }

        @Override
        public void onCancel() {
            hideProgress();
        }
    };

    private BroadcastReceiver mWeixinReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Result 0 carries an OAuth code that is sent to the server for binding. Every other
            // value, including the default of -1 when the extra is missing, only hides the
            // progress.
            int result = intent.getIntExtra("weixin_result", -1);
            String weixin_code = intent.getStringExtra("weixin_oauth_code");

            switch (result) {
                case 0:
                    showProgress();
                    DefaultOauthApi.getInstance()
                            .bindWeixin(weixin_code, new ExtendableCallback<Object>() {
                                @Override
                                public void onSuccess(MGBaseData rawData, Object obj) {
                                    hideProgress();
                                    mWechatLy.setSelected(true);
                                    mWechatbind.setText(R.string.login_social_to_unbind);
                                    refreshBindState();
                                    PinkToast.makeText(MGSocialBindAct.this,
                                            R.string.login_social_bind_success, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideProgress();
                                }
                            });
                    break;
                case -4:
                    hideProgress();
                    break;
                default:
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_qq_bind) {
            toDisposeQQ();
        } else if (viewId == R.id.tv_wechat_bind) {
            toDisposeWechat();
        }
    }

    private void toDisposeQQ() {
        LoginThirdManager thirdManager = LoginThirdManager.getInstance();
        // A button that is not selected starts QQ login and records a channel event; a selected
        // one goes to the unbind confirmation instead.
        if (!mQQbind.isSelected()) {
            thirdManager.qqSsoLogin(this, mIUiListener);
            MGCollectionPipe.instance().event("015000001", "channel", "qq");
        } else {
            toAskUnbindDialog("qq");
        }
    }

    private void toDisposeWechat() {
        if (!mWechatbind.isSelected()) {
            LoginThirdManager.getInstance().weixinSSOLogin(this);
            MGCollectionPipe.instance().event("015000001", "channel", "wechat");
        } else {
            toAskUnbindDialog("weixin");
        }
    }

    /**
     * Asks the server what to confirm before unbinding third ("qq" or "weixin"). A dialog appears
     * only when the page is still open and the answer has a confirmItem, and failures show
     * nothing.
     */
    private void toAskUnbindDialog(final String third) {
        DefaultFillUserInfoApi.getInstance().askUnbindThirdInfo(third,
                new ExtendableCallback<ThirdUnbindInfo>() {

                    @Override
                    public void onSuccess(MGBaseData rawData, ThirdUnbindInfo thirdUnbindInfo) {
                        if (!isFinishing()
                                && thirdUnbindInfo.confirmItem != null) {
                            showUnbindDialog(third, thirdUnbindInfo.confirmItem);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }

    /**
     * Builds the bind label with an icon in front: three spaces are inserted at the start and the
     * image span covers the first one, leaving two spaces between icon and text. Bounds are set to
     * the drawable's intrinsic size because an image span draws the drawable within its bounds.
     */
    private CharSequence getBindText() {
        Drawable drawable = ContextCompat.getDrawable(this,
                R.drawable.login_to_bind_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        CenterImageSpan span = new CenterImageSpan(drawable);
        SpannableStringBuilder spannable = new SpannableStringBuilder(
                getResources().getString(R.string.login_social_to_bind));
        spannable.insert(0, "   ");
        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void showUnbindDialog(final String third, AlertData alertData) {
        // A dialog still showing is dismissed first because mDialog is about to be overwritten,
        // and only the newest one can be dismissed later.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = createDialog(third, alertData);
        mDialog.show();
    }

    private MGDialog createDialog(final String third, AlertData alertData) {
        MGDialog mgDialog = null;
        final AlertData.Button[] buttons = alertData.getButtons();
        MGDialog.DialogBuilder dialogBuilder = new MGDialog.DialogBuilder(this);
        // With more than two buttons, a custom layout lists each one as a full-width row 45dp
        // tall, with action 2 in pink. With two or fewer, the standard dialog maps buttons[0] to
        // cancel and buttons[1] to OK when present. For example, three buttons give three rows,
        // while two give a cancel and an OK button.
        if (buttons.length > 2) {
            mgDialog = dialogBuilder.build();
            mgDialog.setContentView(R.layout.login_unbind_dialog_ly);
            ((TextView) mgDialog.findViewById(R.id.utitle)).setText(alertData.message);
            LinearLayout ll = (LinearLayout) mgDialog.findViewById(R.id.unbinddialog_ll);
            for (final AlertData.Button bt : alertData.getButtons()) {
                TextView tv = new TextView(this);
                tv.setText(bt.text);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setButtonAction(third, bt.action);
                    }
                });
                tv.setTextSize(16);
                // action 2: unbind
                if (bt.action == 2) {
                    tv.setTextColor(getResources().getColor(R.color.login_unbind_dialog_pink));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.login_unbind_dialog_text_color_normal));
                }
                tv.setGravity(Gravity.CENTER);
                ll.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(45));
            }
        } else {
            dialogBuilder.setTitleText(alertData.title);
            dialogBuilder.setBodyText(alertData.message);
            if (buttons.length > 0 && buttons[0] != null) {
                dialogBuilder.setNegativeButtonText(buttons[0].text);
            }
            if (buttons.length > 1 && buttons[1] != null) {
                dialogBuilder.setPositiveButtonText(buttons[1].text);
            }
            mgDialog = dialogBuilder.build();
            mgDialog.setOnButtonClickListener(
                    new MGDialog.OnButtonClickListener() {
                        @Override
                        public void onOKButtonClick(MGDialog dialog) {
                            setButtonAction(third, buttons[1].action);
                        }

                        @Override
                        public void onCancelButtonClick(MGDialog dialog) {
                            setButtonAction(third, buttons[0].action);
                        }
                    });
        }
        return mgDialog;
    }

    /**
     * The dialog is closed for every action. ACTION_TO_SETPASSWORD opens the modify-password page,
     * action 2 unbinds, and any other action only closes the dialog.
     */
    private void setButtonAction(String third, int action) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        switch (action) {
            case MGConst.ButtonAction.ACTION_TO_SETPASSWORD: // set password
                toSetPassWord();
                break;
            case 2: // unbind
                toUnbind(third);
                break;
            default:
                break;
        }
    }

    private void toSetPassWord() {
        Router.instance().toUriAct(this, MGConst.Uri.MODIFY_PASSWORD);
    }

    private void toUnbind(final String third) {
        DefaultFillUserInfoApi.getInstance().confirmThirdUnbind(third,
                new ExtendableCallback<Object>() {

                    // A failed unbind shows nothing and leaves the row as it was, with the dialog
                    // already closed.
                    @Override
                    public void onFailure(int i, String s) {
                    }

                    @Override
                    public void onSuccess(MGBaseData rawData, Object obj) {
                        // Only "qq" and "weixin" update a row; the toast and the reload run for
                        // any value of third.
                        if (third.equals("qq")) {
                            mQQLy.setSelected(false);
                            mQQbind.setText(getBindText());
                        } else if (third.equals("weixin")) {
                            mWechatLy.setSelected(false);
                            mWechatbind.setText(getBindText());
                        }
                        PinkToast.makeText(MGSocialBindAct.this, R.string.login_social_unbind_success,
                                Toast.LENGTH_SHORT).show();
                        refreshBindState();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ and Weibo SDKs return their login results through this activity result, so it is
        // forwarded to each one that exists before the default handling runs.
        if (LoginThirdManager.getInstance().getTencent() != null) {
            LoginThirdManager.getInstance().getTencent().onActivityResult(requestCode, resultCode, data);
        }
        SsoHandler ssoHandler = LoginThirdManager.getInstance().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, and dismissing the dialog keeps
        // it from outliving the activity window.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
