/*
 * Wraps an image response whose result holds an image address and a display image address.
 */
package com.brivazo.uni.data.plugin;

import com.bellano.model.MGBaseData;

public class MGImageData extends MGBaseData {
    private Result result;

    public Result getResult() {
        // Unlike the other wrappers, a missing result is not stored, so each call builds a new
        // empty Result whose getters return empty strings.
        return result != null ? result : new Result();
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
