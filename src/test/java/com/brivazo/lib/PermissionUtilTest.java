/*
 * Exercises the PermissionUtil singleton against Robolectric's shadow package manager.
 * checkMultiPermissions sorts the permissions into lists under the keys accept, rational and
 * denied. request asks the system through a fragment it adds under a fixed tag, and hands the
 * answer to a PermissionOriginResultCallBack. Grants and rationale flags are set on the shadows
 * before each check, so each result depends only on that setup.
 */
package com.brivazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivazo.lib.callback.PermissionOriginResultCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String SMS = Manifest.permission.RECEIVE_SMS;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Runs after every test so the singleton does not carry one test's request activity into the
     * next.
     */
    @After
    public void release() {
        PermissionUtil.getInstance().releaseRequestActivity();
    }

    /**
     * Granted permissions are accepted; of the others, those the screen may explain are
     * rational and the rest denied.
     */
    @Test
    public void sortsPermissionsIntoAcceptRationalDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // SMS is not granted but may show a rationale, which moves it to rational; LOCATION has
        // neither, so it is denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(SMS, true);

        Map<String, List<PermissionInfo>> result =
                PermissionUtil.getInstance().checkMultiPermissions(activity, CAMERA, SMS, LOCATION);

        assertEquals(List.of(CAMERA), names(result.get("accept")));
        assertEquals(List.of(SMS), names(result.get("rational")));
        assertEquals(List.of(LOCATION), names(result.get("denied")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SMS, LOCATION);
        // The overload without an activity also sees the new grants. With all three granted, the
        // other two lists come back empty rather than null.
        Map<String, List<PermissionInfo>> granted =
                PermissionUtil.getInstance().checkMultiPermissions(CAMERA, SMS, LOCATION);
        assertEquals(3, granted.get("accept").size());
        assertTrue(granted.get("rational").isEmpty() && granted.get("denied").isEmpty());
    }

    /** A request answered by the user reaches the callback, sorted by what was granted. */
    @Test
    public void requestReportsTheAnswerToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<PermissionInfo>> lists = new ArrayList<>();
        PermissionUtil.getInstance().request(activity, new String[] {CAMERA, LOCATION},
                new PermissionOriginResultCallBack() {
                    @Override
                    public void onResult(List<PermissionInfo> grantedList, List<PermissionInfo> rationaleList,
                            List<PermissionInfo> deniedList) {
                        lists.add(grantedList);
                        lists.add(rationaleList);
                        lists.add(deniedList);
                    }
                });
        // The fragment is added by a transaction; executing it now makes it findable by tag and
        // lets it start the system request.
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager()
                .findFragmentByTag("com.brivazo.lib.PermissionUtil.RequestFragment");
        // The system's permission dialog is recorded as a started activity whose extra lists the
        // names asked for, in the order passed.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of(CAMERA, LOCATION),
                List.of(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        assertTrue(lists.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // REQUEST_CODE must match the code the util asked with. LOCATION is denied with no
        // rationale flag, so it lands in denied, not rational.
        fragment.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, new String[] {CAMERA, LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(3, lists.size());
        assertEquals(List.of(CAMERA), names(lists.get(0)));
        assertTrue(lists.get(1).isEmpty());
        assertEquals(List.of(LOCATION), names(lists.get(2)));
    }

    private static List<String> names(List<PermissionInfo> infos) {
        List<String> names = new ArrayList<>();
        for (PermissionInfo info : infos) {
            names.add(info.getName());
        }
        return names;
    }
}
