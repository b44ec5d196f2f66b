package com.brivazo.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.brivazo.lib.callback.PermissionOriginResultCallBack;
import com.ixronex.utils.ApplicationContextGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks and requests runtime permissions. Each permission is sorted into one of three lists:
 * "accept" (granted), "rational" (not granted, and the screen may explain why and ask again) and
 * "denied" (not granted, asking again is of no use: never asked yet, or refused for good).
 * Before API 23 every permission counts as granted. A request needs no help from the screen: a
 * fragment without a view asks and hears the answer.
 */
public class PermissionUtil {

    public static final String KEY_ACCEPT = "accept";
    public static final String KEY_DENIED = "denied";
    public static final String KEY_RATIONAL = "rational";

    static final int REQUEST_CODE = 0x5e1;
    private static final String FRAGMENT_TAG = "com.brivazo.lib.PermissionUtil.RequestFragment";
    private static final String ARG_PERMISSIONS = "permissions";

    private static final PermissionUtil sInstance = new PermissionUtil();

    private Activity mRequestActivity;
    private PermissionOriginResultCallBack mCallBack;

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        return sInstance;
    }

    /**
     * Sorts the permissions for the application, or for the activity of a request still held;
     * without an activity no permission is "rational".
     */
    public Map<String, List<PermissionInfo>> checkMultiPermissions(String... permissions) {
        Activity activity = mRequestActivity;
        if (activity != null) {
            return checkMultiPermissions(activity, permissions);
        }
        return sort(ApplicationContextGetter.instance().get(), null, permissions);
    }

    public Map<String, List<PermissionInfo>> checkMultiPermissions(Activity activity, String... permissions) {
        return sort(activity, activity, permissions);
    }

    /**
     * Asks for the permissions not granted yet, then gives the callback the three lists. When all
     * are granted already the callback is called at once.
     */
    public void request(Activity activity, String[] permissions, PermissionOriginResultCallBack callBack) {
        Map<String, List<PermissionInfo>> result = checkMultiPermissions(activity, permissions);
        List<PermissionInfo> accept = result.get(KEY_ACCEPT);
        if (permissions == null || accept.size() == permissions.length) {
            if (callBack != null) {
                callBack.onResult(accept, result.get(KEY_RATIONAL), result.get(KEY_DENIED));
            }
            return;
        }
        List<String> asked = new ArrayList<String>();
        for (PermissionInfo info : result.get(KEY_RATIONAL)) {
            asked.add(info.getName());
        }
        for (PermissionInfo info : result.get(KEY_DENIED)) {
            asked.add(info.getName());
        }
        mRequestActivity = activity;
        mCallBack = callBack;

        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, asked.toArray(new String[asked.size()]));
        args.putStringArray(RequestFragment.ARG_ALL, permissions);
        fragment.setArguments(args);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Lets go of the activity of the last request (and its callback).
     */
    public void releaseRequestActivity() {
        mRequestActivity = null;
        mCallBack = null;
    }

    void onRequestResult(Activity activity, String[] permissions) {
        PermissionOriginResultCallBack callBack = mCallBack;
        if (callBack == null || activity == null || activity != mRequestActivity) {
            return;
        }
        mCallBack = null;
        Map<String, List<PermissionInfo>> result = checkMultiPermissions(activity, permissions);
        callBack.onResult(result.get(KEY_ACCEPT), result.get(KEY_RATIONAL), result.get(KEY_DENIED));
    }

    private static Map<String, List<PermissionInfo>> sort(Context context, Activity activity, String... permissions) {
        List<PermissionInfo> accept = new ArrayList<PermissionInfo>();
        List<PermissionInfo> denied = new ArrayList<PermissionInfo>();
        List<PermissionInfo> rational = new ArrayList<PermissionInfo>();
        if (permissions != null) {
            for (String permission : permissions) {
                PermissionInfo info = new PermissionInfo(permission);
                if (isGranted(context, permission)) {
                    accept.add(info);
                } else if (activity != null && activity.shouldShowRequestPermissionRationale(permission)) {
                    rational.add(info);
                } else {
                    denied.add(info);
                }
            }
        }
        Map<String, List<PermissionInfo>> result = new HashMap<String, List<PermissionInfo>>(3);
        result.put(KEY_ACCEPT, accept);
        result.put(KEY_DENIED, denied);
        result.put(KEY_RATIONAL, rational);
        return result;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions once it is attached and hands the answer back to PermissionUtil.
     */
    public static class RequestFragment extends Fragment {
        static final String ARG_ALL = "all";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            PermissionUtil.getInstance().onRequestResult(activity, getArguments().getStringArray(ARG_ALL));
        }
    }
}
