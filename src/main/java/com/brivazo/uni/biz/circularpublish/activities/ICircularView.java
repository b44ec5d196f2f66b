/*
 * Defines the callbacks that the circle publish presenter uses to drive its screen: error and
 * empty states, the title, the full item list, and updates to a single row.
 */
package com.brivazo.uni.biz.circularpublish.activities;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.mvp.IUniBaseView;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularViewPresenter;

import java.util.HashMap;
import java.util.List;

public interface ICircularView  extends IUniBaseView<ICircularViewPresenter> {

    /**
     * Position is the row index that receives the edited images.
     */
    void addImages(int position, List<EditedImageData> editedImageDatas);

    void showErrorView();

    void hideErrorView();

    void hideEmptyView();

    /**
     * The cached data map pairs row positions with stored values for those rows.
     */
    void setDataList(List<CircularPublishItem> mDataList, HashMap<Integer, String> cachedData);

    void addAddressInfo(int position, GISInfo info);

    /**
     * datas is a serialized JSON string, not a parsed tag list.
     */
    void addTags(int position, String datas);

    void setTitle(String title);
}
