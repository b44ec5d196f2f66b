/*
 * Base for the login and register step fragments. On attach it reads the request code, login
 * source and transaction id from the host activity's intent, using defaults when they are missing.
 * It puts the source and id into mObjectMaps, which subclasses pass to analytics events. It also
 * tells a register host activity when a step's view is ready, and offers focus and margin helpers.
 */
package com.brivazo.login.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bellano.fragment.MGBaseSupportV4Fragment;
import com.brivazo.login.component.act.MGNewRegisterAct;
import com.brivazo.login.coreapi.utils.UnpackUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginBaseFragment extends MGBaseSupportV4Fragment {
    protected int mRequestCode;
    protected String mLoginSource;
    protected String mTransactionId;
    protected Map<String,Object> mObjectMaps;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        mRequestCode = UnpackUtils.getValue(intent,"key_login_request_code",-1);
        mLoginSource = UnpackUtils.getValue(intent,"login_source","login_unknown");
        // Without an incoming id, the current time in milliseconds becomes the id, so each such
        // attach starts a new transaction.
        mTransactionId = UnpackUtils.getValue(intent,"login_transaction_id",""+System.currentTimeMillis());

        mObjectMaps = new HashMap<>();
        mObjectMaps.put("login_source",mLoginSource);
        mObjectMaps.put("login_transaction_id",mTransactionId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Only an MGNewRegisterAct host is notified; other hosts get nothing.
        if (activity instanceof MGNewRegisterAct){
            ((MGNewRegisterAct)activity).onRegStepChanged();
        }
    }

    public void clearFocus() {
        Activity activity = getActivity();
        if (activity != null){
            View focusView = activity.getCurrentFocus();
            if (focusView != null){
                focusView.clearFocus();
            }
        }
    }

    /**
     * A negative value leaves that margin as it is: updateMargin(v, -1, 20, -1, -1) changes only
     * the top. Views whose params have no margins are left untouched.
     */
    protected static void updateMargin(View view,int left,int top,int right,int bottom){
        if (view != null){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                if (left >= 0) marginLayoutParams.leftMargin = left;
                if (top >= 0) marginLayoutParams.topMargin = top;
                if (right >= 0) marginLayoutParams.rightMargin = right;
                if (bottom >= 0) marginLayoutParams.bottomMargin = bottom;
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }
}
