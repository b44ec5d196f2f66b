package com.brivazo.uni.biz.util;

import android.view.View;

/**
 * Lets a refresh view veto a pull by touch position, so a pull can start from only part of the
 * view.
 */
public interface ViewDelegate {
	/**
	 * Allows you to specify when the refresh view is ready for a pull.
	 * 
	 * @param refreshView - View which the Refresh is taking place on
	 * @param x - x-coordinate of the down event
	 * @param y - y-coordinate of the down event
	 * @return true if the refresh view should be able to be pulled.
	 */
	public boolean isReadyForPull(View refreshView, float x, float y);

}
