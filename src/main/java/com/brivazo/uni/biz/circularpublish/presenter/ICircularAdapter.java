/*
 * Callback contract for item views to report a changed value by position.
 */
package com.brivazo.uni.biz.circularpublish.presenter;

import com.brivazo.uni.base.mvp.IBaseView;

public interface ICircularAdapter extends IBaseView<ICircularViewPresenter> {
    void onDataChanged(int position, String dataJson);
}
