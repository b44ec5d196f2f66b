/*
 * Presents the hot page: one request fills a header made of focus images, a tag section and a rank
 * section, plus a list of dynamic items that can be extended with more requests. The model answers
 * through the onModelChangeListener callbacks on this object. mDynamicDatas holds the list shown,
 * and its mbook value is the cursor sent when loading more. isFirst controls whether progress and
 * the full-page error view are shown, and is reset by onCreateView. Follow results are published
 * on the event bus rather than being applied to local data.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.model.HotPageModelImpl;
import com.brivazo.uni.biz.hotpage.model.IHotPageModel;
import com.brivazo.uni.biz.hotpage.view.IHotPageView;
import com.brivazo.uni.biz.hotpage.widget.HotFocusView;
import com.brivazo.uni.biz.hotpage.widget.HotPageHeaderView;
import com.brivazo.uni.biz.hotpage.widget.HotRankView;
import com.brivazo.uni.biz.hotpage.widget.HotTakeView;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.manager.UniUserManager;

public class HotPagePresenterImpl implements IHotPagePresenter,HotPageModelImpl.onModelChangeListener {

    /**
     * Slot indexes in the header that onPageDataLoadSuccess uses to place each section view.
     */
    private static final int FOCUS_VIEW_POSITION = 0;
    private static final int HOT_TAG_VIEW_POSITION = 1;
    private static final int HOT_RANK_VIEW_POSITION = 2;

    private Activity context;
    private IHotPageView pageView;
    private IHotPageModel model;
    /**
     * Accumulates dynamic items across loads; its cursor is read by loadDynamic and overwritten on
     * each success.
     */
    private DynamicData mDynamicDatas;
    private HotPageHeaderView headerView;
    private boolean isLoadMore=false;
    private int needChangePosition=-1;
    private String mbook="";
    /**
     * True until a page load succeeds; while true, loadPageData shows progress and failures show
     * the full-page error view.
     */
    private boolean isFirst=true;

    public HotPagePresenterImpl(Activity context){
        this.context=context;
        model=new HotPageModelImpl();
        mDynamicDatas=new DynamicData();
    }

    @Override
    public void setHeadView(HotPageHeaderView view) {
        headerView=view;
        // The header is asked to lay out again as soon as it is attached.
        headerView.requestLayout();
    }

    @Override
    public void setPageView(IHotPageView view) {
        pageView=view;
    }

    @Override
    public void onResume(boolean needReq) {
        if(needReq)
        loadPageData();
    }

    @Override
    public void onPause() {
        pageView.hidPro();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreateView() {
        // A newly created view starts over, so the next page load shows progress and its failures
        // show the error view.
        isFirst=true;
    }

    @Override
    public void OnBackPress() {

    }

    @Override
    public void loadPageData() {
        if(isFirst){
            pageView.showPro();
        }
        isLoadMore=false;
        model.loadPageData(this);
    }

    @Override
    public void loadDynamic() {
        isLoadMore=true;
        // Uses the cursor from the last successful page or dynamic load, so a page load is
        // expected to have succeeded first.
        model.loadMore(mDynamicDatas.getResult().getMbook(),this);
    }

    @Override
    public void jump(String host,String path) {
        String uri="uni://"+host+"/"+path;
        jump(uri);
    }

    @Override
    public void jump(String url) {
        pageView.jump(url);
    }

    @Override
    public void follow(boolean isLiked,String uid,int position) {
        // Without a login the user is sent to the login screen and no follow request is made.
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(context);
        }else {
            needChangePosition = position;
            pageView.showPro();
            model.follow(uid,isLiked,this);
        }
    }


    @Override
    public void onPageDataLoadSuccess(HotPageData datas) {
        if(headerView!=null){
            // Old section views are removed first, so repeated loads do not stack duplicate
            // headers.
            headerView.removeAllViews();
        }
        isFirst=false;
        pageView.hidPro();
        pageView.hidErrorView();
        pageView.refreshComplete();

        // The whole dynamic result is replaced, which resets both the list and its cursor to this
        // response.
        mDynamicDatas.setResult(datas.getResult().getDynamic());
        //绘制
        if(headerView!=null){
            // The loop builds each section in slot order 0 to 2, matching the position constants;
            // each section view gets this presenter as a callback target.
            for (int i = 0; i < 3; i++) {
                switch (i) {
                    case FOCUS_VIEW_POSITION:
                        HotFocusView focusView = new HotFocusView(context, this);
                        focusView.setData(datas.getResult().getFocusImages());
                        headerView.addChildView(i, focusView.getView());
                        break;
                    case HOT_TAG_VIEW_POSITION:
                        HotTakeView takeView = new HotTakeView(context, this);
                        takeView.setData(datas);
                        headerView.addChildView(i, takeView.getView());
                        break;
                    case HOT_RANK_VIEW_POSITION:
                        HotRankView rankView = new HotRankView(context, this);
                        rankView.setData(datas);
                        headerView.addChildView(i, rankView.getView());
                        break;
                    default:
                        break;
                }
            }
        }
        pageView.setMoreDynamic(mDynamicDatas);
    }

    @Override
    public void onPageDataLoadFailuer(int code, String msg) {
        pageView.refreshComplete();
        pageView.hidPro();
        // After a page has loaded once, a failed refresh keeps the existing content instead of
        // showing the error view.
        if(isFirst){
            pageView.showErrorView(msg);
        }
    }

    @Override
    public void onDynamicLoadSuccess(DynamicData datas) {
        pageView.hidErrorView();
        // The new cursor and end flag are copied and the items are appended, so the list keeps
        // earlier pages while the next loadDynamic continues from this response.
        mDynamicDatas.getResult().setMbook(datas.getResult().getMbook());
        mDynamicDatas.getResult().setEnd(datas.getResult().isEnd());
        mDynamicDatas.getResult().getList().addAll(datas.getResult().getList());
        pageView.setMoreDynamic(mDynamicDatas);

    }

    @Override
    public void onDynamicFailure(int code, String msg) {
        if(isFirst){
            pageView.showErrorView(msg);
        }
    }

    @Override
    public void onFollowSuccess(boolean isLiked,String uid) {
        pageView.hidPro();
        // Other screens learn of the change through the bus; the posted state is the opposite of
        // the one the request started from.
        Intent intent= new Intent(BizBusUtil.ACTION.COLLECTED_ACTION);
        intent.putExtra("COLLECTED_UID_KEY",uid);
        intent.putExtra("COLLECTED_STATE_KEY",!isLiked);
        BusUtil.getBus().post(intent);
    }

    @Override
    public void onFollowFailure(String msg, boolean isLiked) {
        pageView.hidPro();
    }
}
