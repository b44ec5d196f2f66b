/*
 * Shows alerts, confirm dialogs and short toast messages that web pages request through Cordova.
 * execute checks the argument count first. alert and confirm then build an AlertDialog on the UI
 * thread and report the user's choice as a number through the callback context, while tips shows a
 * toast and reports success at once. Both dialog methods build their dialog with createDialog,
 * which applies a light device theme on newer systems. They then pass it to changeTextDirection,
 * which shows the dialog and sets its message to locale text direction.
 */
package com.brivazo.uni.hdp.plugins4uni.notification;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 这个插件主要实现各种形式的对话框
 */
public class UniNotificationPlugin extends HDPBasePlugin {

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        // While the activity is finishing, every action is reported as handled without showing
        // anything and without calling back.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }

        boolean flag = true;
        if (action.equals("alert")) {
            // alert needs a message and a title. With fewer arguments the callback succeeds at
            // once and no dialog appears. optString(2) gives an empty button label when the third
            // argument is missing.
            if (args.length() > 1) {
                alert(args.getString(0), args.getString(1), args.optString(2),
                        callbackContext);
            } else {
                sendCallbackContextSuccess(callbackContext);
            }
        } else if (action.equals("confirm")) {
            // confirm needs a message and a title. A null or missing third argument becomes an
            // empty label list, so the dialog has no buttons and can only be cancelled.
            if (args.length() > 1) {
                confirm(args.getString(0), args.getString(1),
                        args.isNull(2) ? new JSONArray() : args.getJSONArray(2), callbackContext);
            } else {
                sendCallbackContextSuccess(callbackContext);
            }
        } else if (action.equals("tips")) {
            if (args.length() > 0) {
                final String content = args.getString(0);
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        PinkToast.makeText(cordova.getActivity(), content,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Success is sent right away, before the toast is shown, and also when no text was
            // given.
            sendCallbackContextSuccess(callbackContext);
        } else {// 其他事件
            // An unknown action returns false, so it is reported as not handled.
            flag = false;
        }
        return flag;
    }

    /**
     * Show an alert dialog with a given button label.
     *
     * @param message         对话框的消息内容
     * @param title           对话框的标题
     * @param buttonLabel     按钮的Label
     * @param callbackContext 回调上下文
     */
    public synchronized void alert(final String message, final String title,
            final String buttonLabel, final CallbackContext callbackContext) {
        final CordovaInterface cordova = this.cordova;

        Runnable runnable = new Runnable() {
            public void run() {
                AlertDialog.Builder dlg = createDialog(cordova);
                dlg.setMessage(message);
                if (!TextUtils.isEmpty(title)) {
                    dlg.setTitle(title);
                }
                dlg.setCancelable(true);
                dlg.setPositiveButton(buttonLabel,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Pressing the button and cancelling both report 0, so the page
                                // cannot tell them apart.
                                sendCallbackContextSuccess(callbackContext, 0);
                            }
                        });
                dlg.setOnCancelListener(new AlertDialog.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        sendCallbackContextSuccess(callbackContext, 0);
                    }
                });
                changeTextDirection(dlg);
            }
        };
        // The method returns as soon as the dialog is queued. The callback fires later, from a
        // listener, once the user acts.
        this.cordova.getActivity().runOnUiThread(runnable);
    }

    /**
     * Show a confirm dialog with the given button labels.
     *
     * @param message         对话框的消息内容
     * @param title           对话框的标题
     * @param buttonLabels    包含n个按钮
     * @param callbackContext 回调上下文
     */
    public synchronized void confirm(final String message, final String title,
            final JSONArray buttonLabels,
            final CallbackContext callbackContext) {
        final CordovaInterface cordova = this.cordova;

        Runnable runnable = new Runnable() {
            public void run() {
                AlertDialog.Builder dlg = createDialog(cordova);
                dlg.setMessage(message);
                if (!TextUtils.isEmpty(title)) {
                    dlg.setTitle(title);
                }
                dlg.setCancelable(true);
                // Labels map to buttons by position. The first becomes the negative button
                // reporting 1, the second the neutral button reporting 2, and the third the
                // positive button reporting 3. Any further labels are ignored.
                if (buttonLabels.length() > 0) {
                    try {
                        dlg.setNegativeButton(buttonLabels.getString(0),
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        sendCallbackContextSuccess(
                                                callbackContext, 1);
                                    }
                                });
                    } catch (JSONException e) {
                    }
                }
                if (buttonLabels.length() > 1) {
                    try {
                        dlg.setNeutralButton(buttonLabels.getString(1),
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        sendCallbackContextSuccess(
                                                callbackContext, 2);
                                    }
                                });
                    } catch (JSONException e) {
                    }
                }
                if (buttonLabels.length() > 2) {
                    try {
                        dlg.setPositiveButton(buttonLabels.getString(2),
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        sendCallbackContextSuccess(
                                                callbackContext, 3);
                                    }
                                });
                    } catch (JSONException e) {
                    }
                }

                // Cancelling reports 0, which no button index uses.
                dlg.setOnCancelListener(new AlertDialog.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        sendCallbackContextSuccess(callbackContext, 0);
                    }
                });

                changeTextDirection(dlg);
            }
        };
        this.cordova.getActivity().runOnUiThread(runnable);
    }

    // LOCAL METHODS
    //--------------------------------------------------------------------------

    @SuppressLint("NewApi")
    private AlertDialog.Builder createDialog(CordovaInterface cordova) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // The Builder constructor that takes a theme exists only from Honeycomb, so older systems
        // get the default theme.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(cordova.getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            return new AlertDialog.Builder(cordova.getActivity());
        }
    }

    @SuppressLint("InlinedApi")
    private ProgressDialog createProgressDialog(CordovaInterface cordova) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ProgressDialog(cordova.getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            return new ProgressDialog(cordova.getActivity());
        }
    }

    @SuppressLint("NewApi")
    private void changeTextDirection(AlertDialog.Builder dlg) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        dlg.create();
        // show both builds and displays the dialog. The message view is then looked up on the
        // returned dialog, after its content exists.
        AlertDialog dialog = dlg.show();
        // setTextDirection exists only from API 17, so older systems keep the default direction.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView messageview = (TextView) dialog
                    .findViewById(android.R.id.message);
            messageview.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
    }
}
