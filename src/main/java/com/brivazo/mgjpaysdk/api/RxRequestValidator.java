/*
 * Narrower variant of PFRequestValidator: it runs the MWPInfo check and a null check on the
 * request method, and does not check the data class.
 */
package com.brivazo.mgjpaysdk.api;

import com.brivazo.mgjpaysdk.data.validators.MWPInfoValidator;
import com.brivazo.mgjpfcommon.api.PFRequest;

public class RxRequestValidator extends PFRequestValidator {
    @Override
    public RuntimeException validate(PFRequest target) {
        RuntimeException re = new MWPInfoValidator().validate(target.getMwpInfo());
        if (re == null) {
            if (target.getMethod() == null) {
                re = illegalArgumentExceptionForNull("Target Data Class");
            }
        }
        return re;
    }
}
