package com.brivazo.mgjpaysdk.data.validators;

import com.brivazo.hotpatch.BreakPreverified;

public class NullValidator implements Validator<Object> {

    private final String msg;

    /**
     * Create one object validator for validate whether the object was null
     *
     * @param msg The message of will be thrown exception
     */
    public NullValidator(String msg) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.msg = msg;
    }

    /**
     * Returns the exception rather than throwing it. A null msg falls back to a generic text.
     */
    public RuntimeException validate(Object target) {
        if (null != target) return null;
        if (null != msg) return new RuntimeException(msg);
        return new RuntimeException("Target cannot be null!");
    }

    public static String nullMessage(String target) {
        // A null name gets a fixed placeholder instead of producing "null cannot be null!".
        if (null == target) return "WTF is that???";
        return target + " cannot be null!";
    }

}
