/*
 * Entry screen of the login flow that offers three choices: moguije account login (LoginBrivazoAct
 * in login mode), phone login (LoginPhoneAct), or leaving without logging in. It is opened by URI
 * through start and inflates its layout into the base body layout. It stays on the event bus from
 * onCreate to onDestroy, so a later action code 4097 or 4098 closes it. Leaving through the stroll
 * button or the back key posts action 4132 on the bus.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.squareup.otto.Subscribe;

public class LoginAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://login";

    /**
     * Login via moguije account
     */
    private TextView mLoginMGJBtn = null;
    /**
     * Login via phone
     */
    private TextView mLoginMobileBtn = null;
    private TextView mStrollBtn = null;
    private View mLoginLyt;


    /**
     * The context is cast to Activity, so callers must pass an Activity; a null context does
     * nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriAct((Activity)context, JUMP_URL);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView  = View.inflate(LoginAct.this, R.layout.u_login_act_login, null);
        setTitle(R.string.u_login_login);
        mBodyLayout.addView(contentView);
        // Registration is paired with unregister in onDestroy; without it onAction would never be
        // called.
        getBus().register(this);
        initView();
        initData();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    private void initView() {
        mLoginLyt = findViewById(R.id.u_login_login_lyt);
        mLoginMGJBtn = (TextView) findViewById(R.id.u_login_btn_login_moguije);
        mLoginMobileBtn = (TextView) findViewById(R.id.u_login_btn_login_mobile);
        mStrollBtn = (TextView) findViewById(R.id.u_login_btn_stroll);

        mLoginMGJBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginBrivazoAct.start(LoginAct.this, false);
            }
        });
        mLoginMobileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginPhoneAct.start(LoginAct.this);
            }

        });
        mStrollBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts 4132 before finishing, the same code the back key sends, so either way of
                // leaving emits it once.
                LoginBusUtil.sendAction(4132);
                finish();
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Subscribe
    public void onAction(Integer action) {
        if (action == 4098 || action == 4097) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginBusUtil.sendAction(4132);
    }
}
