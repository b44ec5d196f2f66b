/*
 * Shared base for the account and phone login screens. It inflates the common form (user name,
 * password, login, forget-password and register controls), keeps the activity on the event bus
 * between onCreate and onDestroy, and routes each control to an overridable hook. The login button
 * passes the trimmed field text to onLogin, the forget link calls onForgetPassword, and both the
 * register button and the register menu item call onRegister. The hooks do nothing here, so
 * subclasses supply the behaviour and adjust the view fields after super.onCreate returns.
 */
package com.brivazo.uni.login.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.base.widgets.EditTextWithClear;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;

public class LoginBaseAct extends UniBaseAct {
    protected EditTextWithClear mUserNameET = null;
    protected EditTextWithClear mPwdET = null;
    protected TextView mLoginBtn = null;
    protected TextView mForgetPwd = null;
    protected TextView mRegisterBtn = null;
    private View mRootView = null;
    private Dialog mSelectIdentityDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching to mBodyLayout (attachToRoot true) must happen before initView, which looks up
        // the controls with findViewById.
        LayoutInflater.from(LoginBaseAct.this).inflate(R.layout.u_login_act_login_base, mBodyLayout, true);
        // Subclasses do not register themselves, so their @Subscribe methods depend on this
        // registration.
        getBus().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the one onOptionsItemSelected maps to onRegister.
        menu.add(0, 2, 0, getString(R.string.u_login_register))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                onRegister();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initView() {
        mRootView = findViewById(R.id.u_login_root_view);
        mUserNameET = (EditTextWithClear) findViewById(R.id.u_login_et_user_name);
        mPwdET = (EditTextWithClear) findViewById(R.id.u_login_et_pwd);
        mLoginBtn = (TextView) findViewById(R.id.u_login_btn_login);
        mForgetPwd = (TextView) findViewById(R.id.u_login_btn_forget_pwd);
        mRegisterBtn = (TextView) findViewById(R.id.u_login_btn_register);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces reaches onLogin as an
                // empty string.
                String userName = mUserNameET.getText().toString().trim();
                String password = mPwdET.getText().toString().trim();
                onLogin(userName, password);
            }
        });

        mForgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onForgetPassword();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRegister();
            }
        };
        mRegisterBtn.setOnClickListener(clickListener);
    }

    private void initData() {
    }

    /**
     * The dialog is built on first use, and later calls show the same instance again.
     */
    protected void showIdentitySelectDialog() {
        if (mSelectIdentityDialog == null) {
            SelectIdentityDialog.Builder builder = new SelectIdentityDialog.Builder(LoginBaseAct.this);

            mSelectIdentityDialog = builder.create();
        }

        mSelectIdentityDialog.show();
    }

    public void onLogin(String userName, String password) {

    }

    public void onRegister() {

    }

    public void onForgetPassword() {

    }
    /**
     * Focuses the user name field when it is empty and otherwise the password field, which also
     * gets focus when the user name field is null, then opens the keyboard. Subclasses call it
     * after prefilling the user name.
     */
    protected void checkFocus() {
        if (mUserNameET != null) {
            if (TextUtils.isEmpty(mUserNameET.getText().toString())) {
                mUserNameET.requestFocus();
            } else {
                mPwdET.requestFocus();
            }
        } else {
            mPwdET.requestFocus();
        }
        showKeyboard();
    }
}
