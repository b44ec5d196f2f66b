package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.router.RouterManager;
import com.brivazo.uni.basebiz.router.data.RouterInfo;
import com.brivazo.uni.user.manager.UniUserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class Uni2Act {
    public static final String OUTER_SCHEME = "uniny:";
    public static final String INNER_SCHEME = "uni:";
    /**
     * Extra key for params maps on URI-based Intents; it is also passed with the params to
     * RouterManager.route.
     */
    public static final String UNI2URI_KEY_PARAMS = "uni2uri_key_params";
    public static final String UNI2URI_KEY_IS_FROM_WEB = "uni2uri_key_is_from_web";

    /**
     * A router-supplied Intent is returned unchanged, and params are not attached to it here.
     * Otherwise the router's URL becomes an ACTION_VIEW Intent, and a non-null params map is
     * stored as a Serializable extra under UNI2URI_KEY_PARAMS. A router URL without a scheme makes
     * getScheme() return null, so toLowerCase throws; every caller catches this.
     */
    private static Intent getRouteLink(Context activityContext, String url,HashMap<String, Object> params) {

        Intent intent = null;

        url = url.replace(OUTER_SCHEME, INNER_SCHEME);
        RouterInfo routerInfo = RouterManager.getInstance().route(url , Uni2Act.UNI2URI_KEY_PARAMS , params);
        if (routerInfo.getType() == RouterInfo.RouteInfoType.Intent) {
            //这条路由返回的是intent，调用startActivity打开
            intent = routerInfo.getIntent();
        }
        else {
            //走uri打开
            String uriStr = routerInfo.getUrl();
            Uri uri = Uri.parse(uriStr);
            String scheme = uri.getScheme().toLowerCase();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                uri = Uri.parse("uni://web?url=" + Uri.encode(uriStr));
            }else{
                uri = Uri.parse(uriStr);
            }
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if(params != null){
                intent.putExtra(UNI2URI_KEY_PARAMS, params);
            }
        }

        return intent;
    }

    /**
     * Exceptions from routing or startActivity, such as ActivityNotFoundException, are printed and
     * swallowed, so the caller cannot tell whether navigation happened.
     */
    public static void toUriAct(Activity context, String uriStr) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        if (uriStr.equals("uni://login")) {
            ToMGJLoginContextHelper.getInstance().setLastContext(context);
        }

        try {
            Intent intent = getRouteLink(context, uriStr, null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the View's context is not itself an Activity, for example a ContextWrapper around one,
     * the cast fails and the method returns without navigating.
     */
    public static void toUriAct(View view, String uriStr) {
        if (TextUtils.isEmpty(uriStr) || view == null) {
            return;
        }
        Context context = view.getContext();
        Activity activity;
        try {
            activity = (Activity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }

        if (uriStr.equals("uni://login")) {
            ToMGJLoginContextHelper.getInstance().setLastContext(activity);
        }

        try {
            Intent intent = getRouteLink(activity, uriStr, null);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toUriAct(Activity context,String uriStr,HashMap<String, Object> params){
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(context, uriStr, params);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void toUriAct(Activity context, String uriStr,
            final Object params) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            // The caller's object is wrapped in a one-entry map under the same key as the extra.
            // On a URI-based route the started screen therefore finds it nested at
            // UNI2URI_KEY_PARAMS inside the UNI2URI_KEY_PARAMS extra.
            Intent intent = getRouteLink(context, uriStr, new HashMap<String, Object>(1) {
                {
                    put("uni2uri_key_params", params);
                }
            });
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toUriAct(Activity context, String uriStr,
            final Object params, final boolean isFromWeb) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(context, uriStr, new HashMap<String, Object>(1) {
                {
                    put("uni2uri_key_params", params);
                    // Stored as a Boolean next to params in the same wrapper map.
                    put("uni2uri_key_is_from_web", isFromWeb);
                }
            });
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this overload newTask comes before params, whereas the isFromWeb overload takes its flag
     * after params.
     */
    public static void toUriAct(Activity context, String uriStr,
            boolean newTask, final Object params) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(context, uriStr, new HashMap<String, Object>(1) {
                {
                    put("uni2uri_key_params", params);
                }
            });
            // The flag is added after routing, so it also applies to an Intent returned directly
            // by the router.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private static Uri getInnerUrl(Context context, String uriStr) {
        uriStr = uriStr.replace(OUTER_SCHEME, INNER_SCHEME);
        Uri uri = null;

        try {
            uriStr = uriStr.trim();
            uri = Uri.parse(uriStr);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                uri = Uri.parse("uni://web?url=" + Uri.encode(uriStr));
            } else {
                uri = Uri.parse(uriStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    public static void toUriActForResult(final Activity activityContext, String uriStr,
                                         int requestCode) {
        if (TextUtils.isEmpty(uriStr) || activityContext == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(activityContext, uriStr, null);
            // The result comes back to activityContext.onActivityResult with requestCode.
            activityContext.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toUriActForResult(final Activity activityContext, String uriStr,
            final Object params, int requestCode) {
        if (TextUtils.isEmpty(uriStr) || activityContext == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(activityContext, uriStr, new HashMap<String, Object>(1) {
                {
                    put("uni2uri_key_params", params);
                }
            });
            activityContext.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toUriActForResult(final Activity activityContext, String uriStr,
            final Object params, int requestCode, final boolean isFromWeb) {
        if (TextUtils.isEmpty(uriStr) || activityContext == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(activityContext, uriStr, new HashMap<String, Object>(1) {
                {
                    put("uni2uri_key_params", params);
                    put("uni2uri_key_is_from_web", isFromWeb);
                }
            });
            activityContext.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes with the Fragment's host Activity but launches from the Fragment itself, so the
     * result is delivered to the Fragment's onActivityResult.
     */
    public static void toUriFragmentActForResult(Fragment context, String uriStr,
            int requestCode) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(context.getActivity(), uriStr, null);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the framework Fragment overload, for support-library Fragments.
     */
    public static void toUriFragmentActForResult(android.support.v4.app.Fragment context,
                                                 String uriStr, int requestCode) {
        if (TextUtils.isEmpty(uriStr) || context == null) {
            return;
        }

        try {
            Intent intent = getRouteLink(context.getActivity(), uriStr, null);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The login check runs before the empty-route check. A logged-out user is sent to login even
     * when uriStr is empty, while a logged-in user with an empty route goes nowhere.
     */
    public static void toUriAct(Activity context, String uriStr, boolean needCheckLogin) {
        if (context == null) {
            return;
        }

        if (needCheckLogin && !UniUserManager.getInstance().isLogin()) {
            toLoginAct(context);
        } else if (!TextUtils.isEmpty(uriStr)) {
            toUriAct(context, uriStr);
        }
    }



    public static void toLoginAct(Activity context) {
        if (context != null) {
            // Going through the two-argument toUriAct records this Activity in
            // ToMGJLoginContextHelper.
            toUriAct(context, "uni://login");
        }
    }

    public static void toMainThenJump(Activity context, String targetUrl) {
        if (targetUrl != null) {
            try {
                String encodedTargetUrl = URLEncoder.encode(targetUrl, "UTF-8");
                String url = "uni://open?url=" + encodedTargetUrl;
                Uni2Act.toUriAct(context, url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requires login and a matching identity. A logged-out user is sent to login. A logged-in user
     * whose identity differs from userType gets a long toast and no navigation: the _hot string
     * for 1, the _merchant string for 2, the _none string for any other value. For example,
     * identity 2 with userType 1 shows the _hot text.
     */
    public static void toUriAct(Activity context, String uriStr, int userType) {
        if (context == null) {
            return;
        }

        if (!UniUserManager.getInstance().isLogin()) {
            toLoginAct(context);
            return;
        } else {
            if (UniUserManager.getInstance().getIdentity() != userType) {
                String errorTip = context.getString(R.string.u_base_biz_identity_error_tips_none);
                if (userType == 1) {
                    errorTip = context.getString(R.string.u_base_biz_identity_error_tips_hot);
                } else if (userType == 2) {
                    errorTip = context.getString(R.string.u_base_biz_identity_error_tips_merchant);
                }
                PinkToast.makeText(context, errorTip, Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (!TextUtils.isEmpty(uriStr)) {
            toUriAct(context, uriStr);
        }
    }
    /**
     * Returns the resolved Intent without starting it. Unlike the launch methods, this lets
     * routing exceptions reach the caller.
     */
    public static Intent getRouteLink(Activity activityContext, String url){
        return getRouteLink(activityContext,url,null);
    }

}
