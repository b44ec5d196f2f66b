/*
 * Drives the first step of phone-number registration: the user picks a country code, enters a
 * phone number, requests an SMS captcha and submits it. A successful check hands a register token
 * and the entered code to the fill-password screen through a router URI. DefaultPhoneRegisterApi
 * callbacks update three flags that the UI handlers read: mNeedPictureCapthca, mCaptchaRequesting
 * and mWaitingCapthca. While a code is outstanding, editing the phone or country, clearing the
 * number or finishing first asks for confirmation. Server-supplied AlertData dialogs route their
 * button actions to finish, continue-register or unbind calls, and an SMS receiver fills the
 * captcha field automatically.
 */
package com.brivazo.login.component.act;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.activity.MGBaseLyAct;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;
import com.brivazo.login.coreapi.data.VirifyCapthcaData;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.SmsUtils;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.uikit.dialog.MGDialog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class MGRegisterAct extends MGBaseLyAct implements View.OnClickListener{
    /**
     * Action used both for the receiver's IntentFilter and for the action check inside
     * SMSReceiver.onReceive.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Pattern for a run of at least four digits, handed to SmsUtils to pull the code out of an
     * incoming SMS; how it is applied to the message body is up to SmsUtils.
     */
    private static final String CAPTCHA_MATCHER = "\\d{4,}";
    /**
     * Used with String.matches, so the whole text must be digits: "13800" passes, while "138 00"
     * or "+8613800" fail. Empty text is rejected before this check is reached.
     */
    private static final String PHONENUM_MATCHER = "^\\d+$";

    private View mContentView;
    private ImageView mClearPhone;
    private EditText mPhoneNumEdit;
    private CaptchaView mCapthcaView;
    private TextView mRegisterBtn;
    private RelativeLayout mCountryLayout;
    private TextView mCountryName;
    private TextView mCountryNum;
    private EditText mCaptchaEdit;
    private TextView mGetCaptchaBtn;
    private CaptchaButton mCaptchaBtn;
    private MGDialog mDialog;
    private SMSReceiver mReceiver;
    
    /**
     * True when the server has asked for an image captcha. It is saved in onSaveInstanceState and
     * restored in onCreate, and while it is true requestCapthca sends the image key and code.
     */
    private boolean mNeedPictureCapthca;
    /**
     * Set just before the captcha request and cleared in both of its callbacks. onGetCaptchaClick
     * uses it to drop repeat taps, and onResume uses it to avoid resuming the countdown
     * mid-request.
     */
    private boolean mCaptchaRequesting = false;
    /**
     * True once a captcha request has succeeded and a code is expected. An arriving SMS, a
     * status-0 verification and any AlertData button clear it, as do the confirmation choices.
     * While it is set, finish shows a prompt instead of closing.
     */
    private boolean mWaitingCapthca = false;
    
    /**
     * Fallback used when the Intent carries no source. It travels with the request code and
     * transaction id into the fill-password URI.
     */
    private String mLoginSource = "login_unknown";
    private int mRequestCode;
    private String mTransactionId;

    //统计时关联设计器的数据
    private HashMap<String,String> maps;
    /**
     * Holds the same two entries as maps, typed as objects, and is attached to the tracking events
     * fired by the buttons and requests.
     */
    private HashMap<String, Object> objectMaps;


    /**
     * Dialog types for the AlertData overload of showDialog; on a button with action 2 they decide
     * whether confirmContinueToBind or unBind runs.
     */
    private static final int TYPE_CONTINUE = 1;
    private static final int TYPE_CONFIRM = 2;

    /**
     * Dialog types for the string overload of showDialog; each picks what its OK or cancel handler
     * does. The value 2 is shared with TYPE_CONFIRM, but the two sets go to different overloads.
     */
    public static final int TYPE_SENDING_MSG_CONTRY = 2;
    public static final int TYPE_SENDING_MSG_PHONE = 3;
    public static final int TYPE_SENDING_CLOSE = 4;
    public static final int TYPE_PHONE_USED = 1;
    public static final int TYPE_CLEAR_PHONE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The request code defaults to -1 when absent. The transaction id falls back to the
        // current time in milliseconds as a string, so every session has some id.
        mRequestCode = UnpackUtils.getValue(intent, "key_login_request_code", -1);
        mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", System.currentTimeMillis() + "");
        
        // Only the image-captcha flag is read back here; the request code is always taken from the
        // Intent.
        if (savedInstanceState != null) {
            mNeedPictureCapthca = savedInstanceState.getBoolean("mNeedPictureCapthca",false);
        }

        //关联设计器环境
        maps = new HashMap<String,String>(2);
        maps.put("login_source",mLoginSource);
        maps.put("login_transaction_id",mTransactionId);

        objectMaps = new HashMap<String,Object>(2);
        objectMaps.put("login_source",mLoginSource);
        objectMaps.put("login_transaction_id",mTransactionId);
        // mPageUrl comes from the base activity; when it is empty, the page event is reported
        // under the register-phone URI instead.
        if(TextUtils.isEmpty(mPageUrl)){
            pageEvent(MGConst.Uri.REGISTER_PHONE_NUMBER);
        }else {
            pageEvent();
        }

        // The layout must be in the body before initUI, which finds every view by id.
        View contentView = View.inflate(this, R.layout.login_mg_phone_register, null);
        mBodyLayout.addView(contentView);
        initUI();
    }
    
    @Override
    protected boolean needMGEvent() {
        return true;
    }

    private void initUI(){
        setMGTitle(R.string.register);
        hideKeyboard();

        mRightBtn.setText(R.string.cancel);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);

        // Goes through the overridden finish, so a pending captcha still triggers the leave
        // prompt.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGCollectionPipe.instance().event("19008",objectMaps);
                finish();
            }
        });

        mContentView = findViewById(R.id.content_view);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        
        mPhoneNumEdit = (EditText) findViewById(R.id.phone_num_edit);
        mClearPhone = (ImageView) findViewById(R.id.clear_phone_btn);
        mClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a code is outstanding, clearing asks first; the dialog's cancel branch for
                // TYPE_CLEAR_PHONE empties both fields and cools the countdown down.
                if (mWaitingCapthca) {
                    showDialog(null, getString(R.string.sending_captcha_tip),
                            getString(R.string.resend_captacha),
                            getString(R.string.cancel),
                            TYPE_CLEAR_PHONE);
                }else {
                    mPhoneNumEdit.setText(null);
                }
            }
        });
        mRegisterBtn = (TextView) findViewById(R.id.register_btn);
        mRegisterBtn.setText(R.string.register_next_step);
        setPhoneNumTextChange();
        // Stays disabled until the text watcher sees at least one character.
        mRegisterBtn.setEnabled(false);
        mRegisterBtn.setOnClickListener(this);
        mCapthcaView = (CaptchaView) findViewById(R.id.picture_capthca);
        // After recreation with the flag set, the image captcha is shown and refreshed so a new
        // key and image are fetched.
        if (mNeedPictureCapthca) {
            mCapthcaView.setVisibility(View.VISIBLE);
            mCapthcaView.refreshCode();
        }
        
        mCountryLayout = (RelativeLayout) findViewById(R.id.country_layout);
        mCountryName = (TextView) findViewById(R.id.country_name);
        mCountryNum = (TextView) findViewById(R.id.country_num);
        mCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MGCollectionPipe.instance().event("016000005");
                // Changing the country while a code is outstanding prompts first; the cancel
                // branch cools the countdown down and then opens the country picker.
                if (mWaitingCapthca) {
                    showDialog(null, getString(R.string.sending_captcha_tip),
                            getString(R.string.resend_captacha),
                            getString(R.string.cancel),TYPE_SENDING_MSG_CONTRY);
                }else {
                    Router.instance().toUriAct(MGRegisterAct.this, MGConst.Uri.SELECT_CONNTRY);
                }
            }
        });
        // A tap on the phone field while waiting only prompts; its cancel branch resets the
        // countdown and flag without touching the text.
        mPhoneNumEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWaitingCapthca) {
                    showDialog(null, getString(R.string.sending_captcha_tip),
                            getString(R.string.resend_captacha),
                            getString(R.string.cancel),
                            TYPE_SENDING_MSG_PHONE);
                }
            }
        });
        mPhoneNumEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_et);
        mCaptchaEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));
        mGetCaptchaBtn = (TextView) findViewById(R.id.re_get_captcha_btn);
        mGetCaptchaBtn.setOnClickListener(this);
        // CaptchaButton owns the get-captcha button's countdown: restart starts it, coolDown
        // resets it, and onResume/onStop pass lifecycle changes through.
        mCaptchaBtn = CaptchaButton.init(this, mGetCaptchaBtn);
        mCaptchaBtn.setCountDownText(getString(R.string.re_get_captcha));
        mCaptchaBtn.setCountingDownText(getString(R.string.resend_captcha_after));

        // Opens the agreement link taken from the theme attribute, falling back to the built-in
        // link when the attribute does not resolve.
        findViewById(R.id.tv_regagreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到注册协议
                Router.instance().toUriAct(MGRegisterAct.this, ThemeUtils.resolveAttr(MGRegisterAct.this,R.attr.registerAgreementLink,"http://portal.example/service"));
            }
        });
        mReceiver = new SMSReceiver();
        IntentFilter filter = new IntentFilter(SMS_RECEIVED);
        // Maximum priority lets this receiver see the SMS broadcast before lower-priority
        // receivers. The permission argument limits senders to holders of BROADCAST_SMS.
        filter.setPriority(Integer.MAX_VALUE);

        registerReceiver(mReceiver, filter, Manifest.permission.BROADCAST_SMS, null);
    }
    
    private void setPhoneNumTextChange() {
      //设置清除电话号码
        mPhoneNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ties the register button and clear icon to non-empty text: deleting the last
                // digit disables register and hides the icon, and typing one digit brings both
                // back.
                if (s.length() > 0) {
                    mRegisterBtn.setEnabled(true);
                    mClearPhone.setVisibility(View.VISIBLE);
                }else {
                    mRegisterBtn.setEnabled(false);
                    mClearPhone.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mNeedPictureCapthca",mNeedPictureCapthca);
        // Stored alongside the flag, but onCreate reads the request code from the Intent rather
        // than from this bundle.
        outState.putInt("key_login_request_code",mRequestCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is resumed only when a code is outstanding and no request is still in
        // flight.
        if (!mCaptchaRequesting && mWaitingCapthca) {
            mCaptchaBtn.onResume();
        }
    }

    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One dispatch by view id serves the three views that registered this activity as their
        // listener.
        if (R.id.re_get_captcha_btn == id) {
            MGCollectionPipe.instance().event("016000003");
            onGetCaptchaClick();
        } else if (R.id.register_btn == id) {
            onRegisterClick();
        }else if (R.id.right_btn == id){
            MGCollectionPipe.instance().event("19009",objectMaps);
            // Cancel posts a login event before finishing, so listeners learn that registration
            // was abandoned.
            LoginEventUtil.postEventWithEvent("event_regist_cancel");
            finish();
        }
    }

    /**
     * Only emptiness is checked here; the digit format is checked when a captcha is requested. An
     * empty number shows the wrong-format toast.
     */
    private void onRegisterClick() {
        hideKeyboard();
        final String phoneNum = mPhoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)){
            PinkToast.makeText(MGRegisterAct.this, R.string.wrong_phone_num_format, Toast.LENGTH_SHORT).show();
            return;
        }
        final String capthca = mCaptchaEdit.getText().toString();
        if(TextUtils.isEmpty(capthca)){
            PinkToast.makeText(MGRegisterAct.this, R.string.capthca_empty_notice, Toast.LENGTH_LONG).show();
            return;
        }
        mPhoneNumEdit.clearFocus();
        mCaptchaEdit.clearFocus();
        MGCollectionPipe.instance().event("19007",objectMaps);
        showProgress();
        verifyCapthca(phoneNum, capthca);
    }

    private void verifyCapthca(String phoneNum, final String capthca) {
        // Disabled while the request runs and re-enabled in both callbacks, so the same code
        // cannot be submitted twice at once.
        mRegisterBtn.setEnabled(false);
        // The country code is whatever the country number view shows: the layout's text until
        // onEvent replaces it.
        String countryNum = mCountryNum.getText().toString();
        DefaultPhoneRegisterApi.getInstance().virifyCapthca(countryNum,phoneNum, capthca, new ExtendableCallback<VirifyCapthcaData>() {

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                mRegisterBtn.setEnabled(true);
                PinkToast.makeText(MGRegisterAct.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MGBaseData baseData, VirifyCapthcaData data) {
                hideProgress();
                mRegisterBtn.setEnabled(true);
                // Kept so continueToFillPassword can add the verified code to the next screen's
                // URI.
                mVerifyCode = capthca;
                // Status 0 goes straight to the password step. Any other status shows the server's
                // confirm dialog as TYPE_CONFIRM, whose action-2 button leads to unBind.
                if (data.status == 0) {
                    mWaitingCapthca = false;
                    continueToFillPassword(data.registerToken);
                }else{
                    showDialog(data.getConfirmItem(), TYPE_CONFIRM);
                }
            }
        });
    }

    private String mVerifyCode;
    private void continueToFillPassword(String registerToken) {
        // Builds a query string from plain appends, e.g. request code 5 and source "login_unknown"
        // give "?key_login_request_code=5&login_source=login_unknown&..." followed by the
        // transaction id, token and verify code.
        String uri = new StringBuilder(MGConst.Uri.REGISTER_FILL_PASSWORD)
                .append("?")
                .append("key_login_request_code").append("=").append(mRequestCode)
                .append("&")
                .append("login_source").append("=").append(mLoginSource)
                .append("&")
                .append("login_transaction_id").append("=").append(mTransactionId)
                .append("&")
                .append("register_token").append("=").append(registerToken)
                .append("&")
                .append("verify_code").append("=").append(mVerifyCode)
                .toString();
        Router.instance().toUriAct(this, uri);
        // Both callers clear mWaitingCapthca first, so this finish closes the screen instead of
        // raising the pending-captcha prompt.
        finish();
    }

    private void onGetCaptchaClick() {
        hideKeyboard();

        //防止连续请求
        if (mCaptchaRequesting) {
            return;
        }

        // Despite its name, this holds the phone number text. An empty value gets the empty-number
        // tip, and a value such as "138-0000" gets the wrong-format tip.
        final String countryNum = mPhoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(countryNum)) {
            PinkToast.makeText(MGRegisterAct.this, R.string.empty_phone_num_tip, Toast.LENGTH_SHORT).show();
            return;
        }else if (!countryNum.matches(PHONENUM_MATCHER)){
            PinkToast.makeText(MGRegisterAct.this, R.string.wrong_phone_num_format, Toast.LENGTH_SHORT).show();
            return;
        }
        requestCapthca(countryNum);
    }

    private void requestCapthca(final String countryNum) {
        MGCollectionPipe.instance().event("19006",objectMaps);
        String countryNumStr = mCountryNum.getText().toString();
        showProgress();
        // Set before the asynchronous call; each callback clears it only after its own handling
        // has run.
        mCaptchaRequesting = true;
        // The image key and code are sent only when an image captcha was requested; otherwise both
        // are null.
        DefaultPhoneRegisterApi.getInstance().getRegisterCaptcha(countryNumStr, countryNum,
                mNeedPictureCapthca ? mCapthcaView.getCaptkey() : null,
                mNeedPictureCapthca ? mCapthcaView.getCaptCode() : null,
                new ExtendableCallback<PhoneGetCapthcaData>() {

                    @Override
                    public void onSuccess(MGBaseData baseData, PhoneGetCapthcaData data) {
                        onVerifyPhoneSuccess(data);
                        mCaptchaRequesting = false;
                    }
                    
                    @Override
                    public void onFailure(int code, String msg) {
                        onVerifyPhoneFail(code, msg);
                        mCaptchaRequesting = false;
                    }
                });
    }
    
    
    private void onVerifyPhoneFail(int code, String msg) {
        // Every failure hides the progress and shows the server message. Codes 660002 and 1221
        // also hide the image captcha and clear its flag, while 40010003 sets the flag, shows the
        // image captcha and refreshes it.
        hideProgress();
        
        if (code == 660002 || code == 1221) {//不再需要图片验证码
            mNeedPictureCapthca = false;
            mCapthcaView.setVisibility(View.GONE);
            PinkToast.makeText(MGRegisterAct.this, msg, Toast.LENGTH_SHORT).show();
        }else if(code == 40010003){//需要刷新图片验证码
            mNeedPictureCapthca = true;
            if (mCapthcaView.getVisibility() != View.VISIBLE) {
                mCapthcaView.setVisibility(View.VISIBLE);
            }
            mCapthcaView.refreshCode();
            PinkToast.makeText(MGRegisterAct.this, msg, Toast.LENGTH_SHORT).show();
        }else{//其余错误
            PinkToast.makeText(MGRegisterAct.this, msg, Toast.LENGTH_SHORT).show();
        }   
    }

    private void onVerifyPhoneSuccess(PhoneGetCapthcaData data) {
        hideProgress();
        // Null data only hides the progress. Otherwise the image captcha is always hidden. Status
        // 1 shows the server's TYPE_CONTINUE dialog; any other status marks a code as outstanding
        // and starts the countdown.
        if (data != null) {
            mNeedPictureCapthca = false;
            mCapthcaView.setVisibility(View.GONE);
            if (data.status == 1) {
                showDialog(data.getConfirmItem(), TYPE_CONTINUE);
            }else{
                mWaitingCapthca = true;
                //标识有效的验证码请求状态
                mCaptchaBtn.restart();
            }
        }
    }
    
    
    /**
     * On a matching SMS, fills the captcha field, moves the cursor to the end and clears the
     * waiting flag, so leaving no longer prompts. Messages with no digit run are ignored.
     */
    private class SMSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SMS_RECEIVED.equals(intent.getAction())) {
                String matchCaptcha = SmsUtils.getMatchedFromIntent(intent, CAPTCHA_MATCHER, null);
                if (!TextUtils.isEmpty(matchCaptcha)) {
                    mWaitingCapthca = false;
                    mCaptchaEdit.setText(matchCaptcha);
                    mCaptchaEdit.setSelection(mCaptchaEdit.length());
                }
            }
        }
        
    };
    
    
    /**
     * Keeps at most one dialog on screen by dismissing the previous one. Button 0 becomes the
     * negative button and button 1 the positive one, so the index passed to dealDialogButton (0
     * for cancel, 1 for OK) matches the array position.
     */
    @SuppressWarnings("deprecation")
    private void showDialog(final AlertData dialogData,final int type){
        
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(MGRegisterAct.this);
        builder.setBodyText(dialogData.message).setTitleText(dialogData.title);
        AlertData.Button[] buttons = dialogData.getButtons();
        if (buttons.length > 0 && buttons[0] != null) {
            builder.setNegativeButtonText(buttons[0].text);
        }
        if (buttons.length > 1 && buttons[1] != null) {
            builder.setPositiveButtonText(buttons[1].text);
        }
        mDialog = builder.build();
        
        mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                mDialog.dismiss();
                dealDialogButton(dialogData, 1,type);
            }
            
            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                mDialog.dismiss();
                dealDialogButton(dialogData, 0,type);
            }
        });
        mDialog.show();
    }

    /**
     * Clears the waiting flag whichever button was pressed. An index outside the array returns
     * early: with a single-button array, OK gives index 1, which is not below length 1. Action 1
     * finishes and action 2 dispatches on the dialog type; other actions do nothing more.
     */
    private void dealDialogButton(AlertData data, int index, int type){
        mWaitingCapthca = false;
        AlertData.Button[] buttons = data.getButtons();
        if (index < 0 || index >= buttons.length) {
            return;
        }
        AlertData.Button button = buttons[index];
        switch (button.action) {
        case 1:
            finish();
            break;
        case 2:
            if(TYPE_CONTINUE == type){
                confirmContinueToBind(data.confirmToken);
            }else if(TYPE_CONFIRM == type){
                unBind(data.confirmToken);
            }
            break;
        }
    }

    private void confirmContinueToBind(String token) {
        // Success restarts the countdown; a failure shows the server message.
        DefaultPhoneRegisterApi.getInstance().confirmContinueRegister(token, new ExtendableCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                PinkToast.makeText(MGRegisterAct.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, Object o) {
                mCaptchaBtn.restart();
            }
        });
    }

    /**
     * On success this jumps directly to the password step with the returned token. mVerifyCode
     * already holds the code, because this path is reached only from the TYPE_CONFIRM dialog
     * raised after verification.
     */
    private void unBind(String token) {
        DefaultPhoneRegisterApi.getInstance().confirmUnbindRegister(token,
                new ExtendableCallback<VirifyCapthcaData>() {
            @Override
            public void onFailure(int i, String s) {
                PinkToast.makeText(MGRegisterAct.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, VirifyCapthcaData data) {
                continueToFillPassword(data.registerToken);
            }
        });
    }

    /**
     * The left text goes on the negative button and the right text on the positive one, and the
     * title is set only when non-empty. The OK handler acts only for TYPE_PHONE_USED; the cancel
     * handler covers the other types.
     */
    private void showDialog(String titile, String message,String left, String right, final int type){
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(this);
        builder.setBodyText(message).
        setNegativeButtonText(left).
        setPositiveButtonText(right);
        if (!TextUtils.isEmpty(titile)) {
            builder.setTitleText(titile);
        }
        mDialog = builder.build();
        mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                mDialog.dismiss();
                if (type==TYPE_PHONE_USED) {
                    mWaitingCapthca = false;
                    finish();
                }
            }
            
            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                mDialog.dismiss();
                // The flag is cleared before finish so the overridden finish reaches super.finish
                // instead of showing this same dialog again.
                if (type == TYPE_SENDING_CLOSE){
                    mWaitingCapthca = false;
                    finish();
                }else if (type == TYPE_SENDING_MSG_CONTRY){
                    mCaptchaBtn.coolDown();
                    mWaitingCapthca = false;
                    Router.instance().toUriAct(MGRegisterAct.this, MGConst.Uri.SELECT_CONNTRY);
                }else if (type == TYPE_SENDING_MSG_PHONE){
                    mCaptchaBtn.coolDown();
                    mWaitingCapthca = false;
                }else if (type == TYPE_CLEAR_PHONE){
                    mPhoneNumEdit.setText(null);
                    mCaptchaEdit.setText(null);
                    mCaptchaBtn.coolDown();
                    mWaitingCapthca = false;
                }
            }
        });
        mDialog.show();
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // The country picker reports its choice over the event bus with action "post_country" and
        // a serialized CountryInfo; a missing extra leaves the fields as they were.
        if (intent != null && intent.getAction().equals("post_country")) {
            CountryInfo info = (CountryInfo) intent.getSerializableExtra("countryInfo");
            if (info != null) {
                mCountryName.setText(info.getCountryName());
                mCountryNum.setText(info.getCountryNum());
            }
        }
    }

    @Override
    public void onStop() {
        // Pauses the countdown and drops any open dialog when the screen is no longer visible.
        mCaptchaBtn.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        // Matches the registration made in initUI, so the receiver does not outlive the activity.
        unregisterReceiver(mReceiver);
    }
    
    @Override
    public void finish() {
        // With a code outstanding, leaving asks first: the left (no-register) button ends the
        // screen through the TYPE_SENDING_CLOSE branch, and the right button keeps the user here.
        if (mWaitingCapthca) {
            showDialog(null,
                    getString(R.string.sending_captcha_close_tip), 
                    getString(R.string.no_register), 
                    getString(R.string.continue_register),
                    TYPE_SENDING_CLOSE);
        }else{
            hideKeyboard();
            super.finish();
        }
    }
}
