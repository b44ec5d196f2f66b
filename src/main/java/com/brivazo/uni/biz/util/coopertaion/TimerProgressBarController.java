/*
 * Drives a TimerProgressBar's countdown text from a shared Ticker. Progress is set either from raw
 * numbers or from a CircularItemData, adding the ticks elapsed since a recorded start tick. Once
 * item data is set, each tick increments progress, and setTime formats the value into the bar's
 * text. A negative value shows the end title, triggers the bar's end state and tells the
 * TickOverListener. start and stop register and unregister this controller with the Ticker.
 */
package com.brivazo.uni.biz.util.coopertaion;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.TickOverListener;
import com.brivazo.uni.biz.widget.cooperation.TimerProgressBar;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;

public class TimerProgressBarController implements Ticker.TickListener {

	private TimerProgressBar mBar;
	private Ticker mTick;

	private long mCurProgress;
	private long mTotalProgress;

	private boolean isOver = false;

	private CircularItemData mCircularItemData;

	TickOverListener mTickOverListener;

	public TimerProgressBarController(TimerProgressBar bar, Ticker tick) {
		mBar = bar;
		mTick = tick;
	}

	public void setTickOverListener(TickOverListener listener) {
		mTickOverListener = listener;
	}

	public void setProgress(int progress, int totalProgress) {
		mCurProgress = progress;
		mTotalProgress = totalProgress;
		setTime();
	}

	public void setProgress(int curTimes, int startTicks, int totalTicks) {
		// Example: curTimes 10, startTicks 100 and a ticker at 130 give 40.
		mCurProgress = (mTick.getTicks() - startTicks) + curTimes;
		mTotalProgress = totalTicks;
		setTime();
	}

	public void setProgress(CircularItemData data) {
		mCircularItemData = data;
		mCurProgress = data.getCurTimes()
				+ (mTick.getTicks() - data.getStartTicks());
		mTotalProgress = data.getTotalTimes();
		isOver = false;
		setTime();
	}

	/**
	 * Without mCircularItemData the titles are empty. Example: 90061 splits as
	 * 86400 + 3600 + 60 + 1, giving days 1, hours 1, seconds 1, secondsSurplus 1.
	 */
	private String getTime(long leftSeconds) {
		String ret;
		if (leftSeconds <= 0) {
			ret = mCircularItemData != null ? mCircularItemData.getProgressEndTitle() : "";
		} else {
			long days = leftSeconds / 3600 / 24;
			long daysSurplus = leftSeconds - 3600 * days * 24;

			long hours = daysSurplus / 3600;
			long hoursSurplus = daysSurplus - 3600 * hours;

			long seconds = hoursSurplus / 60;
			long secondsSurplus = hoursSurplus - 60 * seconds;
			String formStr = (mCircularItemData != null ? mCircularItemData.getProgressingTitle() : "") + "  "
					+ mBar.getContext().getString(R.string.u_biz_circular_left);
			// Fills the combined title with days, hours, seconds and secondsSurplus, in that
			// order.
			ret = String.format(formStr, days, hours, seconds, secondsSurplus);
		}
		return ret;
	}

	private void setTime() {
		String ret = "";
		long left = mCurProgress;
		if (left < 0) {
			// isOver makes the end handling run once. Later negative values change nothing until
			// setProgress(CircularItemData) clears it.
			if (!isOver) {
				isOver = true;
				ret = getTime(-1);
				mBar.setString(ret);
				mBar.triggerEnd();
				if (mTickOverListener != null) {
					mTickOverListener.tickOver();
				}
			}
		} else {
			ret = getTime(left);
			mBar.setString(ret);
			// A non-negative value shows the remaining time and resets the bar's colour.
			mBar.resetColor();
		}
	}

	@Override
	public void onTick() {
		// Ticks advance progress only after item data has been set through
		// setProgress(CircularItemData).
		if (mCircularItemData != null) {
			mCurProgress++;
			setTime();
		}
	}

	public void stop() {
		mTick.removeListener(this);
	}

	public void start() {
		mTick.addListener(this);
	}
}
