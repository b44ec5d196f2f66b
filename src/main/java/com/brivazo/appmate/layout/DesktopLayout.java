/*
 * Content of a floating window that switches between a small draggable icon (MoguView) and an
 * expanded panel one third of the screen tall. It resizes itself through the WindowManager and
 * LayoutParams passed in. It starts collapsed. A tap, where the press and release happen at the
 * same raw position while the icon is attached, swaps in the inflated panel, widens the window and
 * calls closeDesk. The iv_mogu button reverses this and calls showDesk. Inside the panel,
 * onClickItem replaces the performance list with ChartsLayout for chart providers, or opens
 * LogListActivity otherwise. iv_back restores the list. Drags update mLayout.x and mLayout.y
 * through updateViewPosition.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brivazo.appmate.R;
import com.brivazo.appmate.activity.LogListActivity;
import com.brivazo.appmate.core.DataManger;
import com.brivazo.appmate.core.FloatTextManager;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.listener.OnItemClickListener;

public class DesktopLayout extends LinearLayout implements OnItemClickListener {

    MoguView moguView;
    View rootView;
    LinearLayout ll_main;
    /**
     * Shared MATCH_PARENT params, used both when adding the panel to this layout and when adding
     * the performance list to ll_main.
     */
    ViewGroup.LayoutParams lp;
    View iv_back;
    View iv_mogu;
    private ChartsLayout chartsLayout;
    private PerformaceLayout performaceLayout;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayout;

    private void initData() {
        MGJAppMate.getInstance().init(getContext());
    }

    /**
     * 系统状态栏的高度
     */
    private final int top;

    /**
     * 记录手指按下时在小悬浮窗的X坐标
     */
    private float xInView;

    /**
     * 记录手指按下是在小悬浮窗的Y坐标
     */
    private float yInView;

    /**
     * 记录手指按下时在屏幕上的X坐标
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的Y坐标
     */
    private float yDownInScreen;

    /**
     * 记录手指移动时在屏幕上的X坐标
     */
    private float xInScreen;

    /**
     * 记录手指移动时在屏幕上的Y坐标
     */
    private float yInScreen;

    /**
     * initData runs first so MGJAppMate is initialised before the child views are built. The
     * ChartsLayout constructor registers itself with MGJAppMate. The initial height is a third of
     * the screen, for example 640 px on a 1920 px display.
     */
    public DesktopLayout(Context context, int top, WindowManager mWindowManager, WindowManager.LayoutParams mLayout) {
        super(context);
        initData();
        setOrientation(VERTICAL);
        this.top = top;
        this.mWindowManager = mWindowManager;
        this.mLayout = mLayout;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 3));
        initView();


    }

    /**
     * rootView is inflated here but not attached, so only the icon is shown at first. chartsLayout
     * is created now but is only added to ll_main in onClickItem. PerformaceLayout receives this
     * layout as its second constructor argument.
     */
    private void initView() {
        moguView = new MoguView(getContext());
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mate_main, null);
        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        addView(moguView);
        chartsLayout = new ChartsLayout(getContext());
        performaceLayout = new PerformaceLayout(getContext(), this);
        ll_main.addView(performaceLayout, lp);
        initHeadView();
        FloatTextManager.getInstance().init(getContext());
    }

    private void initHeadView() {
        iv_mogu = rootView.findViewById(R.id.iv_mogu);
        iv_mogu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses back to the icon: swaps the views, refreshes the list adapter and
                // shrinks the window to wrap its content.
                removeView(rootView);
                addView(moguView);
                performaceLayout.adapter.notifyDataSetChanged();
                mLayout.width = LayoutParams.WRAP_CONTENT;
                mLayout.height = LayoutParams.WRAP_CONTENT;
                mWindowManager.updateViewLayout(DesktopLayout.this, mLayout);
                FloatTextManager.getInstance().showDesk();
            }
        });
        iv_back = rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the chart to the performance list and swaps the header buttons
                // back.
                iv_back.setVisibility(GONE);
                iv_mogu.setVisibility(VISIBLE);
                ll_main.removeView(chartsLayout);
                ll_main.addView(performaceLayout, lp);
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (FloatTextManager.getInstance().isTestManagerShow()) {
                    performaceLayout.adapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                // The status bar height is subtracted so the y value is in the same space as
                // mLayout.y. See updateViewPosition.
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Exact equality means any recorded movement disqualifies the tap. The check that
                // the icon is attached limits expansion to the collapsed state.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen && this.moguView.getParent() != null) {
                    this.removeView(moguView);
                    // Expanding makes the window full width and one third of the screen tall,
                    // matching the constructor's layout height.
                    addView(rootView, lp);
                    mLayout.width = LayoutParams.MATCH_PARENT;
                    mLayout.height = getResources().getDisplayMetrics().heightPixels / 3;
                    mWindowManager.updateViewLayout(DesktopLayout.this, mLayout);
                    FloatTextManager.getInstance().closeDesk();
                }
                break;
            default:
                break;
        }
        // Always returns false.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = ev.getX();
                yInView = ev.getY();
                xDownInScreen = ev.getRawX();
                yDownInScreen = ev.getRawY() - getStatusBarHeight();
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY() - getStatusBarHeight();
                // While collapsed, the gesture is claimed from the start, so moves and the release
                // reach onTouchEvent for dragging and tap detection.
                if (this.moguView.getParent() != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX() - xInView;
                float moveY = ev.getY() - yInView;
                // In the expanded panel, a move that is more vertical than horizontal is
                // intercepted, so the window is dragged. For example, 5 px across and 20 px down
                // intercepts. Mostly horizontal moves stay with the children, such as the chart.
                if (Math.abs(moveX) < Math.abs(moveY)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // For example, with the finger at raw (300, 500), a status bar of 50 and a press at (20,
        // 30) inside the view, the window moves to x = 280, y = 420.
        mLayout.x = (int) (xInScreen - xInView);
        mLayout.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(this, mLayout);  //更新浮动窗口位置参数
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible display frame.
        return frame.top;
    }


    @Override
    public void onClickItem(MGJAppMateProvider provider) {
        // CHART providers are shown in place with the back button. Every other type opens
        // LogListActivity with that provider's logged items.
        if (provider.getDetailDisplayType() == MGJAppMateProvider.DetailDisplayType.CHART) {
            iv_back.setVisibility(VISIBLE);
            iv_mogu.setVisibility(GONE);
            chartsLayout.setProvider(provider);
            ll_main.removeView(performaceLayout);
            ll_main.addView(chartsLayout);
        } else {
            LogListActivity.invoke(getContext(), DataManger.getInstance().getListDataByProvider(provider));
        }
    }
}
