/*
 * Shows a pay-password page with two rows, both handled by this activity's onClick. One row starts
 * PFModifyPwdAct to change the pay password, and the other starts PFFindPwdAct to recover it. The
 * layout is inflated straight into mBodyLayout, so findViewById on the activity reaches the rows.
 */
package com.brivazo.uni.biz.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.mgjpfbasesdk.pwd.PFFindPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFModifyPwdAct;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;

public class PayPassWordModify extends UniBaseAct implements View.OnClickListener {

    private View modifyPayPassWord;
    private View getPayPassWord;

    public static final String JMP_URL = "uni://payPasswordModify";

    /**
     * Launched from PassWordModify's pay-password row with an explicit intent and no extras.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PayPassWordModify.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.u_biz_pay_password));
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_pay_password, mBodyLayout, true);

        modifyPayPassWord = findViewById(R.id.u_biz_rl_password_modify_pay_password);
        getPayPassWord = findViewById(R.id.u_biz_rl_password_forget_pay_password);

        modifyPayPassWord.setOnClickListener(this);
        getPayPassWord.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than the two rows are ignored.
        int id = view.getId();
        if (id == R.id.u_biz_rl_password_modify_pay_password) {
            PFModifyPwdAct.start(this);
        } else if (id == R.id.u_biz_rl_password_forget_pay_password) {
            PFFindPwdAct.start(this, false);
        }

    }
}
