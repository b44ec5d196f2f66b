/*
 * Starts adding a card: the user types a card number and keeps the protocol checkbox ticked, then
 * the number is sent to a pre-pay lookup. Next is enabled only while the formatting watcher
 * reports a valid length and the checkbox is checked, and mCardNumOk carries the length result
 * into the checkbox listener. A lookup result with a non-empty outPayId is copied into
 * PayDataKeeper and opens the info screen, which reads those values. Success, failure, close or
 * password-changed intents from the bus finish this screen.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellano.api.UICallback;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.BankCardInfoData;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.squareup.otto.Subscribe;

public class MGBankcardNumberAct extends PaySDKBaseAct {

  private Button mNextBtn;
  private EditText mNumberEt;
  private TextView mProtocolTv;
  /**
   * Last result of the length check, kept so the checkbox listener can combine it with the checked
   * state.
   */
  private boolean mCardNumOk;

  public static void show(Context ctx) {
    Intent intent = new Intent(ctx, MGBankcardNumberAct.class);
    ctx.startActivity(intent);
  }

  @Override
  protected int getActTitleId() {
    return R.string.paysdk_cashier_title;
  }

  @Override
  protected int getContentLayout() {
    return R.layout.paysdk_bank_card_number_act;
  }

  @Override
  protected void setupSubViews() {
    initView();
    initListener();
  }

  @Override
  protected String buildPageUrl() {
    return "mgjpay://bindbanknum";
  }

  @Override
  protected boolean needMGEvent() {
    return true;
  }

  /**
   * Same closing actions as the info screen.
   */
  @Subscribe
  public void onEvent(Intent intent) {
    if (intent.getAction().equals("paysdk_action_success") || intent.getAction().equals("paysdk_action_fail")
        || intent.getAction().equals("paysdk_action_close") || intent.getAction().equals("action_modify_pwd_success")) {
      finish();
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  private void initView() {
    mNextBtn = (Button) findViewById(R.id.btn_next);
    // Starts disabled. It is enabled only while the length check passes and the protocol checkbox
    // is checked.
    mNextBtn.setEnabled(false);
    mNumberEt = (EditText) findViewById(R.id.et_bankcard_number);
    mProtocolTv = (TextView) findViewById(R.id.tv_protocol);
    CheckBox mProtocolCb = (CheckBox) findViewById(R.id.cb_protocol);
    // Starts checked, so until the user unticks it the button follows the length check alone.
    mProtocolCb.setChecked(true);
    mProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        mNextBtn.setEnabled(b && mCardNumOk);
      }
    });
    showKeyboard();
  }

  private void initListener() {
    mNextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stored before doPrePay because the request reads the card number from PayDataKeeper.
        PayDataKeeper.ins().cardNo = PFBankCardNumberFormattingTextWatcher.getCardNum(mNumberEt);
        doPrePay();
      }
    });
    mNumberEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(mNumberEt,
        new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
          @Override
          public void onLengthCheckSuccess() {
            mCardNumOk = true;
            // Enables only if the protocol checkbox, looked up again by id, is still checked.
            mNextBtn.setEnabled(((CheckBox) findViewById(R.id.cb_protocol)).isChecked());
          }

          @Override
          public void onLengthCheckFail() {
            mCardNumOk = false;
            mNextBtn.setEnabled(false);
          }
        }));

    // Tapping the protocol text opens the protocol page through PFUriToActUtils.
    mProtocolTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String url = "http://www.shop.example/protocol/quick_payment/protocol.html";
        PFUriToActUtils.toUriAct(MGBankcardNumberAct.this, url);
      }
    });
  }

  /**
   * Sends the card number, pay ID and modou held in PayDataKeeper.
   */
  private void doPrePay() {
    showProgressWhenSubmitted();

    ApiPay.instance(this)
        .preShortcutPayByNum(
            PayDataKeeper.ins().cardNo,
            PayDataKeeper.ins().payId,
            PayDataKeeper.ins().modou,
            new UICallback<BankCardInfoData>() {
              @Override
              public void onSuccess(BankCardInfoData bankCardInfoData) {
                hideProgress();
                // Cleared on every successful response so that a trade mark from an earlier
                // attempt is not reused.
                PayDataKeeper.ins().tradeMark = "";

                // Proceeds only with a non-empty outPayId; otherwise the user stays here with
                // progress hidden. A non-empty passwordToken stored here lets the info screen skip
                // its password check.
                if (bankCardInfoData != null && !TextUtils.isEmpty(bankCardInfoData.getResult().getOutPayId())) {
                  PayDataKeeper.ins().outPayId = bankCardInfoData.getResult().getOutPayId();
                  PayDataKeeper.ins().passwordToken = bankCardInfoData.getResult().getPasswordToken();
                  PayDataKeeper.ins().isFreeSmsCode = bankCardInfoData.getResult().isFreeSmscode();
                  PayDataKeeper.ins().setBankCardInfo(bankCardInfoData.getResult());
                  MGBankcardInfoAct.show(MGBankcardNumberAct.this);
                }
              }

              @Override
              public void onFailure(int code, String msg) {
                // Only hides progress; the typed number stays for another attempt.
                hideProgress();
              }
            });
  }
}
