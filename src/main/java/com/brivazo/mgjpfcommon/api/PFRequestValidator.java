/*
 * Checks a PFRequest in a fixed order and returns the first error or null: it needs an MWPInfo or
 * a non-empty URL, then a valid MWPInfo if one is present, then a method, then a target class.
 */
package com.brivazo.mgjpfcommon.api;

import com.brivazo.mgjpfcommon.utils.StringUtils;

public class PFRequestValidator implements Validator<PFRequest> {

    @Override
    public RuntimeException validate(PFRequest request) {
        if (request.getMwpInfo() == null && StringUtils.isEmpty(request.getUrl())) {
            return illegalArgumentExceptionForNull("Must be a MWP request or a Url request, cannot be neither!");
        }
        if (request.getMwpInfo() != null) {
            RuntimeException e = new MWPInfoValidator().validate(request.getMwpInfo());
            if (e != null) {
                return e;
            }
        }
        return
                request.getMethod() == null ? illegalArgumentExceptionForNull("Method"):
                        request.getClazz() == null ? illegalArgumentExceptionForNull("Class"): null;
    }

    /**
     * Protected so subclasses can change how missing items are reported.
     */
    protected IllegalArgumentException illegalArgumentExceptionForNull(String item) {
        return new IllegalArgumentException(NullValidator.nullMessage(item));
    }
}
