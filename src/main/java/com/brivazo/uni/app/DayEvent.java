/*
 * Mutable holder pairing an int progress value with a journey flag; both stay 0 and false until
 * their setters run.
 */
package com.brivazo.uni.app;

public class DayEvent {

	/**
	 * 当前进度
	 * */
	private int eventProgress;

	private boolean isJourney;

	public void setEventProgress(int eventProgress) {
		this.eventProgress = eventProgress;
	}

	public void setIsJourney(boolean isJourney) {
		this.isJourney = isJourney;
	}

	public int getEventProgress() {
		return eventProgress;
	}

	public boolean isJourney() {
		return isJourney;
	}
}
