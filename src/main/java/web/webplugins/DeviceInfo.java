/*
 * Holds a snapshot of device and app details gathered when the instance is created, exposed as
 * public string fields for Gson to serialize.
 */
package web.webplugins;

import android.os.Build;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;
import com.bellano.app.MGApp;
import com.brivazo.hotpatch.BreakPreverified;

public class DeviceInfo {
    public DeviceInfo() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    public String platform = "";
    public String version = "";
    public String deviceID = "";
    public String model = "";
    public String networkType = "";
    public String appVersion = "";
    public String screenWidth = "";
    public String screenHeight = "";

    {
        // Instance initializers run after the "" defaults and before the constructor body.
        // networkType is "2" on Wi-Fi and "1" otherwise.
        platform = "android";
        version = MGInfo.getDeviceSysVer();
        try {
            deviceID = MGInfo.getDeviceId(MGApp.sApp);
        } catch (Exception e) {
            // Only the device id lookup is guarded; failures in the other calls propagate to
            // whoever creates the object.
            deviceID = "default";
        }
        model = Build.MODEL;
        networkType = MGInfo.isWifi(MGApp.sApp) ? "2" : "1";
        appVersion = String.valueOf(MGInfo.getVersionCode(MGApp.sApp));
        screenWidth = String.valueOf(ScreenTools.instance(MGApp.sApp).getScreenWidth());
        screenHeight = String.valueOf(ScreenTools.instance(MGApp.sApp).getScreenHeight());
    }
}
