/*
 * Hosts one web page in an activity with a toolbar. onCreate takes the short link from the
 * launching intent, styles the toolbar from a flag in that link, builds a MeiliWebController, adds
 * its root view to the body layout, and loads the expanded url. Lifecycle, menu and saved-state
 * callbacks are forwarded to that controller. Activity results from capture, gallery, image-editor
 * and page plugins go to the matching plugin singletons. Bus events that the page registered come
 * back to it as document events, and OpenSdk responses drive the bind plugin and re-authorisation.
 */
package com.brivazo.uni.hdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixronex.image.ImageUtils;
import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.AMUtils;
import com.ixronex.utils.ScreenTools;
import com.valnorix.opensdk.BaseSdk;
import com.valnorix.opensdk.OpenSdk;
import com.valnorix.opensdk.OpenSdkHandler;
import com.valnorix.opensdk.OpenSdkRequest;
import com.valnorix.opensdk.OpenSdkResponse;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.collectionpipe.proxy.MGPathStatistics;
import com.brivazo.hdp.framework.eventbus.EventBus;
import com.brivazo.hdp.framework.eventbus.EventReceiver;
import com.brivazo.hdp.plugins.mitengine.container.MeiliCookieProvider;
import com.brivazo.hdp.plugins.mitengine.container.MeiliWebController;
import com.brivazo.hdp.unihdpplugin.BindValnorixApi;
import com.brivazo.hdp.unihdpplugin.UNIImagePlugin;
import com.brivazo.hdp.unihdpplugin.UNIMlsBindPlugin;
import com.brivazo.hdp.unihdpplugin.UNIStartPagePlugin;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.WBAuthActivity;
import com.brivazo.uni.basebiz.WebActivityInterface;
import com.brivazo.uni.basebiz.hdp.UniPluginResult;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UniWebActivity extends WBAuthActivity implements EventReceiver, OpenSdkHandler, WebActivityInterface {

    private Context activityContext;

    /**
     * Bit tested in the integer _uniwv query value of the short link; when it is set, the toolbar
     * switches to the white-on-colour theme.
     */
    protected final int THEME_COLOR_MASK = 0x01;
    /**
     * Created in onCreate and left null when no link is found or construction throws; onPause,
     * onResume and onDestroy check for null before using it.
     */
    protected MeiliWebController cordovaController = null;

    /**
     * Full page url from UrlHelper.makeUrl; it stays empty until onCreate reaches that step.
     */
    protected String url = "";
    /**
     * Chooses the referrer key in peventEventTrack: the first tracked call uses referUrl, and
     * later calls use current_url.
     */
    private boolean firstPevent = true;

    /**
     * Cookies are fetched from UniUserManager on each request, so they follow the current user
     * rather than a snapshot.
     */
    MeiliCookieProvider cookieProvider = new MeiliCookieProvider() {
        @Override
        public Map<String, String> getCookies() {
            return UniUserManager.getInstance().getCookies();
        }
    };

    SharedPreferences sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is turned black only from API level M upward; older devices keep the
        // theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        // Paired with the unregister in onDestroy.
        MGEvent.getBus().register(this);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(UniWebActivity.this);
        super.onCreate(savedInstanceState);

        // Passes this activity as the handler for the launching intent; OpenSdk results return
        // through onResponse.
        OpenSdk.getInstance().handleIntent(this, getIntent());

        // Default light toolbar, applied before decodeUri so that the flag can override it.
        mToolbar.setNavigationIcon(R.drawable.u_hdp_icon_close_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setBackgroundColor(getResources().getColor(R.color.u_base_color_white));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.u_base_color_ff333333));

        activityContext = this;
        setTitle(getResources().getString(R.string.u_hdp_loading));

        // Lookup order: a data Uri wins and its url query parameter is used; otherwise the url
        // extra is used. If neither exists, or the value is null, the activity finishes without
        // loading anything.
        Uri uri = getIntent().getData();
        String shortLink = null;
        if (uri != null) {
            shortLink = uri.getQueryParameter("url");
        } else if (getIntent().getExtras() != null) {
            shortLink = getIntent().getExtras().getString("url");
        } else {
            finish();
            return;
        }
        if (shortLink == null) {
            finish();
            return;
        }
        // Reads the flag from the raw short link, not from the expanded url.
        decodeUri(shortLink);

        url = UrlHelper.makeUrl(this, shortLink, null);
        pageEvent(url);
        try {
            // If anything here throws, or the root view is null, onCreate returns before
            // showWebPage, so no page is loaded.
            cordovaController = new MeiliWebController(this, url, getAppUA(), cookieProvider);
            cordovaController.onCreate(savedInstanceState);
            View view = cordovaController.getWebRootView();
            if (view == null) {
                return;
            }
            mBodyLayout.addView(cordovaController.getWebRootView());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        cordovaController.showWebPage(url, false, true, null);
    }

    /**
     * Parses _uniwv as an int and tests bit 0. For example, _uniwv=3 gives 3 & 1 = 1, so the
     * coloured theme is used, while _uniwv=2 gives 0 and the defaults stay. A missing or
     * non-numeric value makes parseInt throw, which is swallowed and also keeps the defaults.
     */
    private void decodeUri(String shortLink) {
        try {
            String flags = Uri.parse(shortLink).getQueryParameter("_uniwv");
            int flag = Integer.parseInt(flags);
            if ((flag & THEME_COLOR_MASK) > 0) {
                mToolbar.setTitleTextColor(0xFFFFFFFF);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
                mToolbar.setNavigationIcon(R.drawable.u_hdp_icon_close_white);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page receives the leftButton document event after the base back handling has run.
        cordovaController.fireDocumentEvent("leftButton");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every branch delivers only when the plugin singleton exists, and catches Throwable so
        // that a plugin failure is printed instead of propagated. Here a result other than
        // RESULT_OK cancels, and success hands over the shared capture temp file from ImageUtils.
        if (requestCode == 288) {
            try {
                if (UNIImagePlugin.instance != null) {
                    if (resultCode != Activity.RESULT_OK) {
                        UNIImagePlugin.instance.setCancelResult();
                    } else {
                        File file = ImageUtils.getCaptureTempFile();
                        UNIImagePlugin.instance.handleImageFile(file.getAbsolutePath());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (requestCode == 320) {
            try {
                if (UNIImagePlugin.instance != null) {
                    if (intent == null) {
                        UNIImagePlugin.instance.setCancelResult();
                    } else {
                        String absPath = AMUtils.getMediaFilePath(this, intent.getData());
                        UNIImagePlugin.instance.handleImageFile(absPath);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (requestCode == UNIStartPagePlugin.PAGE_PLUGIN_REQ_CODE) {
            try {
                UNIStartPagePlugin inst = UNIStartPagePlugin.getInstance();
                if (inst != null && intent != null) {
                    // The result string is read from exactly this extra key; a null intent sends
                    // nothing to the plugin.
                    inst.sendResult(intent.getStringExtra(" uni_act_result_common_intent_data_key"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (requestCode == UNIImagePlugin.REQ_FROM_IMAGEPICK) {
            try {
                if (UNIImagePlugin.instance != null) {
                    if (intent == null) {
                        UNIImagePlugin.instance.setCancelResult();
                    } else {
                        // Only the original path of the first edited image is sent. A missing
                        // editor or an empty list sends neither a result nor a cancel.
                        IEditor editor = intent.getParcelableExtra("transfer_edit_flag");
                        if (editor != null) {
                            List<EditedImageData> list = editor.getEditedData();
                            if (list != null && list.size() > 0) {
                                EditedImageData editedImageData = list.get(0);
                                UNIImagePlugin.instance.handleImageFile(editedImageData.imagePathOriginal);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the error view, reloads the controller, and resets the title to the loading text on
     * the UI thread.
     */
    @Override
    protected void onReloaded() {
        super.onReloaded();
        hideErrorView();
        cordovaController.reload();
        ((Activity) activityContext) .runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UniWebActivity.this.setTitle(UniWebActivity.this.getResources().getString(R.string.u_hdp_loading));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaController != null) {
            cordovaController.onPause();
        }
        try {
            // The framework EventBus registration lasts from onResume to onPause.
            com.brivazo.hdp.framework.eventbus.EventBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cordovaController.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards only when both the controller and its appView exist.
        if (cordovaController != null && cordovaController.appView != null) {
            cordovaController.onResume();
        }
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Each teardown step has its own try, so a failing controller teardown does not skip the
        // bus unregister or super.onDestroy; a NullPointerException from super is printed.
        try {
            // Views are detached before the controller is destroyed.
            mBodyLayout.removeAllViews();
            if (cordovaController != null) {
                cordovaController.onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            MGEvent.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The controller sees the menu first; the value returned comes from super alone.
        cordovaController.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        cordovaController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        cordovaController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cordovaController.onSaveInstanceState(outState);
    }

    public ViewGroup getRootViewGroup() {
        return mBodyLayout;
    }

    /**
     * Work is posted to StaticHandler rather than run on the posting thread. Actions 4110 and 4099
     * reload the page; 4135, 4136 and 4157 finish the activity; any other value does nothing.
     */
    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action == 4110 || action == 4099) {
                    cordovaController.reload();
                } else if (4135 == action || 4136 == action) {
                    UniWebActivity.this.finish();
                } else if (action == 4157) {
                    UniWebActivity.this.finish();
                }
            }
        });
    }

    /**
     * event_register_web_event adds a name to webEvents, and duplicates are skipped. Auth success
     * fires the certification event with "{}", while auth fail or cancel is dropped. Any other
     * action equal to a registered name fires that name with data chosen in this order: the
     * prefixed string extra, then all extras as JSON, then "{}". For example, name x with extra
     * event_from_web_prefixx set to {"a":1} fires x with {"a":1}.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        if (intent.getAction().equals("event_register_web_event")) {
            if (webEvents == null) {
                webEvents = new ArrayList<String>();
            }
            String webEvent = intent.getStringExtra("key_web_event_name");
            if (!webEvents.contains(webEvent)) {
                webEvents.add(webEvent);
            }
        } else if (intent.getAction().equalsIgnoreCase("pf_auth_success_action")) {
            // The auth actions are matched case-insensitively; registered web event names are
            // matched exactly.
            cordovaController.fireDocumentEvent("h5_update_certification_uni_person", "{}");
        } else if (intent.getAction().equalsIgnoreCase("pf_auth_fail_action")
                || intent.getAction().equalsIgnoreCase("pf_auth_cancel_ation")) {
            // auth failure and cancel are not forwarded to the page
        } else if (webEvents != null) {
            for (String webEvent : webEvents) {
                if (intent.getAction().equals(webEvent)) {
                    String data = "{}";
                    if (intent.hasExtra("event_from_web_prefix" + webEvent)) {
                        data = intent.getStringExtra("event_from_web_prefix" + webEvent);
                    } else if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                        data = getJsonStringFromBundle(intent.getExtras());
                    }
                    cordovaController.fireDocumentEvent(webEvent, data);
                }
            }
        }
    }

    /**
     * Copies every key and value of the bundle into one JSON object. A null or empty bundle yields
     * an empty string. A key whose put throws, such as a non-finite number, is printed and left
     * out.
     */
    private String getJsonStringFromBundle(Bundle bundle) {
        String data = "";
        if (bundle != null && !bundle.isEmpty()) {
            JSONObject obj = new JSONObject();
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                try {
                    obj.put(key, bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            data = obj.toString();
        }
        return data;
    }

    /**
     * Message names are compared case-insensitively. onReceivedTitle sets the title only for
     * String data, onPageStarted resets it to the loading text, and other messages are only
     * logged.
     */
    @Override
    public void onMsgReceive(String target, String msg, Object data) {
        if (msg.equalsIgnoreCase("onPageFinished")) {
            KLog.d("onPageFinished");
        } else if (msg.equalsIgnoreCase("onReceivedTitle")) {
            if (data != null && data instanceof String) {
                setTitle((String) data);
            }
            KLog.d("onReceivedTitle");
        } else if (msg.equalsIgnoreCase("onPageStarted")) {
            setTitle("加载中...");
            KLog.d("onPageStarted");
        } else if (msg.equalsIgnoreCase("onReceivedError")) {
            KLog.d("onReceivedError");
        } else if (msg.equalsIgnoreCase("onNewIntent")) {
            KLog.d("onNewIntent");
        }
    }

    /**
     * On auth success, the code is sent to BindValnorixApi, and its callback reports success or
     * the status code and message to UNIMlsBindPlugin. On auth failure, the plugin gets a cancel
     * with "-2" and failMessage, and a toast is shown only for failCode -102 or -1. A failed fans
     * request with failCode -3 starts re-authorisation instead of a toast.
     */
    @Override
    public void onResponse(OpenSdkResponse response) {
        switch (response.event) {
            case BaseSdk.EVENT_AUTH:
                if (response.success) {
                    String code = response.getCode();
                    KLog.d("auth success:" + code);
                    BindValnorixApi.bindValnorix(code, new IUniRequestCallback<MGBaseData>() {
                        @Override
                        public void onSuccess(MGBaseData response) {
                            UNIMlsBindPlugin.instance.sendSuccessResult();
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            UNIMlsBindPlugin.instance.sendResult(new UniPluginResult(String.valueOf(statusCode), msg).buildCordovaPluginResult());
                        }
                    });
                } else {
                    if (UNIMlsBindPlugin.instance != null) {
                        UNIMlsBindPlugin.instance.sendCancelResult("-2", response.failMessage);
                        if (response.failCode != -3) {
                            if (response.failCode == -102) {
                                PinkToast.makeText(this, response.failMessage, Toast.LENGTH_SHORT).show();
                            } else if (response.failCode == -1) {
                                PinkToast.makeText(this, response.failMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                        KLog.d("auth fail:" + response.failMessage);
                    }

                }
                break;
            case BaseSdk.EVENT_GET_FANS:
                if (response.success) {
                    KLog.d("get fans success:" + response.getFans());
                } else {
                    KLog.d("get fans fail:" + response.failMessage);
                    if (response.failCode == -3) {
                        reAuthValnorix();
                    } else if (response.failCode == -102) {
                        PinkToast.makeText(this, response.failMessage, Toast.LENGTH_SHORT).show();
                    } else if (response.failCode == -1) {
                        PinkToast.makeText(this, response.failMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(OpenSdkRequest request) {
    }

    /**
     * Starts auth only when installValnorixApp returns true; otherwise a toast is shown.
     */
    private void reAuthValnorix() {
        if (OpenSdk.getInstance().installValnorixApp(this)) {
            OpenSdk.getInstance().auth(this, "VALNORIX_APP_ID");
        } else {
            PinkToast.makeText(this, "未安装客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null params are ignored. The page url is read from the controller's appView at call time,
     * and the referrer comes from MGPathStatistics.
     */
    @Override
    public void peventEventTrack(String params) {
        if (params != null) {
            String currentUrl = cordovaController.appView.getUrl();
            if (firstPevent) {
                pageEvent(currentUrl, MGPathStatistics.getInstance().get("referUrl"), null, params);
                firstPevent = false;
            } else {
                pageEvent(currentUrl, MGPathStatistics.getInstance().get("current_url"), null, params);
            }
        }
    }

    /**
     * Joins ScreenTools values and then the user-manager user agent. For example, dpi 480, width
     * 1080 and density 3.0 give "/ScreenWidth=480/ScreenWidthResolution=1080/ScreenDensity=3.0"
     * followed by that user agent.
     */
    private String getAppUA() {
        String UA = "";
        ScreenTools instance = ScreenTools.instance();
        UA += "/ScreenWidth=" + instance.getScreenDensityDpi() + "/ScreenWidthResolution=" + instance.getScreenWidth() + "/ScreenDensity=" + instance.getDensity() + UniUserManager.getInstance().getUserAgent();
        return UA;
    }

    /**
     * Null until the first registration event; it then holds the registered names in arrival
     * order, without duplicates.
     */
    private ArrayList<String> webEvents;
}
