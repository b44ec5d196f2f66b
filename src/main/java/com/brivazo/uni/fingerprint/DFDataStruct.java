/*
 * Holds the response model of the fingerprint upload, a result with a token and an id.
 */
package com.brivazo.uni.fingerprint;

import com.bellano.model.MGBaseData;

import proguard.annotation.KeepClassMembers;

public class DFDataStruct {

    /**
     * Keeps these members named through ProGuard processing.
     */
    @KeepClassMembers
    public static class Result {
        String token;
        String id;

        public String getToken() {
            // Null is replaced by an empty string and stored, so callers never get null.
            if (token == null)
                token = "";

            return token;
        }

        public String getId() {
            if (id == null)
                id = "";
            return id;
        }
    }

    @KeepClassMembers
    public static class DFData extends MGBaseData {
        Result result;

        public Result getResult() {
            // A missing result becomes an empty Result, so chained calls such as
            // getResult().getToken() return an empty string rather than failing.
            if (result == null)
                result = new Result();
            return result;
        }

    }
}
