/*
 * Web view wrapper that passes MIT-specific calls to its engine when the engine is an
 * MITWebViewEngine; with any other engine it ignores the debug client and reports no settings.
 */
package com.brivazo.hdp.plugins.mitengine.container;

import com.brivazo.hdp.framework.extend.HDPWebViewImpl;
import com.brivazo.hdp.plugins.mitengine.MITWebViewEngine;

import brivazo.impl.MGWebSettings;
import brivazo.impl.MGWebViewDebugClient;

import org.apache.cordova.CordovaWebViewEngine;

public class MITContainerWebViewImpl extends HDPWebViewImpl implements MITContainerWebView {

    public MITContainerWebViewImpl(CordovaWebViewEngine webViewEngine) {
        super(webViewEngine);
    }

    @Override
    public void setMGWebViewDebugClient(MGWebViewDebugClient client) {
        if(engine instanceof MITWebViewEngine){
            ((MITWebViewEngine) engine).setMGWebViewDebugClient(client);
        }
    }

    @Override
    public MGWebSettings getWebSettings() {
        if(engine instanceof MITWebViewEngine){
            return ((MITWebViewEngine) engine).settings;
        }
        // Null means the engine is not an MITWebViewEngine.
        return null;
    }
}
