/*
 * Confirms that two conflicting accounts should be merged, using the conflict and merge token held
 * by MergeConflictDataManager. The confirm button sends the merge request. A status of CAN_MERGE
 * opens the combo login web page with the returned confirm token. CAN_NOT_MERGE shows a
 * server-worded dialog that closes the screen. Any other status, or an API failure, closes the
 * screen with a "try later" toast. The exit link posts bus code 4136 before finishing, and the
 * onAction handler also closes this screen when code 4135 or 4136 arrives.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.MergeConflictApi;
import com.brivazo.uni.login.data.ConflictMergeResultData;
import com.brivazo.uni.login.widgets.MergeConflictInfoView;
import com.brivazo.uni.user.manager.MergeConflictDataManager;
import com.squareup.otto.Subscribe;

public class MergeConfirmAct extends UniBaseAct {

    /**
     * Status values returned in ConflictMergeResultData.getStatus().
     */
    private static final int CAN_MERGE = 0;
    private static final int CAN_NOT_MERGE = 1;

    public static final String JUMP_URL = "uni://accountMergeConfirm";
    /**
     * Base page for a successful merge; the confirm token and the type are appended as query
     * parameters.
     */
    public static final String JUMP_COMBO_URL = "https://portal.company.example/combologin";

    public static final String TYPE_MERGE = "merge";

    private TextView mTipsTv = null;
    private MergeConflictInfoView mInfoView = null;
    private Button mConfirmBtn = null;
    private TextView mCustomerServiceTv = null;
    private TextView mExitTv = null;

    /**
     * The context must be an Activity because it is cast to one; a null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriAct((Activity) context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.u_login_act_unbind_confirm, null);
        mBodyLayout.addView(rootView);
        initView();
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.u_login_icon_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setBackgroundColor(this.getResources().getColor(
                R.color.u_base_color_white));
        mToolbar.setTitleTextColor(this.getResources().getColor(
                R.color.u_base_color_black));
        setTitle(getResources().getString(R.string.u_login_merge_conflict_tittle));

        mTipsTv = (TextView) findViewById(R.id.u_login_tv_tips);
        mTipsTv.setText(getResources().getString(R.string.u_login_merge_confirm_tips));
        mInfoView = (MergeConflictInfoView) findViewById(R.id.u_login_view_info);
        // Passes true as the second argument to setConflict.
        mInfoView.setConflict(MergeConflictDataManager.getInstance().getConflict(), true);
        mConfirmBtn = (Button) findViewById(R.id.u_login_btn_confirm);
        mCustomerServiceTv = (TextView) findViewById(R.id.u_login_tv_customer_service);
        mExitTv = (TextView) findViewById(R.id.u_login_tv_exit);

        mConfirmBtn.setText(getResources().getString(R.string.u_login_merge_confirm));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator is hidden first thing in onCompleted, whatever the
                // outcome.
                showProgress();
                MergeConflictApi.conflictMerge(new CallbackList.IRemoteCompletedCallback<ConflictMergeResultData>() {

                    @Override
                    public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<ConflictMergeResultData> iRemoteResponse) {
                        hideProgress();
                        if (iRemoteResponse.isApiSuccess()) {
                            ConflictMergeResultData data = iRemoteResponse.getData();

                            // A successful call with no data is treated as a failure: a toast is
                            // shown and the screen closes.
                            if (data == null) {
                                PinkToast.makeText(MergeConfirmAct.this, MergeConfirmAct.this.getResources()
                                        .getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG)
                                        .show();
                                finish();
                                return;
                            }

                            if (data.getStatus() == CAN_MERGE) {
                                // For example, token t1 gives the combo URL plus
                                // "?confirmToken=t1&type=merge". This screen stays open after the
                                // navigation.
                                Uni2Act.toUriAct(MergeConfirmAct.this, JUMP_COMBO_URL + "?confirmToken=" + data.getConfirmItem().getConfirmToken()
                                        + "&type=" + TYPE_MERGE);
                            } else if (data.getStatus() == CAN_NOT_MERGE) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MergeConfirmAct.this);
                                builder.setTitle(data.getConfirmItem().getTitle());
                                builder.setMessage(data.getConfirmItem().getMessage());
                                // The dialog cannot be dismissed by back or an outside tap, so its
                                // single button, which finishes the screen, is the only way out.
                                builder.setCancelable(false);
                                // Only the first server-supplied button is used, and only its
                                // text.
                                builder.setPositiveButton(data.getConfirmItem().getButtons().get(0).getText(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                                builder.create().show();
                            } else {
                                finish();
                                PinkToast.makeText(MergeConfirmAct.this, MergeConfirmAct.this.getResources()
                                        .getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            finish();
                            PinkToast.makeText(MergeConfirmAct.this, MergeConfirmAct.this.getResources()
                                    .getString(R.string.u_login_toast_please_try_later), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                }, MergeConflictDataManager.getInstance().getMergeToken());
            }
        });

        mCustomerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(MergeConfirmAct.this, "http://act.company.example/accountissues?ismobile=1");
            }
        });

        mExitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breakout2LoginAct();
            }
        });
    }

    private void breakout2LoginAct() {
        // The exit flow tells bus subscribers about code 4136, and the onAction handler of this
        // class also finishes on that code, before this screen finishes itself.
        BusUtil.getBus().post(4136);
        finish();
    }

    @Override
    public boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(final Integer action) {
        if (4135 == action || 4136 == action) {
            finish();
        }
    }

    @Override
    protected boolean isNeedMGContext() {
        return true;
    }
}
