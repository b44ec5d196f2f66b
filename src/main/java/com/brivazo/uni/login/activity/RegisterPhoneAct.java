/*
 * First step of phone registration: the user enters a phone number, getRegisterSMS asks UserApi to
 * send a registration SMS, and on success RegisterUserAct starts with that number. mbLoading
 * blocks repeat requests while one is pending. The activity registers itself on the bus in
 * onCreate, unregisters in onDestroy, and finishes when the integer 4097 is posted.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.UserApi;
import com.squareup.otto.Subscribe;

/**
 * 注册手机号页面
 */
public class RegisterPhoneAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://registerphone";

    private View     mRootView;
    private EditText mPhoneET;
    private TextView mNextBtn;

    private boolean mbLoading = false;

    /**
     * A null context is ignored; any other context is cast to Activity, so a non-Activity context
     * throws ClassCastException.
     */
    public static void start(Context context) {
        if (context == null)
            return;

        Uni2Act.toUriAct((Activity) context, JUMP_URL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.u_login_act_register_phone, null);
        mBodyLayout.addView(view);
        // Otto delivers to the @Subscribe onAction only after register; the matching unregister in
        // onDestroy stops delivery to this activity once it is destroyed.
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

        setTitle(R.string.u_login_register);

        mRootView = findViewById(R.id.u_login_root_view);
        mPhoneET   = (EditText) findViewById(R.id.u_login_et_phone);
        mNextBtn   = (TextView) findViewById(R.id.u_login_btn_next);

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterSMS();

            }
        });
    }

    private void initData() {

    }

    private void getRegisterSMS() {
        // Taps while a request is pending are ignored, and both callbacks clear mbLoading. Input
        // is trimmed first, so surrounding spaces are dropped and input made only of spaces counts
        // as empty.
        if (!mbLoading) {
            final String mobile = mPhoneET.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                PinkToast.makeText(this, R.string.u_login_toast_no_phone_input,
                        Toast.LENGTH_SHORT).show();
            } else {
                mbLoading = true;
                UserApi.getRegisterSMS(mobile, new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        if (isNotSafe()) {
                            return;
                        }
                        mbLoading = false;
                        // Passes on the trimmed number, so the next step uses the same value the
                        // SMS was requested for.
                        RegisterUserAct.start(RegisterPhoneAct.this,
                                mobile);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure only allows the next tap to send again; no message is shown
                        // here.
                        mbLoading = false;
                    }
                });
            }
        }
    }

    @Subscribe
    public void onAction(Integer action) {
        // Any other posted integer is ignored.
        if (action.intValue() == 4097) {
            finish();
        }
    }

}
