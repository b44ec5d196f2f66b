package com.brivazo.uni.biz.data.plugin;

import com.bellano.model.MGBaseData;

/**
 * Holds an image response with two string fields, each returned as "" when null.
 */
public class MGImageData extends MGBaseData {
    private Result result;

    /**
     * When result is null, a new empty Result is returned on every call and never stored. Two
     * calls give different objects, and nothing written to one is kept.
     */
    public Result getResult() {
        if (result != null)
            return result;
        return new Result();
    }

    public class Result {
        private String image;
        private String showImage;

        public String getImage() {
            return image != null ? image : "";
        }

        public String getShowImage() {
            return showImage != null ? showImage : "";
        }
    }

}
