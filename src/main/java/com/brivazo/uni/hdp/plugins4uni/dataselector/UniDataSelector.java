/*
 * Shows a native single-choice list dialog for the web page and reports the choice back through
 * the Cordova callback. For arrayResult, argument 0 is a JSON object whose selectorData array
 * gives the labels, and an optional argument 1 sets the title. Tapping a label sends an OK result
 * with its index. The cancel button, or cancelling the dialog, sends an ERROR result holding a
 * cancel object. If the activity is gone, no dialog is shown and no result is sent.
 */
package com.brivazo.uni.hdp.plugins4uni.dataselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.hdp.helper.UniPluginCancelResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniDataSelector extends HDPBasePlugin {

	/**
	 * Weak so the plugin does not keep the activity alive; it is checked before a dialog is built.
	 */
	private WeakReference<Activity> activityWeakReference;

	public UniDataSelector() {
		// reference the hot patch marker class
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {}
	}
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		activityWeakReference = new WeakReference<Activity>(cordova.getActivity());
	}

	@Override
	public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		super.execute(action, args, callbackContext);

		if (action.equals("arrayResult")) {
			if (activityWeakReference.get() != null) {
				String title = "请选择";
				// The title is read only when two or more arguments are given; otherwise the
				// default title is used.
				if (args.length() > 1) {
					title = args.get(1).toString();
				}

				Activity activity = activityWeakReference.get();
				final Gson gson = BaseApi.getInstance().getGson();
				// For {"selectorData":["A","B"]} the list is A, B; a missing selectorData key
				// yields an empty list through the getter, so the dialog shows no items.
				ArrayList<String> arrayList = gson.fromJson(args.get(0).toString(), SelectorData.class).getSelectorData();
				new AlertDialog.Builder(activity)
						.setTitle(title)
						.setItems(buildStringArray(arrayList), new DialogInterface.OnClickListener() {
							{
								try {
									Class<BreakPreverified> c = BreakPreverified.class;
								} catch (Throwable e) {}
							}

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the zero-based position of the tapped label, so picking
								// "B" above sends 1.
								sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, which));
								dialog.dismiss();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							{
								try {
									Class<BreakPreverified> c = BreakPreverified.class;
								} catch (Throwable e) {}
							}

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// The cancel object goes through Gson to JSON text and then
									// into a JSONObject, so the page gets an object; if parsing
									// fails the error is printed and no result is sent.
									sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginCancelResult("取消选择")))));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							{
								try {
									Class<BreakPreverified> c = BreakPreverified.class;
								} catch (Throwable e) {}
							}

							@Override
							public void onCancel(DialogInterface dialog) {
								try {
									sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.ERROR, new JSONObject(gson.toJson(new UniPluginCancelResult("取消选择")))));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						})
						.create()
						.show();
			}
		}

		// Returns true for every action, unknown ones included, and also when the activity was
		// gone.
		return true;
	}

	/**
	 * Copies the labels in order, since setItems takes an array.
	 */
	private String[] buildStringArray(ArrayList<String> arrayList) {
		String[] stringArray = new String[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			stringArray[i] = arrayList.get(i);
		}

		return stringArray;
	}

	/**
	 * Gson fills selectorData by field name, so the field must match the JSON key.
	 */
	private static class SelectorData {
		ArrayList<String> selectorData;

		private SelectorData() {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}

		/**
		 * Created on first read so that callers never get null.
		 */
		public ArrayList<String> getSelectorData() {
			if (selectorData == null) {
				selectorData = new ArrayList<String>();
			}
			return selectorData;
		}

		public void setSelectorData(ArrayList<String> selectorData) {
			this.selectorData = selectorData;
		}
	}


}
