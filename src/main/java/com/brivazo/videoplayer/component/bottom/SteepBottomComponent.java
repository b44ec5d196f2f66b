/*
 * Hosts the bottom control bar and its child components, and hides the bar after a spell without
 * interaction. A StateController created in the constructor drives it: NORMAL shows the bar fully,
 * BLUR dims it to half opacity after 3 s, and VOLUME hides it and posts ACTION_GONE 2 s later.
 * Taps, gesture ends and playback starts restart that countdown. A slide start or a pause keeps
 * the bar fully shown with no countdown running.
 */
package com.brivazo.videoplayer.component.bottom;

import com.brivazo.videoplayer.IComponent;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.ComponentGroup;
import com.brivazo.videoplayer.component.controller.StateController;
import com.brivazo.videoplayer.component.controller.StateObserver;

/**
 * desc: 底部布局容器，根据 StateController 的状态控制显示、半透明和隐藏
 */
// 过滤一些手势留下的action, 免得复杂化.
@MessageFilter({
        "GestureSubView_click",
        "GestureSubView_slideStart",
        "GestureSubView_slideEnd",
        "ClickComponent_click",
        "action_gesture_click"
})
@Deprecated
public class SteepBottomComponent extends ComponentGroup implements StateObserver {

    public static final String ACTION_GONE = "BottomLayoutComponent_gone";
    public static final String ACTION_VISIBLE = "BottomLayoutComponent_visible";

    private StateController mController;

    // Registers itself so that onStatusChange receives each state the controller steps through.
    public SteepBottomComponent(IComponent... components) {
        addComponent(components);
        mController = new StateController();
        mController.registerObserver(this);
    }

    @Override
    protected void onFillContainer() {
        setView(R.layout.subview_bottom_layout);
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);

        // 点击后开始缓存倒计时
        if ("GestureSubView_click".equals(action)
                || "GestureSubView_slideEnd".equals(action)
                || "ClickComponent_click".equals(action)
                || "action_gesture_click".equals(action)) {
            readyTimer();
        } else if ("GestureSubView_slideStart".equals(action)) {
            cancelTimer();
        }
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        if (mView == null) {
            return;
        }

        // 异常情况都GONE
        switch (event) {
            case onInit:
            case onDestroy:
            case onError:
            case onComplete:
                // These states stop the countdown and hide the layout.
                mController.reset();
                // Hiding comes after reset because reset reports NORMAL, which calls VISIBLE. The
                // reverse order would leave the bar shown.
                GONE();
                break;
            case onPrepareStart:
            case onResume:
            case onSeekStart:
                readyTimer();
                break;
            case onPause:
                cancelTimer();
                break;
        }
    }

    // Shows the bar at once and restarts the 3 s countdown from NORMAL.
    private void readyTimer() {
        VISIBLE();
        mController.ready();
    }

    // Shows the bar and leaves it in NORMAL with nothing pending, so it stays until the next
    // readyTimer.
    private void cancelTimer() {
        VISIBLE();
        mController.reset();
    }

    // Each show, including each NORMAL or BLUR state change, also posts ACTION_VISIBLE.
    @Override
    protected void VISIBLE() {
        super.VISIBLE();
        postAction(ACTION_VISIBLE);
    }

    @Override
    public void onStatusChange(State state) {
        switch (state) {
            case NORMAL:
                VISIBLE();
                mView.setAlpha(1f);
                break;
            case BLUR:
                VISIBLE();
                mView.setAlpha(0.5f);
                break;
            case VOLUME:
                GONE();
                postAction(ACTION_GONE);
                break;
        }
    }
}
