/*
 * Vertical LinearLayout that inflates a head container above a horizontal RecyclerView and
 * forwards scroll-state changes to an optional listener. Callers keep a separate horizontal
 * offset, mScrollerX, in step with the list through scrollByDiff and smoothScrollByDiff.
 * scrollByDiff clamps it against a total width set with setAllWidth. SpaceItemDecoration adds a
 * leading gap for the first item, a middle gap before the others and a fixed right gap after the
 * last.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

/**
 *      包含一个recycleview
 */

public class HorizontalHeadRecycleView extends LinearLayout{

    private RecyclerView recyclerView;
    private RelativeLayout mHeadView;
    /**
     * Offset tracked by this class, not read back from the RecyclerView. setScrollerX overwrites
     * it, and only scrollByDiff clamps it.
     */
    private int mScrollerX =0;
    /**
     * Total content width; it stays 0 until setAllWidth, which scrollByDiff needs for its clamp.
     */
    private int mAllWidth = 0;
    private int mScreenWidth = 0;
    private onRecycleScrollerListener listener;
    /**
     * Stored for callers only; nothing in this class reads it beyond the getter.
     */
    private int mCurrentIndex = 0;


    public void setOnScrollerChangedListener(onRecycleScrollerListener listener) {
        this.listener = listener;
    }

    public HorizontalHeadRecycleView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalHeadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalHeadRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.u_biz_horizontal_head_view, this);
        setOrientation(VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.u_biz_horizontal_rcv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Screen width, read once at init, is the visible width used by the clamp in scrollByDiff.
        mScreenWidth = ScreenTools.instance().getScreenWidth();
        mHeadView = (RelativeLayout) findViewById(R.id.u_biz_horizontal_head_rl);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only state changes are forwarded; onScrolled is not overridden.
                if (listener != null ) {
                    listener.onScrollerChanged(recyclerView, newState);
                }
            }


        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addHeadView(View head){
        mHeadView.addView(head);

    }
    //记录recycle滚动后的值，并限制在 0 到 mAllWidth - 屏幕宽 之间
    public void scrollByDiff(int diffx, int diffy) {

        // Already at the left edge and moving left, so nothing is scrolled.
        if (mScrollerX <=0&&diffx<0){
            return;
        }
        int oldX = mScrollerX;
        mScrollerX +=diffx;
        if (mScrollerX <0){
            mScrollerX =0;
        }
        // Example: allWidth 2000 and screen 1080 cap mScrollerX at 920. When the cap is hit, this
        // call scrolls the list only the distance left to the cap.
        if (mScrollerX +mScreenWidth>mAllWidth){
            mScrollerX =mAllWidth-mScreenWidth;
            recyclerView.scrollBy(mScrollerX - oldX, diffy);
        }else {
            recyclerView.scrollBy(diffx, diffy);
        }
    }

    /**
     * Adds diffx with no clamping, unlike scrollByDiff, and lets the RecyclerView animate the
     * move.
     */
    public void smoothScrollByDiff(int diffx, int diffy) {

        mScrollerX += diffx;
        recyclerView.smoothScrollBy(diffx, diffy);
    }


    public interface onRecycleScrollerListener{
        void onScrollerChanged(RecyclerView recyclerView, int newState);
    }

    /**
     * Inner class, so getItemOffsets can call the outer view's getAdapter. Only left and right
     * offsets are set.
     */
    public class SpaceItemDecoration extends  RecyclerView.ItemDecoration{

        private int midSpace; //间隔
        private int firstSpace;//第一个间隔
        public SpaceItemDecoration(int firstSpace, int midSpace) {
            this.midSpace = midSpace;
            this.firstSpace= firstSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = firstSpace;
            } else {
                outRect.left = midSpace;
            }

            // The last item also gets a 20 dp right gap, converted with ScreenTools.
            if (parent.getChildAdapterPosition(view) == getAdapter().getItemCount() - 1) {
                Log.i("ligyilog", "getItemOffsets: count:"+(getAdapter().getItemCount() - 1));
                outRect.right = ScreenTools.instance().dip2px(20);
            }

        }
    }
    /**
     * Each call adds another decoration, and RecyclerView sums their offsets, so calling it twice
     * doubles the gaps.
     */
    public void setItemDecoration(int FirstMargin, int midMargin){
        SpaceItemDecoration decoration = new SpaceItemDecoration(FirstMargin,midMargin);
        recyclerView.addItemDecoration(decoration);
    }

    public int getRecyclerScrollerX() {
        return mScrollerX;
    }

    public void setAllWidth(int width){
        this.mAllWidth = width;
    }

    public void setScrollerX(int x) {
        mScrollerX = x;
    }


    /**
     * Returns the head container's first child, or null if addHeadView was never called.
     */
    public View getHeadView(){
        return mHeadView.getChildAt(0);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }
}
