/*
 * Deprecated home header whose visible content is a list of hot posts plus a row that opens a link
 * to more of them. The constructor inflates the layout, computes section heights in pixels from
 * the screen width, and sets up the list with a vertical layout manager, a divider decoration and
 * a TwitterListAdapter. setData and changeDate feed the adapter. Like clicks from the adapter are
 * passed on to the listener set through setOnLikeClickListener, and onMeasure forces the total
 * computed height.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.TwitterListAdapter;
import com.brivazo.uni.biz.data.home.model.HotCateEntity;
import com.brivazo.uni.biz.data.home.model.HotJourneyEntity;
import com.brivazo.uni.biz.data.home.model.ImageEntity;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

@Deprecated
public class HomeHeaderView extends LinearLayout {

    private RecyclerView mHotTwitter;
    private RelativeLayout mGoHotTwitters;
    private TwitterListAdapter mHotTwitterAdapter;
    /**
     * Kept apart from the adapter's own listener, so it can be set at any time after construction.
     * While it is null, like clicks are dropped.
     */
    private TwitterListAdapter.OnLikeClickListener mOnLikeClickListener;
    private static final int CATE_SCALE = 2;
    private static final float SUBJECT_PIECE = 2.3f;
    private GridLayoutManager mGridLayoutManager;

    private float subjectHeight;
    private float cateHeight;
    private float journeyHeight;
    private float hotTwitterHeight;
    private float headerHeight;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.u_biz_color_white));
        inflate(context, R.layout.u_biz_view_home_header, this);

        // Must run before the list height is applied below, because hotTwitterHeight is only
        // filled in here.
        calViewSize();

        mHotTwitter = (RecyclerView) findViewById(R.id.u_biz_rcl_hot_twitters);
        mGoHotTwitters = (RelativeLayout) findViewById(R.id.u_biz_rl_go_hot_twitters);
        mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        mHotTwitter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mHotTwitter.setNestedScrollingEnabled(false);
        mHotTwitter.setHasFixedSize(true);
        // onDraw runs beneath the items, so the whole list area is first painted #f3f3f3. The
        // 1-pixel bottom offset on each item then leaves that colour showing as a line between
        // rows.
        mHotTwitter.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawColor(Color.parseColor("#f3f3f3"));
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 1);
            }
        });
        mHotTwitterAdapter = new TwitterListAdapter(getContext(), true, true, true);
        mHotTwitterAdapter.setOnLikeClickListener(new TwitterListAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(String userId, String tid, boolean isLiked) {
                if (mOnLikeClickListener != null) {
                    mOnLikeClickListener.onLikeClick(userId, tid, isLiked);
                }
            }
        });
        mHotTwitter.setAdapter(mHotTwitterAdapter);
        mHotTwitter.getLayoutParams().height = (int) hotTwitterHeight;
    }

    /**
     * Behaves like the two-argument overload below: it gives hotTwitters to the adapter and binds
     * the more row to hotTwittersLink.
     */
    @Deprecated
    public void setData(ArrayList<ImageEntity> subject, ArrayList<HotCateEntity> hotCate, ArrayList<HotJourneyEntity> hotJourney
            , String journyLink, ArrayList<NewTwitter> hotTwitters, final String hotTwittersLink) {

        mHotTwitterAdapter.setData(hotTwitters);
        mGoHotTwitters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), hotTwittersLink);
            }
        });
    }

    /**
     * Replaces the adapter's posts and rebinds the more row on every call. The click handler casts
     * the context to Activity, so the header must be hosted by an Activity.
     */
    public void setData(ArrayList<NewTwitter> hotTwitters, final String hotTwittersLink) {
        mHotTwitterAdapter.setData(hotTwitters);
        mGoHotTwitters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), hotTwittersLink);
            }
        });
    }

    public void changeDate(ArrayList<NewTwitter> twitters, ArrayList<Integer> postions){
        mHotTwitterAdapter.changeData(twitters, postions);
    }

    public void setOnLikeClickListener(TwitterListAdapter.OnLikeClickListener listener) {
        mOnLikeClickListener = listener;
    }
    /**
     * Derives each section height in pixels; headerHeight is their sum plus a fixed 83dp. The
     * subject row fits 2.3 items into the screen width minus 10dp and two 7dp gaps, then adds 15dp
     * above and below.
     */
    private void calViewSize(){

        int mWidth = ScreenTools.instance().getScreenWidth();
        float itemWidth = (mWidth - ScreenTools.instance().dip2px(10) - 2 * ScreenTools.instance().dip2px(7)) / SUBJECT_PIECE;

        subjectHeight = itemWidth + 2 * ScreenTools.instance().dip2px(15);

        cateHeight = ScreenTools.instance().dip2px(60);

        journeyHeight = ScreenTools.instance().dip2px(190.0F);

        // Scales with the screen width. On a 1080-pixel screen, 1080 × 0.5462962962962963 × 2
        // gives 1180; then dip2px(2) is added, 2 and two dip2px(1) are subtracted, and 3 is added
        // back.
        hotTwitterHeight = (float) (ScreenTools.instance().getScreenWidth() * 0.5462962962962963 * 2 + ScreenTools.instance().dip2px(2)) -2 - 2 *ScreenTools.instance().dip2px(1) + 3;

        headerHeight =  subjectHeight + cateHeight + journeyHeight + ScreenTools.instance().dip2px(83) + hotTwitterHeight;
    }

    /**
     * Ignores the parent's height spec and passes headerHeight, cut to an int, in its place, so
     * the height depends only on calViewSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, (int)headerHeight);
    }
}
