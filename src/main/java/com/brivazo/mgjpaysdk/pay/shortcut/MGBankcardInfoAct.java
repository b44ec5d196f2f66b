/*
 * Collects the cardholder's name, ID number and bound phone for a card whose number and bank are
 * already in PayDataKeeper, plus the three-digit back number and expiry for credit cards. Tapping
 * Next validates the fields and stores them with setBankInfo. doNext then sends the SMS request
 * directly when a password token exists. Otherwise it asks the server whether a pay password is
 * set and shows either the password fragment or the set-password screen. Password results come
 * back through onPwdSettingDoneEvent, onInputPwdRight or onPwdInputDoneEvent, and a successful SMS
 * request stores the trade mark and opens the captcha screen. PayDataKeeper is the state shared by
 * all these steps, and it also carries typed inputs across recreation of the screen.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.activity.PaySDKFloatingBaseAct;
import com.brivazo.mgjpaysdk.adapter.SimpleSpinnerAdapter;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.PayPasswordSetData;
import com.brivazo.mgjpaysdk.data.model.TradeMarkData;
import com.brivazo.mgjpfbasesdk.activity.PFFloatingFragmentAct;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdOpDoneEvent;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MGBankcardInfoAct extends PaySDKFloatingBaseAct {

  private Button mNextBtn;
  private EditText mCardOwnerEt;
  private EditText mOwnerIdEt;
  private EditText mBindPhoneEt;
  private EditText mBackNumEt;
  private Spinner mMonthSpinner;
  private Spinner mYearSpinner;

  /**
   * Created once in initView and reused; doNext shows it when the server reports that a pay
   * password already exists.
   */
  private PFFloatingFragment mFragment;

  private ImageView mSafeCodeIv;
  /**
   * Both dialogs are built on the first tap of their icon and reused on later taps.
   */
  private PFDialog mSafeInfoDialog;
  private PFDialog mAvailableInfoDialog;
  private ImageView mAvailableIv;

  /**
   * True only between onResume and onPause, so onPwdInputDoneEvent ignores the event while this
   * screen is paused, for example while the captcha screen it opened is on top.
   */
  boolean isWaitingForPwdInputDone;

  /**
   * No extras are passed because every value this screen needs is read from PayDataKeeper.
   */
  public static void show(Context ctx) {
    Intent intent = new Intent(ctx, MGBankcardInfoAct.class);
    ctx.startActivity(intent);
  }

  @Override
  protected int getActTitleId() {
    return R.string.paysdk_cashier_title;
  }

  @Override
  protected int getContentLayout() {
    return R.layout.paysdk_bank_card_info_act;
  }

  @Override
  protected void setupSubViews() {
    initView();
    initListener();
  }

  @Override
  protected String buildPageUrl() {
    return "mgjpay://bindbankinfo";
  }

  @Override
  public void onResume() {
    super.onResume();
    // Cleared again in onPause; see onPwdInputDoneEvent.
    isWaitingForPwdInputDone = true;
  }

  @Override
  protected void onPause() {
    // Inputs are kept in PayDataKeeper on every pause so that recoverInputFromLast can refill them
    // when the screen is built again. lastCardNo is copied from cardNo, not compared against it.
    PayDataKeeper.ins().lastCardNo = PayDataKeeper.ins().cardNo;
    PayDataKeeper.ins().lastName = mCardOwnerEt.getText().toString();
    PayDataKeeper.ins().lastCertNo = mOwnerIdEt.getText().toString();
    PayDataKeeper.ins().lastmobile = mBindPhoneEt.getText().toString();
    isWaitingForPwdInputDone = false;
    super.onPause();
  }

  @Override
  protected boolean needMGEvent() {
    return true;
  }

  private void initView() {
    mNextBtn = (Button) findViewById(R.id.btn_next);
    mMonthSpinner = (Spinner) findViewById(R.id.spinner_0);
    mYearSpinner = (Spinner) findViewById(R.id.spinner_1);
    TextView mBankNameTv = (TextView) findViewById(R.id.tv_bank_card_name);
    TextView mBankCardNumTv = (TextView) findViewById(R.id.tv_bank_card_number);
    mCardOwnerEt = (EditText) findViewById(R.id.et_owner_name);
    mOwnerIdEt = (EditText) findViewById(R.id.et_owner_id);
    mBindPhoneEt = (EditText) findViewById(R.id.et_bind_phone);
    mBackNumEt = (EditText) findViewById(R.id.et_three_number);
    RelativeLayout mBackNumLayout = (RelativeLayout) findViewById(R.id.credit_card_back_num_layout);
    LinearLayout mExpireLayout = (LinearLayout) findViewById(R.id.credit_card_expire_layout);

    // cardNo was stored by the number screen before it opened this one.
    mBankNameTv.setText(PayDataKeeper.ins().getFullBankName(this));
    mBankCardNumTv.setText(PayDataKeeper.ins().cardNo);

    // Credit cards show the back-number and expiry inputs; debit cards hide them, and verifyDate
    // checks the back number only for credit cards.
    if (PayDataKeeper.ins().isCreditCard()) {
      mBackNumLayout.setVisibility(View.VISIBLE);
      mExpireLayout.setVisibility(View.VISIBLE);
    } else {
      mBackNumLayout.setVisibility(View.GONE);
      mExpireLayout.setVisibility(View.GONE);
    }

    mSafeCodeIv = (ImageView) findViewById(R.id.bank_card_num_help_icon);
    mAvailableIv = (ImageView) findViewById(R.id.bank_card_available);

    // Runs after the EditTexts are looked up, because it writes into them.
    recoverInputFromLast();
    mFragment = PFInputPwdFragment.newInstance();
  }
  private void recoverInputFromLast (){
    // Refills only when an earlier pause saved a non-empty card number. The saved name, ID and
    // phone must then be non-null, since their length() is used to put each cursor at the end of
    // the text.
    if(!TextUtils.isEmpty(PayDataKeeper.ins().lastCardNo)){
      mCardOwnerEt.setText(PayDataKeeper.ins().lastName);
      mCardOwnerEt.setSelection(PayDataKeeper.ins().lastName.length());
      mOwnerIdEt.setText(PayDataKeeper.ins().lastCertNo);
      mOwnerIdEt.setSelection(PayDataKeeper.ins().lastCertNo.length());
      mBindPhoneEt.setText(PayDataKeeper.ins().lastmobile);
      mBindPhoneEt.setSelection(PayDataKeeper.ins().lastmobile.length());
    }
  }

  private void initListener() {
    mNextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Values are trimmed before validation. Month and year are read even for debit cards,
        // whose expiry inputs are hidden, and all six values go to setBankInfo together.
        String holderName = mCardOwnerEt.getText().toString().trim();
        String id = mOwnerIdEt.getText().toString().trim();
        String PhoneNum = mBindPhoneEt.getText().toString().trim();
        String backNum = mBackNumEt.getText().toString().trim();
        String month = (String) mMonthSpinner.getSelectedItem();
        String year = (String) mYearSpinner.getSelectedItem();
        if (verifyDate(holderName, id, PhoneNum, backNum)) {
          PayDataKeeper.ins().setBankInfo(holderName, id, PhoneNum, backNum, month, year);
          doNext();
        }
      }
    });
    // Only debit cards get the watcher that hides the keyboard once the phone field reaches 11
    // characters.
    if (!PayDataKeeper.ins().isCreditCard()) {
      hiddenKeyBoard();
    }
    initMonthSpinner();
    initYearSpinner();

    mSafeCodeIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getSafeInfoDialog().show();
      }
    });
    mAvailableIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getAvailableInfoDialog().show();
      }
    });
  }

  /**
   * If the theme defines pf_bank_card_safe_info_img, that drawable is placed above the tip text,
   * which is reached through the built dialog's decor view; otherwise the layout is shown as it
   * is.
   */
  private PFDialog getSafeInfoDialog() {
    if (mSafeInfoDialog == null) {
      mSafeInfoDialog = new PFDialog.DialogBuilder(this).setCustomContentLayout(R.layout.mgjpf_bank_card_safe_info_content_view)
          .setOkBtn("知道了", null)
          .build();

      TypedValue typedValue = new TypedValue();
      if (getTheme().resolveAttribute(R.attr.pf_bank_card_safe_info_img, typedValue, true)) {
        View view = mSafeInfoDialog.getWindow().getDecorView();
        TextView textView = (TextView) view.findViewById(R.id.bank_card_safe_tip);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
      }
    }
    return mSafeInfoDialog;
  }

  /**
   * Built the same way as the safe-code dialog, but uses the pf_bank_card_available_info_img
   * attribute and the available-info layout.
   */
  private PFDialog getAvailableInfoDialog() {
    if (mAvailableInfoDialog == null) {
      mAvailableInfoDialog = new PFDialog.DialogBuilder(this).setCustomContentLayout(R.layout.mgjpf_bank_card_available_info_content_view)
          .setOkBtn("知道了", null)
          .build();

      TypedValue typedValue = new TypedValue();
      if (getTheme().resolveAttribute(R.attr.pf_bank_card_available_info_img, typedValue, true)) {
        View view = mAvailableInfoDialog.getWindow().getDecorView();
        TextView textView = (TextView) view.findViewById(R.id.bank_card_available_tip);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
      }
    }
    return mAvailableInfoDialog;
  }

  /**
   * Checks the fields in order and stops at the first failure, shaking only that field and showing
   * one toast. Only lengths are checked, not the characters. For example, name "A", a 16-character
   * ID and a 10-character phone fail on the phone field and return false.
   */
  private boolean verifyDate(String name, String id, String phonenum, String backNum) {
    boolean result = false;
    if (TextUtils.isEmpty(name)) {
      mCardOwnerEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.paysdk_shake));
      PinkToast.makeText(this, getString(R.string.paysdk_notice_error_format), Toast.LENGTH_SHORT).show();
    } else if (id.length() < 15 || id.length() > 18) {
      mOwnerIdEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.paysdk_shake));
      PinkToast.makeText(this, getString(R.string.paysdk_notice_error_format), Toast.LENGTH_SHORT).show();
    } else if (phonenum.length() != 11) {
      mBindPhoneEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.paysdk_shake));
      PinkToast.makeText(this, getString(R.string.paysdk_notice_error_format), Toast.LENGTH_SHORT).show();
    } else {
      if (PayDataKeeper.ins().isCreditCard()) {
        if (backNum.length() != 3) {
          mBackNumEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.paysdk_shake));
          PinkToast.makeText(this, getString(R.string.paysdk_notice_error_format), Toast.LENGTH_SHORT).show();
        } else {
          result = true;
        }
      } else {
        result = true;
      }
    }
    return result;
  }

  /**
   * Fills two-digit month strings "01" to "12"; values below 10 get a leading zero.
   */
  private void initMonthSpinner() {
    ArrayList<String> month = new ArrayList<String>();
    for (int i = 1; i <= 12; i++) {
      if (i < 10) {
        month.add("0" + i);
      } else {
        month.add("" + i);
      }
    }
    SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this);
    adapter.setData(month);
    mMonthSpinner.setAdapter(adapter);
  }

  /**
   * Fills 17 two-digit year strings, "14" to "30". Picking a year hides the keyboard.
   */
  private void initYearSpinner() {
    ArrayList<String> years = new ArrayList<String>();
    for (int i = 14; i <= 30; i++) {
      years.add("" + i);
    }
    SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this);
    adapter.setData(years);
    mYearSpinner.setAdapter(adapter);
    mYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Shows progress first. A non-empty passwordToken, stored from the number screen's pre-pay
   * response, skips the password step entirely.
   */
  private void doNext() {
    showProgressWhenSubmitted();
    if (!TextUtils.isEmpty(PayDataKeeper.ins().passwordToken)) {
      sendSMS();
    } else {
      ApiPay.instance(this).checkPasswordSet(new UICallback<PayPasswordSetData>() {
        @Override
        public void onSuccess(PayPasswordSetData payPasswordSetData) {
          hideProgress();
          // When a password is set, the floating fragment collects it and the result returns
          // through onInputPwdRight or onPwdInputDoneEvent. When none is set, the set-password
          // screen opens, and onPwdSettingDoneEvent handles the PFPwdOpDoneEvent that carries the
          // new password.
          if (payPasswordSetData.getResult().isSet) {
            showFloatingFragment(mFragment);
          } else {
            PFSetPwdAct.start(MGBankcardInfoAct.this, true);
          }
        }

        @Override
        public void onFailure(int code, String msg) {
          // On failure the progress is hidden and the user stays here, so Next can be tapped
          // again.
          hideProgress();
        }
      });
    }
  }

  /**
   * Sends the pay IDs, bank, card type and the holder and card fields from PayDataKeeper. On
   * success it keeps the returned trade mark for later steps and opens the captcha screen with 0
   * and the channel description.
   */
  private void sendSMS() {
    showProgress();
    ApiPay.instance(this).sendSmsInAddNew(PayDataKeeper.ins().payId, PayDataKeeper.ins().outPayId,
        PayDataKeeper.ins().bankId, PayDataKeeper.ins().cardType, PayDataKeeper.ins().mobile, PayDataKeeper.ins().certNo,
        PayDataKeeper.ins().cardNo, PayDataKeeper.ins().cardHolderName, PayDataKeeper.ins().secNo,
        PayDataKeeper.ins().effectYear, PayDataKeeper.ins().effectMonth, new UICallback<TradeMarkData>() {
          @Override
          public void onSuccess(TradeMarkData data) {
            hideProgress();
            PayDataKeeper.ins().tradeMark = data.getResult().getTradeMark();
            MGBankcardCaptchaAct.show(MGBankcardInfoAct.this, 0, data.getResult().getChannelDes());
          }

          @Override
          public void onFailure(int code, String msg) {
            // Only hides progress; the inputs stay filled for another attempt.
            hideProgress();
          }
        });
  }

  private void hiddenKeyBoard() {
    mBindPhoneEt.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hide the keyboard once a full 11-digit phone number is entered
        if (s.length() == 11) {
          hideKeyboard();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Subscribe
  public void onPwdSettingDoneEvent(PFPwdOpDoneEvent event) {
    // The new password is stored before the SMS request is sent.
    PayDataKeeper.ins().password = event.pwd;
    sendSMS();
  }

  @Subscribe
  public void onEvent(Intent intent) {
    // Closes this screen on the success, failure, close and password-changed actions; any other
    // action is ignored.
    if (intent != null) {
      if (intent.getAction().equals("paysdk_action_success") || intent.getAction()
          .equals("paysdk_action_fail")
          || intent.getAction().equals("paysdk_action_close") || intent.getAction().equals("action_modify_pwd_success")) {
        finish();
      }
    }
  }

  @Override
  protected void onInputPwdRight(String pwd) {
    // Called when the password typed in the fragment is accepted; sends the SMS request and keeps
    // the password in PayDataKeeper.
    sendSMS();
    PayDataKeeper.ins().password = pwd;
  }

  @Subscribe
  public void onPwdInputDoneEvent(PFFloatingFragmentAct.PwdInputDoneEvent event) {
    // Handles the event only while this screen is resumed.
    if (isWaitingForPwdInputDone) {
      handlePwdInputDoneEvent(event);
    }
  }
}
