/*
 * Carries a bound Sina user name inside a Result that getResult creates on first access when
 * absent, so callers never get null; the name getter passes through StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class SinaBindData extends MGBaseData {

    private SinaBindData.Result result;

    public SinaBindData.Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String sinaUserName;

        public String getSinaUserName() {
            return StringUtil.getNonNullString(sinaUserName);
        }

        public void setSinaUserName(String sinaUserName) {
            this.sinaUserName = sinaUserName;
        }

    }
}
