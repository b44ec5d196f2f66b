/*
 * Lets a user who came through a Weibo transfer set a password for an existing account. The page
 * reads a confirm token and a prefilled user name from the launching intent. It keeps the done
 * button enabled only while checkInput passes. On tap it validates again, showing one toast per
 * problem, before sending name, password and token through DefaultFillUserInfoApi. On success it
 * opens the login page and finishes itself; on failure it only restores the button.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.utils.EmojiInputFilter;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.EditTextExt;

/**
 * 登录-微博转移老蘑菇账户注册
 */
public class MGSinaTransferAct extends MGLoginBaseLyAct implements View.OnClickListener {

    private EditText mUnameView;
    private EditText mPasswordView;
    private View mDoneBtn;

    /**
     * Read from the intent extra "confirmToken" and empty when absent; it is passed unchanged with
     * the password request.
     */
    private String mConfirmToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.login_login_sina, mBodyLayout, true);
        setMGTitle(R.string.password_set_hint);

        initParams();
        initViews();
    }

    private void initParams() {
        mConfirmToken = UnpackUtils.getValue(getIntent(), "confirmToken", "");
    }

    private void initViews() {
        mUnameView = (EditText) findViewById(R.id.label_uname);
        LabelEditText pwdLy = (LabelEditText) findViewById(R.id.password_ly);
        mPasswordView = pwdLy.getEditText();

        mDoneBtn = findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener(this);

        // The done button is recomputed after each password or name edit, at startup and when a
        // request finishes.
        EditTextExt.SimpleTextWatcher inputWatcher = new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mDoneBtn.setEnabled(checkInput());
            }
        };
        mPasswordView.addTextChangedListener(inputWatcher);
        mUnameView.addTextChangedListener(inputWatcher);
        // The length filter stops input past 20 characters, and EmojiInputFilter is applied to the
        // same field alongside it.
        mPasswordView.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20),
                new EmojiInputFilter()
        });

        mUnameView.setText(UnpackUtils.getValue(getIntent(), "uname", ""));
        // Sets the starting button state from the prefilled name and whatever the password field
        // holds at this point.
        mDoneBtn.setEnabled(checkInput());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_done) {
            attemptSetPassword();
        }
    }

    /**
     * Valid when the password holds 6 to 20 characters and the trimmed name is non-empty. For
     * example, name " bob " with a 5-character password gives false and with a 6-character
     * password gives true, while name "   " gives false whatever the password.
     */
    private boolean checkInput() {
        boolean valid = true;
        int len = mPasswordView.length();
        if (len < 6 || len > 20) {
            valid = false;
        }
        String userName = mUnameView.getText().toString().trim();
        return valid && !TextUtils.isEmpty(userName);
    }

    /**
     * Repeats the checks in the order name, empty password, too short, too long, and stops at the
     * first failure with its own toast, so only the first problem is reported. The password is not
     * trimmed, so spaces count toward its length.
     */
    private void attemptSetPassword() {
        String uname = mUnameView.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            PinkToast.makeText(this, R.string.enter_account, Toast.LENGTH_SHORT).show();
            return;
        }

        String password = mPasswordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            PinkToast.makeText(this, R.string.login_password_set_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 6) {
            PinkToast.makeText(this, R.string.fill_password_min_notice, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() > 20) {
            PinkToast.makeText(this, R.string.fill_password_max_notice, Toast.LENGTH_SHORT).show();
            return;
        }

        doSetPassword(uname, password, mConfirmToken);
    }

    private void doSetPassword(String uname, String password, String confirmToken) {
        showProgress();
        // The button stays disabled while the request is in flight, so a second tap cannot send a
        // duplicate request.
        mDoneBtn.setEnabled(false);
        DefaultFillUserInfoApi.getInstance().setInfo(uname, password, confirmToken,
                new ExtendableCallback<Object>() {
                    @Override
                    public void onSuccess(MGBaseData rawData, Object obj) {
                        // All UI work is skipped when the page is already closing.
                        if (!isFinishing()) {
                            hideProgress();
                            mDoneBtn.setEnabled(checkInput());
                            PinkToast.makeText(MGSinaTransferAct.this,
                                    R.string.login_sina_transfer_set_pwd_success, Toast.LENGTH_SHORT).show();
                            //1. 去登录页
                            toLogin();
                            //2. 结束注册
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Failure shows no message here; the input is kept, and the button is
                        // re-enabled if it still passes checkInput so the user can retry.
                        hideProgress();
                        mDoneBtn.setEnabled(checkInput());
                    }
                });
    }

    private void toLogin() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(MGConst.Uri.LOGIN));
        // CLEAR_TOP with SINGLE_TOP reuses a login page already in the task and removes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
