/*
 * Holds one serializable 导购 entry: identity, uname, avatar, userId and link. Its string getters
 * pass fields through StringUtil.getNonNullString or a TextUtils.isEmpty check instead of
 * returning them directly.
 */
package com.brivazo.uni.user.data.profile;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * <p/>
 * 导购信息
 */
public class BrokerInfoData implements Serializable {
    /**
     * No setter exists for identity, uname, avatar or userId, so this class's own methods leave
     * them at their defaults (0 and null) after construction.
     */
    private int identity; //身份
    private String uname; //用户名
    private String avatar; //用户头像
    private String userId; //用户id
    private String link;

    public BrokerInfoData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public String getUserId() {
        return StringUtil.getNonNullString(userId);
    }

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public int getIdentity() {
        return identity;
    }

    public String getLink() {
        // A null link and an empty link both come back as "", so "" is the only blank value
        // callers see.
        return TextUtils.isEmpty(link) ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
