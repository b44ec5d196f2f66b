/*
 * Wraps a list of tag descriptions in a Result. Both getResult and getDescriptionTips substitute a
 * fresh empty object for a null field, so reading never yields null, but those substitutes are not
 * stored back.
 */
package com.brivazo.uni.biz.tagassociate.data;

import com.bellano.model.MGBaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class LightlyTagDescriptionListData extends MGBaseData implements Serializable {
    private Result result;

    public Result getResult() {
        return result == null ? new Result() : result;
    }

    public static class Result implements Serializable {

        private ArrayList<LightlyTagDescriptionData> list;

        public ArrayList<LightlyTagDescriptionData> getDescriptionTips() {
            return list==null? new ArrayList<>():list;
        }
    }
}
