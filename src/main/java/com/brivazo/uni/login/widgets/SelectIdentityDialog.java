/*
 * Shows a non-cancelable dialog where the user picks an identity and confirms it with one button.
 * The confirm click checks the selection and the stored user id and IM sign, then posts the chosen
 * identity through IdentityApi. On success it stores the returned identity on UniUserManager and
 * sends a bus action; on failure it sends a different one. The overridden dismiss and the
 * isSelectSucceeded flag report onFailed whenever the dialog closes without a successful commit.
 */
package com.brivazo.uni.login.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.IdentityApi;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.brivazo.uni.user.data.user.IdentityData;
import com.brivazo.uni.user.manager.UniUserManager;

public class SelectIdentityDialog extends Dialog implements DialogInterface {
    private IdentitySelectView mIdentitySelectView;
    private Button mDialogPositiveBtn;
    private Context mContext;
    /**
     * Set while a commit request is in flight so repeated taps are ignored; both callbacks clear
     * it.
     */
    private boolean mIsRequesting = false;
    private ILoginService.IdentitySelectListener listener;
    /**
     * Becomes true only after a successful commit, telling dismiss not to report failure.
     */
    private boolean isSelectSucceeded = false;

    public SelectIdentityDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectIdentityDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected SelectIdentityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Read only when a request finishes or the dialog closes; null suppresses every outcome
     * report.
     */
    public void setListener(ILoginService.IdentitySelectListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.u_login_popdialog_select_dialog);
        mIdentitySelectView = (IdentitySelectView) findViewById(R.id.u_login_identity_select_view);
        mDialogPositiveBtn = (Button) findViewById(R.id.u_login_dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsRequesting) {
                    return;
                }
                // 0 means no identity has been selected yet
                if(mIdentitySelectView.getIdentity() == 0) {
                    PinkToast.makeText(mContext, R.string.u_login_toast_identity_not_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                String uid = UniUserManager.getInstance().getUserId();
                String token = UniUserManager.getInstance().getIMSign();
                // With no logged-in user there is nothing to commit, so this dismiss() reports
                // onFailed because no selection succeeded.
                if(uid == null || token == null) {
                    dismiss();
                    return;
                }
                mIsRequesting = true;
                // The numeric identity is sent as decimal text, e.g. identity 2 becomes "2".
                IdentityApi.commitIdentity(mIdentitySelectView.getIdentity() + "", new IUniRequestCallback<IdentityData>() {
                    @Override
                    public void onSuccess(IdentityData identityData) {
                        mIsRequesting = false;
                        // A null body still counts as success: the listener is notified and the
                        // dialog closes, but no identity is stored and no bus action is sent.
                        if(identityData != null) {
                            UniUserManager.getInstance().setIdentity(identityData.getResult().getIdentity());
                            LoginBusUtil.sendAction(4110);
                        }
                        if(listener != null) {
                            listener.onSuccess();
                        }
                        // Set before dismiss() so the override skips its onFailed call, since
                        // onSuccess has already been sent.
                        isSelectSucceeded = true;
                        dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mIsRequesting = false;
                        LoginBusUtil.sendAction(4112);
                        if(listener != null) {
                            listener.onFailed();
                        }
                        // Calls Dialog.dismiss directly because onFailed was just sent and the
                        // overridden dismiss would send it a second time.
                        SelectIdentityDialog.super.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        if(!isSelectSucceeded && listener != null) {
            listener.onFailed();
        }
        super.dismiss();
    }

    public static class Builder {
        private Context mContext;
        private ILoginService.IdentitySelectListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Dialog create() {
            SelectIdentityDialog identitySelectDialog = new SelectIdentityDialog(mContext, R.style.u_login_PopDialog);
            // Not cancelable, so back presses and outside taps don't close it; it closes through
            // the confirm flow or an explicit dismiss.
            identitySelectDialog.setCancelable(false);
            identitySelectDialog.setListener(mListener);
            return identitySelectDialog;
        }

        public Builder setResultListener(ILoginService.IdentitySelectListener listener) {
            mListener = listener;
            return this;
        }
    }
}
