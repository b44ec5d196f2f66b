/*
 * Links the echo view and keyboard through PFInputPwdHelper, whose length callback starts a server
 * check once the sixth digit is in. PFPasswordManager is injected in onAttach, before the views
 * are set up, so checkPwd always has it. The check's answer clears the typed digits and is passed
 * to the host activity only when that activity is a PFInputPwdAct. A right password goes to
 * onInputPwdRight, a wrong one to onInputPwdError.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.CheckPasswordResult;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;

import javax.inject.Inject;

/**
 * The floating panel that asks for the six-digit pay password. When six digits are typed the
 * password is checked; a right one closes the panel and goes to the page's
 * {@link PFInputPwdAct#onInputPwdRight(String)}, a wrong one to
 * {@link PFInputPwdAct#onInputPwdError(String)}.
 */
public class PFInputPwdFragment extends PFFloatingFragment {

    @Inject
    PFPasswordManager mPasswordManager;

    private PFInputPwdHelper mPwdHelper;

    public static PFInputPwdFragment newInstance() {
        return new PFInputPwdFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection must happen here, before setupSubViews runs and the keyboard can call
        // checkPwd.
        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected int getTitle() {
        return R.string.mgjpf_input_pwd_act_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_floating_fragment_input_pwd_content;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        super.setupSubViews(inflater);
        PFInputPwdEchoView echoView = (PFInputPwdEchoView) mMainContainer.findViewById(R.id.pf_input_pwd_echo_view);
        PFInputPwdKeyboard keyboard = (PFInputPwdKeyboard) mMainContainer.findViewById(R.id.pf_input_pwd_keyboard);
        mPwdHelper = new PFInputPwdHelper(echoView, keyboard, new PFInputPwdKeyboard.OnPwdInputListener() {
            @Override
            public void onPwdInput(int currentLength) {
                // The helper never lets the length pass six, so a full entry fires one check.
                // Deleting a digit and typing it again fires another.
                if (currentLength == PFInputPwdEchoView.PWD_LENGTH) {
                    checkPwd(mPwdHelper.getPwd());
                }
            }
        });
        View forgetTv = mMainContainer.findViewById(R.id.pf_input_pwd_forget_tv);
        // The forget link is optional in the layout; without it no listener is set.
        if (forgetTv != null) {
            forgetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PFFindPwdAct.start(getActivity());
                }
            });
        }
    }

    private void checkPwd(final String pwd) {
        addSubscription(mPasswordManager.checkPasswordCorrect(pwd)
                .subscribe(new ProgressToastSubscriber<CheckPasswordResult>(this) {
                    @Override
                    public void onNext(CheckPasswordResult result) {
                        // The digits are cleared before the host is checked, so a right, a wrong
                        // or an unhandled answer all leave an empty entry.
                        mPwdHelper.reset();
                        Activity act = getActivity();
                        // If the host is not a PFInputPwdAct, the answer is dropped after the
                        // reset.
                        if (!(act instanceof PFInputPwdAct)) {
                            return;
                        }
                        if (result.isCorrect()) {
                            slideDownContentView(true, false);
                            ((PFInputPwdAct) act).onInputPwdRight(pwd);
                        } else {
                            // An empty server desc falls back to the default wrong-password text,
                            // so the host never gets an empty message.
                            slideDownContentView(false, false);
                            ((PFInputPwdAct) act).onInputPwdError(TextUtils.isEmpty(result.desc)
                                    ? act.getString(R.string.pf_input_pwd_notify_dialog_msg) : result.desc);
                        }
                    }
                }));
    }
}
