/*
 * Drives a paged list of users that can be followed, with cursor-based paging and follow toggling.
 * Pull-down clears the "mbook" cursor and replaces the list; pull-up sends the cursor from the
 * last response and appends to it. Both go through loadData to the model, which reports back
 * through onDataLoadSuccess or onDataLoadFailure on this object. The cursor, the end flag, the
 * pull direction and the cached list are shared state between the request methods and those
 * callbacks, so setView must be called before any request.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import android.app.Activity;
import android.content.Context;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.hotpage.domain.CommHotListData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.model.CommHotListModelImpl;
import com.brivazo.uni.biz.hotpage.model.ICommHotListModel;
import com.brivazo.uni.biz.hotpage.view.ICommListView;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommHotListPresenterImpl implements ICommHotListPresenter, CommHotListModelImpl.onModelStatusChangeListener{
    private ICommListView view;
    private ICommHotListModel model;
    /**
     * Paging cursor taken from the latest successful response; an empty string means the first
     * page, which also decides whether a failure shows the error view.
     */
    private String mCurrentMbook = "";
    /**
     * Only refreshed by a non-empty response, so an empty page leaves the previous value in place.
     */
    private boolean isEnd = false;
    private boolean isPullDown = true;
    private List<HotPageData.UserInfo> datas;
    private boolean isFirst=true;

    // 获取上下文对象
    private Context context;

    public CommHotListPresenterImpl(Context context){
        this.context=context;
        model=new CommHotListModelImpl();
        datas=new ArrayList<>();
    }
    @Override
    public void setView(ICommListView view) {
        this.view=view;
    }

    @Override
    public void onResume(String url, Map<String, String> params) {
        // Only the first resume triggers a request. isFirst is cleared after pullDown returns, so
        // loadData still sees it as true and shows the progress view for that first load.
        if(isFirst){
            pullDown(url,params);
            isFirst=false;
        }
    }

    @Override
    public void OnBackPress() {

    }

    @Override
    public void pullDown(String reqUrl, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Resetting the cursor before sending asks for the first page; onDataLoadSuccess then
        // replaces the list rather than appending to it.
        mCurrentMbook="";
        isPullDown=true;
        params.put("mbook",mCurrentMbook);
        loadData(reqUrl,params);
    }

    @Override
    public void pullUp(String reqUrl, Map<String, String> params) {
        // Once the server has reported the end, no request is sent, but refreshComplete still
        // stops the view's loading indicator.
        if(isEnd){
            //没有数据我还刷你二逼啊。。。
            view.refreshComplete();
        }else{
            isPullDown=false;
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("mbook",mCurrentMbook);
            loadData(reqUrl,params);
        }
    }

    @Override
    public void follow(String uid, int postion, boolean isLiked) {
        // Without a login the user is sent to the login screen and no request is made; the context
        // is cast to Activity, so it must be one here.
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct((Activity) context);
        }else {
            view.showSelfProgress();
            Map<String,String> params=new HashMap<>();
            params.put("userId",uid);
            model.follow(isLiked,params,postion, this);
        }
    }

    /**
     * 拉取数据
     *
     * @param requrl
     * @param params
     */
    private void loadData(String requrl, Map<String, String> params) {
        if(isFirst){
            view.showSelfProgress();
        }
        model.loadData(requrl, params, this);
    }

    @Override
    public void onDataLoadSuccess(CommHotListData response) {
        view.hidSelfProgress();
        mCurrentMbook= response.getResult().getMbook();
        view.refreshComplete();
        // The pull direction set by pullDown or pullUp decides whether the page replaces the
        // cached list or is appended to it.
        if(isPullDown){
          datas= response.getResult().getList();
        }else{
            datas.addAll(response.getResult().getList());
        }
        if(datas!=null&&datas.size()>0){
            view.setData(datas);
            isEnd=response.getResult().isEnd();
        }else{
            view.showEmpty();
        }
    }

    @Override
    public void onDataLoadFailure(int code, String msg) {
      view.hidSelfProgress();
        view.refreshComplete();
        // An empty cursor means no page has loaded since the last pull-down, so the error view
        // replaces a blank list; later failures keep the rows already shown.
        if(mCurrentMbook.equals("")){
            view.showError();
        }
    }


    @Override
    public void onFollowSuccess(boolean isLiked,String uid,int position) {
        view.hidSelfProgress();
        // The row is updated only if it still holds the same user, which guards against the list
        // having been reloaded while the request was pending. The stored flag becomes the opposite
        // of the state the follow request started from.
        if(position < datas.size() && datas.get(position).getUserId().equals(uid)){
            datas.get(position).setLiked(!isLiked);
        }
        view.setData(datas);
    }

    @Override
    public void onFollowFailure(boolean isFollow,int code, String msg) {
        view.hidSelfProgress();
    }
}
