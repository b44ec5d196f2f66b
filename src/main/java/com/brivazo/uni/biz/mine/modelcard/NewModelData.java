/*
 * Holds a template card answer whose getters never return null. A missing string reads as "". A
 * missing list or personal info is created empty on first access and kept, so a caller that adds
 * to it sees the change on later calls. The info lines reuse ModelData.Info.
 */
package com.brivazo.uni.biz.mine.modelcard;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A template model card as getDetail answers it: its name, the image urls in slot order, the link
 * the card's user opens and the user's personal info.
 */
public class NewModelData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String mookaName;
        private String jumpLink;
        private List<String> mooka;
        private PersonalInfo personalInfo;

        public String getMookaName() {
            return mookaName == null ? "" : mookaName;
        }

        public String getJumpLink() {
            return jumpLink == null ? "" : jumpLink;
        }

        public List<String> getMooka() {
            if (mooka == null) {
                mooka = new ArrayList<String>();
            }
            return mooka;
        }

        /**
         * Created empty when missing, so getUserName and getLocation then give "".
         */
        public PersonalInfo getPersonalInfo() {
            if (personalInfo == null) {
                personalInfo = new PersonalInfo();
            }
            return personalInfo;
        }
    }

    public static class PersonalInfo {
        private String userName;
        private String location;
        private List<ModelData.Info> info;

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public List<ModelData.Info> getInfo() {
            if (info == null) {
                info = new ArrayList<ModelData.Info>();
            }
            return info;
        }
    }
}
