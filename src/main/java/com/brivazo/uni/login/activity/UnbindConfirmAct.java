/*
 * Confirms the unbind of an account found in a merge conflict, showing the current account taken
 * from the MergeConflictDataManager singleton. The confirm button sends the manager's unbind token
 * to MergeConflictApi.conflictUnbind while a progress indicator is shown. On API success, the
 * result's status picks which token is used to open the verification page, marked with
 * type=unbind. A null result, an unknown status or a failed call shows a retry toast and closes
 * the screen. The exit link posts the integer 4136 on the shared bus and finishes; onAction closes
 * this screen when 4136 or 4135 arrives on the bus.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.MergeConflictApi;
import com.brivazo.uni.login.data.ConflictUnbindResultData;
import com.brivazo.uni.login.widgets.MergeConflictInfoView;
import com.brivazo.uni.user.manager.MergeConflictDataManager;
import com.squareup.otto.Subscribe;

public class UnbindConfirmAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://accountUnbindConfirm";
    /**
     * Base address of the verification page; confirmToken and type query parameters are appended
     * to it.
     */
    public static final String JUMP_VERIFIED_H5 = "https://portal.shop.example/verified";
    /**
     * Value of the type query parameter sent to the verification page.
     */
    public static final String  TYPE_UNBIND = "unbind";// 页面请求类型，解绑

    /**
     * Compared against result.getStatus(); any status other than these two is handled as unknown.
     */
    private static final int  STATUS_CHECK_COMPLETE = 0; // 恭喜， 您确定实名的手机号码，符合解绑规则， 请关注后会通知！
    private static final int  STATUS_CHECK_NEED = 1; // 为保护你的帐号安全，需要做一些验证

    private TextView mTipsTv = null;
    private MergeConflictInfoView mInfoView = null;
    private Button mConfirmBtn = null;
    private TextView mCustomerServiceTv = null;
    private TextView mExitTv = null;

    /**
     * 启动act
     * @param context
     */
    public static void start(Context context) {
        // A null context does nothing; a non-Activity context fails the cast.
        if (context != null) {
            Uni2Act.toUriAct((Activity) context, JUMP_URL);
        }
    }

    @Override
    protected boolean isNeedMGContext() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View bodyView = View.inflate(this, R.layout.u_login_act_unbind_confirm, null);
        mBodyLayout.addView(bodyView);
        initView();
        initData();
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.u_login_icon_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setBackgroundColor(getResources().getColor(R.color.u_base_color_white));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.u_base_color_black));
        setTitle(getResources().getString(R.string.u_login_merge_conflict_tittle));

        mTipsTv = (TextView)findViewById(R.id.u_login_tv_tips);
        mTipsTv.setText(getResources().getString(R.string.u_login_unbind_confirm_tips));
        mInfoView = (MergeConflictInfoView)findViewById(R.id.u_login_view_info);
        // The account shown comes from the shared manager singleton, not from intent extras.
        mInfoView.setMe(MergeConflictDataManager.getInstance().getMe(), true);
        mConfirmBtn = (Button)findViewById(R.id.u_login_btn_confirm);
        mConfirmBtn.setText(getResources().getString(R.string.u_login_unbind_confirm));
        mCustomerServiceTv = (TextView)findViewById(R.id.u_login_tv_customer_service);
        mExitTv = (TextView)findViewById(R.id.u_login_tv_exit);

        mExitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breakout2LoginAct();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress indicator is hidden first thing in the callback, so every outcome
                // clears it.
                showProgress();
                MergeConflictApi.conflictUnbind(new CallbackList.IRemoteCompletedCallback<ConflictUnbindResultData>() {
                    @Override
                    public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<ConflictUnbindResultData> iRemoteResponse) {
                        hideProgress();
                        ConflictUnbindResultData result;
                        // Three outcomes show the same retry toast and close the screen: a failed
                        // call, a null result and an unknown status.
                        if (iRemoteResponse.isApiSuccess()) {
                            result = iRemoteResponse.getData();
                            if (result == null) {
                                Toast.makeText(UnbindConfirmAct.this, getResources().getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                            // Status 0 uses the token from getConfirmItem. For example, a confirm
                            // token abc opens the verification page with
                            // ?confirmToken=abc&type=unbind.
                            if (result.getStatus() == STATUS_CHECK_COMPLETE) { // 恭喜， 您确定实名的手机号码，符合解绑规则， 请关注后会通知！
                                Uni2Act.toUriAct(UnbindConfirmAct.this, JUMP_VERIFIED_H5 + "?confirmToken=" + result.getConfirmItem().getConfirmToken() + "&type=" + TYPE_UNBIND);
                            } else if (result.getStatus() == STATUS_CHECK_NEED) {// 为保护你的帐号安全，需要做一些验证
                                // Status 1 uses getCheckToken instead, on the same page and with
                                // the same type; in both known cases this screen stays open behind
                                // the page.
                                Uni2Act.toUriAct(UnbindConfirmAct.this, JUMP_VERIFIED_H5 + "?confirmToken=" + result.getCheckToken() + "&type=" + TYPE_UNBIND);
                            } else { // 未知消息
                                Toast.makeText(UnbindConfirmAct.this, getResources().getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            // finish only schedules the close, so the toast shown after it still
                            // uses a live context.
                            finish();
                            Toast.makeText(UnbindConfirmAct.this, getResources().getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG).show();
                        }
                    }
                }, MergeConflictDataManager.getInstance().getUnbindToken());
            }
        });


        mCustomerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service page through the same URI router.
                Uni2Act.toUriAct(UnbindConfirmAct.this, "http://act.service.example/accountissues?ismobile=1");
            }
        });

        mExitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breakout2LoginAct();
            }
        });
    }

    private void initData() {

    }

    @Override
    public boolean needOtto() {
        return true;
    }

    /**
     * Posts 4136 on the bus so that any subscriber can react, including this screen's onAction,
     * and then closes this screen directly.
     */
    private void breakout2LoginAct() {
        BusUtil.getBus().post(4136);
        finish();
    }

    /**
     * Both 4136 and 4135 close this screen; any other integer is ignored.
     */
    @Subscribe
    public void onAction(Integer actionEvent) {
        switch (actionEvent) {
            case 4136:
            case 4135:
                finish();
                break;
            default:
                break;
        }
    }
}
