package com.brivazo.uni.util;

import android.view.View;

/**
 * View代理获取类,为某些View提供扩展
 */

public interface ViewDelegate {

    /**
     * 判断是否可以开始下拉
     */
    boolean isReadyForPull(View view, float x, float y);
}
