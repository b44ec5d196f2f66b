/*
 * Wraps an upload reply: a Result with a path and a link string, each settable and read through
 * StringUtil.getNonNullString. getResult creates and stores an empty Result when none is set.
 * Values written by setPath or setLink through getResult() therefore stay on this object.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

@SuppressWarnings("unused")
public class UploadImageData extends MGBaseData {

    private Result result;

    public UploadImageData() {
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

    public static class Result {
        /**
         * Both fields are package-private, so code in the same package can reach them without the
         * accessors.
         */
        String path;
        String link;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getPath() {
            return StringUtil.getNonNullString(path);
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
