/*
 * Hosts one floating fragment at a time in a container and sends the back key to it while it
 * shows. showFloatingFragment swaps the fragment in and keeps it in mFragment, which
 * onBackKeyIntercept then checks. A nested event class carries an entered password across the
 * event bus.
 */
package com.brivazo.mgjpfbasesdk.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;

public abstract class PFFloatingFragmentAct extends FundBaseAct {
    protected PFFloatingFragment mFragment;

    public void showFloatingFragment(PFFloatingFragment fragment) {
        LogUtils.d("PFFloatingFragmentAct.showFloatingFragment() called! fragment = " + fragment);
        // The assert flags a null fragment, and the check below still returns without a
        // transaction for null or when the activity is finishing.
        CheckUtils.checkAssert(fragment != null, "fragment == null!!!");
        if (fragment == null || this.isFinishing()) {
            return;
        }

        mFragment = fragment;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.pf_base_fragment_container, mFragment);
        ft.addToBackStack(null);
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // and executePendingTransactions runs the swap now so the fragment is attached when this
        // method returns.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    protected boolean onBackKeyIntercept() {
        boolean ret = false;

        // Returns true to consume the back key only while the stored fragment is showing;
        // otherwise false lets the default back handling run.
        if (mFragment != null && mFragment.isShowing()) {
            mFragment.handleBackKeyPressed();
            ret = true;
        }

        return ret;
    }

    /**
     * Bus event telling that the pay password {@code pwd} was typed and found right.
     */
    public static class PwdInputDoneEvent {
        public final String pwd;

        public PwdInputDoneEvent(String pwd) {
            this.pwd = pwd;
        }
    }
}
