/*
 * Lets a logged-in user change or set the account password. On creation it asks the server whether
 * a password exists and reveals one of two layouts: old, new and confirm fields, or just new and
 * confirm. Either submit button validates locally and sends modifyPassword, with an empty old
 * password when none exists. On success the user is logged out after a short delay and routed to a
 * configured redirect page, and the activity finishes with RESULT_OK. Request failures only hide
 * the progress.
 */
package com.brivazo.login.component.act;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.activity.MGBaseLyAct;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.utils.EmojiInputFilter;
import com.brivazo.login.component.view.MGPwdStrengthView;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.data.HasSetPasswdData;
import com.brivazo.login.coreapi.manager.LoginManager;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;

public class MGSetPasswordAct extends MGBaseLyAct {

    /**
     * Only assigned in initView; these stay null in the no-password layout.
     */
    private EditText mOldPswTxt;
    private EditText mNewPswTxt;
    private EditText mConfirmPswTxt;

    /**
     * Inclusive bounds on the trimmed new password; the maximum also drives the input length
     * filter.
     */
    private static final int MIN_PWD_LENGTH = 6;
    private static final int MAX_PWD_LENGTH = 20;
    /**
     * Set by the submit listener and read by setPassword, so they hold the last validated values.
     */
    private String oldtext;
    private String newtext;
    private String confirmtext;
    private InputFilter mEmojiFilter;
    private InputFilter.LengthFilter mLengthFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // 设置页面内容
        inflater.inflate(R.layout.login_set_password_body, mBodyLayout, true);
        setMGTitle(getString(R.string.login_label_reset_password));
        mEmojiFilter = new EmojiInputFilter();
        // Shared by every new and confirm field; both this and the emoji filter exist before the
        // server reply arrives and the views are configured.
        mLengthFilter = new InputFilter.LengthFilter(MAX_PWD_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence superResult = super.filter(source, start, end, dest, dstart, dend);
                // LengthFilter returns an empty string only when none of the input fits, e.g.
                // typing a 21st character; a paste partly truncated to fit returns the shortened
                // text and shows no toast.
                if (superResult != null && "".equals(superResult)) {
                    PinkToast.actToast(MGSetPasswordAct.this, getString(R.string.login_password_length_limit, MIN_PWD_LENGTH, MAX_PWD_LENGTH), Toast.LENGTH_SHORT);
                }
                return superResult;
            }
        };

        // Neither layout is made visible until this reply arrives; a null payload makes neither
        // visible, and a failed request closes the page.
        DefaultFillUserInfoApi.getInstance().isSetPassword(new ExtendableCallback<HasSetPasswdData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, HasSetPasswdData hasSetPasswdData) {
                if (hasSetPasswdData != null) {
                    if (hasSetPasswdData.isSetPassword) {
                        initView();
                    } else {
                        initViewWhenNoPasswd();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                finish();
            }
        });

        pageEvent();
    }

    private void initView() {

        findViewById(R.id.profile_layout1).setVisibility(View.VISIBLE);
        MGPwdStrengthView mgPwdStrengthView = (MGPwdStrengthView) findViewById(R.id.set_password_oldpsw);
        mgPwdStrengthView.setPasswordHint(R.string.login_old_password);
        mOldPswTxt = mgPwdStrengthView.getEditText();
        // Clears any filters from the layout so the existing password can be typed with any length
        // or characters.
        mOldPswTxt.setFilters(new InputFilter[0]);

        MGPwdStrengthView psw_new = (MGPwdStrengthView) findViewById(R.id.set_password_newpsw);
        psw_new.setPasswordHint(R.string.login_new_password);
        mNewPswTxt = psw_new.getEditText();
        // Filters run in array order, so input is capped at 20 characters before emoji filtering.
        mNewPswTxt.setFilters(new InputFilter[] {mLengthFilter, mEmojiFilter });

        MGPwdStrengthView confirmPswView = (MGPwdStrengthView) findViewById(R.id.set_password_confirmpsw);
        confirmPswView.setPasswordHint(R.string.login_confirm_password);
        mConfirmPswTxt = confirmPswView.getEditText();
        mConfirmPswTxt.setFilters(new InputFilter[] {mLengthFilter, mEmojiFilter });

        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(R.string.login_finish);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed values are what gets validated and sent, so leading and trailing
                // spaces never reach the server.
                oldtext = mOldPswTxt.getText().toString().trim();
                newtext = mNewPswTxt.getText().toString().trim();
                confirmtext = mConfirmPswTxt.getText().toString().trim();

                // Checks stop at the first failure in this order: old empty, new empty, new length
                // outside 6 to 20, confirm empty, mismatch. Example: new "abc12" is 5 characters
                // long and fails the length check.
                if (TextUtils.isEmpty(oldtext)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_old_empty, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(newtext)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_new_empty, Toast.LENGTH_SHORT);
                } else if (newtext.length() < MIN_PWD_LENGTH || newtext.length() > MAX_PWD_LENGTH) {
                    PinkToast.actToast(MGSetPasswordAct.this, getString(R.string.login_password_length_limit, MIN_PWD_LENGTH, MAX_PWD_LENGTH), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(confirmtext)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_confirm_not_empty,
                            Toast.LENGTH_SHORT);
                } else if (!newtext.equals(confirmtext)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_not_match,
                            Toast.LENGTH_SHORT);
                } else {
                    // The event is recorded before the request, whether or not the request later
                    // succeeds.
                    MGCollectionPipe.instance().event("0x0e000001");
                    setPassword();
                }
            }
        });
    }

    @Override
    protected boolean canInteractWithUIWhenProgressIsShowing() {
        return false;
    }

    private void setPassword() {
        // The keyboard is hidden and progress shown before sending; both callbacks hide the
        // progress again.
        hideKeyboard();
        showProgress();
        int protocolID = DefaultFillUserInfoApi.getInstance().modifyPassword(oldtext, newtext, new ExtendableCallback<Object>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, Object o) {
                // Progress is hidden before loginAgain shows its success toast.
                hideProgress();
                loginAgain();
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure only hides progress; the fields keep their text so the user can retry.
                hideProgress();
            }
        });
        addIdToQueue(protocolID);
    }

    private void initViewWhenNoPasswd() {
        findViewById(R.id.profile_layout2).setVisibility(View.VISIBLE);
        MGPwdStrengthView mgPwdStrengthView = (MGPwdStrengthView) findViewById(R.id.set_pwd_edit);
        mgPwdStrengthView.setPasswordHint(R.string.login_set_a_password);
        // Final locals, because the click listener below reads them.
        final EditText passwordEdit = mgPwdStrengthView.getEditText();
        passwordEdit.setFilters(new InputFilter[] {mLengthFilter, mEmojiFilter });

        MGPwdStrengthView confirmPwdView = (MGPwdStrengthView) findViewById(R.id.confirm_pwd_edit);
        confirmPwdView.setPasswordHint(R.string.login_confirm_a_password);
        final EditText passwordConfirmEdit = confirmPwdView.getEditText();
        passwordConfirmEdit.setFilters(new InputFilter[] {mLengthFilter, mEmojiFilter });
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(R.string.login_finish);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordEdit.getText().toString().trim();
                String confirmPwd = passwordConfirmEdit.getText().toString().trim();
                // The order differs from the other form: empty password, empty confirmation,
                // length 6 to 20, then mismatch; e.g. "abcdef" with "abcdeg" reaches only the
                // mismatch toast.
                if (TextUtils.isEmpty(pwd)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_set_empty, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_confirm_not_empty, Toast.LENGTH_SHORT);
                } else if (pwd.length() < MIN_PWD_LENGTH || pwd.length() > MAX_PWD_LENGTH) {
                    PinkToast.actToast(MGSetPasswordAct.this, getString(R.string.login_password_length_limit, MIN_PWD_LENGTH, MAX_PWD_LENGTH), Toast.LENGTH_SHORT);
                } else if (!pwd.equals(confirmPwd)) {
                    PinkToast.actToast(MGSetPasswordAct.this, R.string.login_password_not_match, Toast.LENGTH_SHORT);
                } else {
                    MGCollectionPipe.instance().event("0x0e000001");
                    setPasswordWhenNoPasswd(pwd);
                }
            }
        });
    }

    private void setPasswordWhenNoPasswd(String passwd) {
        hideKeyboard();
        showProgress();
        // Reuses modifyPassword with an empty old password, since isSetPassword reported that none
        // is set.
        int protocalID = DefaultFillUserInfoApi.getInstance().modifyPassword("", passwd, new ExtendableCallback<Object>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, Object o) {
                hideProgress();
                loginAgain();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                hideProgress();
            }
        });
        addIdToQueue(protocalID);
    }

    private void loginAgain() {
        PinkToast.actToast(this, getString(R.string.login_edit_password_success), Toast.LENGTH_SHORT);
        // The Handler posts to the looper of the thread running this callback; the success toast
        // is shown one second before the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Order: log out, open the redirect URI, set RESULT_OK, then finish.
                LoginManager.getInstance().logout(true);
                Router.instance().toUriAct(MGSetPasswordAct.this, obtainRedirectUri());
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 1000);
    }

    /**
     * Returns "" when no redirect is configured, and that empty string is passed to the router.
     * Example: "page" becomes "page?uname=x", and "page?a=1" becomes "page?a=1&uname=x". uname is
     * URI-encoded before it is appended.
     */
    private String obtainRedirectUri() {
        String jumpTargetUri = LoginConfigHelper.getInstance().getPasswordModifiedRedirectUri();
        // TextUtils.isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(jumpTargetUri)) {
            return "";
        }

        // Read after logout(true) has already run, since this is called from the delayed runnable.
        String uname = Uri.encode(LoginConfigHelper.getInstance().getUserManager().getUname());
        if (jumpTargetUri.contains("?")) {
            jumpTargetUri += "&uname=" + uname;
        } else {
            jumpTargetUri += "?uname=" + uname;
        }
        return jumpTargetUri;
    }
}
