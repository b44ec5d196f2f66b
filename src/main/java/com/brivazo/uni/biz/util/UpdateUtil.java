/*
 * Decides whether to offer an app update and drives the prompt and the download. Both public
 * checks read the version info held by the WelcomeManager singleton; showUpdateDialog builds a
 * dialog from its update pop texts, and the confirm button calls updateNewVersion, which hands the
 * update URL to UniAutoUpdate. Each step re-reads the welcome data through an unchecked getter
 * chain, so that data must be loaded first, or a null anywhere in the chain throws. A forced
 * update gets a dialog that cannot be dismissed, and cancelling its download brings the dialog
 * back.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.common.utils.UniAutoUpdate;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;

public class UpdateUtil {

	public UpdateUtil() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Silent when no update is needed, unlike checkNewVersion, which then shows a toast saying the
	 * version is current.
	 */
	public static void checkNewVersionOnce(@NonNull final Activity act) {
		WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
				.getWelcomeBaseData().getResult().getVersionInfo();
		if (versionInfo.isNeedUpdate()) {
			// The forced flag is inverted here: a forced update yields a dialog the user cannot
			// cancel.
			showUpdateDialog(act, !versionInfo.isFouceUpdate());
		}
	}

	public static void checkNewVersion(@NonNull final Activity act) {
		WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
				.getWelcomeBaseData().getResult().getVersionInfo();
		if (versionInfo.isNeedUpdate()) {
			showUpdateDialog(act, !versionInfo.isFouceUpdate());
		} else {
			PinkToast.makeText(act, act.getString(R.string.u_biz_current_is_new), Toast.LENGTH_LONG).show();
		}
	}

	private static void showUpdateDialog(@NonNull final Activity act,
			boolean isCanCancel) {
		WelcomeBaseData.UpdatePop updatePop = WelcomeManager.getInstance()
				.getWelcomeBaseData().getResult().getVersionInfo().getUpdatePop();
		// A finishing activity gets no dialog, since attaching one to a window that is going away
		// can fail.
		if (act.isFinishing())
			return;

		// Optional update: the right-button label goes on the negative button, whose listener does
		// nothing, so tapping it only closes the dialog; the left-button label goes on the
		// positive button, which starts the download.
		if (isCanCancel) {
			new AlertDialog.Builder(act).setTitle(updatePop.getTitle())
					.setMessage(updatePop.getMsg())
					.setNegativeButton(updatePop.getRightBtn(),
							new DialogInterface.OnClickListener() {
								{
									if (Boolean.FALSE) {
										try {
											Class<BreakPreverified> c = BreakPreverified.class;
										} catch (Throwable e) {
										}
									}
								}

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton(updatePop.getLeftBtn(),
							new DialogInterface.OnClickListener() {
								{
									if (Boolean.FALSE) {
										try {
											Class<BreakPreverified> c = BreakPreverified.class;
										} catch (Throwable e) {
										}
									}
								}

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									updateNewVersion(act);
								}
							}).create().show();
		} else {
			// Forced update: there is one button, and setCancelable(false) blocks back-key and
			// outside-touch dismissal, so the only way out of the dialog is to start the download.
			new AlertDialog.Builder(act).setTitle(updatePop.getTitle())
					.setMessage(updatePop.getMsg())
					.setPositiveButton(updatePop.getLeftBtn(), new DialogInterface.OnClickListener() {
						{
							if (Boolean.FALSE) {
								try {
									Class<BreakPreverified> c = BreakPreverified.class;
								} catch (Throwable e) {
								}
							}
						}

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							updateNewVersion(act);
						}
					}).setCancelable(false).create().show();
		}
	}

	private static void updateNewVersion(@NonNull final Activity act) {
        WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance()
                .getWelcomeBaseData().getResult().getVersionInfo();
        // An empty or null URL does nothing: no download starts and no message is shown.
        String url = versionInfo.getUpdateUrl();
        if (!TextUtils.isEmpty(url)) {
            UniAutoUpdate update = new UniAutoUpdate(act);
            update.startDown(url);
            update.setUpdateOnCancelListener(new UniAutoUpdate.UpdateOnCancelListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void cancel() {
                    // The force flag is read fresh at cancel time; if it is set, checkNewVersion
                    // shows the non-cancellable dialog again, or the up-to-date toast if
                    // isNeedUpdate is now false, so a forced update cannot be skipped by
                    // cancelling the download.
                    if (WelcomeManager.getInstance().getWelcomeBaseData()
                            .getResult().getVersionInfo().isFouceUpdate()) {
                        checkNewVersion(act);
                    }
                }
            });
            update.setOnFinishListener(new UniAutoUpdate.OnUpdateFinishListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }

	}
}
