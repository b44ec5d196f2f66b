/*
 * Runs the first step of binding a bank card, where the user enters the card number. Launch extras
 * go into the shared BindCardDataKeeper singleton, and a real-name check decides whether to show
 * the holder's name or the verification tip. The next button is enabled only while the length
 * check passes and the protocol box is checked. performNext sends the number, stores the returned
 * bank details in the keeper and opens PFBindCardInfoInputAct. The screen finishes when a
 * PFBindCardDoneEvent arrives.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellano.api.UICallback;
import com.bellano.util.MG2Uri;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.bindcard.api.BindCardApi;
import com.brivazo.mgjpfbasesdk.bindcard.data.keeper.BindCardDataKeeper;
import com.brivazo.mgjpfbasesdk.bindcard.data.model.AddBankCardNewData;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbasesdk.bindcard.widget.HorizontalTimeLineView;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdApi;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;
import com.squareup.otto.Subscribe;

public class PFBindCardNumInputAct extends FundBaseAct {
    /**
     * These keys are shared by both start overloads and initDataFromIntent, so renaming one side
     * breaks how the extras are read.
     */
    private static final String BIND_CARD_SOURCE_KEY = "source";
    private static final String BIND_CARD_SHOW_RESULT_KEY = "is_show_result";
    private static final String BIND_CARD_RESULT_PAGE_KEY = "result_page";
    private static final String QUICK_PAY_PROTOCOL = "http://www.shop.example/protocol/quick_payment/protocol.html";

    private PFClearableEditText mCardNumEt;
    private RelativeLayout mRealnameEtContainer;
    private Button mBtn;
    private TextView mNameTv;
    private TextView mRealNameTips;

    /**
     * This uses source 4 and shows the result page, the same values initDataFromIntent falls back
     * to. It passes no result page URL, so the keeper's resultPageUrl ends up null.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PFBindCardNumInputAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, 4);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, true);
        ctx.startActivity(intent);
    }

    public static void start(Context ctx, int bindCardFrom, boolean showBindCardResult, String bindCardResultPageUrl) {
        Intent intent = new Intent(ctx, PFBindCardNumInputAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, bindCardFrom);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, showBindCardResult);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, bindCardResultPageUrl);
        ctx.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // The fallbacks apply only when an extra is absent, so the two start overloads and a bare
        // Intent all reach the same state.
        int source = intent.getIntExtra(BIND_CARD_SOURCE_KEY, 4);
        boolean isShowResult = intent.getBooleanExtra(BIND_CARD_SHOW_RESULT_KEY, true);
        String resultPage = intent.getStringExtra(BIND_CARD_RESULT_PAGE_KEY);
        // These writes overwrite whatever an earlier launch left in the singleton, and the later
        // bind-card steps can read them from there.
        BindCardDataKeeper.ins().setBizSource(source);
        BindCardDataKeeper.ins().showResult = isShowResult;   // 是否展示结果页
        BindCardDataKeeper.ins().resultPageUrl = resultPage;  // 结果页的地址
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showKeyboard(); // 进页面弹软键盘
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_bind_card_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_bind_card_num_input_act;
    }

    @Override
    protected void setupSubViews() {
        mRealnameEtContainer = (RelativeLayout) mLayoutBody.findViewById(R.id.mgjpf_bindcard_realname_name_ly);
        mNameTv = (TextView) mLayoutBody.findViewById(R.id.add_new_name_tv);
        mCardNumEt = (PFClearableEditText) mLayoutBody.findViewById(R.id.add_new_card_et);
        mRealNameTips = (TextView) mLayoutBody.findViewById(R.id.mgjpf_bindcard_auth_tip_tv);

        // The checkbox is final because the length watcher and the editor listener below read its
        // checked state when they fire.
        final CheckBox mProtocolCb = (CheckBox) mLayoutBody.findViewById(R.id.mgjpf_bindcard_num_protocol_cb);
        TextView mProtocolTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_bindcard_num_protocol_text);
        HorizontalTimeLineView mStatusView = (HorizontalTimeLineView) mLayoutBody.findViewById(R.id.status_view);
        // There are three steps labelled 1 to 3, and selection 0 marks the first one, this screen,
        // as current.
        mStatusView.setDotTextArray(new char[]{'1', '2', '3'});
        mStatusView.setTextArray(new CharSequence[]{getString(R.string.mgjpf_bind_card_process_line_status_des_1), getString(R.string.mgjpf_bind_card_process_line_status_des_2), getString(R.string.mgjpf_bind_card_process_line_status_des_3)});
        mStatusView.setSelection(0);

        // 设置协议选择框选择监听
        mProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The length watcher below also toggles enabled state, but enables only while this
                // box is checked; an invalid length is blocked there by setClickable(false).
                mBtn.setEnabled(isChecked);
            }
        });
        // 协议点击事件
        mProtocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MG2Uri.toUriAct(PFBindCardNumInputAct.this, QUICK_PAY_PROTOCOL);
            }
        });
        // 当字符符合要求时，按钮才可以点击
        mCardNumEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(mCardNumEt, new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
            // The button becomes clickable, but it is enabled only if the protocol box is already
            // checked, so both conditions must hold.
            @Override
            public void onLengthCheckSuccess() {
                mBtn.setClickable(true);
                mBtn.setEnabled(mProtocolCb.isChecked());
            }

            @Override
            public void onLengthCheckFail() {
                mBtn.setClickable(false);
                mBtn.setEnabled(false);
            }
        }));
        // 点击软键盘“完成”按钮，结果跟单击“下一步”按钮一样
        mCardNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This path checks only the checkbox, not the length callback, and performNext
                // itself rejects only an empty number.
                if (actionId == EditorInfo.IME_ACTION_DONE && mProtocolCb.isChecked()) {
                    performNext();
                }
                // Returning true consumes every editor action, including ones other than DONE, so
                // the keyboard's default handling never runs.
                return true;
            }
        });
        // The listeners above read mBtn only when they fire, so assigning it after them works as
        // long as none fires during setup.
        mBtn = (Button) mLayoutBody.findViewById(R.id.next_btn);
        // 点击下一步按钮
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
    }

    @Override
    protected void requestDataFromServer() {
        // 先检查是否实名认证，根据实名与否决定展示真实姓名
        showProgress();
        // Progress is hidden in both callbacks. On failure initView is skipped, so the layout's
        // default visibilities stay and the keeper's real-name fields keep their earlier values.
        PFPwdApi.checkRealNameInfo(new PFUICallback<PFRealNameInfo>() {
            @Override
            public void onSuccess(PFRealNameInfo realNameInfo) {
                hideProgress();
                initView(realNameInfo);

            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
            }
        });
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Besides toggling the name row and the tip, this copies the real-name flag, holder name and
     * certificate number into the keeper for later steps.
     */
    private void initView(PFRealNameInfo realNameInfo) {
        BindCardDataKeeper.ins().isRealName = realNameInfo.isRealName;
        BindCardDataKeeper.ins().setCardHolderName(realNameInfo.realName);
        BindCardDataKeeper.ins().setCertNo(realNameInfo.certNo);
        if (realNameInfo.isRealName) {
            mRealnameEtContainer.setVisibility(View.VISIBLE);  // 如果实名认证了，显示真实姓名条目
            mNameTv.setText(realNameInfo.realName);
            mRealNameTips.setVisibility(View.GONE);
        } else {
            mRealnameEtContainer.setVisibility(View.GONE);   // 否则显示实名认证提示
            mRealNameTips.setVisibility(View.VISIBLE);
        }
    }

    private void performNext() {
        // The number is read through the helper of the formatting watcher attached to this field,
        // not taken raw from the view.
        final String cardNum = PFBankCardNumberFormattingTextWatcher.getCardNum(mCardNumEt);

        if (!TextUtils.isEmpty(cardNum)) {
            showProgress();
            // The allowed card type comes from the keeper, and the two remaining request arguments
            // are passed as null.
            String from = BindCardDataKeeper.ins().getAllowedCardType();
            BindCardApi.addBankCardRequest(cardNum, from, null, null, new UICallback<AddBankCardNewData>() {
                @Override
                public void onSuccess(AddBankCardNewData resultSuccess) {
                    hideProgress();

                    // The returned card type, bank name, bank id and out-pay id are stored
                    // together with the locally entered number. This happens before the next
                    // activity starts, so the keeper already holds them when it opens.
                    AddBankCardNewData.Result result = resultSuccess.getResult();
                    BindCardDataKeeper.ins().setCardType(result.cardType);
                    BindCardDataKeeper.ins().setBankName(result.getBankName());
                    BindCardDataKeeper.ins().setCardNo(cardNum);
                    BindCardDataKeeper.ins().setBankId(result.getBankId());
                    BindCardDataKeeper.ins().setOutPayId(result.getOutPayId());
                    PFBindCardInfoInputAct.start(PFBindCardNumInputAct.this);
                }

                @Override
                public void onFailure(int resultCode, String resultMsg) {
                    // A failed request only hides progress, which leaves the user on this screen
                    // with the number still entered.
                    hideProgress();
                }
            });
        } else {
            // Only an empty number gets this toast. Any other number is sent to the server as is.
            showToast(getString(R.string.mgjpf_bind_card_num_empty_notice));
        }

    }

    @Subscribe
    public void OnEvent(PFBindCardDoneEvent event) {
        finish();
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://bind_bankcard_input";
    }
}
