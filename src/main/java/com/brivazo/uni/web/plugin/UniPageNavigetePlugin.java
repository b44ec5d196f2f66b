/*
 * Lets the page drive native navigation: it sets the title, sets a right-side button or icon that
 * fires a "rightButton" document event back into the page, closes the current screen, opens a new
 * page or returns home. execute dispatches by action name while the activity is not finishing; UI
 * changes are posted to the UI thread, so execute returns before they take effect. pushWindow
 * resolves its target against the current URL and chooses between the in-app web screen and the
 * general URI router.
 */
package com.brivazo.uni.web.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import web.webplugins.MGBasePlugin;

/**
 * 页面操作的插件
 * <p>
 * 文件名：UniPageNavigetePlugin.java
 * 包名：com.brivazo.uni.web.plugin
 */
public class UniPageNavigetePlugin extends MGBasePlugin {

    /**
     * 设置标题的key
     */
    public static final String KEY_SET_TITLE = "setCenterItemTitle";

    /**
     * 右边按钮
     */
    public static final String KEY_SET_RIGHT_TITLE = "setRightTitle";

    /**
     * 返回
     */
    public static final String KEY_POP_WINDOW = "popWindow";

    /**
     * 向前操作
     */
    public static final String KEY_PUSH_WINDON = "pushWindow";

    /**
     * 返回根目录页面
     */
    public static final String KEY_POP_TO_ROOT = "popToRoot";

    /**
     * 设置右边图标
     */
    public static final String KEY_SET_RIGHT_ICON = "setRightIcon";

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        boolean ret = false;
        // A finishing activity gets no action, and false is returned.
        if (!cordova.getActivity().isFinishing()) {
            Intent intent = new Intent();
            if (action.equals(KEY_SET_TITLE)) {
                ret = setTitle(args, intent);
            } else if (action.equals(KEY_SET_RIGHT_TITLE)) {
                ret = setRightTitle(args, intent);
            } else if (action.equals(KEY_POP_WINDOW)) {
                ret = popWindow(args, intent);
            } else if (action.equals(KEY_PUSH_WINDON)) {
                ret = pushWindow(args);
            } else if (action.equals(KEY_POP_TO_ROOT)) {
                ret = popToRoot();
            } else if (action.equals(KEY_SET_RIGHT_ICON)) {
                ret = setRightIcon(args);
            }
        }
        return ret;
    }

    /**
     * 设置标题
     *
     * @param args   网络请求参数
     * @param intent 意图
     */
    protected boolean setTitle(final JSONArray args, final Intent intent) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The title is set only when an argument is present and the activity is a
                    // UniBaseAct; otherwise the call does nothing but still returns true.
                    if (args.length() > 0 && cordova.getActivity() instanceof UniBaseAct) {
                        UniBaseAct act = (UniBaseAct) cordova.getActivity();
                        act.setTitle(args.getString(0));
                    }
                } catch (JSONException e) {
                    //nothing todo
                }
            }
        });
        return true;
    }

    /**
     * 设置右边的按钮
     *
     * @param args   网络请求参数
     * @param intent 意图
     */
    protected boolean setRightTitle(final JSONArray args, final Intent intent) {
        // Without an argument nothing changes.
        if (args.length() > 0) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            UniBaseAct act = (UniBaseAct) cordova.getActivity();
                            Button btn = act.getRightButton();
                            // An empty string hides the button; any other text shows it with that
                            // label and a fixed grey colour.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                btn.setVisibility(View.GONE);
                            } else {
                                btn.setVisibility(View.VISIBLE);
                                btn.setText(args.getString(0));
                                btn.setTextColor(act.getResources().getColor(R.color.color_666666));
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap fires the "rightButton" document event, so the
                                        // page must listen for that event to react.
                                        webView.loadUrl("javascript:cordova.fireDocumentEvent('rightButton')");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        //nothing todo
                    }
                }
            });
        }
        return true;
    }

    /**
     * 回退
     *
     * @param args   web请求参数集合
     * @param intent 意图
     */
    protected boolean popWindow(final JSONArray args, final Intent intent) {
        //返回的回调处理
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No argument, or a first argument of 0 or 1, closes the screen; any other
                    // integer leaves it open.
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
                    // A first argument that is not an integer also closes the screen.
                    cordova.getActivity().finish();
                }
            }
        });

        return true;
    }

    /**
     * 启动新的页面
     *
     * @param args 网路请求参数
     * @return 返回执行结果
     */
    protected boolean pushWindow(JSONArray args) {
        if (args.length() > 0) {
            try {
                WebComponentManager manager = WebComponentManager.getInstance(cordova.getActivity());
                String currentUrl = manager.getCurrentUrl();
                URI currentUri = new URI(currentUrl);
                URI pushUrl = currentUri.resolve(args.getString(0));
                // Local file pages are wrapped into an app-scheme "web?url=" link with the URL
                // encoded and opened through an ACTION_VIEW intent; any other scheme goes to the
                // URI router.
                if (pushUrl.getScheme().equals("file")) {
                    //x://web?url=
                    URL url = new URL(currentUrl);
                    // java.net.URL resolves the same relative target again to build the string put
                    // into the link.
                    URL pushURL = new URL(url, args.getString(0));
                    String targetHtmlUrl = UniApp.sApp.getAppScheme() + "://web?url="
                                           + Uri.encode(pushURL.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetHtmlUrl));
                    cordova.getActivity().startActivity(intent);
                } else {
                    Uni2Act.toUriAct(cordova.getActivity(), pushUrl.toString());
                }
            } catch (MalformedURLException e) {
                // If the URL cannot be built, the raw argument is handed to the router unchanged.
                Uni2Act.toUriAct(cordova.getActivity(), args.optString(0));
            } catch (JSONException | URISyntaxException e) {
                // An unreadable argument or an unparsable current URL reports the call as not
                // handled.
                return false;
            }
        }
        return true;
    }

    /**
     * 返回到根启动
     *
     * @return 操作结果
     */
    protected boolean popToRoot() {
        Uni2Act.toUriAct(cordova.getActivity(), "uni://home");
        return true;
    }

    /**
     * 设置右边的图标
     *
     * @param args web请求参数集合
     * @return 设置情况结果
     */
    protected boolean setRightIcon(final JSONArray args) {
        if (args.length() > 0) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cordova.getActivity() instanceof UniBaseAct) {
                            UniBaseAct act = (UniBaseAct) cordova.getActivity();
                            WebImageView imageView = act.getRightIcon();
                            // Same rule as the right button: an empty string hides the icon,
                            // otherwise it is shown, loaded from the argument as an image URL and
                            // wired to the "rightButton" event.
                            if (TextUtils.isEmpty(args.getString(0))) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageUrl(args.get(0).toString());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.loadUrl("javascript:cordova.fireDocumentEvent('rightButton')");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        //nothing todo
                    }
                }
            });
        }

        return true;
    }
}
