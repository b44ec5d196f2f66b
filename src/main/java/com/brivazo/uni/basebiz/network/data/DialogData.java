/*
 * Holds the data for an update dialog: two download URL strings and a nested entity with a title,
 * a message and two button texts. Every string getter turns a null or empty field into "", so
 * callers never get null text. getUpdatePop creates an empty entity on first access instead of
 * returning null. Setters store values as given; the normalization happens only on read.
 */
package com.brivazo.uni.basebiz.network.data;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

public class DialogData {

    public DialogData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> cls = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Text for the update pop-up. Each getter returns "" when its field is null or has length
     * zero.
     */
    public static class UpdatePopEntity {

        public UpdatePopEntity() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> cls = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        private String title;
        private String msg;
        private String leftBtn;
        private String rightBtn;

        public String getTitle() {
            // TextUtils.isEmpty is true for both null and "", so either case comes out as "".
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return TextUtils.isEmpty(msg) ? "" : msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getLeftBtn() {
            return TextUtils.isEmpty(leftBtn) ? "" : leftBtn;
        }

        public void setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
        }

        public String getRightBtn() {
            return TextUtils.isEmpty(rightBtn) ? "" : rightBtn;
        }

        public void setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
        }

    }

    private String updateIOSUrl;
    private String updateAndroidUrl;

    private UpdatePopEntity updatePop;

    public String getUpdateIOSUrl() {
        return TextUtils.isEmpty(updateIOSUrl) ? "" : updateIOSUrl;
    }

    public void setUpdateIOSUrl(String updateIOSUrl) {
        this.updateIOSUrl = updateIOSUrl;
    }

    public String getUpdateAndroidUrl() {
        return TextUtils.isEmpty(updateAndroidUrl) ? "" : updateAndroidUrl;
    }

    public void setUpdateAndroidUrl(String updateAndroidUrl) {
        this.updateAndroidUrl = updateAndroidUrl;
    }

    public UpdatePopEntity getUpdatePop() {
        // The entity is created lazily and kept, so repeated calls return the same instance.
        // Setting it to null makes the next call create a fresh empty one.
        if (updatePop == null) {
            updatePop = new UpdatePopEntity();
        }
        return updatePop;
    }

    public void setUpdatePop(UpdatePopEntity updatePop) {
        this.updatePop = updatePop;
    }

}
