/*
 * Handles navigation and toolbar actions that web pages send through Cordova. execute passes each
 * action name to a helper that sets the title, sets a text or image item on the right of the
 * toolbar, closes the current activity, opens a resolved URL, or routes to the home URI. The
 * right-item helpers write the shared hasRightButton flag. onMessage reads that flag so that a
 * selected menu item with id 2 reaches the page as a 'rightButton' document event. Helpers that
 * touch views post their work with runOnUiThread, so they return before the UI changes, and their
 * result says nothing about whether the change happened.
 */
package com.brivazo.uni.hdp.plugins4uni.navigation;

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
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.AppManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.hdp.UniWebActivity;
import com.brivazo.uni.hdp.utils.UniWebManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 路由相关的插件
 */
public class UniPageNavigatePlugin extends HDPBasePlugin {

    /**
     * Action names that execute compares against. A page must send exactly one of these strings,
     * or execute returns false.
     */
    public static final String KEY_SET_TITLE = "setCenterItemTitle";
    public static final String KEY_SET_RIGHT_TITLE = "setRightTitle";
    public static final String KEY_POP_WINDOW = "popWindow";
    public static final String KEY_PUSH_WINDOW = "pushWindow";
    public static final String KEY_POP_TO_ROOT = "popToRoot";
    public static final String KEY_SET_RIGHT_ICON = "setRightIcon";

    /**
     * True while the right menu item was last set from a non-empty argument. It is written on the
     * UI thread by setRightTitle and setRightIcon and read by onMessage to decide whether menu
     * selections are forwarded to the page.
     */
    private boolean hasRightButton = false;

    private Activity activityContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
    }

    @Override
    public Object onMessage(String id, Object data) {
        super.onMessage(id, data);
        // With no right item set, or with no payload, the message is not inspected and null is
        // returned instead of the data.
        if (!hasRightButton || data == null) {
            return null;
        }
        if (id.equals("onOptionsItemSelected")) {
            if (data instanceof MenuItem) {
                MenuItem item = (MenuItem) data;
                // Id 2 is the item id that setRightTitle and setRightIcon give the right-hand menu
                // entry, so only that item fires the event to the page.
                if (item.getItemId() == 2) {
                    webView.loadUrl("javascript:cordova.fireDocumentEvent('rightButton')");
                }
            }
        }
        return data;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A finishing activity takes no further actions, and the action is reported as not
        // handled.
        if (cordova.getActivity().isFinishing()) {
            return false;
        }

        boolean flag = false;
        Intent intent = new Intent();

        if (action.equals(KEY_SET_TITLE)) {
            flag = setTitle(args, intent);
        } else if (action.equals(KEY_SET_RIGHT_TITLE)) {
            flag = setRightTitle(args, intent);
        } else if (action.equals(KEY_POP_WINDOW)) {
            flag = popWindow(args, intent);
        } else if (action.equals(KEY_PUSH_WINDOW)) {
            flag = pushWindow(args);
        } else if (action.equals(KEY_POP_TO_ROOT)) {
            flag = popToRoot();
        } else if (action.equals(KEY_SET_RIGHT_ICON)) {
            flag = setRightIcon(args);
        }
        // An unknown action name leaves flag false, so the action is reported as not handled.
        return flag;
    }

    /**
     * 这个方法的主要作用就是要设置ACTIONBAR的标题
     * @return 总是返回TRUE
     */
    protected boolean setTitle(JSONArray args, Intent intent) {

        // 需要切换到UI线程才能处理相关事务
        cordova.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only the first argument is used as the title. An empty array leaves the
                    // title unchanged, and a JSON error is swallowed.
                    if (args.length() > 0) {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            UniBaseAct baseActivity = (UniBaseAct) cordova.getActivity();
                            baseActivity.setTitle(args.getString(0));
                        }
                    }
                } catch (JSONException e) {

                }

            }
        });

        return true;
    }

    protected boolean setRightTitle(final JSONArray args, Intent intent) {
        if (args.length() > 0) {
            // 需要切换到UI线程才能处理相关事务
            cordova.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            UniWebActivity uniWebViewActivity = (UniWebActivity) cordova.getActivity();
                            Menu menu = uniWebViewActivity.getToolbar().getMenu();
                            // An empty first argument removes the right item and clears
                            // hasRightButton. Any other text replaces the menu with a single item
                            // of id 2, shown in the toolbar if there is room.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                hasRightButton = false;
                                menu.clear();
                                // invalidate follows each menu change so the toolbar redraws with
                                // the new content.
                                uniWebViewActivity.getToolbar().invalidate();
                            } else {
                                hasRightButton = true;
                                menu.clear();
                                menu.add(Menu.NONE, 2, 0,
                                        args.getString(0)).setShowAsActionFlags(
                                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
                                uniWebViewActivity.getToolbar().invalidate();
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            });
        }
        return true;
    }

    protected boolean popWindow(final JSONArray args, Intent intent) {

        // 需要切换到UI线程才能处理相关事务
        cordova.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (args.length() > 0) {
                        int id = args.getInt(0);
                        // Values 0 and 1 close the current activity, and any other integer leaves
                        // it open. A missing argument also closes it, and so does a non-integer
                        // one, because both the empty branch and the JSON exception call finish.
                        switch (id) {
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

    protected boolean pushWindow(final JSONArray args) {
        if (args.length() > 0) {
            try {
                URI resultUri;
                String _url = UniWebManager.getInstance().getUrl();
                URI uri = new URI(_url);
                String _arg = args.getString(0);
                // All spaces are removed before resolving, so 'a b.html' becomes 'ab.html'.
                _arg = _arg.replace(" ", "");
                resultUri = uri.resolve(_arg);
                Uri testUri = Uri.parse(resultUri.toString());
                String isSpecial = null;
                if (testUri != null) {
                    // _isSpecial is read from the query of the resolved URL. A value of 1 sends
                    // the navigation into the special branch instead of the generic router.
                    isSpecial = testUri.getQueryParameter("_isSpecial");
                }
                // For file URLs the target is rebuilt from the unmodified argument through
                // java.net.URL, so spaces are kept in this branch.
                if (resultUri.getScheme().equals("file")) {
                    URL url = new URL(_url);
                    URL url2 = new URL(url, args.getString(0));

                    String mTargetUrl =  AppManager.getApplicationProxy().getAppScheme() + "://web?url=" + Uri.encode(url2.toString());
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(mTargetUrl));
                    cordova.getActivity().startActivity(in);
                } else if (isSpecial != null && isSpecial.equals("1")) {
                    // 读取mgj-pf的实名认证的具体参数
                    if (testUri.getHost().equals("goToMGJRealName")) {
                        // The bind-card screen opens only when the host matches this name. Any
                        // other host under _isSpecial=1 does nothing, yet the method still returns
                        // true.
                        PFBindCardIndexAct.start(cordova.getActivity(), 3, true, "mgjpf://auth_result");
                    }
                } else {
                    // Every other resolved URL is handed to the app's URI router.
                    Uni2Act.toUriAct(cordova.getActivity(), resultUri.toString());
                }
            } catch (MalformedURLException e) {
                // If java.net.URL cannot parse the base, the raw first argument is routed instead.
                // A bad URI syntax or a missing string argument makes the method return false.
                Uni2Act.toUriAct(cordova.getActivity(), args.optString(0));
            } catch (URISyntaxException e) {
                return false;
            } catch (JSONException e) {
                return false;
            }
        }
        // An empty argument array does nothing and still reports success.
        return true;
    }

    protected boolean popToRoot() {
        // 到达首页
        Uni2Act.toUriAct(cordova.getActivity(), "uni://home");
        return true;
    }

    /**
     * 目前这个接口的特点就是只设置右边按钮的图标
     */
    protected boolean setRightIcon(final JSONArray args) {
        if (args.length() > 0) {
            cordova.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            final UniWebActivity uniWebViewActivity = (UniWebActivity) cordova.getActivity();
                            Menu menu = uniWebViewActivity.getToolbar().getMenu();
                            // An empty first argument removes the right item, just as in
                            // setRightTitle.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                hasRightButton = false;
                                menu.clear();
                                uniWebViewActivity.getToolbar().invalidate();
                            } else {
                                hasRightButton = true;
                                // The menu is cleared now, but the icon item is added only when
                                // onSuccess delivers a bitmap. A failed or null load leaves the
                                // right side empty while hasRightButton stays true.
                                menu.clear();

                                ImageRequestUtils.requestBitmap(cordova.getActivity(), args.getString(0), new ImageRequestUtils.OnRequestListener() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        if (null != bitmap) {
                                            ScreenTools.instance().dip2px(2);
                                            DisplayMetrics metrics = uniWebViewActivity.getResources().getDisplayMetrics();//当前手机密度
                                            float density = metrics.scaledDensity;//当前手机密度


                                            Matrix matrix = new Matrix();
                                            // Scaling by half the scaled density sizes the image
                                            // as if its pixels were at 2x density. For example,
                                            // with scaledDensity 3.0 the factor is 1.5, so a 40x40
                                            // bitmap becomes 60x60.
                                            matrix.postScale(density / 2.0F, density / 2.0F);

                                            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                            Drawable drawable = new BitmapDrawable(cordova.getActivity().getResources(), resizeBmp);
                                            // The item uses id 2, as in setRightTitle, so
                                            // onMessage fires the same rightButton event when the
                                            // icon is tapped. SHOW_AS_ACTION_ALWAYS keeps it out
                                            // of the overflow menu.
                                            menu.add(Menu.NONE, 2, 0,
                                                    "").setShowAsActionFlags(
                                                    MenuItem.SHOW_AS_ACTION_ALWAYS).setIcon(drawable);


                                            uniWebViewActivity.getToolbar().invalidate();
                                        }


                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });


                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            });
        }
        return true;
    }
}
