/*
 * A default MGWebViewDebugClientInterface whose getMapUrl returns every URL unchanged, so
 * installing it leaves addresses exactly as they are.
 */
package brivazo.impl;

import com.brivazo.hotpatch.BreakPreverified;

import brivazo.Interface.MGWebViewDebugClientInterface;

public class MGWebViewDebugClient implements MGWebViewDebugClientInterface{
    public MGWebViewDebugClient() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public String getMapUrl(String url) {
        return url;
    }
}
