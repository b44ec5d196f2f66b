/*
 * One rewrite rule pair, pattern and replace, whose getters pass each value through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.basebiz.router.data;

import com.brivazo.uni.base.utils.StringUtil;

public class RouterModel {
    private String pattern;
    private String replace;

    public String getPattern() {
        return StringUtil.getNonNullString(pattern);
    }

    public String getReplace() {
        return StringUtil.getNonNullString(replace);
    }
}
