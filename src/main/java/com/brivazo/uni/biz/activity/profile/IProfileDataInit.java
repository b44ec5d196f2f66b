/*
 * Declares one method through which an implementer receives HotMineData.
 */
package com.brivazo.uni.biz.activity.profile;

import com.brivazo.uni.user.data.profile.HotMineData;

public interface IProfileDataInit {
    void initProfileData(HotMineData data);
}
