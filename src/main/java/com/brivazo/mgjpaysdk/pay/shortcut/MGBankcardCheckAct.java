/*
 * Checks the user's real name and birthday before password setup. show() opens the screen with the
 * real name, which appears in the hint, and the user types a name and birthday. After local checks
 * the pair is sent to ApiPay; on success the password-setting screen opens. When a
 * PFPwdOpDoneEvent arrives over the Otto bus, this screen finishes.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdOpDoneEvent;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.squareup.otto.Subscribe;

public class MGBankcardCheckAct extends PaySDKBaseAct {

    private static final String TAG = "MGBankcardCheckAct";
    public static final String KEY_REQUEST_PASSWORD = "key_request_password";
    public static final String ENCRYPTED_NAME = "encrypted_name";

    public static final int PASSWORD = 1;

    private EditText mNameEt;
    private EditText mBdayEt;
    private TextView mNameTv;
    private String mRealName = "";

    /**
     * The real name is passed under the "realName" extra, which initDataFromIntent reads back.
     */
    public static void show(Context ctx, String realName) {
        Intent intent = new Intent(ctx, MGBankcardCheckAct.class);
        intent.putExtra("realName", realName);
        ctx.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        if (intent != null) {
            // Keeps the empty default when the intent is null; a missing extra sets null.
            mRealName = intent.getStringExtra("realName");
        }
    }

    @Override
    protected int getActTitleId() {
        return R.string.cashier_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.bankcard_check_act;
    }

    @Override
    protected void setupSubViews() {
        initView();
    }

    private void initView() {
        mNameTv = (TextView) findViewById(R.id.name_hint_tv);
        // Relies on mRealName having already been read from the intent.
        mNameTv.setText(String.format(getString(R.string.check_bankcard_name),
                mRealName));

        mNameEt = (EditText) findViewById(R.id.et_name);
        mBdayEt = (EditText) findViewById(R.id.et_bday_id);
        Button btn = (Button) findViewById(R.id.btn_next);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
    }

    private void handleClick(View view) {
        String inputName = mNameEt.getText().toString().trim();
        String inputBday = mBdayEt.getText().toString().trim();

        // Both fields are trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(inputBday) || TextUtils.isEmpty(inputName)) {
            PinkToast.makeText(this, R.string.check_bankcard_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // birthday is expected as 8 digits
        if (inputBday.length() != 8) {
            PinkToast.makeText(this, R.string.check_bankcard_error_bday,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressWhenSubmitted();
        // Disabling the button stops repeated taps from sending a second request while one is
        // pending; both callbacks enable it again.
        view.setEnabled(false);
        ApiPay.instance(this).verifyRealNameAndBirthday(inputName, inputBday,
                new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // The password screen is started with true before progress is hidden. This
                        // screen stays open until the completion event finishes it.
                        PFSetPwdAct.start(MGBankcardCheckAct.this, true);
                        hideProgress();
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure shows no message and only restores the button, so the user can
                        // retry.
                        hideProgress();
                        view.setEnabled(true);
                    }
                });
    }

    @Override
    protected String buildPageUrl() {
        return "mgj://cardcheck";
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Closes this check screen once a PFPwdOpDoneEvent is posted, so it does not remain behind the
     * finished password setup.
     */
    @Subscribe
    public void onPwdSettingDoneEvent(PFPwdOpDoneEvent event) {
        finish();
    }
}
