/*
 * A view built from data of type T, with string cache export and restore.
 */
package com.brivazo.uni.biz.hotpage.view;

import android.view.View;

public interface IHotItemView<T> {
    View getView();

    void setData(T data);

    String setCache();

    void setCacheData(String cache);
}
