/*
 * Holds the string keys that the login flow uses to pass node, code and password data between its
 * steps.
 */
package com.brivazo.login;

import com.brivazo.hotpatch.BreakPreverified;

public class LoginApiConst {

    public LoginApiConst() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * An inner class, but its compile-time constants can be read as LoginApiConst.NodeKey.X
     * without creating any instance.
     */
    public class NodeKey {
        public static final String LOGIN_APOLLO_OBJECT = "login_nyx";
        public static final String LOGIN_APOLLO_CODE = "nyxCode";
        public static final String LOGIN_APOLLO_BUSINESSID = "nyxBusinessId";
        public static final String LOGIN_APOLLO_NODEID = "nyxNodeId";
        public static final String LOGIN_REQUESTCODE = "login_requestcode";
        public static final String LOGIN_VERIFYCODE = "login_verifycode";
        public static final String LOGIN_PWD = "login_pwd";

        public NodeKey() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
}
