/*
 * Shows the user-info form as a standalone page. The activity URI's query parameters become string
 * arguments for the form fragment in the body container. A page event is reported on creation, and
 * a finish dialog is triggered on destroy.
 */
package com.brivazo.login.component.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronex.utils.AMUtils;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.fragment.FillUserInfoFragment;
import com.brivazo.login.component.utils.CheckHelper;

import java.util.Map;

public class MGNewFillUserInfo extends MGLoginBaseLyAct {

    /**
     * Null when there is no URI or parsing yields null; the fragment is then created without
     * arguments.
     */
    private Bundle mExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMGTitle(R.string.fill_userinfo_title);
        initParams();
        // Skipped on recreation, because the fragment manager restores the existing fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.body,
                    Fragment.instantiate(this, FillUserInfoFragment.class.getName(), mExtras))
                    .commitAllowingStateLoss();
        }
        pageEventCompat(MGConst.Uri.FILL_USER_INFO);
    }

    private void initParams() {
        if (mUri == null) {
            return;
        }
        Map<String, String> params = AMUtils.parseUri(mUri.toString());
        if (params == null) {
            return;
        }
        mExtras = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            mExtras.putString(param.getKey(), param.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckHelper.showFinishDialog(this);
    }
}
