/*
 * Presenter contract for the publish screen: it forwards results from other screens to views by
 * position, stores and drops per-position draft values, sets the title, passes image keys, submits
 * collected parameters and updates the toolbar menu.
 */
package com.brivazo.uni.biz.circularpublish.presenter;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.mvp.IBasePresenter;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ICircularViewPresenter extends IBasePresenter {

    void addImages(int position,List<EditedImageData> editedImageDatas);

    void addAddressInfo(int position,GISInfo info);

    void updateCache(int postion,String data);

    void setUpView();

    void setImageKeys(ArrayList<String> imageKeys);

    void addWantedHotsInfo(int position, String datas);

    void submit(HashMap<String,String> datas);

    void dropCache();

    void changeOptionMenu(String description);
}
