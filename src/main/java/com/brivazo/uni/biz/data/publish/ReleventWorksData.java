/*
 * Holds a result object with a list of RelevantWork entries, two string fields and an end flag,
 * all reached through getResult. The result and its list are created on first read, so
 * getResult().getRelevantWorks() needs no null checks.
 */
package com.brivazo.uni.biz.data.publish;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.database.RelevantWork;

import java.util.ArrayList;

public class ReleventWorksData extends MGBaseData {

    /**
     * Null until getResult first runs; after that the same Result is returned on each call.
     */
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public class Result {
        private String addNewWorkUrl;
        private String mbook;
        private boolean isEnd;
        private ArrayList<RelevantWork> relevantWorks;

        public ArrayList<RelevantWork> getRelevantWorks() {
            if (relevantWorks == null) {
                relevantWorks = new ArrayList<RelevantWork>();
            }
            return relevantWorks;
        }

        public String getAddNewWorkUrl() {
            return StringUtil.getNonNullString(addNewWorkUrl);
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }

}
