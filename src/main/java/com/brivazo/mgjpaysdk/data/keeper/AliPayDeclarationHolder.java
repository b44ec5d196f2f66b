package com.brivazo.mgjpaysdk.data.keeper;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Process-wide static slot. Only setRequireDeclaration writes it, so a value stays until a caller
 * replaces it or sets it to null.
 */
public class AliPayDeclarationHolder {

    public static final String KEY_REQUIRE_DECLARATION = "requireDeclaration";

    /**
     * Warning: Used for storing the declaration temporarily during alipay, do not use for other reasons!!!
     */
    private static String sRequireDeclaration;

    public AliPayDeclarationHolder() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void setRequireDeclaration(String requireDeclaration) {
        sRequireDeclaration = requireDeclaration;
    }

    public static String getRequireDeclaration() {
        return sRequireDeclaration;
    }

}
