/*
 * Runs a three-step registration flow inside one activity, with the step fragments taking turns in
 * the fragment container, starting with the input step. Their order in REG_STEP_CLASS defines the
 * step number shown in the progress bar and caption. The same number decides back-press
 * confirmation, the skip button and the completion broadcast. onRegStepChanged must be called
 * after each fragment swap, because mCurrentStep only changes there. finish() posts the completion
 * event only once the last step has been reached.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.data.BaseLoginParams;
import com.brivazo.login.component.fragment.FillUserInfoFragment;
import com.brivazo.login.component.fragment.RegFillPwdFragment;
import com.brivazo.login.component.fragment.RegInputFragment;
import com.brivazo.login.component.utils.StyleText;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.uikit.dialog.MGDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGNewRegisterAct extends MGLoginBaseLyAct {

    /**
     * Order matters: a fragment's index plus one is its displayed step, and the list size is the
     * progress maximum.
     */
    private static final List<String> REG_STEP_CLASS = Arrays.asList(
            RegInputFragment.class.getName(),
            RegFillPwdFragment.class.getName(),
            FillUserInfoFragment.class.getName());

    private ProgressBar mRegStepBar;
    private TextView mRegStepView;
    private TextView mAgreementView;
    /**
     * 1-based step of the current fragment; 0 before the first onRegStepChanged call or for a
     * fragment not in the list.
     */
    private int mCurrentStep;
    private BaseLoginParams mLoginParams;

    /**
     * Login source and transaction id, sent with the skip analytics event.
     */
    private Map<String, Object> mObjectMaps;
    private MGDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMGTitle(R.string.register);
        initData();
        LayoutInflater inflater = getLayoutInflater();
        // Inflates into mBodyLayout before initViews, whose findViewById calls need these views.
        inflater.inflate(R.layout.login_new_register_act, mBodyLayout, true);
        initViews();
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    Fragment.instantiate(this, RegInputFragment.class.getName(), null))
                    .commitAllowingStateLoss();
        }
        pageEventCompat(MGConst.Uri.REGISTER);
    }

    private void initData(){
        mObjectMaps = new HashMap<>();
        mLoginParams = BaseLoginParams.unwrap(this);
        mObjectMaps.put("login_source",mLoginParams.mLoginSource);
        mObjectMaps.put("login_transaction_id",mLoginParams.mLoginTransactionId);
    }

    private void initViews() {
        mAgreementView = (TextView) findViewById(R.id.reg_agreement);
        mRegStepBar = (ProgressBar) findViewById(R.id.reg_step_bar);
        mRegStepView = (TextView) findViewById(R.id.reg_step);
        configAgreement(mAgreementView);
        mRegStepBar.setMax(REG_STEP_CLASS.size());
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRightBtn.setText(R.string.login_skip);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGCollectionPipe.instance().event("19008",mObjectMaps);
                finish();
            }
        });
    }

    private void configAgreement(TextView textView) {
        CharSequence charSequence = textView.getText();
        // The theme attribute overrides the built-in default agreement URL.
        final String link = ThemeUtils.resolveAttr(this, R.attr.registerAgreementLink, "http://agreement.example/service");
        // Needed for the click span added below to react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The existing layout text becomes the clickable part, prefixed by register_tip1, and
        // opens the agreement link through the router.
        StyleText styleText = new StyleText()
                .append(getString(R.string.register_tip1))
                .append(charSequence, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.instance().toUriAct(v.getContext(), link);
                    }
                });
        textView.setText(styleText);
    }

    @Override
    protected boolean canInteractWithUIWhenProgressIsShowing() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // True only at step 2, the second entry of REG_STEP_CLASS, where leaving asks for
        // confirmation; steps 1 and 3 go back normally.
        if (mCurrentStep > 1 && mCurrentStep < 3) {
            showWaitingDialog();
            return;
        }
        super.onBackPressed();
    }

    public void onRegStepChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            return;
        }
        mCurrentStep = REG_STEP_CLASS.indexOf(fragment.getClass().getName());
        // Example: RegFillPwdFragment has index 1, so the step is 2, progress is 2 of 3, and the
        // caption gets 2 and 3; index -1 becomes 0.
        mCurrentStep = mCurrentStep < 0 ? 0 : mCurrentStep + 1;
        mRegStepBar.setProgress(mCurrentStep);
        mRegStepView.setText(getString(R.string.login_reg_step_tip, mCurrentStep, REG_STEP_CLASS.size()));
        boolean last = fragment instanceof FillUserInfoFragment;
        // Skip is offered only on the final step; the agreement is hidden there but keeps its
        // layout space.
        mRightBtn.setVisibility(last ? View.VISIBLE : View.GONE);
        mAgreementView.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so it also covers the skip button and the dialog's leave
        // button.
        notifyRegisterComplete();
    }

    private void notifyRegisterComplete() {
        // Only step 3 posts; leaving earlier fires no completion event.
        if (mCurrentStep <= 2) {
            return;
        }
        Intent intent = new Intent("event_register_all_complete");
        intent.putExtra("login_source",mLoginParams.mLoginSource);
        intent.putExtra("login_transaction_id",mLoginParams.mLoginTransactionId);
        MGEvent.getBus().post(intent);
    }

    private void showWaitingDialog() {
        // An open dialog is dismissed and shown again rather than stacked.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Built once and reused; the positive button keeps the user on the page and the negative
        // one closes the activity.
        if (mDialog == null) {
            mDialog = new MGDialog.DialogBuilder(this).setBodyText(R.string.sending_captcha_close_tip)
                    .setNegativeButtonText(getString(R.string.no_register))
                    .setPositiveButtonText(getString(R.string.continue_register)).build();
            mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
                @Override
                public void onOKButtonClick(MGDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelButtonClick(MGDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        mDialog.show();
    }
}
