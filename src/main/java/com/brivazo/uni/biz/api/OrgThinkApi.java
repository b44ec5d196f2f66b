/*
 * Fetches the organisation user list through UniApi.get on a fixed full URL and types the reply as
 * ThinkOrgsResult, whose nested Result carries the user list, an update flag and a created value.
 * getResult and getList create empty objects when unset, so readers can chain them without null
 * checks.
 */
package com.brivazo.uni.biz.api;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.database.CommonUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgThinkApi {

    public static final String THINK_ORG = "http://www.uni-app.example/app/think/v1/think/getorgusers";

    /**
     * request orgs api
     *
     * @param created
     * @param callback
     */
    public static int RequestOrgs(String created, IUniRequestCallback<ThinkOrgsResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // created is sent only when it is neither null nor empty; otherwise the request carries no
        // parameters at all.
        if (!TextUtils.isEmpty(created)) {
            params.put("created", created);
        }
        return UniApi.getInstance().get(THINK_ORG, params, ThinkOrgsResult.class, true, callback);
    }

    /**
     * result
     */
    public static class ThinkOrgsResult extends MGBaseData {

        private Result result;

        public Result getResult() {
            // Lazily stores a new empty Result, so a reply without a result still yields an object
            // with an empty list, a false flag and no created value.
            if (result == null) {
                result = new Result();
            }
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public static class Result {
            private ArrayList<CommonUsers> list;

            private boolean isNeedUpdate;

            private String created;

            public ArrayList<CommonUsers> getList() {
                // The new empty list is kept in the field, so items a caller adds to it stay in
                // this Result.
                if (list == null) {
                    list = new ArrayList<CommonUsers>();
                }
                return list;
            }

            public void setList(ArrayList<CommonUsers> list) {
                this.list = list;
            }

            public boolean isNeedUpdate() {
                return isNeedUpdate;
            }

            public void setIsNeedUpdate(boolean isNeedUpdate) {
                this.isNeedUpdate = isNeedUpdate;
            }

            public String getCreated() {
                return StringUtil.getNonNullString(created);
            }

            public void setCreated(String created) {
                this.created = created;
            }
        }
    }

}
