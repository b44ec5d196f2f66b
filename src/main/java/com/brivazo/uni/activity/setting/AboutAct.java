/*
 * Shows an About screen with the app's version and a button that starts an update check. onCreate
 * runs initView before initData because initData writes into the mVersion view that initView looks
 * up.
 */
package com.brivazo.uni.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.util.UpdateUtil;

public class AboutAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://about";

    TextView mVersion;
    TextView mCheckUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView adds the inflated layout to mBodyLayout and wires the title-bar back button and
        // the update button; pageEvent runs last, after the screen is built.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        View content = LayoutInflater.from(this).inflate(R.layout.act_about, null, false);
        mVersion = (TextView) content.findViewById(R.id.tv_version);
        mCheckUpdate = (TextView) content.findViewById(R.id.tv_update);
        mBodyLayout.addView(content);

        mTitleTv.setText(getString(R.string.about_us));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only calls UpdateUtil.checkNewVersion; the page itself shows nothing for
                // the result.
                UpdateUtil.checkNewVersion();
            }
        });
    }

    private void initData() {
        // The version name comes from UniApp.sApp at creation and is placed after a fixed label
        // prefix.
        mVersion.setText("版本 " + UniApp.sApp.getAppVersionName());
    }
}
