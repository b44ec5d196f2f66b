/*
 * Loads a list from a caller-supplied URL and sends follow or unfollow requests, reporting each
 * outcome to an onModelStatusChangeListener. Each method wraps one HotPageApi callback in an
 * Observable that emits exactly one HotBean and then completes. Both success and failure are
 * emitted as values, never through onError, so the subscriber handles both with a single action
 * that branches on isSuccess. Both chains subscribe on a new thread and observe on Android's main
 * thread, so listener methods run on the main thread whatever thread the API answers on.
 */
package com.brivazo.uni.biz.hotpage.model;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.hotpage.api.HotPageApi;
import com.brivazo.uni.biz.hotpage.domain.CommHotListData;
import com.brivazo.uni.biz.hotpage.domain.HotBean;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommHotListModelImpl implements ICommHotListModel {
  @Override
  public void loadData(final String reqUrl, final Map<String, String> params, final onModelStatusChangeListener listener) {
    // Turns the callback-style API call into a one-item stream, so the work can be moved between
    // threads with Rx schedulers.
    Observable.create(new Observable.OnSubscribe<HotBean<CommHotListData>>() {
      @Override
      public void call(final Subscriber<? super HotBean<CommHotListData>> subscriber) {
        HotPageApi.getCommHotData(reqUrl, params, new IUniRequestCallback<CommHotListData>() {
          @Override
          public void onSuccess(CommHotListData response) {
            HotBean<CommHotListData> result = new HotBean<>();
            // The code is read from response.status, so a success response is expected to carry a
            // non-null status.
            result.setCode(response.status.code);
            result.setMsg("success");
            result.setSuccess(true);
            result.setData(response);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }

          @Override
          public void onFailure(int code, String msg) {
            HotBean<CommHotListData> result = new HotBean<>();
            result.setCode(code);
            result.setMsg(msg);
            result.setSuccess(false);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }
        });
      }
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<HotBean<CommHotListData>>() {
          @Override
          public void call(HotBean<CommHotListData> commHotListDataHotBean) {
            // The single branch point for both outcomes: a failure reaches the listener with the
            // code and message it was built with.
            if (commHotListDataHotBean.isSuccess()) {
              listener.onDataLoadSuccess(commHotListDataHotBean.getData());
            } else {
              listener.onDataLoadFailure(commHotListDataHotBean.getCode(),
                  commHotListDataHotBean.getMsg());
            }
          }
        });
  }

  /**
   * position is not sent to the server; it is held by the callbacks and passed back on success so
   * the caller can update that list row.
   */
  @Override
  public void follow(final boolean isLiked, final Map<String, String> params, final int position, final onModelStatusChangeListener listener) {
    Observable.create(new Observable.OnSubscribe<HotBean<FollowResult>>() {

      @Override
      public void call(final Subscriber<? super HotBean<FollowResult>> subscriber) {
        HotPageApi.follow(isLiked, params, new IUniRequestCallback<FollowResult>() {
          @Override
          public void onSuccess(FollowResult response) {
            // The success bean sets no code, so only the failure path supplies a code to the
            // listener.
            HotBean<FollowResult> result = new HotBean<>();
            result.setSuccess(true);
            result.setMsg("success");
            result.setData(response);
            subscriber.onNext(result);
            subscriber.onCompleted();
          }

          @Override
          public void onFailure(int code, String msg) {
            HotBean<FollowResult> result = new HotBean<>();
            result.setCode(code);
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
              // The user id is read back from params under "userId"; if the caller's params have
              // no such key, the listener receives null.
              listener.onFollowSuccess(isLiked, params.get("userId"), position);
            } else {
              listener.onFollowFailure(isLiked, followResultHotBean.getCode(),
                  followResultHotBean.getMsg());
            }
          }
        });
  }

  /**
   * Callback contract for this model; the follow callbacks echo isLiked so the caller knows which
   * action finished.
   */
  public interface onModelStatusChangeListener {

    void onDataLoadSuccess(CommHotListData result);

    void onDataLoadFailure(int code, String msg);

    void onFollowSuccess(boolean isLiked, String uid, int position);

    void onFollowFailure(boolean isLiked, int code, String msg);

  }
}
