/*
 * Declares the repository contract for publishing a circular: reading each type's item list,
 * keeping cached strings per type and position, staging image keys, and exposing submission and
 * config loading as RxJava Observables.
 */
package com.brivazo.uni.biz.circularpublish.repositorys;

import com.brivazo.uni.base.mvp.IRepository;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishWrapper;
import com.brivazo.uni.biz.circularpublish.data.modles.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Description: 圈子发布数据仓库
 */
public interface CircularDataSource extends IRepository<List<CircularPublishItem>, String> {

    List<CircularPublishItem> getData(String type);

    HashMap<Integer, String> getCachedData(String type);

    void saveCacheData(String type, int position, String data);

    void setImageKeys(ArrayList<String> imageKeys);

    /**
     * In CircularRepository the keys given to setImageKeys decide whether this submits directly or
     * uploads images first, so they are set before subscribing.
     */
    Observable<Status> getSubmitStatusObservable(String type, HashMap<String, String> datas);

    Observable<CircularPublishWrapper> getConfigDatasObservable(String type);

    void dropCache(String type);
}
