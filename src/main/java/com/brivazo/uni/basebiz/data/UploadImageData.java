package com.brivazo.uni.basebiz.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

/**
 * The answer to an image upload: where the server keeps the image (path), the link to show it
 * with, and its size in pixels.
 */
public class UploadImageData extends MGBaseData {

    private Result result;

    public UploadImageData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        String path;
        String link;
        int w;
        int h;

        public String getPath() {
            return StringUtil.getNonNullString(path);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
