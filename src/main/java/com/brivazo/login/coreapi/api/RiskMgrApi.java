/*
 * Checks an image captcha by posting its key and code to a fixed action.
 */
package com.brivazo.login.coreapi.api;

import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.login.coreapi.data.RiskData;

import java.util.HashMap;

public class RiskMgrApi {
    private static final String URL_VALIDATE_IMAGE_CAPTCHA = "mwp.shieldcaptain.validateActionlet";

    public static <T extends RiskData> void checkImgCaptcha(String captkey,
                                                            String captcode, ExtendableCallback<T> callback) {
        // Values are typed Object here, and both are put even when null. This post overload takes
        // five arguments, with "1" in the second slot.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("captkey", captkey);
        params.put("captcode", captcode);

        ExtendableRequest.post(URL_VALIDATE_IMAGE_CAPTCHA, "1", params, false, callback);
    }
}
