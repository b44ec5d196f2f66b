package com.brivazo.login.coreapi.data;

import java.util.List;

/**
 * mwp.apollo.profile.checkUname: whether a nickname can be used, the message when not, other
 * names to choose from, and the avatar matched to the account.
 */
public class RecommendUnameData {
    public static class Result {
        public int status;
        private String msg;
        private List<String> recommend;
        private String matchUrl;

        public String getMsg() {
            return msg;
        }

        public List<String> getRecommend() {
            return recommend;
        }

        public String getMatchUrl() {
            return matchUrl;
        }
    }
}
