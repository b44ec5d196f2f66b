/*
 * Posts login events on the bus from BusUtil, and posts nothing when no bus exists or the payload
 * is not usable.
 */
package com.brivazo.uni.login.utils;

import android.text.TextUtils;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.data.BusData;

public class LoginBusUtil {


    /**
     * Only positive codes are posted, so 0 or -1 is dropped without notice.
     */
    public static void sendAction(Integer action) {
        if (BusUtil.getBus() != null && action > 0) {
            BusUtil.getBus().post(action);
        }
    }

    /**
     * A null or empty name is dropped; any other is wrapped in BusData.BindMGJInfo.
     */
    public static void sendBrivazoBindInfo(String mgjUserName) {
        if (BusUtil.getBus() != null && !TextUtils.isEmpty(mgjUserName)) {
            BusUtil.getBus().post(new BusData.BindMGJInfo(mgjUserName));
        }
    }
}
