/*
 * Checks a PFRequest and returns, rather than throws, the first problem it finds. It checks the
 * MWPInfo through MWPInfoValidator first, then a null method, then a null data class. A null
 * return means every check passed.
 */
package com.brivazo.mgjpaysdk.api;

import com.brivazo.mgjpaysdk.data.validators.MWPInfoValidator;
import com.brivazo.mgjpaysdk.data.validators.NullValidator;
import com.brivazo.mgjpaysdk.data.validators.Validator;
import com.brivazo.mgjpfcommon.api.PFRequest;

public class PFRequestValidator implements Validator<PFRequest> {
    @Override
    public RuntimeException validate(PFRequest target) {
        RuntimeException re = new MWPInfoValidator().validate(target.getMwpInfo());
        if (re == null) {
            if (target.getMethod() == null) {
                re = illegalArgumentExceptionForNull("Method");
            } else if (target.getClazz() == null) {
                re = illegalArgumentExceptionForNull("Target Data Class");
            }
        }
        return re;
    }

    /**
     * Builds the exception with NullValidator's wording for the named object; subclasses reuse it.
     */
    protected IllegalArgumentException illegalArgumentExceptionForNull(String obj) {
        return new IllegalArgumentException(NullValidator.nullMessage(obj));
    }
}
