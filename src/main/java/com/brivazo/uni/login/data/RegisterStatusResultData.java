/*
 * Models registration-status data: a Result with an avatar, a level image, a description, a
 * pass-card hint and link, and a list of StepData steps kept in list order. getResult and
 * Result.getSteps create and store empty defaults when unset. getResult().getSteps() is thus
 * always a usable list, possibly empty.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterStatusResultData extends MGBaseData implements Serializable{
    private Result result;

    public RegisterStatusResultData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * An inner class, so each Result holds a hidden reference to its RegisterStatusResultData.
     * Since both are Serializable, serializing a Result also writes that enclosing object.
     */
    public class Result implements Serializable {
        private String avatar;
        private String levelImage;
        private String desText;
        private ArrayList<StepData> steps;
        private String passCardHint;
        private String passCardLink;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public String getLevelImage() {
            return StringUtil.getNonNullString(levelImage);
        }

        public String getDesText() {
            return StringUtil.getNonNullString(desText);
        }

        /**
         * Hands back the stored list, not a copy.
         */
        public ArrayList<StepData> getSteps() {
            if (steps == null) {
                steps = new ArrayList<StepData>();
            }
            return steps;
        }

        public String getPassCardHint() {
            return StringUtil.getNonNullString(passCardHint);
        }

        public String getPassCardLink() {
            return StringUtil.getNonNullString(passCardLink);
        }

    }

}
