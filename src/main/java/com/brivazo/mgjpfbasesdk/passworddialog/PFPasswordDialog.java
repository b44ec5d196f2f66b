package com.brivazo.mgjpfbasesdk.passworddialog;

import android.app.Activity;

/**
 * The pay-password dialog of the bind-card flows: checks the password as the trade dialog does and
 * hands the checked password on, since the bind request carries it.
 */
public class PFPasswordDialog extends com.brivazo.mgjpfbasesdk.pwddialog.PFPasswordDialog {

    public PFPasswordDialog(Activity context, OnPwdInputCorrectListener listener) {
        this(context, new CheckedPwdListener(listener));
    }

    private PFPasswordDialog(Activity context, CheckedPwdListener checkedPwdListener) {
        super(context, checkedPwdListener);
        checkedPwdListener.mDialog = this;
    }

    private static class CheckedPwdListener
            implements com.brivazo.mgjpfbasesdk.pwddialog.PFPasswordDialog.OnPwdInputCorrectListener {
        private final OnPwdInputCorrectListener mListener;
        private PFPasswordDialog mDialog;

        CheckedPwdListener(OnPwdInputCorrectListener listener) {
            mListener = listener;
        }

        @Override
        public void onPasswordCorrect() {
            mListener.onPasswordCorrect(mDialog.getPwd());
        }

        @Override
        public void onCancel() {
            mListener.onCancel();
        }
    }

    public interface OnPwdInputCorrectListener {
        void onPasswordCorrect(String pwd);

        void onCancel();
    }
}
