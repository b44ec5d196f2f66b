/*
 * A non-cancelable dialog that asks the user to pick an identity in IdentitySelectView and commit
 * it with the positive button. If the identity is 0, a click shows a not-selected toast; any other
 * value is sent to IdentityApi as a decimal string. mIsRequesting blocks repeated clicks while a
 * request is in flight and is cleared on every outcome. On success the returned identity is stored
 * in UniUserManager, ACTION_IDENTITY_SELECTED is posted and the dialog closes. On failure
 * ACTION_IDENTITY_SELECT_FAIL is posted and the dialog stays open so the user can try again.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.api.IdentityApi;
import com.brivazo.uni.data.user.IdentityData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.IdentitySelectView;
import com.brivazo.uni.widget.UniToast;

/**
 * 选择身份对话框
 */
public class SelectIdentityDialog extends Dialog implements DialogInterface {

    private Context mContext;
    private Button mDialogPositiveBtn;
    private IdentitySelectView mIdentitySelectView;
    /**
     * True from the accepted click until the request callback runs; clicks in between are ignored.
     */
    private boolean mIsRequesting = false;

    public SelectIdentityDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectIdentityDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    protected SelectIdentityDialog(Context context, boolean cancelable,
                                   OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.popdialog_select_dialog);
        mIdentitySelectView = (IdentitySelectView) findViewById(R.id.identity_select_view);
        mDialogPositiveBtn = (Button) findViewById(R.id.dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!mIsRequesting) {
                    // The flag is set before the check, so clicks that arrive in the meantime fall
                    // through the outer if.
                    mIsRequesting = true;
                    // Identity 0 counts as no selection; the flag is reset at once so the user can
                    // pick one and click again.
                    if (mIdentitySelectView.getIdentity() == 0) {
                        mIsRequesting = false;
                        UniToast.makeText(mContext, R.string.toast_identity_not_selected, Toast.LENGTH_SHORT).show();
                    } else {
                        // Concatenating with "" turns the int into its decimal string, for example
                        // 2 becomes "2".
                        IdentityApi.commitIdentity(mIdentitySelectView.getIdentity() + "",
                                new UICallback<IdentityData>() {

                                    @Override
                                    public void onSuccess(IdentityData identityData) {
                                        mIsRequesting = false;
                                        // When the data is null, nothing is stored or posted, but
                                        // the dialog still closes below.
                                        if (identityData != null) {
                                            UniUserManager.getInstance(mContext).setIdentity(
                                                    identityData.getResult().getIdentity());
                                            BusUtil.sendAction(BusUtil.ACTION_IDENTITY_SELECTED);
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errMSg) {
                                        mIsRequesting = false;
                                        // There is no dismiss here, so the dialog stays up for
                                        // another attempt.
                                        BusUtil.sendAction(BusUtil.ACTION_IDENTITY_SELECT_FAIL);
                                    }
                                });
                    }
                }
            }
        });
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Dialog create() {
            SelectIdentityDialog identitySelectDialog = new SelectIdentityDialog(mContext,
                    R.style.PopDialog);
            // Non-cancelable, so the back key and outside taps do nothing; within this class, only
            // a successful commit dismisses it.
            identitySelectDialog.setCancelable(false);
            return identitySelectDialog;
        }

    }

}
