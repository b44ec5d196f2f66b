/*
 * Response model for the sensitive-word config: a version number, a tip text and the word list.
 * The getters create an empty Result and word list on demand and pass tip through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.sensitive.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SensitiveData extends MGBaseData {
    private Result result;

    /**
     * Never returns null, so a response without a result yields a Result whose version is 0 and
     * whose word list is empty.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private int                 version;
        private String              tip;
        private ArrayList<String>   sensitiveWords;

        public int getVersion() {
            return version;
        }

        public String getTip() {
            return StringUtil.getNonNullString(tip);
        }

        public ArrayList<String> getSensitiveWords() {
            if (sensitiveWords == null) {
                sensitiveWords = new ArrayList<String>();
            }
            return sensitiveWords;
        }
    }
}
