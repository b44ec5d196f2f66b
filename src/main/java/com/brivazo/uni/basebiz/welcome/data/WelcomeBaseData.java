/*
 * A serializable configuration model whose Result holds hot-fix URL and hash, a location-data
 * version with URL and MD5, app version and update-dialog info, a list of URL strings and extra
 * links. Every object or list getter creates and stores an empty instance when its field is null.
 * This lets chains such as getResult().getVersionInfo().getUpdatePop().getTitle() reach a value
 * without null checks. String getters route through StringUtil.getNonNullString, and int or
 * boolean getters return the Java default (0 or false) when nothing was set.
 */
package com.brivazo.uni.basebiz.welcome.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeBaseData extends MGBaseData implements Serializable {

    private Result result;

    /**
     * A response that lacks a result still yields a usable Result whose getters fall back to
     * defaults.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Every nested type is static and Serializable, so the whole tree serializes along with the
     * outer object.
     */
    public static class Result implements Serializable {
        private Hotfix hotfix;
        private LocJson locJson;
        private VersionInfo versionInfo;
        private ArrayList<String> whiteUrls;
        private Extra extra;

        public Hotfix getHotfix() {
            if (hotfix == null) {
                hotfix = new Hotfix();
            }
            return hotfix;
        }

        public LocJson getLocJson() {
            if (locJson == null) {
                locJson = new LocJson();
            }
            return locJson;
        }

        /**
         * The returned list is the stored field itself, so changes made by callers persist in this
         * Result.
         */
        public ArrayList<String> getWhiteUrls() {
            if (whiteUrls == null) {
                whiteUrls = new ArrayList<>();
            }
            return whiteUrls;
        }

        public Extra getExtra() {
            if (extra == null) {
                extra = new Extra();
            }
            return extra;
        }

        /**
         * The only setter in Result; passing null is tolerated, because the next getExtra call
         * replaces it with a new Extra.
         */
        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public static class Extra implements Serializable {
            private String userProtocol; // 用户协议
            private String mgjRegisterUrl;

            public String getUserProtocol() {
                return StringUtil.getNonNullString(userProtocol);
            }

            public String getMgjRegisterUrl() {
                return StringUtil.getNonNullString(mgjRegisterUrl);
            }
        }

        public VersionInfo getVersionInfo() {
            if (versionInfo == null) {
                versionInfo = new VersionInfo();
            }
            return versionInfo;
        }
    }

    public static class Hotfix implements Serializable {
        String url;
        String hashValue;

        public String getUrl() {
            return StringUtil.getNonNullString(url);
        }

        public String getHashValue() {
            return StringUtil.getNonNullString(hashValue);
        }
    }

    public static class LocJson implements Serializable {
        /**
         * Read as 0 when absent, unlike the string fields beside it.
         */
        int locVer;
        String locUrl;
        String locMD5;

        public int getLocVer() {
            return locVer;
        }

        public String getLocUrl() {
            return StringUtil.getNonNullString(locUrl);
        }

        public String getLocMD5() {
            return StringUtil.getNonNullString(locMD5);
        }
    }

    public static class VersionInfo implements Serializable {
        private int ver;
        private UpdatePop updatePop;
        private String updateUrl;
        /**
         * needUpdate and fouceUpdate are separate flags; neither getter derives one from the
         * other, so both can be false, both true, or either one alone.
         */
        private boolean needUpdate;
        private boolean fouceUpdate;
        private String updateFileMd5;

        public int getVer() {
            return ver;
        }

        /**
         * Lazily created like the other nested objects, so getTitle and the other string getters
         * on the dialog work even when no popup data was provided.
         */
        public UpdatePop getUpdatePop() {
            if (updatePop == null) {
                updatePop = new UpdatePop();
            }
            return updatePop;
        }

        public String getUpdateUrl() {
            return StringUtil.getNonNullString(updateUrl);
        }

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public boolean isFouceUpdate() {
            return fouceUpdate;
        }

        public String getUpdateFileMd5() {
            return StringUtil.getNonNullString(updateFileMd5);
        }
    }

    /**
     * Holds the text for an update dialog: a title, a message and two button labels.
     */
    public static class UpdatePop implements Serializable {
        private String title;
        private String msg;
        private String leftBtn;
        private String rightBtn;

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public String getMsg() {
            return StringUtil.getNonNullString(msg);
        }

        public String getLeftBtn() {
            return StringUtil.getNonNullString(leftBtn);
        }

        public String getRightBtn() {
            return StringUtil.getNonNullString(rightBtn);
        }
    }
}
