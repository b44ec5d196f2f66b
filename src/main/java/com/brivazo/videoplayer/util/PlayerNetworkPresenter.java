/*
 * Turns network changes into user-facing prompts for the player. On a switch to mobile data, it
 * shows a non-cancelable confirmation dialog unless the user chose to continue within the last two
 * hours. The dialog's buttons and its dismissal are forwarded to PlayerNetworkPresenterListener.
 * The choice to continue is stored as a timestamp in shared preferences, and that timestamp
 * suppresses the dialog until two hours have passed. On a switch to wifi, it only shows a toast.
 */
package com.brivazo.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;
import android.os.Build;

import com.bellano.view.PinkToast;
import com.brivazo.uikit.dialog.MGDialog;

public class PlayerNetworkPresenter {
	
	/**
	 * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
	 */
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000;
	private MGDialog mTips;
	private PlayerNetworkPresenterListener mListener;
	
	public interface PlayerNetworkPresenterListener {
		void laterPlay();
		void continuePlay();
		void onDismiss();
	}
	
	public void setPlayerNetworkPresenterListener(PlayerNetworkPresenterListener listener) {
		mListener = listener;
	}
	
	/**
	 * The stored time defaults to 0, so a user who never chose to continue always gets true. A
	 * timestamp saved one hour ago gives 3,600,000, which is not over the limit, so the result is
	 * false.
	 */
	public static boolean isTimeEndToPlayIfMobileNetwork(Context context) {
		long time = MGPlayerSharedPreferenceHelper.getLongExtra(context, "MG_LIVE_SP",
				"MG_LIVE_CONTINUE_STATE", 0l);

		return System.currentTimeMillis() - time > TWO_HOURS;
	}
	
	public void changeToMobileState(final Context context) {
		if (isTimeEndToPlayIfMobileNetwork(context)) {
			// While a dialog is showing, mTips stays non-null, so repeated calls do nothing and
			// notify no one.
			if (mTips == null) {
				try {
					MGDialog.DialogBuilder dialogBuilder = new MGDialog.DialogBuilder(
							context);
					dialogBuilder.setSubTitleText("现在没有wifi，还要继续观看吗？")
							.setPositiveButtonText("土豪，继续")
							.setNegativeButtonText("稍后再看").horizonfit(true);
					dialogBuilder.inverseButton();
					mTips = dialogBuilder.build();
					// A non-Activity context has no window token, so the dialog uses a system
					// alert window, which needs overlay permission; from O on only the
					// application overlay type is allowed.
					if (!(context instanceof Activity)) {
						// Only the window type changes; the dialog built from an Activity context
						// keeps its default type.
						mTips.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
								? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					mTips.setCancelable(false);
					mTips.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
						@Override
						public void onOKButtonClick(MGDialog tipsDialog) {
							if (mListener != null) {
								mListener.laterPlay();
							}
							if (mTips != null) {
								mTips.dismiss();
								mTips = null;
							}
						}

						@Override
						public void onCancelButtonClick(MGDialog tipsDialog) {
							// Saving now starts the two-hour window in which
							// isTimeEndToPlayIfMobileNetwork returns false and playback continues
							// without a prompt.
							MGPlayerSharedPreferenceHelper.saveLongExtra(context, "MG_LIVE_SP",
									"MG_LIVE_CONTINUE_STATE", System.currentTimeMillis());
							if (mListener != null) {
								mListener.continuePlay();
							}
							if (mTips != null) {
								mTips.dismiss();
								mTips = null;
							}
						}
					});
					// Also fires after either button dismisses the dialog, so the listener gets
					// onDismiss after laterPlay or continuePlay.
					mTips.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (mListener != null) {
								mListener.onDismiss();
							}
						}
					});
					mTips.show();
				} catch (Exception e) {
					// Clearing the field on failure lets the next call try to build the dialog
					// again; the listener gets no callback for the failed attempt.
					mTips = null;
					e.printStackTrace();
				}
			}
		} else {
			if (mListener != null) {
				// Inside the two-hour window, playback continues with no dialog.
				mListener.continuePlay();
			}
		}
	}

	public void changeToWifiState(Context context) {
		PinkToast.makeText(context, "您已连接到wifi，请放心观看", Toast.LENGTH_SHORT).show();
	}
}
