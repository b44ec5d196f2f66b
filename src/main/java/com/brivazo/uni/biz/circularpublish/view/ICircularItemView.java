/*
 * Defines what every circular-form row provides: binding an item and position, restoring saved
 * text, reporting edits through an adapter, checking required input, and collecting values keyed
 * by item key. T is the view type that getView returns.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.view.View;

import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;

import java.util.HashMap;

public interface ICircularItemView<T extends View> {

	public HashMap<String, String> submit();

	public void setData(int position, CircularPublishItem itemData);

	public T getView();

	public void setSavedData(String jsonString);
	
	public void setAdapter(ICircularAdapter adapter);
	
	public boolean isReady();
	
	public void setExtraRules(IExtraRules extraRules);
}
