/*
 * Loads the hot page, loads more of its feed, and follows or unfollows users, reporting each
 * outcome to an onModelChangeListener. Every method wraps one HotPageApi callback in an Observable
 * that emits exactly one HotBean and then completes. Failures travel as a HotBean with isSuccess
 * false rather than through onError, so the single subscribe action handles both outcomes. Each
 * chain subscribes on a new thread and observes on Android's main thread, so listener callbacks
 * run on the main thread.
 */
package com.brivazo.uni.biz.hotpage.model;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.hotpage.api.HotPageApi;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotBean;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HotPageModelImpl implements IHotPageModel {

  @Override
  public void loadPageData(final onModelChangeListener listener) {
    Observable.create(new Observable.OnSubscribe<HotBean<HotPageData>>() {
      @Override
      public void call(final Subscriber<? super HotBean<HotPageData>> subscriber) {
        // This call runs on the new thread from subscribeOn; its callback result is then moved to
        // the main thread by observeOn before the listener sees it.
        HotPageApi.getHotPageData(new IUniRequestCallback<HotPageData>() {

          @Override
          public void onSuccess(HotPageData response) {
            HotBean<HotPageData> result = new HotBean<>();
            result.setData(response);
            result.setSuccess(true);
            result.setMsg("success");
            subscriber.onNext(result);
            subscriber.onCompleted();
          }

          @Override
          public void onFailure(int code, String msg) {
            HotBean<HotPageData> result = new HotBean<>();
            result.setSuccess(false);
            result.setMsg(msg);
            result.setCode(code);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }
        });
      }
    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Action1<HotBean<HotPageData>>() {
          @Override
          public void call(HotBean<HotPageData> hotPageDataMineBean) {
            // Success passes only the data on; failure passes the code and message set in
            // onFailure above.
            if (hotPageDataMineBean.isSuccess()) {
              listener.onPageDataLoadSuccess(hotPageDataMineBean.getData());
            } else {
              listener.onPageDataLoadFailuer(hotPageDataMineBean.getCode(),
                  hotPageDataMineBean.getMsg());
            }
          }
        });
  }

  /**
   * Paging is driven only by the mbook value the caller passes; this class keeps no paging state
   * of its own.
   */
  @Override
  public void loadMore(final String mbook, final onModelChangeListener listener) {
    // Built before subscribing and captured by the inner callback, so the same map is sent with
    // the request.
    final Map<String, String> params = new HashMap<>();
    params.put("mbook", mbook);
    Observable.create(new Observable.OnSubscribe<HotBean<DynamicData>>() {
      @Override
      public void call(final Subscriber<? super HotBean<DynamicData>> subscriber) {
        HotPageApi.loadMoreDynamic(params, new IUniRequestCallback<DynamicData>() {

          @Override
          public void onSuccess(DynamicData response) {
            HotBean<DynamicData> result = new HotBean<DynamicData>();
            result.setData(response);
            result.setSuccess(true);
            result.setMsg("success");
            subscriber.onNext(result);
            subscriber.onCompleted();
          }

          @Override
          public void onFailure(int code, String msg) {
            HotBean<DynamicData> result = new HotBean<DynamicData>();
            result.setSuccess(false);
            result.setMsg(msg);
            result.setCode(code);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }
        });
      }
    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Action1<HotBean<DynamicData>>() {
          @Override
          public void call(HotBean<DynamicData> dynamicDataHotBean) {
            if (dynamicDataHotBean.isSuccess()) {
              listener.onDynamicLoadSuccess(dynamicDataHotBean.getData());
            } else {
              listener.onDynamicFailure(dynamicDataHotBean.getCode(), dynamicDataHotBean.getMsg());
            }
          }
        });
  }

  @Override
  public void follow(final String uid, final boolean isLiked, final onModelChangeListener listener) {
    Observable.create(new Observable.OnSubscribe<HotBean<FollowResult>>() {

      @Override
      public void call(final Subscriber<? super HotBean<FollowResult>> subscriber) {
        // Built inside call(), so the map is created on the subscription thread each time the
        // Observable is subscribed.
        Map<String, String> params = new HashMap<>();
        params.put("userId", uid);
        HotPageApi.follow(isLiked, params, new IUniRequestCallback<FollowResult>() {
          @Override
          public void onSuccess(FollowResult response) {
            HotBean<FollowResult> result = new HotBean<>();
            result.setSuccess(true);
            result.setMsg("success");
            result.setData(response);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }

          @Override
          public void onFailure(int code, String msg) {
            // No code is set on this failure path, matching onFollowFailure, which receives only
            // the message and isLiked.
            HotBean<FollowResult> result = new HotBean<>();
            result.setSuccess(false);
            result.setMsg(msg);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }
        });
      }
    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Action1<HotBean<FollowResult>>() {
          @Override
          public void call(HotBean<FollowResult> followResultHotBean) {
            if (followResultHotBean.isSuccess()) {
              // On success the listener gets back the same uid and isLiked that were passed in,
              // not values from the response.
              listener.onFollowSuccess(isLiked, uid);
            } else {
              listener.onFollowFailure(followResultHotBean.getMsg(), isLiked);
            }
          }
        });
  }

  /**
   * Callback contract: one success and one failure method for each of the three operations.
   */
  public interface onModelChangeListener {

    void onPageDataLoadSuccess(HotPageData result);

    void onPageDataLoadFailuer(int code, String msg);

    void onDynamicLoadSuccess(DynamicData result);

    void onDynamicFailure(int code, String msg);

    void onFollowSuccess(boolean isLiked, String uid);

    void onFollowFailure(String msg, boolean isLiked);
  }
}
