/*
 * Immutable pair of an API name and integer version that identifies an MWP call; equals and
 * hashCode compare both fields and accept a null name, so it can serve as a map key.
 */
package com.brivazo.mgjpfcommon.api;

public class MWPInfo {
    public final String apiName;
    public final int apiVersion;

    public MWPInfo(String apiName, int apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /**
     * 当api version为空（小于等于0）的时候用null替代
     *
     * @return API version String
     */
    public String apiVersionString() {
        // Example: version 3 gives "3", while 0 or -1 give null.
        return apiVersion <= 0 ? null : String.valueOf(apiVersion);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        MWPInfo mwpInfo = (MWPInfo) object;

        return apiVersion == mwpInfo.apiVersion &&
                (apiName != null ? apiName.equals(mwpInfo.apiName) : mwpInfo.apiName == null);

    }

    @Override
    public int hashCode() {
        int result = apiName != null ? apiName.hashCode() : 0;
        result = 31 * result + apiVersion;
        return result;
    }
}
