/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaBridge (served by no registry):
 * hands the page its secret when its script starts (prompt "gap_init:"), checks the secret a page
 * passes, hands an exec to the plugin named by its service, and the plugin's result goes to the
 * web view's sendPluginResult (so no messages wait to be retrieved).
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

import java.security.SecureRandom;

public class CordovaBridge {
    private static final String TAG = "CordovaBridge";

    private final CordovaWebView webView;
    private final PluginManager pluginManager;
    private volatile int expectedBridgeSecret = -1;

    public CordovaBridge(CordovaWebView webView, PluginManager pluginManager) {
        this.webView = webView;
        this.pluginManager = pluginManager;
    }

    /**
     * The secret the page gets; every call must carry it.
     */
    public int generateBridgeSecret() {
        expectedBridgeSecret = new SecureRandom().nextInt(Integer.MAX_VALUE);
        return expectedBridgeSecret;
    }

    public String jsExec(int bridgeSecret, String service, String action, String callbackId, String arguments)
            throws JSONException, IllegalAccessException {
        verifySecret("exec()", bridgeSecret);
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = pluginManager.getPlugin(service);
        if (plugin == null) {
            LOG.e(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.error("Class not found");
            return null;
        }
        try {
            if (!plugin.execute(action, new JSONArray(arguments), callbackContext)) {
                callbackContext.error("Invalid action");
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (RuntimeException e) {
            LOG.e(TAG, "Uncaught exception from plugin", e);
            callbackContext.error(String.valueOf(e.getMessage()));
        }
        return null;
    }

    public void jsSetNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
        verifySecret("setNativeToJsBridgeMode()", bridgeSecret);
    }

    public String jsRetrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
        verifySecret("retrieveJsMessages()", bridgeSecret);
        return null;
    }

    /**
     * The answer to a prompt of the page's script: its secret for "gap_init:<bridge mode>", null
     * for a prompt that isn't the bridge's.
     */
    public String promptOnJsPrompt(String origin, String message, String defaultValue) {
        if (defaultValue != null && defaultValue.startsWith("gap_init:")) {
            return String.valueOf(generateBridgeSecret());
        }
        return null;
    }

    private void verifySecret(String action, int bridgeSecret) throws IllegalAccessException {
        if (expectedBridgeSecret < 0 || bridgeSecret != expectedBridgeSecret) {
            throw new IllegalAccessException("Bridge access attempt with wrong secret token, " + action);
        }
    }
}
