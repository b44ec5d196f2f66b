/*
 * Lets a page control the native screen that hosts it: set the title, put a text or image button
 * on the right of the toolbar, close the screen, open another page, or go home. execute dispatches
 * by action name. Toolbar and finish work is posted to the UI thread, so those actions return true
 * before the change happens. The right-hand button is always added as menu item 2, and
 * hasRightButton records whether one is shown; onMessage uses both to forward taps on that item to
 * the page as a 'rightButton' document event.
 */
package com.brivazo.uni.biz.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.ixronex.image.ImageRequestUtils;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.AppManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.web.UniWebViewActivity;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

public class UniPageNavigetePlugin extends MGBasePlugin {

    public static final String KEY_SET_TITLE = "setCenterItemTitle";
    public static final String KEY_SET_RIGHT_TITLE = "setRightTitle";
    public static final String KEY_POP_WINDOW = "popWindow";
    public static final String KEY_PUSH_WINDOW = "pushWindow";
    public static final String KEY_POP_TO_ROOT = "popToRoot";
    public static final String KEY_SET_RIGHT_ICON = "setRightIcon";
    private Activity activityContext;
    /**
     * Written on the UI thread by setRightTitle and setRightIcon and read by onMessage.
     */
    private boolean hasRightButton = false;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
    }

    @Override
    public Object onMessage(String id, Object data) {
        super.onMessage(id, data);
        // Without a right button, or with no data, the message is swallowed and null is returned.
        if (!hasRightButton || data == null) {
            return null;
        }
        if (id.equals("onOptionsItemSelected")) {
            if (data instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) data;
                // Id 2 matches the item added by setRightTitle and setRightIcon.
                if (menuItem.getItemId() == 2) {
                    webView.loadUrl("javascript:cordova.fireDocumentEvent('rightButton')");
                }
            }
        }
        return data;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {
        // A finishing activity makes every action report unhandled.
        if (cordova.getActivity().isFinishing()) {
            return false;
        }
        boolean isSuccess = false;
        Intent resultIntent = new Intent();
        if (action.equals(KEY_SET_TITLE)) {
            isSuccess = setTitle(args, resultIntent);
        } else if (action.equals(KEY_SET_RIGHT_TITLE)) {
            isSuccess = setRightTitle(args, resultIntent);
        } else if (action.equals(KEY_POP_WINDOW)) {
            isSuccess = popWindow(args, resultIntent);
        } else if (action.equals(KEY_PUSH_WINDOW)) {
            isSuccess = pushWindow(args);
        } else if (action.equals(KEY_POP_TO_ROOT)) {
            isSuccess = popToRoot();
        } else if (action.equals(KEY_SET_RIGHT_ICON)) {
            isSuccess = setRightIcon(args);
        }
        // Unknown actions leave isSuccess false.
        return isSuccess;
    }

    /**
     * Returns true immediately; the title is only set when an argument is present and the activity
     * is a UniBaseAct, and a bad argument is dropped inside the runnable.
     */
    protected boolean setTitle(final JSONArray args, Intent intent) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args.length() > 0 && cordova.getActivity() instanceof UniBaseAct) {
                        UniBaseAct baseAct = (UniBaseAct) cordova.getActivity();
                        baseAct.setTitle(args.getString(0));
                    }
                } catch (JSONException e) {
                    return;
                }
            }
        });
        return true;
    }

    protected boolean setRightTitle(final JSONArray args, Intent intent) {
        if (args.length() > 0) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UniWebViewActivity uniWebViewActivity;
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            uniWebViewActivity = (UniWebViewActivity) cordova.getActivity();
                            Menu menu = uniWebViewActivity.getToolbar().getMenu();
                            // An empty string removes the button and stops tap forwarding; any
                            // other text replaces the menu with one text item, shown if room
                            // allows.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                hasRightButton = false;
                                menu.clear();
                                uniWebViewActivity.getToolbar().invalidate();
                            } else {
                                hasRightButton = true;
                                menu.clear();
                                menu.add(0, 2, 0, args.getString(0)).setShowAsActionFlags
                                        (MenuItem.SHOW_AS_ACTION_IF_ROOM);
                                uniWebViewActivity.getToolbar().invalidate();
                            }
                        }
                    } catch (JSONException e) {
                        return;
                    }
                }
            });
        }
        return true;
    }

    /**
     * Types 0 and 1 finish the activity and other numbers do nothing; a missing or non-numeric
     * argument also finishes it.
     */
    protected boolean popWindow(final JSONArray args, Intent intent) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args.length() > 0) {
                        int type = args.getInt(0);
                        switch (type) {
                            case 0:
                            case 1:
                                cordova.getActivity().finish();
                                break;
                            default:
                                break;
                        }
                    } else {
                        cordova.getActivity().finish();
                    }
                } catch (JSONException e) {
                    cordova.getActivity().finish();
                }
            }
        });
        return true;
    }

    protected boolean pushWindow(JSONArray args) {
        // With no arguments nothing opens, and the call still returns true.
        if (args.length() > 0) {
            try {
                WebComponentManager webComponentManager = WebComponentManager.getInstance
                        (cordova.getActivity());
                String baseURL = webComponentManager.getCurrentUrl();
                URI baseUri = new URI(baseURL);
                String urlStr = args.getString(0);
                urlStr = urlStr.replace(" ", "");
                URI uri = baseUri.resolve(urlStr);
                // Local file pages are reopened in a web screen through an app deep link of the
                // form "<app scheme>://web?url=<encoded url>"; other schemes are routed by
                // Uni2Act.
                if (uri.getScheme().equals("file")) {
                    URL baseUrl = new URL(baseURL);
                    // This second resolution goes through java.net.URL and uses the argument as
                    // given, spaces included.
                    URL url = new URL(baseUrl, args.getString(0));
                    String urlString = String.format("%s://web?url=%s",
                            AppManager.getApplicationProxy().getAppScheme(), Uri.encode(url
                                    .toString()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    cordova.getActivity().startActivity(intent);
                } else {
                    Uni2Act.toUriAct(cordova.getActivity(), uri.toString());
                }
            } catch (MalformedURLException e) {
                Uni2Act.toUriAct(cordova.getActivity(), args.optString(0));
            } catch (JSONException | URISyntaxException e) {
                return false;
            }
        }
        return true;
    }

    protected boolean popToRoot() {
        Uni2Act.toUriAct(cordova.getActivity(), "uni://home");
        return true;
    }

    protected boolean setRightIcon(final JSONArray args) {
        if (args.length() > 0) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final UniWebViewActivity uniWebViewActivity;
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            uniWebViewActivity = (UniWebViewActivity) cordova.getActivity();
                            final Menu menu = uniWebViewActivity.getToolbar().getMenu();
                            // An empty argument clears the button. Otherwise the menu is cleared
                            // at once and the image named by the argument is fetched
                            // asynchronously, so the icon appears only when it arrives.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                hasRightButton = false;
                                menu.clear();
                                uniWebViewActivity.getToolbar().invalidate();
                            } else {
                                hasRightButton = true;
                                menu.clear();
                                ImageRequestUtils.requestBitmap(cordova.getActivity(),
                                        args.getString(0), new ImageRequestUtils.OnRequestListener
                                        () {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        // A null bitmap leaves the menu empty.
                                        if (bitmap == null) {
                                            return;
                                        }
                                        int scale = 2;
                                        ScreenTools screenTools = ScreenTools.instance();
                                        screenTools.dip2px(scale);
                                        DisplayMetrics dm = uniWebViewActivity.getResources()
                                                .getDisplayMetrics();
                                        float densityDpi = dm.scaledDensity;
                                        Matrix matrix = new Matrix();
                                        // The bitmap is scaled by scaledDensity divided by 2,
                                        // treating the source as drawn at 2x: with scaledDensity
                                        // 3.0 a 40x40 image becomes 60x60.
                                        matrix.postScale(densityDpi / scale, densityDpi / scale);
                                        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                                                .getWidth(), bitmap.getHeight(), matrix, true);
                                        Drawable drawable = new BitmapDrawable(cordova.getActivity
                                                ().getResources(), resizeBmp);
                                        // The title is empty because the icon alone is shown;
                                        // SHOW_AS_ACTION_ALWAYS keeps it on the toolbar instead of
                                        // in the overflow menu.
                                        menu.add(0, 2, 0, "").setShowAsActionFlags(MenuItem
                                                .SHOW_AS_ACTION_ALWAYS).setIcon(drawable);
                                        uniWebViewActivity.getToolbar().invalidate();
                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        return;
                    }
                }
            });
        }
        return true;
    }
}
