/*
 * Profile card data: an info link, visitor and Weibo fan figures, a list of cooperating brands and
 * a list of social accounts. Lists are created empty on first read and stored, so callers always
 * receive a list, and string getters return normalized values. SocialInfo.name is the only field
 * with a setter; everything else is filled outside these methods.
 */
package com.brivazo.uni.user.data.feeds;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Personinfo {

    /**
     * infoLink : 资料卡页面直接地址
     * coopBrands : [{"brandLink":"跳转地址","brandName":"品牌名","img":"logo"}]
     * socialInfo : [{"name":"名称","fans":"粉丝数","icon":"图标"},{"name":"名称","fans":"粉丝数","icon":null}]
     * visiters : 访客数
     * weiboFans : 微博
     */

    private String infoLink;
    /**
     * Both counts are Strings, passed on as text without parsing.
     */
    private String visiters;
    private String weiboFans;
    private List<CoopBrands> coopBrands;
    private List<SocialInfo> socialInfo;

    public Personinfo() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getInfoLink() {
        return StringUtil.getNonNullString(infoLink);
    }

    public List<CoopBrands> getCoopBrands() {
        // The empty list replaces null in the field, so a caller's additions persist and every
        // later call returns the same list.
        if (coopBrands == null) {
            coopBrands = new ArrayList<>();
        }
        return coopBrands;
    }

    public List<SocialInfo> getSocialInfo() {
        if (socialInfo == null) {
            socialInfo = new ArrayList<>();
        }
        return socialInfo;
    }

    public String getVisiters() {
        return StringUtil.getNonNullString(visiters);
    }

    public String getWeiboFans() {
        return StringUtil.getNonNullString(weiboFans);
    }

    /**
     * One brand with its link, name and logo address; the getters only normalize, and this class
     * never writes the fields.
     */
    public static class CoopBrands {
        /**
         * brandLink : 跳转地址
         * brandName : 品牌名
         * img : logo
         */

        private String brandLink;
        private String brandName;
        private String img;

        public CoopBrands() {
            // never runs; only references BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getBrandLink() {
            return StringUtil.getNonNullString(brandLink);
        }

        public String getBrandName() {
            return StringUtil.getNonNullString(brandName);
        }

        public String getImg() {
            return StringUtil.getNonNullString(img);
        }

    }

    /**
     * One social account entry; its fans figure is text here, whereas DynamicData keeps fans as an
     * int.
     */
    public static class SocialInfo {

        /**
         * name : 名称
         * fans : 粉丝数
         * icon : 图标
         */

        private String name;
        private String fans;
        private String icon;

        public SocialInfo() {
            // never runs; only references BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getName() {
            // TextUtils.isEmpty maps both null and "" to "", so a null passed to setName reads
            // back as "".
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            // Stores the value unchanged; normalization happens only when the name is read.
            this.name = name;
        }

        public String getFans() {
            return StringUtil.getNonNullString(fans);
        }

        public String getIcon() {
            return StringUtil.getNonNullString(icon);
        }
    }
}
