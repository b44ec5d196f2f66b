/*
 * Shows the password input fragment in a floating-fragment activity, but only after an
 * asynchronous check confirms a password has been set. Otherwise it shows a toast and opens the
 * password-setting screen. The fragment is created when first needed and kept in a field.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.PFFloatingFragmentAct;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;

public class PFShowPwdHelper {

    private PFFloatingFragmentAct mAct;
    private PFInputPwdFragment mPwdFragment;

    public PFShowPwdHelper(PFFloatingFragmentAct act) {
        mAct = act;
    }

    public void showPwdFragment() {
        PFPasswordManager.getInstance().checkPwdSet().subscribe(new ProgressToastSubscriber<PFPwdSetInfo>(mAct) {
            @Override
            public void onNext(PFPwdSetInfo pfPwdSetInfo) {
                if (pfPwdSetInfo.isSetPassword) {
                    // Later calls reuse this instance instead of building a new fragment.
                    if (mPwdFragment == null) {
                        mPwdFragment = PFInputPwdFragment.newInstance();
                    }
                    mAct.showFloatingFragment(mPwdFragment);
                } else {
                    mAct.showToast(mAct.getString(R.string.mgjpf_pwd_not_set_note));
                    PFSetPwdAct.start(mAct, true);
                }
            }
        });
    }


}
