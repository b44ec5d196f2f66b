package com.brivazo.uni.biz.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;

public class PassWordModify extends UniBaseAct implements View.OnClickListener {

    private View modifyLoginPassWord;
    private View modifyPayPassWord;

    public static final String JMP_URL = "uni://unipasswordmodify";

    /**
     * Starts this page with an explicit intent and no extras.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PassWordModify.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.u_biz_password_modify));
        // Attaching the layout to mBodyLayout while inflating lets the activity-level findViewById
        // calls below find both rows.
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_password, mBodyLayout, true);

        modifyLoginPassWord = findViewById(R.id.u_biz_rl_password_modify_login);
        modifyPayPassWord = findViewById(R.id.u_biz_rl_password_modify_pay);


        modifyPayPassWord.setOnClickListener(this);
        modifyLoginPassWord.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.u_biz_rl_password_modify_login) {
            Uni2Act.toUriAct(this, "uni://modifypassword");
        } else if (id == R.id.u_biz_rl_password_modify_pay) {
            PayPassWordModify.startAct(this);
        }

    }
}
