/*
 * Runs the first registration step: the user enters a phone number, the screen asks UserApi to
 * send a registration SMS, and on success it opens RegisterUserAct with that number. A loading
 * flag blocks a second request while one is in flight. The screen stays registered on the event
 * bus between onCreate and onDestroy and closes when a register-success action is posted.
 */
package com.brivazo.uni.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.UserApi;
import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

/**
 * 注册页面第一步-手机号
 */
public class RegisterPhoneAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://registerphone";

    // 控件
    private View mRootView = null;
    private ImageView mBackBtn = null;            // 返回
    private EditText mPhoneET = null;             // 手机号
    private TextView mNextBtn = null;             // 下一步


    /**
     * True from the moment a request is sent until its callback clears it; while true, taps on the
     * next button are ignored.
     */
    private boolean mbLoading = false;

    /**
     * Requires an Activity context because of the cast; null opens nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriActWithBlurredScreen((Activity) context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.act_register_phone, null);
        mBodyLayout.addView(view);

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

        mRootView = findViewById(R.id.root_view);
        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mPhoneET = (EditText) findViewById(R.id.et_phone);
        mNextBtn = (TextView) findViewById(R.id.btn_next);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterSMS();
            }
        });
    }

    private void initData() {
        BlurScreen.getInstance().setBackgroundWithBlurredImage(this, mRootView);

    }

    /**
     * 获取注册验证码
     */
    private void getRegisterSMS() {
        // Guards against double sending: with two quick taps, the first sets the flag and sends,
        // and the second finds it true and returns without a second SMS request.
        if (!mbLoading) {
            final String mobile = mPhoneET.getText().toString().trim();

            // The number is trimmed, so blank input shows the toast and leaves the flag false.
            if (TextUtils.isEmpty(mobile)) {
                UniToast.makeText(this, R.string.toast_no_phone_input, Toast.LENGTH_SHORT).show();
            } else {
                mbLoading = true;
                UserApi.getRegisterSMS(mobile, new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // The flag is cleared and the next step opened only while isNotSafe()
                        // returns false.
                        if (!isNotSafe()) {
                            mbLoading = false;
                            RegisterUserAct.start(RegisterPhoneAct.this, mobile);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Clears the flag so the user can tap again after a failure.
                        mbLoading = false;

                    }
                });
            }
        }
    }

    // 用户事件
    @Subscribe
    public void onAction(Integer action) {
        // 注册成功
        if (action.intValue() == BusUtil.ACTION_REGISTER_SUCCESS) {
            // Closes this step once registration completes, as LoginAct also does on the same
            // action.
            finish();
        }
    }

}
