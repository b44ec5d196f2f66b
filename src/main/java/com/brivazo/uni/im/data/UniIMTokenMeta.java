/*
 * Response model for IM login data: token, dao, primary and backup service hosts, a service flag
 * and a user id. They are reached through a getter that never returns null.
 */
package com.brivazo.uni.im.data;

import com.bellano.model.MGBaseData;

public class UniIMTokenMeta extends MGBaseData {
    private Result result;

    public Result getResult() {
        // An absent result yields an empty Result, stored for reuse, whose fields are null or 0.
        if(result == null){
            result = new Result();
        }
        return result;
    }

    public static class Result{
        public String token;
        public String dao;
        public String serviceHost;
        public String serviceHostBackup;
        public int isservice;
        public String userId;

        @Override
        public String toString() {
            // Prints only token, dao and serviceHost, and labels the host as strHosts.
            return "IMToken{" +
                    "token='" + token + '\'' +
                    ", dao='" + dao + '\'' +
                    ", strHosts='" + serviceHost + '\'' +
                    '}';
        }
    }
}
