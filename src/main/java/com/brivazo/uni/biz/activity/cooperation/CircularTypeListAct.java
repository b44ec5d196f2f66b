package com.brivazo.uni.biz.activity.cooperation;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CircularTypeListAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CircularTypeData;
import com.brivazo.uni.biz.data.cooperation.CircularTypeListResultData;
import com.brivazo.uni.biz.widget.CustomTopBar;

/**
 * 类别列表页面
 */

public class CircularTypeListAct extends UniBaseAct {



    public static final String URL = "uni://checkRedsQueto"; //预约入口的链接

    /**
     * Extra key for the user id when the page is started without a data Uri.
     */
    private static final String  KEY_USER_ID = "keyUserId";

    /**
     * Set by initParams from the link host; it changes the title, the request flag and the links
     * that are opened.
     */
    private boolean isWantOrder = false;
    public static final String  URL_SCHEME = "checkRedsQueto";
    public static final String  URL_PARAM_USER_ID = "userId";

    public static final String JUMP_URL = "uni://circularTypeList";

    private CircularTypeListAdapter mCircularTypeListAdapter;
    private String userId;
    private RecyclerView mCircularRecyclerView;

    private CustomTopBar mCustomTopBar;//自定义topbar

    private ErrorView mErrorView;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.u_biz_act_circular_type_list, null);
        mBodyLayout.addView(view);

        initView();

        initParams();

        initData();

        pageEvent();

    }

    private void initParams(){

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            userId = uri.getQueryParameter(URL_PARAM_USER_ID);
            if(uri.getHost().equals(URL_SCHEME)){
                isWantOrder = true;
                mCustomTopBar.setTitle(R.string.u_biz_cooperation_booking_title);
            }else{
                mCustomTopBar.setTitle(R.string.u_biz_send_circular);
            }
        }else{
            userId = intent.getStringExtra(KEY_USER_ID);
            mCustomTopBar.setTitle(R.string.u_biz_send_circular);
        }
    }
    private void initView(){
        mCircularRecyclerView = (RecyclerView)findViewById(R.id.u_biz_circular_type_recycler_view);
        mCircularRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mCircularRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 8dp below every item, converted to pixels for the current screen.
                int itemMargin = ScreenTools.instance().dip2px(8.0F);
                outRect.set(0, 0, 0, itemMargin);
            }
        });

        mCircularTypeListAdapter = new CircularTypeListAdapter(this);
        mCircularRecyclerView.setAdapter(mCircularTypeListAdapter);

        mCustomTopBar = (CustomTopBar)findViewById(R.id.u_biz_circular_type_app_bar);
        mCustomTopBar.setListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                CircularTypeListAct.this.finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mCircularTypeListAdapter.setOnclick(new CircularTypeListAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, View view, CircularTypeData data) {
                if(isWantOrder){
                    // In booking mode the URL-encoded category title and the user id are appended
                    // to the link after "&" separators.
                    Uni2Act.toUriAct(CircularTypeListAct.this, data.getLink() + "&title=" + Uri.encode(data.getTitle()) + "&keyhotsid=" + userId);
                }else{
                    Uni2Act.toUriAct(CircularTypeListAct.this,data.getLink());
                }
            }
        });
        // Any ClassCastException or NullPointerException from hiding the action bar is printed and
        // ignored, so the page still opens with its own top bar.
        try {
            hideActionBar();
        }catch (ClassCastException | NullPointerException e){
            e.printStackTrace();
        }

        mErrorView = (ErrorView)findViewById(R.id.u_biz_circular_type_error_view);
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Reloading runs the whole fetch again, which also hides the error view.
                initData();
            }
        });

    }

    private void initData(){
        mErrorView.setVisibility(View.GONE);
        showProgress();
         // The request carries "1" in booking mode and "0" otherwise, so initParams must set
         // isWantOrder before the first call.
         CooperationApi.getCircularTypeList(new IUniRequestCallback<CircularTypeListResultData>() {
            @Override
            public void onSuccess(CircularTypeListResultData response) {
                if(isNotSafe()){
                    return;
                }
                hideProgress();
                // A null response counts as an error; otherwise the adapter receives the type list
                // from the result.
                if(response != null){
                    mCircularTypeListAdapter.setDatas(response.getResult().getTypeList());
                }else{
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(isNotSafe()){
                    return;
                }
                hideProgress();
                mErrorView.setVisibility(View.VISIBLE);
            }
        }, isWantOrder ? "1" : "0");
    }


}
