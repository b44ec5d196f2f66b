/*
 * Changes the pay password on top of PFPwdStepBaseAct, which collects the old and new passwords
 * and calls onNewPwdInputDone. That call sends both passwords to PFPasswordManager. On success it
 * hides progress, shows a toast, posts the new password on the bus and closes.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.content.Intent;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfcommon.utils.HideProgressAction;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Changes the pay password: the old one, then the new one twice.
 */
public class PFModifyPwdAct extends PFPwdStepBaseAct {

    @Inject
    PFPasswordManager mPasswordManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PFModifyPwdAct.class));
    }

    @Override
    protected void injectFields() {
        super.injectFields();
        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_modify_pwd_act_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_modify_pwd_content_view;
    }

    @Override
    protected void onNewPwdInputDone(String oldPwd, final String newPwd) {
        // Only success reaches the Action1; an error goes to HideProgressAction, which receives
        // this page, and the page stays open.
        Subscription s = mPasswordManager.modifyPwd(oldPwd, newPwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        hideProgress();
                        showToast(getString(R.string.mgjpf_pwd_modify_success));
                        // The event carries the new password, so pages listening on the bus can
                        // use it without asking again.
                        getBus().post(new PFPwdOpDoneEvent(newPwd));
                        finish();
                    }
                }, new HideProgressAction(this));
        // The request is registered with the page's subscriptions rather than left on its own.
        addSubscription(s);
    }
}
