package com.brivazo.uni.basebiz;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.brivazo.lib.PermissionInfo;
import com.brivazo.lib.PermissionUtil;
import com.brivazo.lib.callback.PermissionOriginResultCallBack;
import com.brivazo.uni.basebiz.common.utils.UniPermissionUtil;

import java.util.List;

/**
 * 采用单独请求全部权限的方式
 * 请求完全部权限，直接打开入口页
 */
public class PermissonRequestAct extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_base_biz_layout_permission);
        // Runtime permission requests exist only from API 23; below that, permissions are granted
        // at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            nextStep();
        } else {
            try {
                // A true result shows the explanation dialog; false goes straight on.
                if (UniPermissionUtil.checkPermission()) {
                    askForPermission();
                } else {
                    nextStep();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                nextStep();
            }
        }
    }


    private void askForPermission() {
        // setCancelable(false) below means back or an outside tap cannot dismiss the dialog. The
        // only exits are closing the activity or requesting
        // UniPermissionUtil.basicNeededPermission.
        new AlertDialog.Builder(this).setMessage("我们需要以下权限才能为你提供服务\n存储空间、设备信息、位置信息、相机权限、读取Uni验证短信、修改Uni设置信息"
        ).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setPositiveButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(UniPermissionUtil.basicNeededPermission);
            }
        }).setCancelable(false).create().show();

    }

    private void nextStep() {
        // Opens the entry page by URI through ACTION_VIEW and then finishes, so this screen is not
        // left on the back stack.
        Uri uri = Uri.parse("uni://lauchLogo");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    /**
     * Adds a line for each of phone state, storage and fine location found in the given
     * permissions; other permissions add no line. The positive button asks again for the same
     * array.
     */
    private void nextRequest(String[] permission) {
        StringBuffer tips = new StringBuffer();
        for (String p : permission) {
            if (p.equals(Manifest.permission.READ_PHONE_STATE)) {
                tips.append("设备信息：XXXXXX\n");
            } else if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                tips.append("存储空间：XXXXXX\n");
            } else if (p.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                tips.append("位置信息：XXXXXX\n");
            }
        }
        new AlertDialog.Builder(this).setMessage("没有这些权限，我们无法提供服务\n" + tips.toString()
        ).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(permission);
            }
        }).create().show();
    }

    private void requestPermission(String[] permission) {
        PermissionUtil.getInstance().request(this, permission, new PermissionOriginResultCallBack() {
            @Override
            public void onResult(List<PermissionInfo> acceptList, List<PermissionInfo> rationalList, List<PermissionInfo> deniedList) {
                // The rationale list is checked before the denied list, so when both have entries
                // only the rationale permissions are asked again.
                if (rationalList != null && rationalList.size() > 0) {
                    // Turns PermissionInfo names into an array for nextRequest.
                    String[] per = new String[rationalList.size()];
                    for (int i = 0; i < rationalList.size(); i++) {
                        per[i] = rationalList.get(i).getName();
                    }
                    nextRequest(per);
                } else if (deniedList != null && deniedList.size() > 0) {
                    new AlertDialog.Builder(PermissonRequestAct.this).setMessage("由于权限缺失，无法继续启动，请先打开权限：\n设置-应用-uni-权限信息"
                    ).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's app details screen, then ends the process right
                            // after starting it, so this flow does not resume.
                            Uri packageUri = Uri.parse("package:com.brivazo.uni");
                            Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            startActivity(it);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).create().show();
                } else {
                    nextStep();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the request made through PermissionUtil in requestPermission.
        PermissionUtil.getInstance().releaseRequestActivity();
    }
}
