/*
 * Forwards DNS overrides to a resolver class reached by name through reflection, calling its
 * static updateDns, clearDns and removeDns. The class is looked up once when this class loads, and
 * if that failed, each call tries again. The target method is looked up anew on every call. Any
 * error along the way, including a missing class or method, is printed and swallowed, so callers
 * get no signal of failure.
 */
package org.chromium.net;

import java.lang.reflect.Method;

public class ExternalResolverWrapper {
    private static final String EXTERNAL_RESOLVER_CLASS_NAME = "org.chromium.net.ExternalResolver";
    private static Class sExternalResolverCls = null;

    static {
        try {
            // A failure here is only printed, leaving the field null so the methods below retry
            // the lookup.
            sExternalResolverCls = Class.forName(EXTERNAL_RESOLVER_CLASS_NAME);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExternalResolverWrapper() {
    }

    public static void updateDns(String authority, String ipAddress) {
        try {
            if (sExternalResolverCls == null) {
                sExternalResolverCls = Class.forName(EXTERNAL_RESOLVER_CLASS_NAME);
                if (sExternalResolverCls == null)  {
                    return;
                }
            }

            Method method = sExternalResolverCls.getMethod("updateDns", String.class, String.class);
            if (method != null ) {
                // The receiver is null because the reflected updateDns is static; both strings are
                // passed through as given.
                method.invoke(null, authority, ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearDns() {
        try {
            if (sExternalResolverCls == null) {
                sExternalResolverCls = Class.forName(EXTERNAL_RESOLVER_CLASS_NAME);
                if (sExternalResolverCls == null)  {
                    return;
                }
            }

            Method method = sExternalResolverCls.getMethod("clearDns");
            if (method != null ) {
                // clearDns is matched with no parameters, so it is invoked with no arguments.
                method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDns(String authority) {
        try {
            if (sExternalResolverCls == null) {
                sExternalResolverCls = Class.forName(EXTERNAL_RESOLVER_CLASS_NAME);
                if (sExternalResolverCls == null)  {
                    return;
                }
            }

            Method method = sExternalResolverCls.getMethod("removeDns", String.class);
            if (method != null ) {
                // removeDns takes only the authority, with no address, matching its single-String
                // lookup above.
                method.invoke(null, authority);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
