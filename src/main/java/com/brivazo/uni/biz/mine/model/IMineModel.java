/*
 * Loads hot profile data and uploads an avatar, reporting each result through a listener callback.
 */
package com.brivazo.uni.biz.mine.model;

import android.content.Context;

public interface IMineModel {

    public void loadHotMineData(MineModelImpl.onHotDataLoadListener listener);

    public void uploadAvator(Context context, String path,
            MineModelImpl.onAvatarUploadListener listener);


}
