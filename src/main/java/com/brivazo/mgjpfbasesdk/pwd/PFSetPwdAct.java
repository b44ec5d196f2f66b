/*
 * Screen that sets a new payment password, either for the first time or after recovery. The mode
 * comes from the isFirstSet query parameter of the launching URI. It starts at STEP_NEW_FIRST, so
 * the base class skips the old-password check. Once the two entries match, the screen calls
 * addPassword or setNewPassword on success posts a PFPwdOpDoneEvent with the new password and
 * closes.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.HideProgressAction;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class PFSetPwdAct extends PFPwdStepBaseAct {

    /**
     * Declared separately from the field of the same name in PFPwdStepBaseAct; the calls in this
     * class use this one.
     */
    @Inject
    PFPasswordManager mPasswordManager;

    private static final String KEY_IS_FIRST_SET = "isFirstSet";
    private boolean mIsFirstSet;

    public static void start(Context context, boolean isFirstSet) {
        PFUriToActUtils.toUriAct(context, "mgjpf://setpwd?" + KEY_IS_FIRST_SET + "=" + isFirstSet);
    }

    @Override
    protected void injectFields() {
        super.injectFields();

        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        CheckUtils.checkAssert(intent != null, "intent == null!!!");
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // A missing parameter defaults to false, which selects the recovery title and the
                // setNewPassword path.
                mIsFirstSet = data.getBooleanQueryParameter(KEY_IS_FIRST_SET, false);
            }
        }
    }

    @Override
    protected int getActTitleId() {
        // A first-time set shows the set-password title; otherwise the find-password title is
        // shown.
        return mIsFirstSet ? R.string.mgjpf_set_pwd_act_title : R.string.mgjpf_find_pwd_act_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_set_pwd_content_view;
    }

    @Override
    protected void initStep() {
        // Skipping STEP_OLD means the old-password server check never runs on this screen.
        mStep = STEP_NEW_FIRST;
    }

    @Override
    protected void onNewPwdInputDone(String oldPwd, final String newPwd) {
        if (mIsFirstSet) {
            setPasswordForTheFirstTime(newPwd);
        } else {
            setNewPassword(newPwd);
        }
    }

    private void setNewPassword(final String newPwd) {
        Subscription s = mPasswordManager.setNewPassword(newPwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideProgress();
                        showToast(getString(R.string.mgjpf_pwd_find_back_success));
                        // The event is posted before finish() so listeners learn the new password
                        // while this screen is still open.
                        getBus().post(new PFPwdOpDoneEvent(newPwd));
                        finish();
                    }
                }, new HideProgressAction(this));
        addSubscription(s);
    }

    private void setPasswordForTheFirstTime(final String newPwd) {
        // Both arguments are newPwd because the base class already checked that the two entries
        // match.
        Subscription s = mPasswordManager.addPassword(newPwd, newPwd).subscribe(new ProgressToastSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        getBus().post(new PFPwdOpDoneEvent(newPwd));
                        finish();
                    }
                }
        );
        addSubscription(s);
    }
}
