/*
 * Adapts Cordova's settings calls to the engine's WebSettingsInterface by plain delegation.
 */
package brivazo.impl;

import org.apache.cordova.CordovaWebSettings;

import brivazo.Interface.WebSettingsInterface;

/**
 * The settings of whichever engine a web view runs on, through that engine's
 * WebSettingsInterface.
 */
public class MGWebSettings implements CordovaWebSettings {
    /**
     * Null until setWebSettingsInterface runs, so that call must come before any setter or getter
     * here.
     */
    private WebSettingsInterface webSettingsInterface;

    public void setWebSettingsInterface(WebSettingsInterface webSettingsInterface) {
        this.webSettingsInterface = webSettingsInterface;
    }

    public void setUserAgentString(String ua) {
        webSettingsInterface.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return webSettingsInterface.getUserAgentString();
    }

    public void setCacheMode(int mode) {
        webSettingsInterface.setCacheMode(mode);
    }
}
