/*
 * Turns failed network results into user feedback through a lazily created singleton. handleError
 * reads a request's toast flag. For the special status 1234 it parses the error text as JSON into
 * DialogData and shows an update dialog on the currently resumed activity; any other status goes
 * to handleCallbackFailure when toasts are wanted. That method picks the toast text from the
 * status and the messages held by UniApi, while handleResponse passes successful data through
 * unchanged.
 */
package com.brivazo.uni.basebiz.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.NetworkInfo;
import com.brivazo.uni.basebiz.common.utils.UniAutoUpdate;
import com.brivazo.uni.basebiz.network.data.DialogData;

public class UniResultProcessor {

    /**
     * Status reserved for the update dialog; when it arrives, the error message is expected to
     * hold DialogData JSON rather than readable text.
     */
    private static final int UNQ_CODE_FOR_POPUP_WINDOW = 1234;
    private NetworkInfo networkInfo;
    /**
     * Declared volatile so double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UniResultProcessor instance;
    public static UniResultProcessor getInstance(){
        if(instance == null){
            synchronized (UniResultProcessor.class){
                if(instance == null){
                    instance = new UniResultProcessor();
                }
            }
        }
        return instance;
    }

    private UniResultProcessor() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        networkInfo = new NetworkInfo();
    }

    /**
     * whether the status code is a server failure (4xx or 5xx)
     *
     * @param statusCode
     * @return
     */
    public static boolean isServerFailure(int statusCode) {
        // The range is 400 to 599 inclusive: 404 and 599 count, while 399 and 600 do not.
        return statusCode >= 400 && statusCode < 600;
    }

    public void setInfo(NetworkInfo info) {
        // A null argument is ignored, so networkInfo keeps its previous value and never becomes
        // null through this setter.
        if (info != null) {
            this.networkInfo = info;
        }
    }

    public <T extends MGBaseData> T handleResponse(T t) {
        return t;
    }

    /**
     * 出错的处理
     * @param statusCode
     * @param errorMessage
     */
    public void handleError(int statusCode, String errorMessage, UniRequest uniRequest) {
        boolean hasToast = true;
        // A null request keeps the default of showing a toast.
        if(uniRequest != null){
            hasToast = uniRequest.hasToastHint();
        }
        // This branch ignores the toast flag: the dialog is attempted even when the request asked
        // for no toast.
        if (statusCode == UNQ_CODE_FOR_POPUP_WINDOW) {
            final DialogData dialogData = BaseApi.getInstance().getGson().fromJson(errorMessage, DialogData.class);
            final Activity activity = UniBaseAct.getResumedActivity();

            // With no resumed activity, the dialog is skipped and no toast is shown either.
            if (activity != null) {
                // The dialog is built non-cancelable, so back presses and outside taps do not
                // close it and one of the two buttons must be chosen.
                new AlertDialog.Builder(activity)
                    .setTitle(dialogData.getUpdatePop().getTitle())
                    .setMessage(dialogData.getUpdatePop().getMsg())
                    .setPositiveButton(dialogData.getUpdatePop().getLeftBtn(), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable e) {
                                }
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The left button starts the download from the URL in DialogData;
                            // cancelling that download dismisses this dialog through the cancel
                            // listener.
                            UniAutoUpdate autoUpdate = new UniAutoUpdate(activity);
                            autoUpdate.startDown(dialogData.getUpdateAndroidUrl());
                            autoUpdate.setUpdateOnCancelListener(new UniAutoUpdate.UpdateOnCancelListener() {
                                {
                                    if (Boolean.FALSE) {
                                        try {
                                            Class<BreakPreverified> c = BreakPreverified.class;
                                        } catch (Throwable e) {
                                        }
                                    }
                                }

                                @Override public void cancel() {
                                    dialog.dismiss();
                                }
                            });
                            autoUpdate.setOnFinishListener(new UniAutoUpdate.OnUpdateFinishListener() {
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
                    })
                    .setNegativeButton(dialogData.getUpdatePop().getRightBtn(), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable e) {
                                }
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The right button only closes the dialog.
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
            }

        } else if(hasToast) {
            handleCallbackFailure(statusCode, errorMessage);

        }
    }

    /**
     * Example: 503 with no configured server message shows the R.string.server_err resource; 0
     * with msg "timeout" shows "timeout"; 0 with an empty msg falls through to the network error
     * text.
     */
    protected void handleCallbackFailure(int statusCode, String errorMsg) {
        // Status 200 is grouped with 4xx and 5xx, so a failure reported with 200 shows the server
        // error text rather than errorMsg.
        if (isServerFailure(statusCode) || statusCode == 200) {
            if (!TextUtils.isEmpty(UniApi.getInstance().getServerErrorMessage())) {
                PinkToast.makeText(UniApi.getInstance().getContext(), UniApi.getInstance().getServerErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                PinkToast.makeText(UniApi.getInstance().getContext(), R.string.server_err, Toast.LENGTH_LONG).show();
            }
        } else if (!TextUtils.isEmpty(errorMsg)) {
            PinkToast.makeText(UniApi.getInstance().getContext(), errorMsg, Toast.LENGTH_LONG).show();
        } else {
            PinkToast.makeText(UniApi.getInstance().getContext(), UniApi.getInstance().getNetErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
