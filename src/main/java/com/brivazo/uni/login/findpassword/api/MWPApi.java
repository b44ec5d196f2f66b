/*
 * Constants shared by the api classes; the security flag is always true.
 */
package com.brivazo.uni.login.findpassword.api;

public class MWPApi {
    // mwp apis
    public static final String MWP_ACCOUNT_PREFIX = "mwp.apollo";
    public static final boolean NEED_SECURITY_LOGIN = true;
}
