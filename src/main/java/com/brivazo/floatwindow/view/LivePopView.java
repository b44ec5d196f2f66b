/*
 * Provides the floating live-stream window built on PopView, normally used as one lazily created
 * instance whose mode field switches between EMPTY, HOME_MODE, THUMBNAIL and FULL_SCREEN.
 * showHomeView adds the window when it is in EMPTY or FULL_SCREEN mode and sizes it for home mode.
 * showPreviewMode turns it into a thumbnail, and hideHomeView removes it. PopView's slide
 * callbacks pass drag progress to the LivePopHintView, and the hint is removed when a slide
 * animation starts, when the window comes back inside the screen, or when it docks to an edge. An
 * optional state overlay is inflated into stateLayout, and stateResId records which layout is
 * loaded.
 */
package com.brivazo.floatwindow.view;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;

import java.util.HashMap;

public class LivePopView extends PopView {

    private static String TAG = LivePopView.class.getName();
    /**
     * This is static so the holder can read it. getInstance sets it before the holder class is
     * first touched, so the single instance is built with the context from the first getInstance
     * call.
     */
    private static Application mContext;
    private int stateResId = 0;
    public ViewGroup mStateView;
    public LivePopHintView livePopHintView;


    /**
     * The JVM initialises this holder class on the first read of mInstance, which happens inside
     * getInstance after mContext has been assigned.
     */
    private static class LivePopViewHodler {
        public static LivePopView mInstance = new LivePopView(mContext);
    }

    /**
     * The constructor is public, so extra instances can exist besides the holder's one, and each
     * of them overwrites the static mContext.
     */
    public  LivePopView(Application context) {
        super(context);
        mContext=context;
    }


    public static LivePopView getInstance(Application context) {
        mContext = context;
        return LivePopViewHodler.mInstance;
    }


    public void setLivePopHintView(LivePopHintView livePopHintView) {
        this.livePopHintView = livePopHintView;
    }

    @Override
    protected void onSlideOut() {
        super.onSlideOut();
        if (floatViewListener != null)
            floatViewListener.onSlideOut();
    }

    /**
     * setLivePopHintView must be called before any slide or inside-screen callback fires, because
     * these overrides use livePopHintView without a null check.
     */
    @Override
    protected void onStartSlideAnimation() {
        super.onStartSlideAnimation();
        livePopHintView.unattach();
    }

    @Override
    protected void onInsideScreen() {
        super.onInsideScreen();
        livePopHintView.unattach();
    }

    /**
     * y is passed straight to the hint, which uses it for both opacity and positioning.
     */
    @Override
    protected void onSlideRightSlide(float y) {
        super.onSlideRightSlide(y);
        livePopHintView.absorbright(y);
    }

    @Override
    protected void onSlideLeftSlide(float y) {
        super.onSlideLeftSlide(y);
        livePopHintView.absorbLeft(y);

    }

    @Override
    public void destory() {
        super.destory();
        // Resetting to EMPTY after PopView's teardown makes the next showHomeView add the window
        // to the window manager again.
        mode = MODE.EMPTY;
        clearStateView();
        if (livePopHintView != null)
            livePopHintView.unattach();
    }

    @Override
    public void attachThumbnail(View preview, final int screenWidth, final int screenHeight,  RelativeLayout.LayoutParams requestLayoutParams) {
        initAbsorbListener();
        super.attachThumbnail(preview, screenWidth, screenHeight, requestLayoutParams);

        initPreView();
    }

    private void initAbsorbListener() {
        // Docking to either edge removes the hint and computes the area code. Ending in a floating
        // position does nothing.
        setmAbsorbListener(new AbsorbListenner() {
            @Override
            public void absorbLeft() {
                if (livePopHintView != null)
                    livePopHintView.unattach();
                reportWindowLocation();
            }

            @Override
            public void absorbRight() {
                if (livePopHintView != null)
                    livePopHintView.unattach();
                reportWindowLocation();
            }

            @Override
            public void absorbFloat() {
            }
        });

    }

    public void reportWindowLocation() {
        int location = getWindowLocation();
        // The area code is stored as a string, so area 4 becomes "4".
        HashMap body = new HashMap();
        body.put("location", String.valueOf(location));
    }

    @Override
    public void emptyMode() {
        super.emptyMode();
    }

    /**
     * Only the mode field changes. The window stays in the window manager.
     */
    public void destroyMode() {
        if (mode != null) {
            mode = MODE.EMPTY;
        }
    }

    public void showHomeView() {
        initAbsorbListener();
        Log.d(TAG, "showHomeView: mode" + mode);
        // The view is added to the window manager at 89x91dp with shadow only when coming from
        // EMPTY or FULL_SCREEN. From any other mode it is just resized. If addView fails, the
        // error is printed and the method still switches to HOME_MODE.
        if (mode == MODE.EMPTY || mode == MODE.FULL_SCREEN) {
            enableShadow(true);
            int width= ScreenTools.instance().dip2px(89);
            int height=ScreenTools.instance().dip2px(91);
            layoutParams = generateLayoutParams(width,height);
            try {
                mWindowManager.addView(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mode = MODE.HOME_MODE;
        enableShadow(false);
        hideStateView();
        hidePreview();
        // The final home size is 81x90dp, applied after the state overlay and preview are hidden.
        int width= ScreenTools.instance().dip2px(81);
        int height= ScreenTools.instance().dip2px(90);
        resize(width, height);
        absorbX();
        initPreView();
    }

    public void resumeStateView() {
        if (mStateView != null)
            mStateView.setVisibility(View.VISIBLE);
    }

    public void hideStateView() {
        if (mStateView != null)
            mStateView.setVisibility(View.GONE);
    }

    public void hideHomeView() {
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(this);
                // mode becomes EMPTY only when the removal succeeds. After a failed removal the
                // mode is unchanged.
                mode = MODE.EMPTY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideHomeProgress() {

    }

    private void initPreView() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click in THUMBNAIL mode with no state overlay loaded reports a window click. A
                // click in HOME_MODE switches to empty mode. Both paths need a listener and
                // canClick to be true.
                if ( !isLoadedState() && floatViewListener != null && mode == MODE.THUMBNAIL && canClick) {
                    Log.d(TAG, " CameraPreview onClick: ");
                    floatViewListener.onFloatWindowClick();
                }
                if ( floatViewListener != null && mode == MODE.HOME_MODE && canClick) {
                    emptyMode();
                }
            }
        });
    }

    public boolean isLoadedState() {
        // 0 means no overlay is loaded, because Android resource ids are never 0.
        return stateResId != 0;
    }

    public void showPreviewMode() {
        resumeStateView();
        mode = MODE.THUMBNAIL;
        resize(THUMB_WIDTH, THUMB_HEIGHT);
        mPreview.setVisibility(VISIBLE);
        // The cast requires mPreview's layout params to be FrameLayout params, otherwise a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPreview
                .getLayoutParams();

        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        mPreview.setLayoutParams(lp);
        setSubViewVisible(VISIBLE);
        enableShadow(true);
        absorbX();
    }

    @Override
    public void activeWindow() {
        super.activeWindow();
    }


    /**
     * Screen area of the window centre: 1-3 for top, middle, bottom on the
     * left half, 4-6 for the same rows on the right half.
     */
    public int getWindowLocation() {
        // Example on a 1080x1920 screen: topLineY=640, centerLineY=1280, centerLineX=540. A centre
        // at (800, 700) falls in row 2 of the right half, giving area 5. Rows at exactly 640 or
        // 1280 count as the middle row, and x=540 counts as the left half.
        int pX = getAbsCenterX();
        int py = getAbsCenterY();
        int topLineY = mScreenHeight / 3;
        int centerLineY = (mScreenHeight / 3) * 2;
        int centerLineX = mScreenWidth / 2;
        int location = 1;
        if (py < topLineY) {
            location = 1;
        } else if (py >= topLineY && py <= centerLineY) {
            location = 2;
        } else {
            location = 3;
        }


        if (pX > centerLineX) {
            location = location + 3;
        }
        Log.d(TAG, "getWindowLocationArea: " + location);
        return location;
    }


    public View unAttach() {
        // Hands the preview view to the caller after detaching it. mPreview is null afterwards, so
        // methods that use it must not run until a preview is set again.
        ViewGroup parentView = (ViewGroup) mPreview.getParent();
        parentView.removeView(mPreview);
        View unAttachView = mPreview;
        mPreview = null;
        return unAttachView;
    }

    public void clearStateView() {
        if (mStateView != null) {
            // Resetting stateResId here is what makes isLoadedState false after clearing.
            stateResId = 0;
            stateLayout.removeAllViews();
            stateLayout.setVisibility(GONE);
            mStateView = null;
        }
    }

    public void loadStateView(int resId) {
        // Loading the resource id that is already loaded does nothing. stateResId is set only
        // after clearStateView, because clearStateView resets it to 0.
        if (stateResId != resId) {
            // Inflating with a null root means the XML root's layout params are dropped, and the
            // overload below applies MATCH_PARENT in both directions instead.
            ViewGroup view = (ViewGroup) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    resId, null);
            clearStateView();
            stateResId = resId;
            loadStateView(view);
        }
    }

    /**
     * This overload leaves stateResId unchanged, so isLoadedState is not affected by it alone.
     */
    public void loadStateView(ViewGroup view) {
        mStateView = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stateLayout.addView(view, lp);
        stateLayout.setVisibility(VISIBLE);

    }

}
