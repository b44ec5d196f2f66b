/*
 * Models the certificate list response: a Result holding a showButton flag and a list of
 * CertificateItem, each with text, an upload time string and Image entries with small and big
 * URLs. The getters never return null. Missing objects and lists are created empty on first access
 * and stored, and missing or empty strings read as empty, so callers can chain
 * getResult().getList().size() without checks.
 */
package com.brivazo.uni.biz.mine.certificate;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class CertificateData  extends MGBaseData{
    private Result result;

    public Result getResult() {
        // The created Result is stored, so later calls return the same instance, and
        // setResult(null) followed by a get yields a fresh empty one.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Defaults to false when the response omits it, which hides the add button in the list
         * screen.
         */
        private boolean showButton;

        private List<CertificateItem> list;

        public boolean isShowButton() {
            return showButton;
        }

        public void setShowButton(boolean showButton) {
            this.showButton = showButton;
        }

        public List<CertificateItem> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<CertificateItem> list) {
            this.list = list;
        }
    }

    public static class CertificateItem {
        private List<Image> images;
        private String content;
        private String uploadTimeStamp;

        public List<Image> getImages() {
            if (images == null) {
                images = new ArrayList<>();
            }
            return images;
        }

        public String getContent() {
            return TextUtils.isEmpty(content) ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        /**
         * The time stays a raw string; nothing here parses or formats it.
         */
        public String getUploadTimeStamp() {
            return TextUtils.isEmpty(uploadTimeStamp) ? "" : uploadTimeStamp;
        }

        public void setUploadTimeStamp(String uploadTimeStamp) {
            this.uploadTimeStamp = uploadTimeStamp;
        }
    }

    public static class Image {
        private String smallImage;
        private String bigImage;

        public String getSmallImage() {
            return TextUtils.isEmpty(smallImage) ? "" : smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getBigImage() {
            return TextUtils.isEmpty(bigImage) ? "" : bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }
    }
}
