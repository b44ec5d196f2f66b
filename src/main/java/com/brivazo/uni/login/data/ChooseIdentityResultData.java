/*
 * Models a choice of identities: a Result holding a description text and a list of IdentityData
 * entries. Each entry has a numeric identity, a name, an image, skill and dream texts and a link.
 * getResult and Result.getIdentityList build and store empty defaults when their field is null, so
 * a caller can loop over getResult().getIdentityList() and simply get zero iterations when nothing
 * was supplied. The nested classes are static, so a Result or IdentityData can be created without
 * an enclosing ChooseIdentityResultData.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseIdentityResultData extends MGBaseData implements Serializable {
    private Result result;

    public ChooseIdentityResultData() {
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

    public static class Result implements Serializable {
        private String descInfo;
        private ArrayList<IdentityData> identityList;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getDescInfo() {
            return StringUtil.getNonNullString(descInfo);
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller stay in this
         * Result.
         */
        public ArrayList<IdentityData> getIdentityList() {
            if (identityList == null) {
                identityList = new ArrayList<IdentityData>();
            }
            return identityList;
        }
    }

    public static class IdentityData implements Serializable {
        private String desImage;
        private int identity;
        private String skill;
        private String dream;
        private String identityName;
        private String link;

        public IdentityData() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * Returned raw; this class does no mapping of the number to identityName, and an unset
         * value reads as 0.
         */
        public int getIdentity() {
            return identity;
        }

        public String getDesImage() {
            return StringUtil.getNonNullString(desImage);
        }

        public String getSkill() {
            return StringUtil.getNonNullString(skill);
        }

        public String getDream() {
            return StringUtil.getNonNullString(dream);
        }

        public String getIdentityName() {
            return StringUtil.getNonNullString(identityName);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }
    }
}
