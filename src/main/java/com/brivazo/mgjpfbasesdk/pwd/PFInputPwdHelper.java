package com.brivazo.mgjpfbasesdk.pwd;

/**
 * Joins a password keyboard to its echo view: keeps the digits typed (at most six), shows their
 * count and tells the listener the length after each key.
 */
public class PFInputPwdHelper {
    private final PFInputPwdEchoView mEchoView;
    private final StringBuilder mPwd = new StringBuilder(PFInputPwdEchoView.PWD_LENGTH);

    public PFInputPwdHelper(PFInputPwdEchoView echoView, PFInputPwdKeyboard keyboard,
                            final PFInputPwdKeyboard.OnPwdInputListener listener) {
        mEchoView = echoView;
        keyboard.setOnPwdInputListener(new PFInputPwdKeyboard.OnPwdInputListener() {
            @Override
            public void onPwdInput(boolean del, String input) {
                if (del) {
                    if (mPwd.length() == 0) {
                        return;
                    }
                    mPwd.deleteCharAt(mPwd.length() - 1);
                } else {
                    if (mPwd.length() == PFInputPwdEchoView.PWD_LENGTH) {
                        return;
                    }
                    mPwd.append(input);
                }
                mEchoView.echo(mPwd.length());
                if (listener != null) {
                    listener.onPwdInput(mPwd.length());
                }
            }
        });
    }

    public String getPwd() {
        return mPwd.toString();
    }

    /**
     * Clears the digits typed.
     */
    public void reset() {
        mPwd.setLength(0);
        mEchoView.echo(0);
    }
}
