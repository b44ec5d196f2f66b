/*
 * Bridges JavaScript navigation calls from a Cordova web view to the hosting Android activity's
 * toolbar and screen stack. execute dispatches each action name to a handler. The title and
 * right-button handlers post their work to the UI thread and rewrite the toolbar menu, while the
 * push and pop handlers start or finish activities. The right-button handlers share
 * hasRightButton. setRightMenu also stores the toolbar and the popup menu that onMessage uses
 * later, when the host forwards a selected menu item. Taps come back to the page as the document
 * events 'rightButton' and 'rightClick'.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.ixronex.image.ImageRequestUtils;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hdp.unihdpplugin.uninavigation.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.UniBaseContext;
import com.brivazo.uni.basebiz.common.manager.AppManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.widget.ModelPopupMenu;
import com.brivazo.uni.hdp.utils.UniWebManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNINavigationPlugin extends HDPBasePlugin
{
    /**
     * Action names matched by execute; the page must pass these exact strings.
     */
    public static final String KEY_SET_TITLE = "setCenterItemTitle";

    public static final String KEY_SET_RIGHT_TITLE = "setRightTitle";

    public static final String KEY_POP_WINDOW = "popWindow";

    public static final String KEY_PUSH_WINDOW = "pushWindow";

    public static final String KEY_POP_TO_ROOT = "popToRoot";

    public static final String KEY_SET_RIGHT_ICON = "setRightIcon";

    public static final String KEY_SET_RIGHT_MENU = "setRightMenu";

    /**
     * Ids of the two popup entries built by onMenuCreate. onPopupMenuClick reports id minus one,
     * so EDIT_ID becomes index 0 and SHARE_ID index 1. SHARE_ID also marks the single toolbar item
     * added by setRightTitle and setRightIcon.
     */
    private final int EDIT_ID = 1;

    private final int SHARE_ID = 2;

    /**
     * Set true by whichever right-button handler last installed an item, and false by one that
     * cleared the menu; onMessage ignores menu selections while it is false.
     */
    private boolean hasRightButton = false;
    
    private Activity activityContext;

    private CallbackContext callbackContext;

    /**
     * Toolbar captured by setRightMenu and used by onMessage as the popup's anchor; it stays null
     * until setRightMenu has shown its icon.
     */
    private Toolbar bar;

    /**
     * Created on the first non-empty setRightMenu and reused afterwards, with only its entries
     * replaced.
     */
    private ModelPopupMenu mPopupMenu;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityContext = cordova.getActivity();
    }

    /**
     * For onOptionsItemSelected with a MenuItem, id SHARE_ID fires the page's 'rightButton' event
     * and id 3 (the item setRightMenu adds) opens the popup. Whenever no right button is installed
     * or data is null, the result is null; otherwise data is returned unchanged, including for
     * other ids.
     */
    @Override
    public Object onMessage(String id, Object data) {
        super.onMessage(id, data);
        if (hasRightButton && data != null) {
            if (id.equals("onOptionsItemSelected") && data instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) data;
                if (menuItem.getItemId() == SHARE_ID) {
                    webView.loadUrl("javascript:" + "cordova.fireDocumentEvent('rightButton')");

                } else if (menuItem.getItemId() == 3) {
                    // Drops the popup below the toolbar, shifted right by the screen width less
                    // 100 dp and down by 5 dp; on a 1080 px wide screen at density 3 that is x =
                    // 1080 - 300 = 780 px and y = 15 px.
                    mPopupMenu.showAsDropDown(bar,
                            ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(100f),
                            ScreenTools.instance().dip2px(5f));
                    return data;
                }
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Returns false for an unknown action and while the activity is finishing. Known actions
     * mostly return true at once, because their UI work runs later on the UI thread and JSON
     * errors inside it are swallowed.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        // 跳转、退出等页面操作
        if (cordova.getActivity().isFinishing())
            return result;
        Intent intent = new Intent();
        if (action.equals(KEY_SET_TITLE)) {
            // 设置标题
            result = setTitle(args, intent);
        } else if (action.equals(KEY_SET_RIGHT_TITLE)) {
            // 设置右标题
            result = setRightTitle(args, intent);
        } else if (action.equals(KEY_POP_WINDOW)) {
            // 当前界面退出
            result = popWindow(args, intent);
        } else if (action.equals(KEY_PUSH_WINDOW)) {
            // 跳转其他界面
            result = pushWindow(args);
        } else if (action.equals(KEY_POP_TO_ROOT)) {
            // 返回主界面
            result = popToRoot();
        } else if (action.equals(KEY_SET_RIGHT_ICON)) {
            // 设置右侧icon样式
            result = setRightIcon(args);
        }else if (action.equals(KEY_SET_RIGHT_MENU)){
            result = setRightMenu(args,callbackContext);
        }
        return result;
    }

    /**
     * args[0] is a non-empty marker that shows the overflow icon (an empty string clears the right
     * side), and args[1] holds the popup entries read by onMenuCreate. An empty args array changes
     * nothing, and the work happens only when the activity is a UniBaseAct.
     */
    protected boolean setRightMenu(final JSONArray args,final CallbackContext callbackContext){
        if (args.length() <= 0) {
            return true;
        }
        this.callbackContext = callbackContext;
        cordova.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    if (cordova.getActivity() instanceof UniBaseAct) {
                        UniBaseAct uniWebViewActivity = (UniBaseAct)cordova.getActivity();
                        Menu menu = uniWebViewActivity.getToolbar().getMenu();
                        if (TextUtils.isEmpty(args.getString(0))) {
                            hasRightButton = false;
                            menu.clear();
                            uniWebViewActivity.getToolbar().invalidate();
                        } else {
                            hasRightButton = true;
                            // Clearing first replaces any title or icon set by setRightTitle or
                            // setRightIcon, so the toolbar carries at most one right item.
                            menu.clear();
                            // Id 3 is what onMessage checks to open the popup; flag 2 is
                            // MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the icon on the toolbar
                            // instead of in the overflow.
                            menu.add(Menu.NONE, 3, 0, "")
                                    .setShowAsActionFlags(2)
                                    .setIcon(cordova.getActivity()
                                            .getResources()
                                            .getDrawable(R.drawable.u_hdp_plugin_diandiandian));
                            uniWebViewActivity.getToolbar().invalidate();
                            // Stored only here, so onMessage can anchor the popup without an
                            // activity reference of its own.
                            bar = uniWebViewActivity.getToolbar();
                            initPopupMenu(uniWebViewActivity, args);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
        return true;
    }
    
    
    /**
     * Sets the activity title from args[0] on the UI thread. Empty args, or an activity that is
     * not a UniBaseContext, leave the title unchanged, and true is returned either way.
     */
    protected boolean setTitle(final JSONArray args, Intent intent) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args.length() > 0 && cordova.getActivity() instanceof UniBaseContext) {
                        UniBaseContext e = (UniBaseContext)cordova.getActivity();
                        e.setTitle(args.getString(0));
                    }
                } catch (JSONException e) {
                }

            }
        });
        return true;
    }

    /**
     * Replaces the right side with a text item labelled args[0] and given id SHARE_ID, so a tap
     * reaches onMessage and becomes a 'rightButton' event; an empty string removes the item.
     * Unlike setRightMenu and setRightIcon, it accepts any UniBaseContext.
     */
    protected boolean setRightTitle(final JSONArray args, Intent intent) {
        if (args.length() <= 0) {
            return true;
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cordova.getActivity() instanceof UniBaseContext) {
                        UniBaseContext uniWebViewActivity = (UniBaseContext)cordova.getActivity();
                        Menu menu = uniWebViewActivity.getToolbar().getMenu();
                        if (TextUtils.isEmpty(args.getString(0))) {
                            hasRightButton = false;
                            menu.clear();
                            uniWebViewActivity.getToolbar().invalidate();
                        } else {
                            hasRightButton = true;
                            menu.clear();
                            menu.add(Menu.NONE, SHARE_ID, 0, args.getString(0))
                                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                            uniWebViewActivity.getToolbar().invalidate();
                        }
                    }
                } catch (JSONException e) {
                }

            }
        });
        return true;
    }

    /**
     * Closes the current activity on the UI thread when args is empty, when args[0] is 0 or 1, or
     * when args[0] is not a number; any other integer, such as 2, leaves the screen open.
     */
    protected boolean popWindow(final JSONArray args, Intent intent) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args.length() > 0) {
                        int e = args.getInt(0);
                        switch (e) {
                            case 0:
                            case 1:
                                cordova.getActivity().finish();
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
        if (args.length() <= 0) {
            return true;
        }
        try {
            String url = UniWebManager.getInstance().getUrl();
            URI currentUri = new URI(url);
            String msg = args.getString(0);
            msg = msg.replace(" ", "");
            URI needUri = currentUri.resolve(msg);
            Uri needUrii = Uri.parse(needUri.toString());
            String code = null;
            if(needUrii != null){
                code = needUrii.getQueryParameter("_isSpecial");
            }
            // 跳转到二方/三方App相关界面
            if (needUri.getScheme().equals("file")) {
                // The file branch recomputes the target with java.net.URL from the unmodified
                // args[0], so any spaces removed above are still present here.
                URL currentUrl = new URL(url);
                URL needUrl = new URL(currentUrl, args.getString(0));
                String finalUrl = AppManager.getApplicationProxy().getAppScheme() + "://web?url=" + Uri.encode(needUrl.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                cordova.getActivity().startActivity(intent);
            } else if (code!=null&&code.equals("1")){
                if (needUrii.getHost().equals("goToMGJRealName")) {
                    Uni2Act.toUriAct(cordova.getActivity(),"mgjloader://AuthInputInfoFragment");
                }
            }else{
	            Uni2Act.toUriAct(cordova.getActivity(), needUri.toString());
            }
        } catch (MalformedURLException e) {
            Uni2Act.toUriAct(cordova.getActivity(), args.optString(0));

        } catch (JSONException | URISyntaxException e) {
            return false;
        }
        return true;
    }

    protected boolean popToRoot() {

        Uni2Act.toUriAct(cordova.getActivity(), "uni://home");
        return true;
    }

    /**
     * Downloads the image at args[0] and shows it as a single toolbar item with id SHARE_ID; an
     * empty string clears the right side. The menu is cleared before the request and filled only
     * on success, so while loading or after a failure the right side stays empty although
     * hasRightButton is already true.
     */
    protected boolean setRightIcon(final JSONArray args) {
        if (args.length() <= 0) {
            return true;
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cordova.getActivity() instanceof UniBaseAct) {
                        final UniBaseAct uniWebViewActivity = (UniBaseAct)cordova.getActivity();
                        final Menu menu = uniWebViewActivity.getToolbar().getMenu();
                        if (TextUtils.isEmpty(args.getString(0))) {
                            hasRightButton = false;
                            menu.clear();
                            uniWebViewActivity.getToolbar().invalidate();
                        } else {
                            hasRightButton = true;
                            menu.clear();
                            ImageRequestUtils.requestBitmap(cordova.getActivity(),
                                    args.getString(0), new ImageRequestUtils.OnRequestListener() {
                                        @Override
                                        public void onSuccess(Bitmap b) {
                                            if (b != null) {
                                                ScreenTools.instance().dip2px(2);
                                                DisplayMetrics dm = uniWebViewActivity.getResources().getDisplayMetrics();
                                                float density = dm.scaledDensity;// 获得当前屏幕密度
                                                Matrix matrix = new Matrix();
                                                // Scales by half the scaled density, so the image
                                                // keeps its pixel size on a density-2 screen; at
                                                // density 3 a 48 px bitmap becomes 72 px.
                                                matrix.postScale(density / 2, density / 2);
                                                Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix,
                                                        true);
                                                Drawable drawable = new BitmapDrawable(cordova.getActivity()
                                                        .getResources(), resizeBmp);
                                                // Cleared again because another right-button call
                                                // may have added an item while the download was
                                                // pending.
                                                menu.clear();
                                                menu.add(Menu.NONE, SHARE_ID, 0, "")
                                                        .setShowAsActionFlags(2)
                                                        .setIcon(drawable);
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
        return true;
    }
    /**
     * Fills the popup with entries from args. The click listener is attached only when the popup
     * is first created, and it dismisses the popup before reporting the chosen item.
     */
    private void initPopupMenu(Context context,final JSONArray args) {
        if (mPopupMenu != null) {
            mPopupMenu.setData(onMenuCreate(args));
        } else {
            mPopupMenu = new ModelPopupMenu(context);
            mPopupMenu.setData(onMenuCreate(args));
            mPopupMenu.setOnMenuClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopupMenu.dismiss();
                    ModelPopupMenu.MenuItem item = (ModelPopupMenu.MenuItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        onPopupMenuClick(item);
                    }
                }
            });
        }
    }

    /**
     * 处理 右上角扩展菜单点击事件
     */
    private void onPopupMenuClick(ModelPopupMenu.MenuItem item) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("index", item.id - 1 + "");
        JSONObject object = new JSONObject(map);
        webView.loadUrl("javascript:" + "typeof cordova == 'object' && cordova.fireDocumentEvent('rightClick',"
                + object.toString() + ")");

    }
    
    /**
     * 右上角扩展菜单
     */
    private List<ModelPopupMenu.MenuItem> onMenuCreate(final JSONArray args) {
        List<ModelPopupMenu.MenuItem> menus = new ArrayList<ModelPopupMenu.MenuItem>();
        JSONArray jsonArray;
        try {
            jsonArray = args.getJSONArray(1);
            if (jsonArray != null) {
                menus.add(new ModelPopupMenu.MenuItem(EDIT_ID, jsonArray.getJSONObject(0).getString("optionName"), "uni://modelEdit",
                        jsonArray.getJSONObject(0).getString("optionIconLink")));
                menus.add(new ModelPopupMenu.MenuItem(SHARE_ID, jsonArray.getJSONObject(1).getString("optionName"), "uni://sharemodel", jsonArray
                        .getJSONObject(1).getString("optionIconLink")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menus;
    }
    
}
