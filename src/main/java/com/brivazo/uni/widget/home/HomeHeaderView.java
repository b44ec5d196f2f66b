/*
 * Builds the home page header as a vertical stack of three lists: a horizontal row of subjects, a
 * three-column grid of hot categories and a horizontal row of journeys, each with its own item
 * spacing. The constructor inflates the layout and computes every list height from the screen
 * width in calViewSize. It then wires layout managers, decorations and adapters and fixes each
 * list's height, and onMeasure forces the whole header to the sum computed there. setData later
 * pushes the three lists into their adapters and binds the journey entry's click to the given
 * link.
 */
package com.brivazo.uni.widget.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.home.HotCateAdapter;
import com.brivazo.uni.adapter.home.HotJourneyAdapter;
import com.brivazo.uni.adapter.home.SubjectAdapter;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.home.model.HotCateEntity;
import com.brivazo.uni.data.home.model.HotJourneyEntity;
import com.brivazo.uni.data.home.model.SubjectEntity;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

/**
 * 功能:首页头部
 */
public class HomeHeaderView extends LinearLayout {
    private float headerHeight;// headerView 的高度
    private RecyclerView mSubject;// 热门专题
    private RecyclerView mHotCate;//热门分类
    private RecyclerView mHotJourney;//热门自驾游组

    private static final int CATE_SCALE = 2;//比例
    private static final float SUBJECT_PIECE = 2.3f;//滑动交互 忠实可见一行
    private float subjectHeight;//热门专题高度
    private float cateHeight;//热门分类高度
    private float journeyHeight;//热门自驾游组高度

    private RelativeLayout mGoJourney;// 前往自驾圈


    private LinearLayoutManager mLinearLayoutManagerForSubject;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManagerForCate;

    private SubjectAdapter mSubjAdapter;
    private HotCateAdapter mHotCateAdapter;
    private HotJourneyAdapter mHotJourneyAdapter;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_white));
        inflate(context, R.layout.view_home_header, this);
        // calViewSize must run before the heights are applied at the end of the constructor and
        // before the first onMeasure, because both read the fields it sets.
        calViewSize();
        mSubject = (RecyclerView) findViewById(R.id.rcl_subject);
        mHotCate = (RecyclerView) findViewById(R.id.rcl_hot_cate);
        mHotJourney = (RecyclerView) findViewById(R.id.rcl_hot_journey);
        mGoJourney = (RelativeLayout) findViewById(R.id.rl_go_journey);
        mLinearLayoutManagerForSubject = new LinearLayoutManager(getContext());
        mLinearLayoutManagerForSubject.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSubject.setLayoutManager(mLinearLayoutManagerForSubject);
        mSubject.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int exSpace = ScreenTools.instance(getContext()).dip2px(7);
            private int exStartSpace = ScreenTools.instance(getContext()).dip2px(10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first subject gets 10dp of leading space and 7dp after it, the last gets
                // 10dp of trailing space, and the rest get 7dp after them. A lone item takes the
                // first branch, so it ends with 7dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(exStartSpace, 0, exSpace, 0);
                } else if (parent.getChildLayoutPosition(view) + 1 == parent.getLayoutManager().getItemCount()) {
                    outRect.set(0, 0, exStartSpace, 0);
                } else {
                    outRect.set(0, 0, exSpace, 0);
                }
            }
        });
        mLinearLayoutManagerForCate = new LinearLayoutManager(getContext());
        mLinearLayoutManagerForCate.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHotJourney.setLayoutManager(mLinearLayoutManagerForCate);
        mHotJourney.addItemDecoration(new RecyclerView.ItemDecoration() {
            //线的大小
            private int lineSize = 1;

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                // Draws a rectangle lineSize wide in the gap that getItemOffsets reserves to the
                // right of each visible child. It runs from the top padding down to the measured
                // bottom less the bottom padding.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.color_e8e8e8));

                int top = parent.getPaddingTop();
                int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

                int childSize = parent.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int left = child.getRight() + layoutParams.rightMargin;
                    int right = left + lineSize;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //参数主要是这一句
                outRect.set(0, 0, lineSize, 0);
            }
        });
        //grid linear
        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        mHotCate.setLayoutManager(mGridLayoutManager);
        // With nested scrolling off, drags inside this grid do not start nested scrolls with an
        // enclosing scrolling parent.
        mHotCate.setNestedScrollingEnabled(false);
        mHotCate.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int exSpace = ScreenTools.instance(getContext()).dip2px(7);
            // colum must match the span count of 3 given to mGridLayoutManager, or the last-column
            // and last-row tests below pick the wrong items.
            private int colum = 3;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                boolean isLastColum;
                boolean isLastRow;
                if ((parent.getChildLayoutPosition(view) + 1) % colum == 0) {//是否是列最后一个
                    isLastColum = true;
                } else {
                    isLastColum = false;
                }
                // Compares the item's row number with the total row count. With 7 items, index 5
                // is in row 2 of 3 and keeps its bottom gap, while index 6 is in row 3 and gets
                // none. Index 5 also ends a column, since 6 % 3 is 0.
                if (Math.ceil((double) (parent.getChildLayoutPosition(view) + 1) / colum) == Math.ceil((double) (parent.getLayoutManager().getItemCount()) / colum)) {//是否是行最后一个
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
                outRect.set(0, 0, isLastColum ? 0 : exSpace, isLastRow ? 0 : exSpace);
            }
        });
        mSubjAdapter = new SubjectAdapter();
        mHotCateAdapter = new HotCateAdapter();
        mHotJourneyAdapter = new HotJourneyAdapter();
        mSubject.setAdapter(mSubjAdapter);
        mHotCate.setAdapter(mHotCateAdapter);
        mHotJourney.setAdapter(mHotJourneyAdapter);
        // The fixed heights from calViewSize replace whatever the layout declared, so the lists do
        // not grow or shrink with their content.
        mSubject.getLayoutParams().height = (int) subjectHeight;
        mHotCate.getLayoutParams().height = (int) cateHeight;
        mHotJourney.getLayoutParams().height = (int) journeyHeight;
    }

    public void setData(ArrayList<SubjectEntity> subject, ArrayList<HotCateEntity> hotCate, ArrayList<HotJourneyEntity> hotJourney, final String goJourneyLink) {
        mSubjAdapter.setData(getContext(), subject);
        // Returns the subject row to its first item when new data arrives.
        mLinearLayoutManagerForSubject.scrollToPosition(0);
        mHotCateAdapter.setData(getContext(), hotCate);
        mHotJourneyAdapter.setData(getContext(), hotJourney);
        // Each call replaces the old listener with a new one, so the click always uses the latest
        // goJourneyLink.
        mGoJourney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("7006");
                Uni2Act.toUriAct(getContext(), goJourneyLink);
            }
        });
    }

    /**
     * 计算view size
     */
    private void calViewSize() {
        // Worked example, assuming a 1080px-wide screen where dip2px gives 30 for 10, 21 for 7 and
        // 45 for 15: subjects are (1080 - 30 - 42) / 2.3 ≈ 438.3 tall, plus 90 of padding, for
        // about 528.3.
        int screenWidth = ScreenTools.instance(UniApp.sApp).getScreenWidth();
        float subjectItemHeight = (screenWidth - ScreenTools.instance(UniApp.sApp).dip2px(10) - ScreenTools.instance(UniApp.sApp).dip2px(7) * 2) / SUBJECT_PIECE;
        subjectHeight = subjectItemHeight + ScreenTools.instance(UniApp.sApp).dip2px(15) * 2;

        // The width expression is all int, so the division by 3 truncates before the result
        // becomes a float: (1080 - 60 - 42) / 3 = 326, which gives an item height of 163.
        // cateHeight is then 163 * 2 + 21 + 90 = 437, two stacked item heights plus one 7dp gap
        // and padding.
        float cateItemWidth = (screenWidth - ScreenTools.instance(UniApp.sApp).dip2px(10) * 2 - ScreenTools.instance(UniApp.sApp).dip2px(7) * 2) / 3;
        float cateItemHeight = cateItemWidth / CATE_SCALE;
        cateHeight = cateItemHeight * CATE_SCALE + ScreenTools.instance(UniApp.sApp).dip2px(7) + ScreenTools.instance(UniApp.sApp).dip2px(15) * 2;

        journeyHeight = ScreenTools.instance(UniApp.sApp).dip2px(190);

        // An extra 83dp is added to the three list heights, and onMeasure uses this sum as the
        // header height.
        headerHeight = subjectHeight + cateHeight + journeyHeight + ScreenTools.instance(UniApp.sApp).dip2px(83);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the height is always EXACTLY headerHeight,
        // whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) headerHeight, MeasureSpec.EXACTLY));
    }

}
