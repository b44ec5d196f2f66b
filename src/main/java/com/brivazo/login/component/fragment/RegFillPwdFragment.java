/*
 * Password step of phone registration. It reads the register token and verify code from the
 * arguments and checks the password as it is typed, showing a strength meter and enabling next
 * only for 6 to 20 characters. It then sends the password with the token and branches on the
 * returned securityLevel. Level 0 notifies listeners, installs the certificate, saves the strength
 * and swaps in FillUserInfoFragment; level 3 opens the captcha screen and level 4 routes to a
 * server-given URL. The one failure code listed shows its message in the safe tip view.
 */
package com.brivazo.login.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.act.MGLoginCaptchaAct;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.utils.EmojiInputFilter;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.component.view.PwdLevelView;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;

public class RegFillPwdFragment extends LoginBaseFragment implements View.OnClickListener{
    private TextView mSafeTipView;
    private EditText mEditText;
    private PwdLevelView mPwdLevelView;
    private View mNextView;
    /**
     * Token from the arguments, sent with the password; empty when there are no arguments.
     */
    private String mRegisterToken;
    /**
     * Passed to DCApi.installDC after a level-0 success.
     */
    private String mVerifyCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        mRegisterToken = bundle==null?"":bundle.getString("register_token");
        mVerifyCode= bundle==null?"":bundle.getString("verify_code");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_reg_fill_pwd,container,false);
        mSafeTipView = (TextView)view.findViewById(R.id.safe_tip);
        LabelEditText labelEditText = (LabelEditText)view.findViewById(R.id.password_input_ly);
        mEditText = labelEditText.getEditText();
        mPwdLevelView = (PwdLevelView)view.findViewById(R.id.reg_pwd_strength);
        mNextView = view.findViewById(R.id.btn_next);
        mSafeTipView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        mEditText.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkPwd();
            }
        });

        // LengthFilter(20) stops typing past the upper bound that checkPwd and attemptSetPwd also
        // enforce.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                new EmojiInputFilter()});
        // Sets the meter and next button for the starting, empty text.
        checkPwd();

        return view;
    }

    /**
     * Runs on every edit. An empty field hides the meter (INVISIBLE keeps its space); next is
     * enabled only for lengths 6 to 20, e.g. 5 characters leave it disabled.
     */
    private void checkPwd() {
        CharSequence pwd = mEditText.getText();
        if (TextUtils.isEmpty(pwd)) {
            mPwdLevelView.setVisibility(View.INVISIBLE);
        } else {
            mPwdLevelView.setVisibility(View.VISIBLE);
            mPwdLevelView.setLevel(PwdUtils.checkPower(pwd.toString()));
        }
        mNextView.setEnabled(pwd.length() >= 6 && pwd.length() <= 20);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_next){
            attemptSetPwd();
        }else if(id == R.id.safe_tip){
            Router.instance().toUriAct(v.getContext(), ThemeUtils.resolveAttr(getActivity(),R.attr.helpCenterLink, MGConst.Uri.HELP_CENTER));
        }
    }

    /**
     * The password is not trimmed, so spaces count toward the 6 to 20 limits.
     */
    private void attemptSetPwd() {
        String pwd = mEditText.getText().toString();
        if (pwd.length() < 6) {
            PinkToast.actToast(getActivity(), R.string.fill_password_min_notice, Toast.LENGTH_SHORT);
        } else if (pwd.length() > 20) {
            PinkToast.actToast(getActivity(), R.string.fill_password_max_notice, Toast.LENGTH_SHORT);
        } else {
            setPassword(pwd, mRegisterToken);
        }
    }

    /**
     * Replaces this step in fragment_container without adding to the back stack;
     * commitAllowingStateLoss lets the commit go through even after state is saved.
     */
    private void toFillUserInfo(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.login_slide_in_from_right, R.anim.login_slide_out_to_left,
                R.anim.login_slide_in_from_left, R.anim.login_slide_out_to_right);
        // Null arguments mean FillUserInfoFragment starts with an empty suggested name.
        Fragment fragment = Fragment.instantiate(getActivity(), FillUserInfoFragment.class.getName(), null);
        fragmentTransaction.replace(R.id.fragment_container,fragment).commitAllowingStateLoss();
    }

    private void setPassword(final String pwd, String token) {
        mNextView.setEnabled(false);
        showProgress();
        DefaultPhoneRegisterApi.getInstance().setPassword(pwd, token, new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, LoginData loginData) {
                // The button and progress are reset before the activity check, so this happens
                // even when detached.
                mNextView.setEnabled(true);
                hideProgress();
                if (getActivity()!=null){
                    // mObjectMaps carries the login source and transaction id set in
                    // LoginBaseFragment.
                    MGCollectionPipe.instance().event("19018", mObjectMaps);
                    Intent intent = new Intent();
                    intent.setAction("event_register_success_social");
                    MGEvent.getBus().post(intent);
                    // Values other than 0, 3 and 4 do nothing beyond the event above.
                    switch (loginData.securityLevel) {
                        case 0: // 注册成功
                            LoginEventHelper.instance().notifyRegisterSuccess(loginData.getLoginItem(), mRequestCode);
                            DCApi.installDC(loginData.getLoginItem().uid, "1", mVerifyCode);
                            // The null callback means the strength upload's result is ignored.
                            DefaultFillUserInfoApi.getInstance().savePwdStrength(PwdUtils.checkPower(pwd),null);
                            toFillUserInfo();
                            break;
                        case 3: // 需要验证码登录
                            // finish() only schedules closing, so getActivity() is still usable
                            // for the following calls.
                            getActivity().finish();
                            MGLoginCaptchaAct.show(getActivity(), loginData.code, mRequestCode,  MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_REGISTER, mLoginSource, mTransactionId);
                            break;
                        case 4:
                            getActivity().finish();
                            PinkToast.actToast(getActivity(), loginData.toastText, Toast.LENGTH_SHORT);
                            Router.instance().toUriAct(getActivity(), loginData.jumpUrl);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String s) {
                mNextView.setEnabled(true);
                hideProgress();
                switch (code) {
                    // Only this code shows the server message in the tip view. Any other failure
                    // hides the tip and shows the message as a toast.
                    case 40010002: // 设置密码失败
                        mSafeTipView.setVisibility(View.VISIBLE);
                        mSafeTipView.setText(s);
                        break;
                    default:
                        mSafeTipView.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            PinkToast.actToast(getActivity(), s, Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
        });
    }
}
