/*
 * Shows an update prompt from the version info held by WelcomeManager and starts the download
 * through UniAutoUpdate. checkNewVersionOnce stores the context in the static mContext that every
 * later dialog, toast and download uses, so it must run before checkNewVersion. The dialog is
 * cancelable only when the update is not forced. A cancelled forced download calls checkNewVersion
 * again, which brings the prompt back.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.brivazo.uni.R;
import com.brivazo.uni.data.base.WelcomeBaseData;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.widget.UniToast;

public class UpdateUtil {

    /**
     * Set only by checkNewVersionOnce, held statically, and used by all the other methods.
     */
    private static Context mContext = null;

    // 获取新版本信息,需要更新时弹框
    public static void checkNewVersionOnce(Context context) {
        mContext = context;
        WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
                .getWelcomeBaseData().getResult().getVersionInfo();

        // 弹框
        if (versionInfo.isNeedUpdate()) {
            // A forced update yields a dialog that cannot be cancelled.
            showUpdateDialog(!versionInfo.isFouceUpdate());
        }
    }

    /**
     * Like checkNewVersionOnce, but it reuses the stored context and reports the up-to-date case
     * with a toast instead of staying silent.
     */
    public static void checkNewVersion() {
        WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
                .getWelcomeBaseData().getResult().getVersionInfo();

        if (versionInfo.isNeedUpdate()) {
            boolean isCancel = !versionInfo.isFouceUpdate();
            showUpdateDialog(isCancel);
        } else {
            UniToast.makeText(mContext,
                    mContext.getString(R.string.current_is_new),
                    1).show();
        }
    }

    /**
     * 显示更新对话框
     *
     * @param isCancal 是否可以取消 true||false
     */
    private static void showUpdateDialog(boolean isCancal) {
        WelcomeBaseData.UpdatePop updatePop = WelcomeManager.getInstance()
                .getWelcomeBaseData().getResult()
                .getVersionInfo().getUpdatePop();

        // Optional update: the negative button, labelled with the right-button text, only closes
        // the dialog; the positive one, labelled with the left text, closes it and starts the
        // download.
        if (isCancal) {
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(updatePop.getTitle())
                    .setMessage(updatePop.getMsg())
                    .setNegativeButton(updatePop.getRightBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(updatePop.getLeftBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UpdateUtil.updateNewVersion();
                        }
                    })
                    .create();
            dialog.show();
        } else {
            // Forced update: there is a single button, and setCancelable(false) stops back-press
            // and outside-touch dismissal.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(updatePop.getTitle())
                    .setMessage(updatePop.getMsg())
                    .setPositiveButton(updatePop.getLeftBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UpdateUtil.updateNewVersion();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    /**
     * 更新操作,调用UniAutoUpdate
     */
    private static void updateNewVersion() {
        // The download URL is read again at click time; an empty URL does nothing.
        String downloadUrl = WelcomeManager.getInstance()
                .getWelcomeBaseData().getResult()
                .getVersionInfo().getUpdateUrl();
        if (!TextUtils.isEmpty(downloadUrl)) {
            UniAutoUpdate mAutoUpdate = new UniAutoUpdate(mContext);
            mAutoUpdate.startDown(downloadUrl);
            mAutoUpdate
                    .setUpdateOnCancelListener(new UniAutoUpdate.UpdateOnCancelListener() {
                        @Override
                        public void cancel() {
                            WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
                                    .getWelcomeBaseData().getResult()
                                    .getVersionInfo();
                            // For a forced update, cancelling the download re-runs the check, so
                            // the user gets the blocking dialog again.
                            if (versionInfo.isFouceUpdate())
                                checkNewVersion();
                        }
                    });
            mAutoUpdate
                    .setOnFinishListener(new UniAutoUpdate.OnUpdateFinishListener() {

                        // Nothing happens when the download finishes.
                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }
}
