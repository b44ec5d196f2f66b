/*
 * Stacks one horizontal header-list per case vertically, shows one case at a time by scrolling
 * itself vertically, and pages horizontally inside the current case by snapping its list to
 * computed offsets. setAdapater builds the children and per-case RecyclerView adapters, which
 * forward to the ModelAdapter. moveToCase starts a vertical Scroller animation that computeScroll
 * applies and reports to the listener. onInterceptTouchEvent claims horizontal drags, and
 * onTouchEvent drags the current list and picks a page on release by distance. The gesture
 * detector's fling handler picks a page by velocity, sharing hasFling so that a release after a
 * fling does not move a second page.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixronex.utils.ScreenTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelViewPager extends ViewGroup {
    public static final int STATE_SCROLLING = 1;
    public static final int STATE_STOP = 2;
    private static final String TAG = "lingyilog";
    private static final int sDefaultPageCount = 6;
    private ModelAdapter mAdapter;
    //存放child
    private List<HorizontalHeadRecycleView> childs;
    /**
     * startX moves to the latest x on each drag step so each diff is incremental; firstx stays at
     * the down point so the release distance covers the whole gesture.
     */
    int startX = 0;
    int firstx = 0;
    int startY = 0;
    /**
     * Page index inside the current case; moveToCase reloads it from the child list so each case
     * keeps its own page.
     */
    private int mCurrentIndex = 0;
    private GestureDetector mDetector;
    /**
     * Set by onFling during the detector call in onTouchEvent and read later in the same
     * ACTION_UP, so a fling and a long drag do not both change page.
     */
    private boolean hasFling = false;
    private int mGap;
    private int mCurrentCase = 0;
    private Scroller mScroller;
    /**
     * Vertical scroll at the start of the last moveToCase; computeScroll reports movement relative
     * to it.
     */
    private int scrolly = 0;
    private int mLeftPosition;
    private int mPageHeight = 0;
    /**
     * Width of one page, e.g. a 1080 px wide screen gives 748.
     */
    private int mOnePageWidth = (int) (ScreenTools.instance().getScreenWidth() * 0.69333f);
    // 横向的一个recyclerview其他view可见的宽度
    private int mLastPreViewLook;
    /**
     * Width of the next page left visible when snapping to a middle page; e.g. 122 on a 1080 px
     * screen, against 230 for the last page.
     */
    private int mMidPreViewLook;
    private int mWindowWidth;
    private onCaseScrollListener mListener;
    private List<horizontalRecycleAdapter> adapters;
    /**
     * While true, every touch is intercepted so children get nothing during that list's scroll
     * state 2.
     */
    private boolean isRecyclerScrolling = false;
    // left gap
    private HashMap<Integer,List<Integer>> mDecorations;
    /**
     * Per case [width, height]; only the width is read, when item holders are created.
     */
    private HashMap<Integer,List<Integer>> mPageSize;
    public ModelViewPager(Context context) {
        super(context);
        init(context);
    }

    public ModelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModelViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * All sizes derive from the screen width; with 1080 px the left inset is 100, mid preview 122
     * and last preview 230.
     */
    private void init(Context context){
        mGap = ScreenTools.instance().dip2px(15);
        mWindowWidth = ScreenTools.instance().getScreenWidth();
        mLeftPosition = (int) (mWindowWidth * 0.09333f);
        mMidPreViewLook = (int)(mWindowWidth * 0.11333f);
        mLastPreViewLook = (int)(mWindowWidth * 0.21333f);
        mScroller = new Scroller(context);
        adapters = new ArrayList<>();
        mDecorations = new HashMap<>();
        mPageSize = new HashMap<>();
        childs =new ArrayList<>();
        mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                hasFling = false;
                // Flings under 3000 px/s in x are ignored, leaving the page to the distance rule
                // in ACTION_UP.
                if (Math.abs((int) velocityX) < 3000) {
                    return hasFling;
                }
                // Negative velocity is a leftward swipe and advances a page; at either end the
                // current page is re-snapped instead.
                if (velocityX < 0) {
                    if (mCurrentIndex < mAdapter.getAllcount(mCurrentCase) - 1) {
                        hasFling = true;
                        setCurrentPage(mCurrentIndex + 1);
                    } else {
                        setCurrentPage(mCurrentIndex);
                    }

                } else {
                    if (mCurrentIndex > 0) {
                        hasFling = true;
                        setCurrentPage(mCurrentIndex - 1);
                    } else {
                        setCurrentPage(mCurrentIndex);
                    }

                }
                return hasFling;
            }
        });
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = 0;
            if (i == 0) {
                top = 0;
            } else {
                // Uses the previous child's height times i, so children are assumed equal height;
                // with 800 px each, child 2 spans 1600 to 2400.
                top = getChildAt(i - 1).getMeasuredHeight() * i;
            }
            child.layout(0, top, getMeasuredWidth(), top + getChildAt(i).getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Under AT_MOST the size of the current case's child is used, or 0 when no children exist
        // yet.
        if (widthModel == MeasureSpec.AT_MOST) {
            width = childs!=null&&childs.size()>0?getChildAt(mCurrentCase).getMeasuredWidth():0;
        }
        if (heightModel == MeasureSpec.AT_MOST) {
            height = childs!=null&&childs.size()>0?getChildAt(mCurrentCase).getMeasuredHeight():0;
        }
        // Kept so setCaseItemPageSize can fill a negative height; it is 0 before the first
        // measure.
        mPageHeight = height;
        setMeasuredDimension(width, mPageHeight);
    }

    public void setAdapater(ModelAdapter adapater) {
        mAdapter = adapater;
        // The null check follows the assignment, so a failed call still clears the previous
        // adapter.
        if (mAdapter == null) {
            throw new NullPointerException("ModelAdapter can not be null");
        }
        // Back-reference lets ModelAdapter.notifyDataSetChanged reach the per-case adapters.
        mAdapter.mPager = this;
        // Clearing adapters before createRecycleView appends keeps list index equal to case index,
        // which moveToCase and notifyDataSetChanged rely on.
        childs.clear();
        adapters.clear();
        removeAllViews();
        for (int i = 0; i < mAdapter.getCaseCount(); i++) {
            childs.add(createRecycleView(i));
            addView(childs.get(i));
        }

        mCurrentCase = 0;
        // Attaches the adapter of case 0 only; other cases get theirs on first visit.
        moveToCase(0);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if(isRecyclerScrolling){
            return true;
        }
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                firstx = startX;
                break;
            case MotionEvent.ACTION_MOVE:
                int newX = (int) ev.getX();
                int newY = (int) ev.getY();
                int diffx = newX - startX;
                int diffy = newY - startY;
                // A move counts as horizontal once more than 5 px in x and larger than the y move;
                // then this view takes over the gesture.
                if (Math.abs(diffx) > 5 &&Math.abs(diffx)>Math.abs(diffy)) {
                    result = true;
                } else {
                    result = false;
                    // Otherwise the event handed on to the child is moved back by diffx, so the
                    // child sees no horizontal travel from the down point.
                    ev.offsetLocation(-diffx, 0);
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hasFling = false;
        // The detector must run before hasFling is read in ACTION_UP, since onFling sets it during
        // this call.
        mDetector.onTouchEvent(event);//传递此事件，自动处理滚动事件
        // Multi-finger events are consumed without moving the list.
        if (event.getPointerCount() > 1) {// 解决多指引起的事件混乱
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startX = (int) event.getX();
                firstx = startX;
                break;
            case MotionEvent.ACTION_MOVE:
                int newX = (int) event.getX();
                int diffx = newX - startX;
                // Within 5 px of the down point nothing scrolls and startX is not advanced, so
                // small jitter never moves the list.
                if (Math.abs(newX - firstx) < 5) {
                    return true;
                } else {
                    startX = newX;
                }
                // The finger's delta is applied negated, so dragging right scrolls the list
                // content back; cases whose adapter says no do not follow the finger.
                if (mAdapter.canScroller(mCurrentCase)) {
                    ((HorizontalHeadRecycleView) getChildAt(mCurrentCase)).scrollByDiff(-diffx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int current = (int) event.getX();
                int offset = current - firstx;


                // Negative offset means the finger moved left; passing half a page (374 px for a
                // 748 px page) advances, less re-snaps to the current page.
                if (offset < 0) {
                    if (Math.abs((offset)) > 1.0f * mOnePageWidth / 2) {//向前滚动
                        // A fling already snapped the list in onFling, so nothing more happens
                        // here.
                        if (hasFling) {

                        } else {
                            setCurrentPage(mCurrentIndex + 1);
                        }

                    } else {
                        setCurrentPage(mCurrentIndex);
                    }


                } else {
                    if (Math.abs((offset)) > 1.0f * mOnePageWidth / 2) {

                        if (hasFling) {

                        } else {
                            setCurrentPage(mCurrentIndex - 1);
                        }


                    } else {
                        setCurrentPage(mCurrentIndex);
                    }
                }

                break;
        }
        return true;

    }

    private void setCurrentPage(int index) {
        if (index < 0) {
            index = 0;
        }
        // Clamps to [0, count-1]; with a count of 0 the second clamp leaves -1.
        if (index >= mAdapter.getAllcount(mCurrentCase)) {
            index = mAdapter.getAllcount(mCurrentCase) - 1;
        }
        int scrollX = ((HorizontalHeadRecycleView) getChildAt(mCurrentCase)).getRecyclerScrollerX();
        // Scrolling by the negated difference lands on the target; e.g. at 500 with target 726 the
        // list scrolls by +226.
        int diff = scrollX - computerIndexShouldX(mCurrentCase, index);
        mCurrentIndex = index;
        ((HorizontalHeadRecycleView) getChildAt(mCurrentCase)).smoothScrollByDiff(-diff, 0);
        ((HorizontalHeadRecycleView) getChildAt(mCurrentCase)).setCurrentIndex(mCurrentIndex);
    }

    /**
     * Returns the list scroll x that shows page index, using the case's [left, gap] decoration if
     * set. Page 0 is always 0. Example with 1080 px screen, gap 45, 5 pages: page 1 is
     * 100+748+0-122=726, page 2 is 1519, and the last page is 748*4+3*45-230+100=2997. The
     * last-page formula equals the middle one except that it subtracts the larger last preview, so
     * more of the previous page shows.
     */
    private int computerIndexShouldX(int currentCase, int index) {
        int result = 0;
        if(index == 0){
            return 0;
        }
        int gap = mGap;
        int mLeftposition = mLeftPosition;
        // Decoration lists are [left, gap]; a non-empty entry replaces the defaults.
        if(mDecorations.get(currentCase)!=null &&mDecorations.get(currentCase).size()>0){
            gap = mDecorations.get(currentCase).get(1);
            mLeftposition = mDecorations.get(currentCase).get(0);
        }

        if (index == mAdapter.getAllcount(currentCase) - 1) {
            result = mOnePageWidth * (mAdapter.getAllcount(currentCase) - 1) + (mAdapter.getAllcount(currentCase) - 2) * gap
                    - mLastPreViewLook+mLeftposition;
        } else {
            result = mLeftposition + mOnePageWidth * index + (index - 1) * gap - mMidPreViewLook;
        }
        return result;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, this view is scrolled to the animated y, measured against the
        // current child's own scroll, and only when that x difference is zero.
        if (mScroller.computeScrollOffset()) {
            int diffx = mScroller.getCurrX() - getChildAt(mCurrentCase).getScrollX();
            int diffy = mScroller.getCurrY() - getChildAt(mCurrentCase).getScrollY();
            if ( diffy != 0 && diffx == 0) {
                scrollTo(diffx, diffy);
                if (mListener != null) {
                    // The listener gets the negated distance from the scroll saved in moveToCase.
                    mListener.onScrolled(-(diffy - scrolly), STATE_SCROLLING);//处理所有Y轴的状态
                }
            }

            // Invalidating requests another draw, which calls computeScroll again until the
            // animation ends.
            invalidate();
        } else {
            // STATE_STOP is sent on every call after the scroller finishes, not once.
            if(mListener != null){
                mListener.onScrolled(0, STATE_STOP);//处理所有Y轴的状态
            }
        }
    }


    /**
     * Case is clamped into range. Its RecyclerView adapter is attached lazily on first visit. The
     * vertical move goes from the current scroll to new case times the current child's height, animated by
     * mScroller and applied in computeScroll.
     */
    public void moveToCase(int currentCase) {
        if (currentCase < 0) {
            currentCase = 0;
        }
        if(currentCase>=mAdapter.getCaseCount()){
            currentCase = mAdapter.getCaseCount()-1;
        }
        // Requires setAdapater to have run, since children and adapters are built there.
        HorizontalHeadRecycleView currentChild = ((HorizontalHeadRecycleView) getChildAt(currentCase));
        if(currentChild.getAdapter() == null){
            currentChild.setAdapter(adapters.get(currentCase));
        }
        scrolly = getScrollY();
        int scrollx = getScrollX();
        // Target y is the case index times the height of the previously current child; e.g. 800 px
        // children moving from scroll 0 to case 2 gives diffy 1600.
        int diffy = currentCase * getChildAt(mCurrentCase).getMeasuredHeight() - scrolly;
        mCurrentCase = currentCase;
        // Restores the page index that setCurrentPage stored on that child.
        mCurrentIndex = ((HorizontalHeadRecycleView) getChildAt(mCurrentCase)).getCurrentIndex();
        mScroller.startScroll(scrollx, scrolly, 0, diffy);

        invalidate();
    }

    public void setOnCaseScrollChangedListener(onCaseScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Builds the list for one case with its decoration, a header from the ModelAdapter and a
     * per-case adapter appended to adapters; the adapter is not attached here.
     */
    private HorizontalHeadRecycleView createRecycleView(int currentCase) {
        HorizontalHeadRecycleView recyclerView = new HorizontalHeadRecycleView(getContext());
        if(mDecorations.get(currentCase)!=null){
            recyclerView.setItemDecoration(mDecorations.get(currentCase).get(0),mDecorations.get(currentCase).get(1));
        }else {
            recyclerView.setItemDecoration(mLeftPosition,mGap);
        }
        horizontalRecycleAdapter adapter = new horizontalRecycleAdapter(getContext(), currentCase);
        adapters.add(adapter);
        recyclerView.addHeadView(mAdapter.getHeadView(recyclerView, currentCase));
        recyclerView.setOnScrollerChangedListener(new HorizontalHeadRecycleView.onRecycleScrollerListener() {
            @Override
            public void onScrollerChanged(RecyclerView recyclerview, int newState) {
                // State 2 blocks this view's touch handling through onInterceptTouchEvent; state 0
                // releases it, and other states keep the flag.
                if(newState == 2){
                    isRecyclerScrolling = true;
                }else  if(newState == 0){
                    isRecyclerScrolling = false;
                }
            }
        });
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        // Total width is the last page's snap offset plus one screen, e.g. 2997+1080=4077.
        recyclerView.setAllWidth(computerIndexShouldX(currentCase, mAdapter.getAllcount(currentCase) - 1) + mWindowWidth);
        return recyclerView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Read by createRecycleView when children are built and by computerIndexShouldX on every snap,
     * so it should precede setAdapater for the two to agree.
     */
    public void setCaseItemDecoration(int currentCase,int left,int gap){
        List<Integer> list = new ArrayList<>();
        list.add(left);
        list.add(gap);
        mDecorations.put(currentCase,list);
    }
    // -1 is all fill
    public void setCaseItemPageSize(int currentCase,int width,int height ){
        List<Integer> list = new ArrayList<>();
        // A negative width means full window width; a negative height uses the last measured
        // height.
        if(width<0){
            width = mWindowWidth;
        }
        if(height<0){
            height = mPageHeight;
        }
        list.add(width);
        list.add(height);
        mPageSize.put(currentCase, list);
    }

    /**
     * True only once the case's list has its adapter attached, which happens on its first
     * moveToCase; indices past the children give false.
     */
    public boolean hasCreate(int caseIndex){
        if(caseIndex<getChildCount()){
            return ((HorizontalHeadRecycleView)getChildAt(caseIndex)).getAdapter()!=null;
        }
        return false;
    }

    private class horizontalRecycleAdapter extends RecyclerView.Adapter {

        /**
         * Fixed at creation so every call forwards to the ModelAdapter with this case.
         */
        private int currCase = 0;

        public horizontalRecycleAdapter(Context context, int currentCase) {
            this.currCase = currentCase;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(currCase, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            // The holder's itemView must already carry layout params, since width and height are
            // written into them.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if(mPageSize.get(currCase) !=null && mPageSize.get(currCase).size()>0) {
                params.width = mPageSize.get(currCase).get(0);
            }else {
                params.width = mOnePageWidth;
            }
            // Height is always this fraction of screen height, whatever page size was set.
            params.height = (int) (ScreenTools.instance().getScreenHeight() * 0.60278f);
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or beyond the count are hidden rather than bound.
            if (position >= mAdapter.getAllcount(currCase)) {
                //多加的position
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                mAdapter.onViewHolderBind(holder, currCase, position);
            }
        }

        @Override
        public int getItemCount() {
            return mAdapter.getAllcount(currCase);
        }
    }

    /**
     * Supplies headers, item views and counts per case; calls are keyed by case index.
     */
    public static abstract class ModelAdapter<T extends RecyclerView.ViewHolder> {
        private ModelViewPager mPager;

        protected abstract View getHeadView(ViewGroup parent, int currCase);

        protected abstract int getItemViewType(int currCase, int position);

        protected abstract T onCreateViewHolder(ViewGroup parent, int viewType);

        protected abstract void onViewHolderBind(T holder, int currCase, int position);

        protected abstract int getAllcount(int currCase);

        protected abstract int getDataViewCount(int i);

        protected abstract int getCaseCount();

        protected abstract boolean canScroller(int mCurrentCase);

        protected void notifyDataSetChanged(int currCase){
            // Refreshes the per-case adapter even if it is not attached to its list yet.
            if(mPager != null && mPager.adapters != null && mPager.adapters.get(currCase) != null){
                mPager.adapters.get(currCase).notifyDataSetChanged();
            }

        }


    }

    /**
     * diff is the negated vertical distance moved since the animation started; state is
     * STATE_SCROLLING or STATE_STOP.
     */
    public interface onCaseScrollListener {
        public void onScrolled(int diff, int state);
    }
}
