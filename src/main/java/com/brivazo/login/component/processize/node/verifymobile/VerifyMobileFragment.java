/*
 * Drives the phone-number form: pick a country, request an SMS code, enter it and submit.
 * Requesting validates the number, passes a graphic captcha check, then asks NodePhoneRegisterApi
 * for the code. Verifying sends the saved number and the entered code, then hands the server's
 * node data to NodeCommitHandler and the business router. Either request may answer with status 1,
 * which opens a server-defined dialog whose buttons can close the screen or send a confirm token.
 * Node ids come from the host MGVerifyMobileAct, country changes and button re-enables arrive on
 * the event bus, and an SMS receiver fills the code field while the fragment is resumed.
 */
package com.brivazo.login.component.processize.node.verifymobile;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.fragment.LoginBaseFragment;
import com.brivazo.login.component.processize.factory.RouterFactory;
import com.brivazo.login.component.processize.router.INodeCommitListener;
import com.brivazo.login.component.processize.router.NodeCommitHandler;
import com.brivazo.login.component.receiver.SmsReceiver;
import com.brivazo.login.component.risk.IRiskView;
import com.brivazo.login.component.risk.RiskPresenter;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.StringUtils;
import com.brivazo.login.coreapi.api.impl.NodePhoneRegisterApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.data.NodeFramworkData;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;
import com.brivazo.login.coreapi.data.VirifyCapthcaData;
import com.brivazo.login.coreapi.eventbus.RefreshStatusEvent;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.ObjKeeper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.uikit.dialog.MGDialog;
import com.squareup.otto.Subscribe;

/**
 * Also acts as the view for RiskPresenter, which drives the IRiskView methods near the end to
 * show, hide or refresh the captcha and to show messages.
 */
public class VerifyMobileFragment extends LoginBaseFragment implements View.OnClickListener, IRiskView {
    /**
     * Set only when the host is MGVerifyMobileAct; every request reads nyxBusinessId and nyxNodeId
     * through it.
     */
    private MGVerifyMobileAct mAct;
    private TextView mCountryView;
    private EditText mPhoneNumEdit;
    private EditText mCaptchaEdit;
    private TextView mSmsCaptchaView;
    private CaptchaView mCaptchaView;
    private RiskPresenter mPresenter;
    private View mNextBtn;
    private CaptchaButton mCaptchaButton;
    /**
     * Area code and country name live on the fragment instance, so they survive view recreation;
     * onCreateView fills in defaults only when they are empty, and post_country events replace
     * them.
     */
    private String mAreaCode;
    /**
     * The number saved when an SMS code is requested; verification uses this value rather than the
     * current input text, so edits made after sending are ignored.
     */
    private String mPhoneNum;
    private String mCountryName;
    private MGDialog mDialog;

    /**
     * Records which request a confirm dialog came from: TYPE_CONTINUE for requesting the code,
     * TYPE_CONFIRM for verifying it; dealDialogButton picks the follow-up call by it.
     */
    private static final int TYPE_CONTINUE = 0;
    private static final int TYPE_CONFIRM = 1;

    /**
     * Fills the code field with a code read from an incoming SMS and moves the cursor to its end;
     * the receiver is registered only between onResume and onPause.
     */
    private SmsReceiver mSmsReceiver = new SmsReceiver(new SmsReceiver.CaptchaListener() {
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onCaptchaReceived(String captcha) {
            mCaptchaEdit.setText(captcha);
            mCaptchaEdit.setSelection(mCaptchaEdit.length());
        }
    });

    public VerifyMobileFragment() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_reg_input, container, false);
        mCountryView = (TextView) view.findViewById(R.id.country_text);
        mPhoneNumEdit = (EditText) view.findViewById(R.id.phone_num_edit);
        mCaptchaEdit = (EditText) view.findViewById(R.id.phone_captcha_input);
        mSmsCaptchaView = (TextView) view.findViewById(R.id.tv_get_captcha);
        mCaptchaView = (CaptchaView) view.findViewById(R.id.captcha);
        mNextBtn = view.findViewById(R.id.btn_next);
        mCaptchaButton = CaptchaButton.init(getActivity(), mSmsCaptchaView);
        mSmsCaptchaView.setOnClickListener(this);
        // Focus changes on the two inputs are reported with fixed event ids through
        // AutoEventFocusChangeListener.
        mPhoneNumEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mCaptchaEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));
        mCountryView.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so country and refresh events reach
        // the fragment only while its view exists.
        MGEvent.getBus().register(this);
        // Defaults apply only when no country is held yet, so a country chosen earlier is kept
        // when the view is rebuilt.
        mCountryName = TextUtils.isEmpty(mCountryName)  ? getString(R.string.register_default_country_name) : mCountryName;
        mAreaCode = TextUtils.isEmpty(mAreaCode)  ? getString(R.string.register_default_country_num) : mAreaCode;

        mCountryView.setText(StringUtils.getCountryText(getActivity(), mCountryName, mAreaCode));
        mCaptchaButton.setCountDownText(getString(R.string.login_re_get_captcha));
        mCaptchaButton.setCountingDownText(getString(R.string.resend_captcha_after));
        // A new presenter is made with each view; failures from the send request are offered to it
        // first.
        mPresenter = new RiskPresenter(this);
        if(getActivity() != null && getActivity() instanceof MGVerifyMobileAct){
            mAct = (MGVerifyMobileAct) getActivity();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, and the lifecycle always runs onResume
        // before onPause, so each unregister follows a register.
        getActivity().unregisterReceiver(mSmsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requiring BROADCAST_SMS means only senders holding that permission can deliver this
        // broadcast to the receiver.
        getActivity().registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MGEvent.getBus().unregister(this);
        mCaptchaButton.coolDown();
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // Only post_country intents that carry a CountryInfo change the country; any other intent
        // on the bus is ignored.
        if (intent != null && "post_country".equals(intent.getAction())) {
            CountryInfo countryInfo = (CountryInfo) intent.getSerializableExtra("countryInfo");
            if (countryInfo != null) {
                mCountryName = countryInfo.getCountryName();
                mAreaCode = countryInfo.getCountryNum();
                mCountryView.setText(StringUtils.getCountryText(getActivity(), mCountryName, mAreaCode));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_captcha) {
            attemptGetVerifyCode();
        } else if (id == R.id.btn_next) {
            attemptCheckVerifyCode();
        } else if (id == R.id.country_text) {
            MGCollectionPipe.instance().event("016000005");
            Router.instance().toUriAct(v.getContext(), MGConst.Uri.SELECT_CONNTRY);
        }
    }

    private void attemptGetVerifyCode() {
        // Whitespace is stripped before the checks, so "138 0013 8000" becomes "13800138000". An
        // empty result, or any non-digit such as a leading +, is rejected with a toast.
        final String input = mPhoneNumEdit.getText().toString().replaceAll("\\s+", "");
        if (TextUtils.isEmpty(input)) {
            PinkToast.makeText(getActivity(), R.string.empty_phone_num_tip, Toast.LENGTH_SHORT).show();
        } else if (!input.matches("^\\d+$")) {
            PinkToast.makeText(getActivity(), R.string.wrong_phone_num_format, Toast.LENGTH_SHORT).show();
        } else {
            MGCollectionPipe.instance().event("016000003");
            MGCollectionPipe.instance().event("19006", mObjectMaps);
            clearFocus(); // 验证码等待过程中失去焦点
            // 保存手机号
            mPhoneNum = input;
            showProgress();
            // The graphic captcha check comes first; its key and code travel with the SMS request.
            // A failure ends the attempt, with the progress hidden and the message shown.
            CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSuccess(String captkey, String captcode) {
                    getVerifyCode(mAreaCode, input, captkey, captcode);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (getActivity() != null) {
                        hideProgress();
                        PinkToast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Requests the SMS code, passing the node ids as strings. A status of 1 means the server wants
     * confirmation first, so a TYPE_CONTINUE dialog opens; any other status starts the resend
     * countdown.
     */
    private void getVerifyCode(String acode, String phoneNumber, String captkey, String captcode) {
        showProgress();
        NodePhoneRegisterApi.getInstance().getRegisterCaptcha(acode, phoneNumber, captkey, captcode,
                "", String.valueOf(mAct.getmObjectMaps().get("nyxBusinessId")),
                String.valueOf(mAct.getmObjectMaps().get("nyxNodeId")),
                new ExtendableCallback<PhoneGetCapthcaData>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, PhoneGetCapthcaData phoneGetCapthcaData) {
                        // Results that arrive after the fragment has left its activity are
                        // dropped, because the UI calls need the activity.
                        if (getActivity() != null) {
                            hideProgress();
                            if (phoneGetCapthcaData.status == 1) {
                                showDialog(phoneGetCapthcaData.getConfirmItem(),TYPE_CONTINUE);
                            } else {
                                toCheckCode();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            hideProgress();
                            // RiskPresenter gets the first chance to handle the error code; only
                            // errors it does not handle are shown as a toast.
                            if (!mPresenter.handle(code, msg)) {
                                PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 继续流程
     */
    private void confirmContinue(String confirmToken) {
        // Sends the confirm token from a TYPE_CONTINUE dialog; on success the countdown starts
        // just as it does after a plain send.
        showProgress();
        NodePhoneRegisterApi.getInstance().confirmContinueRegister(confirmToken, "",
                String.valueOf(mAct.getmObjectMaps().get("nyxBusinessId")),
                String.valueOf(mAct.getmObjectMaps().get("nyxNodeId")),
                new ExtendableCallback<Object>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed confirmation hides progress and shows the message. The
                        // countdown does not start.
                        if (getActivity() != null) {
                            hideProgress();
                            PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, Object o) {
                        if (getActivity() != null) {
                            hideProgress();
                            toCheckCode();
                        }
                    }
                });
    }

    private void attemptCheckVerifyCode() {
        // The code is trimmed. Verification then uses mPhoneNum from the last send request, which
        // is still null if no code was requested in this fragment instance.
        String input = mCaptchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            PinkToast.makeText(getActivity(), R.string.login_captcha_empty_notice, Toast.LENGTH_SHORT).show();
        } else {
            MGCollectionPipe.instance().event("19007", mObjectMaps);
            checkVerifyCode(mAreaCode, mPhoneNum, input);
        }
    }

    private void checkVerifyCode(final String acode, String phoneNumber, final String captcha) {
        // Next is disabled to block repeat submits while the request runs. refreshStatus
        // re-enables it on failure, when a dialog opens, or on a RefreshStatusEvent; a success
        // that commits the node leaves it disabled.
        mNextBtn.setEnabled(false);
        showProgress();
        NodePhoneRegisterApi.getInstance().virifyCapthca(acode, phoneNumber, captcha, "",
                String.valueOf(mAct.getmObjectMaps().get("nyxBusinessId")),
                String.valueOf(mAct.getmObjectMaps().get("nyxNodeId")),
                new ExtendableCallback<VirifyCapthcaData>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, VirifyCapthcaData virifyCapthcaData) {
                        if (getActivity() != null) {
                            hideProgress();
                            // The verified code is kept under login_requestcode for later steps.
                            ObjKeeper.getInstance().putObjToKeeper("login_requestcode", captcha);
                            // Status 1 asks for confirmation through a TYPE_CONFIRM dialog; any
                            // other status commits the returned node data straight away.
                            if (virifyCapthcaData.status == 1) {
                                showDialog(virifyCapthcaData.getConfirmItem(),TYPE_CONFIRM);
                            } else {
                                commitNode(virifyCapthcaData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            hideProgress();
                            refreshStatus();
                            // Failures go to the business router with null data and the error
                            // code, and the router decides what happens next.
                            RouterFactory.createRouter(mAct.getmObjectMaps().get("nyxBusinessId"))
                                    .commit(getActivity(),null,code);
                        }
                    }
                });
    }

    public void refreshStatus(){
        mNextBtn.setEnabled(true);
    }

    /**
     * buildParams supplies the node data returned by the server. onCommit routes the data it
     * receives by that data's own business id, not by the id from the intent.
     */
    private void commitNode(final VirifyCapthcaData virifyCapthcaData) {
        NodeCommitHandler.getInstance().commit(new INodeCommitListener<NodeFramworkData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public NodeFramworkData buildParams() {
                return virifyCapthcaData.getNyx();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCommit(NodeFramworkData data) {
                RouterFactory.createRouter(data.getNyxBusinessId()).commit(getActivity(),data);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * The second step after a TYPE_CONFIRM dialog sends the token and, on success, commits the
     * node data from this response; failure handling matches checkVerifyCode.
     */
    private void confirmCheckCode(String confirmToken) {
        mNextBtn.setEnabled(false);
        showProgress();
        NodePhoneRegisterApi.getInstance().confirmUnbindRegister(confirmToken,"",
                String.valueOf(mAct.getmObjectMaps().get("nyxBusinessId")),
                String.valueOf(mAct.getmObjectMaps().get("nyxNodeId")),
                new ExtendableCallback<VirifyCapthcaData>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, VirifyCapthcaData v) {
                        if (getActivity() != null) {
                            hideProgress();
                            commitNode(v);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            hideProgress();
                            refreshStatus();
                            RouterFactory.createRouter(mAct.getmObjectMaps().get("nyxBusinessId"))
                                    .commit(getActivity(),null,code);
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(RefreshStatusEvent event){
        refreshStatus();
    }

    private void toCheckCode() {
        // Starts the resend countdown on the button and moves focus to the code field, ready for
        // the SMS code.
        mCaptchaButton.restart();
        mCaptchaEdit.requestFocus();
    }

    /**
     * Next is re-enabled first so the form is not left locked behind the dialog, and any dialog
     * still showing is closed so that only one is open.
     */
    private void showDialog(final AlertData dialogData,final int type) {
        //刷新按钮状态
        refreshStatus();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(getActivity());
        builder.setBodyText(dialogData.message).setTitleText(dialogData.title);

        AlertData.Button[] buttons = dialogData.getButtons();
        // Button 0 supplies the negative text and button 1 the positive text; a missing entry
        // leaves that button's text unset.
        if (buttons.length > 0 && buttons[0] != null) {
            builder.setNegativeButtonText(buttons[0].text);
        }
        if (buttons.length > 1 && buttons[1] != null) {
            builder.setPositiveButtonText(buttons[1].text);
        }
        mDialog = builder.build();
        // Taps outside cannot dismiss the dialog, so the flow continues only through a button.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onOKButtonClick(MGDialog dialog) {
                mDialog.dismiss();
                // OK maps to index 1 and Cancel to index 0, matching the order in which the texts
                // were set.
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

    private void dealDialogButton(AlertData dialogData, int index,int type) {
        AlertData.Button[] buttons = dialogData.getButtons();
        // An index outside the array does nothing. Action 1 closes the activity, action 2 sends
        // the confirm token to the request matching the dialog type, and any other action only
        // leaves the dialog dismissed. Example: a send response with status 1 and
        // buttons[1].action 2; tapping OK calls confirmContinue with dialogData.confirmToken.
        if (index >= 0 && index < buttons.length) {
            AlertData.Button button = buttons[index];
            switch (button.action) {
                case 1:
                    getActivity().finish();
                    break;
                case 2:
                    if(type == TYPE_CONTINUE){
                        confirmContinue(dialogData.confirmToken);
                    }else if(type == TYPE_CONFIRM){
                        confirmCheckCode(dialogData.confirmToken);
                    }
                    break;
                default:
            }

        }
    }

    @Override
    public void showCaptcha() {
        mCaptchaView.setVisibility(View.VISIBLE);
        // Shows the captcha view, sets a 20dp margin (converted to pixels) on the Next button, and
        // hides the keyboard so the captcha is not covered.
        updateMargin(mNextBtn, -1, ScreenTools.instance().dip2px(20), -1, -1);
        hideKeyboard();
    }

    @Override
    public void hideCaptcha() {
        mCaptchaView.setVisibility(View.GONE);
    }

    @Override
    public void refreshCaptcha() {
        mCaptchaView.refreshCode();
    }

    @Override
    public void showTopTip(String message) {
        if (getActivity() != null) {
            PinkToast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isCaptchaShown() {
        // isShown is true only when the view and every ancestor are visible, so a hidden container
        // also counts as not shown.
        return mCaptchaView.isShown();
    }

    @Override
    public void hideTopTip() {

    }

    @Override
    public void showDisallowAlert() {
        if (getActivity() != null) {
            // Skipped once the fragment has left its activity, since the helper needs a live
            // activity.
            FailCallbackHelper.dealLoginDisallowTemporarily(getActivity());
        }
    }

    @Override
    public void captchaDowngrade(boolean down) {
        // Passes the downgrade flag straight to the captcha view.
        mCaptchaView.setDowngrade(down);
    }

}
