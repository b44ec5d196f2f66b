/*
 * Provides the shared username and password form for the login screens. It inflates the layout,
 * looks up the protected views, and wires the back, login, forget-password and register clicks to
 * the overridable hooks onLogin, onRegister and onForgetPassword. Subclasses call super.onCreate
 * first, which fills the protected fields, and only then adjust texts and visibility. initView
 * here is private, so a subclass's private initView of the same name does not replace it; both
 * run, base first. The base also owns the bus registration and a lazily built identity-selection
 * dialog.
 */
package com.brivazo.uni.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.widget.discover.EditTextWithClear;
import com.brivazo.uni.widget.popdialog.SelectIdentityDialog;

/**
 * 注册/登录基类页面
 */
public class LoginBaseAct extends UniBaseAct {

    // 控件
    protected TextView mTitleText = null;            // 标题
    protected EditTextWithClear mUserNameET = null;  // 用户名
    protected EditTextWithClear mPwdET = null;       // 密码
    protected TextView mLoginBtn = null;             // 登录/绑定
    protected TextView mForgetPwd = null;            // 忘记密码
    protected TextView mRegisterBtn = null;          // 注册
    protected TextView mRegisterTitle = null;        // 注册标题

    private View mRootView = null;
    private ImageView mBackBtn = null;

    private Dialog mSelectIdentityDialog = null;     // 选择身份的Dialog

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.act_login_base, null);
        mBodyLayout.addView(view);

        // Registers the running object, so a subclass's @Subscribe onAction is reached without the
        // subclass registering on its own; the matching unregister is in onDestroy.
        getBus().register(this);

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }


    private void initView() {
        hideTitle();
        mRootView = findViewById(R.id.root_view);
        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mTitleText = (TextView) findViewById(R.id.title);
        mUserNameET = (EditTextWithClear) findViewById(R.id.et_user_name);
        mPwdET = (EditTextWithClear) findViewById(R.id.et_pwd);
        mLoginBtn = (TextView) findViewById(R.id.btn_login);
        mForgetPwd = (TextView) findViewById(R.id.btn_forget_pwd);
        mRegisterBtn = (TextView) findViewById(R.id.btn_register);
        mRegisterTitle = (TextView) findViewById(R.id.register);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the hook sees them, so input made only of spaces
                // arrives as an empty string and fails the subclasses' empty checks.
                String userName = mUserNameET.getText().toString().trim();
                String pwd = mPwdET .getText().toString().trim();

                onLogin(userName, pwd);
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

        // The register button and the register title share one listener, so a tap on either ends
        // in the same onRegister call.
        mRegisterBtn.setOnClickListener(clickListener);
        mRegisterTitle.setOnClickListener(clickListener);
    }


    private void initData() {
        BlurScreen.getInstance().setBackgroundWithBlurredImage(this, mRootView);
    }

    // 显示选择身份的Dialog
    protected void showIdentitySelectDialog() {
        // Built on first use and reused afterwards, so repeated calls show the same dialog
        // instance.
        if (mSelectIdentityDialog == null) {
            SelectIdentityDialog.Builder builder = new SelectIdentityDialog.Builder(this);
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
     *  检查是否要获得焦点
     */
    protected void checkFocus() {
        // Focuses the username field when it is empty and the password field otherwise; for
        // example, when a subclass has prefilled a saved name, the cursor lands in the password
        // box. The keyboard is shown in both cases.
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
