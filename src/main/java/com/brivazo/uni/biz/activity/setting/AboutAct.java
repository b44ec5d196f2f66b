/*
 * Shows the app's version name and a button that asks UpdateUtil to check for a newer version.
 * When DebugUtil reports that debugging is enabled, tapping the version text opens a three-item
 * list whose choice sets the remote environment, and tapping the logo opens a web page.
 */
package com.brivazo.uni.biz.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mwpsdk.api.RemoteEnv;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.DebugUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.UpdateUtil;

/**
 * 关于页面 显示版本号
 */
public class AboutAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://about";

    TextView mVersion;
    ImageView mImageView;
    Button mCheckUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        pageEvent();
    }

    private void initView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_about, null, false);
        mVersion = (TextView) contentView.findViewById(R.id.u_biz_tv_version);
        mCheckUpdate = (Button) contentView.findViewById(R.id.u_biz_tv_update);
        mImageView = (ImageView) contentView.findViewById(R.id.u_biz_iv_logo);
        mBodyLayout.addView(contentView);

        setTitle(R.string.u_biz_about_us);

        mCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateUtil.checkNewVersion(AboutAct.this);
            }
        });

        // Debugging is checked once here, while the views are built, so the extra tap handlers
        // exist only if it was enabled at that moment.
        if (DebugUtil.getInstance().isDebugAbleNow()) {
            mVersion.setOnClickListener(new View.OnClickListener() {

                // Labels for the choice list. Positions 0, 1 and 2 map in the switch below to
                // Daily, PreRelease and Release.
                final CharSequence[] sequences = new CharSequence[]{"线下", "预发", "线上"};

                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(AboutAct.this).setItems(sequences, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped row; any other value changes
                            // nothing.
                            switch (which) {
                                case 0:
                                    DebugUtil.getInstance().setMWPDebugModle(RemoteEnv.Daily);
                                    break;
                                case 1:
                                    DebugUtil.getInstance().setMWPDebugModle(RemoteEnv.PreRelease);
                                    break;
                                case 2:
                                    DebugUtil.getInstance().setMWPDebugModle(RemoteEnv.Release);
                                    break;
                            }
                        }
                    }).create().show();
                }
            });

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(AboutAct.this, "http://www.app.example/h5/plugins");
                }
            });
        }
    }

    private void changeMWP() {

    }

    private void initData() {
        // The text is a fixed label followed by the name returned by getAppVersionName.
        mVersion.setText("版本 " + getAppVersionName());
    }

    /**
     * Reads versionName from this app's own package. A null name, or any exception during the
     * lookup, yields the fixed fallback v1.0.0, so the screen always shows some version.
     */
    private String getAppVersionName() {
        String versionName;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null) {
                versionName = "v1.0.0";
            }
        } catch (Exception e) {
            versionName = "v1.0.0";
        }
        return versionName;
    }

}
