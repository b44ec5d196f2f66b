/*
 * Runs the password-recovery flow as a stack of fragment steps in the activity's body layout.
 * onCreate registers with the event bus and shows the phone-verification step. onEvent receives
 * Intents posted on the bus and, based on their action, pushes the code-verification, ID or
 * confirm-password step, passing along the "code" or "token" extra as fragment arguments. The left
 * button goes back one step, or finishes the activity from the first step. mFragmentList mirrors
 * what is on screen, so nextFragment and backFragment must stay the only ways the body changes.
 */
package com.brivazo.uni.login.findpassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.brivazo.uni.login.findpassword.fragments.FindPaaswordIDFragment;
import com.brivazo.uni.login.findpassword.fragments.FindPasswordConfirmFragment;
import com.brivazo.uni.login.findpassword.fragments.FindPasswordVerifyPhoneFragment;
import com.brivazo.uni.login.findpassword.fragments.FindPwdVerifyFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 找回密码
 */
public class FindPasswordAct extends LSBaseAct {

    /**
     * Actions for Intents posted on the bus: the code step needs a "code" extra, while the ID and
     * confirm steps need a "token" extra.
     */
    public static final String ACTION_TO_CODE_FRAGMENT = "find_password_code_fragment";
    public static final String ACTION_TO_ID_FRAGMENT = "find_password_id_fragment";
    public static final String ACTION_TO_CONFIRM_PWD_FRAGMENT = "find_password_confirm_fragment";
    /**
     * The activity's own back stack, whose last element is the fragment on screen; transactions
     * replace the body and never use the FragmentManager back stack.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
    private FragmentManager fragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the @Subscribe onEvent receive posted Intents; it is paired with the
        // unregister in onDestroy.
        getBus().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }
    private void initView() {
        setMGTitle("找回密码");
        // Replaces the left button's action so it steps back through the flow.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFragment();
            }
        });
        fragmentManager = getSupportFragmentManager();
        FindPasswordVerifyPhoneFragment verifyPhoneFragment = new FindPasswordVerifyPhoneFragment();
        nextFragment(verifyPhoneFragment);
    }
    private void nextFragment(BaseFragment fragment){
        mFragmentList.add(fragment);
        // commitAllowingStateLoss lets a step be pushed even after state is saved, at the cost of
        // that transaction being lost if the activity is restored.
        fragmentManager.beginTransaction().replace(mBodyLayout.getId(),fragment).commitAllowingStateLoss();
    }
    private void backFragment(){
        /** 获取到栈里面有多少个*/
        if (null != mFragmentList && mFragmentList.size() > 1) {
            /** 移除最上面的Fragment*/
            mFragmentList.remove(mFragmentList.size() - 1);
            // For example, a stack of [phone, code, ID] drops ID and shows code again; this plain
            // commit throws IllegalStateException if called after state is saved.
            fragmentManager.beginTransaction().replace(mBodyLayout.getId(),mFragmentList.get(mFragmentList.size()-1)).commit();
        } else if (null != mFragmentList && mFragmentList.size() == 1) {
            // On the first step, going back leaves the flow.
            finish();
        }
    }
    @Subscribe
    public void onEvent (Intent intent){
        if(null != intent){
            String action = intent.getAction();
            // Intents without an action are ignored.
            if(TextUtils.isEmpty(action)){
                return;
            }
            switch (action){
                case ACTION_TO_CODE_FRAGMENT :
                    // A missing or empty extra drops the event, and the current step stays on
                    // screen.
                    if(!TextUtils.isEmpty(intent.getStringExtra("code"))){
                        FindPwdVerifyFragment verifyFragment = new FindPwdVerifyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("code", intent.getStringExtra("code"));
                        verifyFragment.setArguments(bundle);
                        nextFragment(verifyFragment);
                    }
                    break;
                case ACTION_TO_ID_FRAGMENT :
                    if(!TextUtils.isEmpty(intent.getStringExtra("token"))) {
                        FindPaaswordIDFragment paaswordIDFragment = new FindPaaswordIDFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("token", intent.getStringExtra("token"));
                        paaswordIDFragment.setArguments(bundle);
                        nextFragment(paaswordIDFragment);
                    }
                    break;
                case ACTION_TO_CONFIRM_PWD_FRAGMENT :
                    if(!TextUtils.isEmpty(intent.getStringExtra("token"))) {
                        FindPasswordConfirmFragment confirmFragment = new FindPasswordConfirmFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("token", intent.getStringExtra("token"));
                        confirmFragment.setArguments(bundle);
                        nextFragment(confirmFragment);
                    }
                    break;
            }

        }
    }
}
