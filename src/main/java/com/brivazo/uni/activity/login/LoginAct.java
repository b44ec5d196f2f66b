/*
 * Shows the entry screen where the user picks one of two sign-in routes or leaves without signing
 * in. The first button opens LoginBrivazoAct in login mode, the second opens LoginPhoneAct, and
 * the third only closes this screen. The screen registers on the event bus in onCreate and
 * unregisters in onDestroy. While registered, it closes itself when a login-success or
 * register-success action is posted, so it does not stay behind the screens that finished the
 * flow.
 */
package com.brivazo.uni.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.squareup.otto.Subscribe;

/**
 * 登录选择页面
 */
public class LoginAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://login";

    // 控件
    private TextView mLoginMGJBtn = null;        // 蘑菇街登录
    private TextView mLoginMobileBtn = null;     // 手机登录
    private TextView mStrollBtn = null;          // 随便逛逛
    private View mLoginLyt = null;

    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriAct(context, JUMP_URL);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.act_login, null);
        mBodyLayout.addView(view);

        // Must stay paired with the unregister in onDestroy; while registered, onAction below
        // receives every Integer action posted on the bus.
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
        hideTitle();
        mLoginLyt = findViewById(R.id.login_lyt);
        mLoginMGJBtn = (TextView) findViewById(R.id.btn_login_moguije);
        mLoginMobileBtn = (TextView) findViewById(R.id.btn_login_mobile);
        mStrollBtn = (TextView) findViewById(R.id.btn_stroll);

        mLoginMGJBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false selects login mode rather than bind mode, so that screen prefills the
                // saved name and shows the login title and button text.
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
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        BlurScreen.getInstance().setBackgroundWithBlurredImage(this, mLoginLyt);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    // 用户事件
    @Subscribe
    public void onAction(Integer action) {
        // 登录或注册成功后关闭页面
        if (action.intValue() == BusUtil.ACTION_LOGIN_SUCCESS || action.intValue() == BusUtil.ACTION_REGISTER_SUCCESS) {
            finish();
        }
    }

}
