/*
 * Collects the card holder's name, ID number and phone, plus CVV and a four-character expiry for
 * card type 2. It writes these into BindCardDataKeeper.ins() and then starts
 * PFBindCardCaptchaInputAct, which reads them back. Rows are hidden from keeper flags: isRealName
 * hides name and ID, and card type 1 hides CVV and expiry. Focus moves forward automatically as
 * fields reach fixed lengths. This screen stays in the stack until a PFBindCardDoneEvent reaches
 * its OnEvent and finishes it.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.bindcard.data.keeper.BindCardDataKeeper;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbasesdk.bindcard.widget.HorizontalTimeLineView;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.squareup.otto.Subscribe;

/**
 * 绑卡：填写银行卡相关信息的页面
 */
public class PFBindCardInfoInputAct extends FundBaseAct{

    private TextView mBankNameTv;
    private PFClearableEditText mNameEt;
    private PFClearableEditText mCertNoEt;
    private EditText mCvvEt;
    private EditText mEffectMonthAndYearEt;
    private PFClearableEditText mPhoneEt;
    private Button mNextBtn;
    private ImageView mSafeCodeIv;
    private ImageView mAvailableIv;

    /**
     * Both help dialogs are built lazily on first tap and reused afterwards.
     */
    private PFDialog mSafeInfoDialog;
    private PFDialog mAvailableInfoDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, PFBindCardInfoInputAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showKeyboard();
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_bind_card_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_bind_card_info_input_act;
    }

    @Override
    protected void setupSubViews() {
        mBankNameTv = (TextView)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_type_tv);
        mNameEt = (PFClearableEditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_name_et);
        mCertNoEt = (PFClearableEditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_person_id_et);
        mCvvEt = (EditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_cvv_et);
        mEffectMonthAndYearEt = (EditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_expire_et);
        mPhoneEt = (PFClearableEditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_phone_et);
        mNextBtn = (Button)mLayoutBody.findViewById(R.id.next_btn);
        mSafeCodeIv = (ImageView)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_cvv_icon);
        mAvailableIv = (ImageView)mLayoutBody.findViewById(R.id.mgjpf_bind_card_info_expire_icon);
        HorizontalTimeLineView mStatusView = (HorizontalTimeLineView)mLayoutBody.findViewById(R.id.status_view);
        mStatusView.setDotTextArray(new char[]{'1', '2', '3'});
        mStatusView.setTextArray(new CharSequence[]{
                getString(R.string.mgjpf_bind_card_process_line_status_des_1),
                getString(R.string.mgjpf_bind_card_process_line_status_des_2),
                getString(R.string.mgjpf_bind_card_process_line_status_des_3)
        });
        // Marks this screen as the step before the captcha screen, which selects 2 on the same
        // timeline.
        mStatusView.setSelection(1);
        initView();
    }

    private void initView() {

        final BindCardDataKeeper datakeeper = BindCardDataKeeper.ins();
        // Adds the card-type description, resolved from the resource id the keeper returns, after
        // the bank name.
        mBankNameTv.setText(datakeeper.getBankName() + " " + getString(datakeeper.getCardTypeDesResId()));//设置银行名 + 银行卡种类
        // Hiding these rows means performNext must find the name and ID already stored in the
        // keeper, or it will not proceed.
        if (datakeeper.isRealName){
            ((RelativeLayout)mNameEt.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)mCertNoEt.getParent()).setVisibility(View.GONE);
        }

        // Only type 1 hides these rows, and performNext reads them only for type 2. For any other
        // type the rows stay visible but are ignored.
        if (datakeeper.getCardType() == 1){
            ((RelativeLayout)mCvvEt.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)mEffectMonthAndYearEt.getParent()).setVisibility(View.GONE);
        }
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
        mCvvEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the length becomes exactly 3, including when deleting back down
                // from a longer value.
                if(s.length() == 3){
                    mEffectMonthAndYearEt.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEffectMonthAndYearEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters is also the exact length performNext demands for the expiry.
                if(s.length() == 4){
                    mPhoneEt.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching 11 characters only hides the keyboard; performNext does not check the
                // phone length.
                if(s.length() == 11){
                    hideKeyboard();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
     * Validates the fields and returns silently on any gap, with no message shown. On success it
     * starts the captcha screen without finishing this one.
     */
    private void performNext() {

        String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String certNo = mCertNoEt.getText().toString();

        //姓名和身份证需来自输入框或已保存的信息，否则不继续
        if(phone.isEmpty() || ((name.isEmpty() || certNo.isEmpty()) && (BindCardDataKeeper.ins().getCardHolderName().isEmpty() || BindCardDataKeeper.ins().getCertNo().isEmpty()))){
            return;
        }
        // A name already in the keeper wins over typed text; the field only fills an empty keeper
        // value. The ID number below follows the same rule.
        if (BindCardDataKeeper.ins().getCardHolderName().isEmpty()){
            BindCardDataKeeper.ins().setCardHolderName(name);
        }
        if (BindCardDataKeeper.ins().getCertNo().isEmpty()){
            BindCardDataKeeper.ins().setCertNo(certNo);
        }
        // The mobile is always overwritten with the typed value.
        BindCardDataKeeper.ins().setMobile(phone);

        // On this early return the name, ID and mobile have already been written to the keeper.
        if (BindCardDataKeeper.ins().getCardType() == 2) {
            //若为信用卡，则需填写安全码和有效期信息
            String cvv = mCvvEt.getText().toString();
            String effectMonthAndYear = mEffectMonthAndYearEt.getText().toString();
            if (cvv.isEmpty() || effectMonthAndYear.isEmpty() || effectMonthAndYear.length() != 4) {
                return;
            }
            BindCardDataKeeper.ins().setCvv(cvv);
            BindCardDataKeeper.ins().setEffectMonthAndYear(effectMonthAndYear);
        }

        PFBindCardCaptchaInputAct.start(this);
    }

    /**
     * Created once and cached in mSafeInfoDialog; the OK button has no listener.
     */
    private PFDialog getSafeInfoDialog() {
        if (mSafeInfoDialog == null) {
            mSafeInfoDialog = new PFDialog.DialogBuilder(this)
                    .setCustomContentLayout(R.layout.mgjpf_bind_card_safe_info_content_view)
                    .setOkBtn(getString(R.string.mgjpf_bind_card_help_dialog_ok), null)
                    .build();
        }
        return mSafeInfoDialog;
    }

    private PFDialog getAvailableInfoDialog() {
        if (mAvailableInfoDialog == null) {
            mAvailableInfoDialog = new PFDialog.DialogBuilder(this)
                    .setCustomContentLayout(R.layout.mgjpf_bind_card_available_info_content_view)
                    .setOkBtn(getString(R.string.mgjpf_bind_card_help_dialog_ok), null)
                    .build();
        }
        return mAvailableInfoDialog;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Closes this screen when the bind finishes, whether it succeeded or failed.
     */
    @Subscribe
    public void OnEvent(PFBindCardDoneEvent event) {
        finish();
    }


    @Override
    protected String buildPageUrl() {
        return "mgjpay://bind_bankcard_info_input";
    }
}
