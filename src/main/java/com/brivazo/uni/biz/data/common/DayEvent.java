/*
 * Plain holder for a day event's integer progress and journey flag, written and read through
 * paired setters and getters with no checks.
 */
package com.brivazo.uni.biz.data.common;

public class DayEvent {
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
