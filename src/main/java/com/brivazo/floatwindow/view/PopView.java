/*
 * Keeps a draggable overlay window that hosts a preview view and is attached through the
 * WindowManager. attachThumbnail moves the preview into previewContainer, sizes the window to the
 * preview plus a shadow margin on each side, adds or updates the window, and places it from
 * RelativeLayout alignment rules. The window position lives in layoutParams.x/y, which the code
 * treats as offsets of the window centre from the screen centre; getAbsLeft, getAbsTop and related
 * methods turn those offsets into screen edges. Dragging moves the window, release snaps it to the
 * nearer side with absorbX/absorbY, and a release with more than half outside slides it off screen
 * and ends in EMPTY mode.
 */
package com.brivazo.floatwindow.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.floatwindow.FakeActivity;
import com.brivazo.floatwindow.R;
import com.brivazo.floatwindow.callback.FloatViewListener;

/**
 * Subclasses react to dragging through the empty protected hooks further down, and the mode field
 * decides whether a touch drags the window at all.
 */
public class PopView extends RelativeLayout {
    private static String TAG = PopView.class.getName();

    /**
     * Shadow size passed to ScreenTools.dip2px by enableShadow; the result becomes shadowWidth.
     */
    private final int SHADOW_WIDTH_CONSTANT = 14;

    //阴影宽度
    private int shadowWidth = 15;
    /**
     * Set only by enableShadow, which also picks the container background and shadowWidth.
     */
    private boolean enableShadow = true;
    /**
     * FULL_SCREEN makes onTouchEvent swallow touches without moving; THUMBNAIL enables edge
     * detection while dragging and the slide-out on release.
     */
    public MODE mode;
    protected FrameLayout previewContainer;
    protected View mPreview;
    protected RelativeLayout mContainer;//绘制视图
    protected WindowManager mWindowManager;
    /**
     * Overwritten with the full window size, shadow included, each time attachThumbnail or
     * generateLayoutParams runs; showSideoutAnim uses the width as the distance to push the window
     * off screen.
     */
    public int THUMB_WIDTH = 450;
    public int THUMB_HEIGHT = 600;
    /**
     * Window height after generateLayoutParams, so it includes twice shadowWidth; resize replaces
     * it with the new height.
     */
    protected int mviewHeight = 600;
    protected int mViewWidth = 450;
    /**
     * Set on each ACTION_UP and read by the click listener from initView, so only a tap that
     * barely moved reaches onHomeViewClick.
     */
    protected boolean canClick;

    //初始时的位置参数
    private int initialX, initialY;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; moves add the finger delta to
     * initialX/initialY.
     */
    private float initialTouchX, initialTouchY;


    /**
     * Null means the window is not attached: hasAttach checks it, destory clears it, and
     * attachThumbnail creates it.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Screen height minus the status bar, refreshed in onGlobalLayout so the snapping bounds
     * follow size changes.
     */
    protected int mScreenHeight;

    public enum MODE {
        EMPTY, THUMBNAIL, FULL_SCREEN, HOME_MODE
    }

    protected int mScreenWidth;
    protected RelativeLayout stateLayout;
    protected FloatViewListener floatViewListener;

    private Context mContext;

    /**
     * Alignment rules from the last attachThumbnail call, used to pick the start side of a new
     * window.
     */
    private RelativeLayout.LayoutParams mAttachParams;
    /**
     * Slide-out animator; ACTION_UP skips snapping while it is still running so the two moves do
     * not fight.
     */
    ValueAnimator mAnimator;


    /**
     * Only this constructor runs initView; the others leave the child views and the WindowManager
     * unset until initView is called.
     */
    public PopView(Application context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Detaches the preview from its parent and removes the window at once; clearing layoutParams
     * makes hasAttach false. Removing a window that is not attached throws
     * IllegalArgumentException, which is caught here.
     */
    public void destory() {
        mode = MODE.EMPTY;
        if(mPreview != null){
            ViewGroup viewGroup = (ViewGroup) mPreview.getParent();
            if( viewGroup != null){
                viewGroup.removeView(mPreview);
                mPreview = null;

            }
        }
        try{
            if(mWindowManager != null) {
                mWindowManager.removeViewImmediate(this);
                layoutParams = null;
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }



    public void clearPreview() {
        previewContainer.removeAllViews();
    }

    public void setPreview(View view) {
        mPreview = view;
    }

    public ViewGroup getContainer(){
        return mContainer;
    }

    public void initView(Context application) {
        mContext = application;
        inflate(application, R.layout.pop_view_layout, this);
        // Both sizes come from ScreenTools; the status bar is taken off the height so vertical
        // snapping stops below it.
        mScreenHeight = ScreenTools.instance().getScreenHeight() - ScreenTools.instance().getStatusBarHeight();
        mScreenWidth = ScreenTools.instance().getScreenWidth();

        mContainer = (RelativeLayout) findViewById(R.id.container);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        stateLayout = (RelativeLayout) findViewById(R.id.state_layout);


        previewContainer = (FrameLayout) findViewById(R.id.av_video_layer_ui);
        mode = MODE.EMPTY;
        // On a layout pass with a changed screen size, such as a rotation, the stored size is
        // replaced and the window is snapped again on the changed axis only.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int newScreenWidth = ScreenTools.instance().getScreenWidth();
                int newScreenHeight = ScreenTools.instance().getScreenHeight() - ScreenTools.instance().getStatusBarHeight();
                Log.d(TAG, "onGlobalLayout: screentWidth");
                if (newScreenWidth != mScreenWidth) {
                    mScreenWidth = newScreenWidth;
                    absorbX();
                }
                if (newScreenHeight != mScreenHeight) {
                    mScreenHeight = newScreenHeight;
                    absorbY();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatViewListener != null && canClick) {
                    floatViewListener.onHomeViewClick();
                }
            }
        });
    }

    /**
     * Only acts while attached; it restores the thumbnail size and preview layout that hidePreview
     * shrank to zero, then snaps to a side.
     */
    public void show() {
        if(hasAttach()) {
            mode = MODE.THUMBNAIL;
            resize(THUMB_WIDTH, THUMB_HEIGHT);
            if(mPreview != null){
                mPreview.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPreview.getLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.MATCH_PARENT;

                mPreview.setLayoutParams(lp);
            }
            setVisibility(VISIBLE);
            setSubViewVisible(VISIBLE);
            absorbX();
        }
    }

    public boolean hasAttach() {
        return layoutParams != null;
    }

    /**
     * 制作悬浮button隐藏的效果
     */
    public void hidePreview() {
        // Hides the whole window and shrinks the preview to 0x0; show reverses both.
        setVisibility(View.GONE);
        if (getPreview() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPreview.getLayoutParams();
            lp.width = 0;
            lp.height = 0;
            mPreview.setLayoutParams(lp);
            mPreview.setVisibility(View.GONE);
            setSubViewVisible(View.GONE);
        }
    }


    /**
     * Targets only the first child of the preview's first child, and only when both levels are
     * ViewGroups; any other layout is left as it is.
     */
    public void setSubViewVisible(int visible) {
        if (mPreview instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mPreview;
            // 获取预览中第一个子布局里的第一个组件
            if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0) instanceof ViewGroup) {
                ViewGroup subViewGroup = (ViewGroup) viewGroup.getChildAt(0);
                View subView = subViewGroup.getChildAt(0);

                if (subView != null) {
                    subView.setVisibility(visible);
                }
            }
        }
    }


    public View getPreview() {
        return mPreview;
    }

    public void attachThumbnail(View preview, int previewWidth, int previewHeight, boolean showShadow, RelativeLayout.LayoutParams attachParams) {
        enableShadow(showShadow);
        // ratio is computed here but not read later in this method.
        float ratio = (float) previewWidth / previewHeight;
        mViewWidth = previewWidth;
        mviewHeight = previewHeight;
        THUMB_WIDTH = mViewWidth;
        THUMB_HEIGHT = mviewHeight;
        mAttachParams = attachParams;
        // RelativeLayout.TRUE is -1, so unless the caller aligned left this adds
        // ALIGN_PARENT_RIGHT; with no rules at all the window starts at the right edge.
        if(mAttachParams.getRules()!=null && mAttachParams.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] !=-1){
            attachParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        }

        if (preview != null) {
            preview.setVisibility(View.VISIBLE);
            // The old preview is dropped from previewContainer before the new one is taken, and
            // the new one is removed from any parent because a view can have only one parent.
            previewContainer.removeView(mPreview);
            mPreview = preview;

            ViewGroup viewGroup = (ViewGroup) preview.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(preview);
            }
            android.widget.RelativeLayout.LayoutParams viewLp = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            previewContainer.addView(preview, viewLp);

        }
        WindowManager.LayoutParams preLayoutParams = layoutParams;
        // Example: a 400x600 preview with shadowWidth 40 gives a 480x680 window;
        // generateLayoutParams also stores these sizes in mViewWidth, mviewHeight and the THUMB
        // fields.
        layoutParams = generateLayoutParams(mViewWidth + shadowWidth * 2, mviewHeight + shadowWidth * 2);

        // Fresh params start at x=0, y=0; copying the previous offsets keeps a re-attached window
        // where it was, and also keeps initPosition from moving it again.
        if(preLayoutParams!=null) {
            update(preLayoutParams.x, preLayoutParams.y);
        }
        try {
            // The window is added only while it has no parent. Otherwise it is already added and
            // only updated.
            if (getParent() == null) {
                mWindowManager.addView(this, layoutParams);
                mode = MODE.THUMBNAIL;
                initPosition(attachParams);
            }else {
                mWindowManager.updateViewLayout(this, layoutParams);
                mode = MODE.THUMBNAIL;
                initPosition(attachParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Places the window by its alignment rules only while it is still at the centre (x and y both
     * 0), then always snaps horizontally. Left is tested after right, so with both rules set the
     * left one wins.
     */
    private void initPosition( RelativeLayout.LayoutParams lp) {
        if (hasParamsRules(lp)) {
            int rules[] = lp.getRules();

            int disX = layoutParams.x;
            int disY = layoutParams.y;
            if(layoutParams.x == 0 && layoutParams.y ==0) {
                if(rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE){
                    // Example: screen 1080, window 480, shadow 40, x 0: (540 - 240) + 40 = 340, so
                    // the right edge is at 1120 and only the shadow passes the screen edge.
                    disX = (mScreenWidth / 2 - (layoutParams.x + mViewWidth / 2)) + shadowWidth;
                }
                if(rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE){
                    disX = -(mScreenWidth / 2 - (-layoutParams.x + mViewWidth / 2)) - shadowWidth;
                }
                if(rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE){
                    // Makes getAbsTop 0, so the window's top edge touches the top of the usable
                    // area.
                    disY = -getAbsTop();
                }
                if(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE){
                    disY = mScreenHeight - getAbsBottom();
                }
                update(disX, disY);
            }

        }
        absorbX();
    }

    /**
     * True when at least one of the four parent-edge rules is set to TRUE; a null argument gives
     * false.
     */
    public boolean hasParamsRules( RelativeLayout.LayoutParams lp){
        if(lp != null) {
            int rules[] = lp.getRules();
            int hasLeft = rules[RelativeLayout.ALIGN_PARENT_LEFT];
            int hasRight = rules[RelativeLayout.ALIGN_PARENT_RIGHT];
            int hasTop = rules[RelativeLayout.ALIGN_PARENT_TOP];
            int hasBottom = rules[RelativeLayout.ALIGN_PARENT_BOTTOM];
            if(hasLeft == RelativeLayout.TRUE || hasRight == RelativeLayout.TRUE|| hasTop == RelativeLayout.TRUE || hasBottom == RelativeLayout.TRUE){
                return true;
            }
        }
        return false;
    }


    public void attachThumbnail(View preview, int previewWidth, int previewHeight, RelativeLayout.LayoutParams layoutParams) {
        attachThumbnail(preview, previewWidth, previewHeight, true, layoutParams);
    }

    /**
     * Side effect: the given size, shadow included, becomes mViewWidth, mviewHeight and the THUMB
     * fields. The window type is chosen by API level: TYPE_APPLICATION_OVERLAY from O, TYPE_TOAST
     * on KITKAT up to before N_MR1, TYPE_PHONE otherwise.
     */
    protected WindowManager.LayoutParams generateLayoutParams(int width, int height) {
        int type = 0;
        int flags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mviewHeight = height;
        mViewWidth = width;
        THUMB_WIDTH = mViewWidth;
        THUMB_HEIGHT = mviewHeight;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                width, height, type, flags, PixelFormat.TRANSLUCENT);
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.NO_GRAVITY;
        // NOT_FOCUSABLE keeps key input with other windows, NOT_TOUCH_MODAL lets touches outside
        // the window pass to what lies beneath, and LAYOUT_NO_LIMITS lets the window extend past
        // the screen edges, which snapping and slide-out rely on.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return lp;
    }


    public void activeWindow() {
        Intent intent = new Intent(mContext, FakeActivity.class);
        // NEW_TASK is needed because mContext may be the Application, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mContext.startActivity(intent);
    }

    public void fullScreenMode() {
        mode = MODE.FULL_SCREEN;
    }

    /**
     * Every position change goes through here; an IllegalArgumentException from a window that is
     * not attached is logged and ignored, and the new offsets stay in layoutParams.
     */
    public void update(int x, int y) {
        try {
            Log.d(TAG, "[update] x:" + x + " y:" + y);
            layoutParams.x = x;
            layoutParams.y = y;
            layoutParams.gravity = Gravity.NO_GRAVITY;
            mWindowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "not attach ");
            e.printStackTrace();
        }
    }


    /**
     * Changes the window size without touching THUMB_WIDTH/THUMB_HEIGHT, so show can later restore
     * the stored thumbnail size.
     */
    public void resize(int width, int height) {
        if (layoutParams == null) {

        }
        mViewWidth = width;
        mviewHeight = height;
        layoutParams.width = mViewWidth;
        layoutParams.height = mviewHeight;
        layoutParams.gravity = Gravity.NO_GRAVITY;
        mWindowManager.updateViewLayout(this, layoutParams);
    }



    private int getShadowWidth() {
        return shadowWidth;
    }

    /**
     * Must run before the window size is computed, as attachThumbnail does, because shadowWidth is
     * added twice to each dimension.
     */
    public void enableShadow(boolean enable) {
        this.enableShadow = enable;
        if (enableShadow) {
            mContainer.setBackgroundResource(R.drawable.live_small_window_shadow_bg);
            shadowWidth = ScreenTools.instance().dip2px(SHADOW_WIDTH_CONSTANT);
        } else {
            mContainer.setBackgroundColor(Color.TRANSPARENT);
            shadowWidth = 0;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        Log.d(TAG, "dispatchTouchEvent: result" +result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The base class still sees every event, which keeps the click listener from initView
        // working.
        super.onTouchEvent(event);
        int action = event.getAction();
        float touchX = (int) event.getX();
        float touchY = (int) event.getY();

        // In FULL_SCREEN mode touches are consumed without moving the window.
        if (mode == MODE.FULL_SCREEN){
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialX = layoutParams.x;
                initialY = layoutParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                // Cleared so a tap without moving never reads the ratio left by an earlier drag.
                quiteRatio = 0;
                break;
            case MotionEvent.ACTION_UP:
                // Example: right edge 1400 on a 1080 screen with window 480 and shadow 40 gives
                // (1400-1080-40)/480 ≈ 0.58, so the window slides out instead of snapping back.
                if(quiteRatio > 0.5 && mode == MODE.THUMBNAIL){
                    showSideoutAnim();
                }

                if(mAnimator == null || ! mAnimator.isRunning()){
                    absorbX();
                    absorbY();
                }
                int xMove = (int) (event.getRawX() - initialTouchX);
                xMove = Math.abs(xMove);
                int yMove = (int) (event.getRawY() - initialTouchY);
                yMove = Math.abs(yMove);
                // Example: moves of 6 and 7 pixels sum to 13, which still counts as a tap; 10 and
                // 5 sum to 15, which does not.
                if( xMove + yMove < 15){
                    canClick = true;
                }else {
                    canClick = false;
                }
                Log.d(TAG, "onTouchEvent canClick: " +canClick + "xMove :" + xMove  + " yMove:" + yMove);

                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent move: " +canClick + "xMove :" + layoutParams.x  + " yMove:" + layoutParams.y);

                if(mAbsorbListener != null){
                    mAbsorbListener.absorbFloat();
                }
                calculateRatio();
                // Position comes from the offsets at ACTION_DOWN plus the total finger movement,
                // not from per-event deltas, so rounding does not build up during the drag.
                int pX = initialX + (int) (event.getRawX() - initialTouchX);
                int pY = initialY + (int) (event.getRawY() - initialTouchY);

                switch (mode) {
                    case EMPTY:


                        break;
                    case THUMBNAIL:
                        int startX = getAbsLeft();
                        int movereX = mScreenWidth + shadowWidth;
                        int rightX = getAbsRight();

                        // Once the window passes the right edge by more than the shadow, pY keeps
                        // the current y so only horizontal movement remains; the left edge mirrors
                        // this.
                        if (rightX > movereX) {
                            pY = layoutParams.y;
                            onSlideRightSlide(quiteRatio);

                        } else if (startX < -shadowWidth) {
                            pY = layoutParams.y;
                            onSlideLeftSlide(quiteRatio);

                        } else {
                            onInsideScreen();
                        }

                        break;
                    case FULL_SCREEN:

                        break;

                }
                update(pX, pY);
                break;
        }
        // Always true so this view keeps getting the rest of the gesture.
        return true;
    }
    protected void onSlideOut() {

    }

    protected void onStartSlideAnimation() {

    }

    protected void onInsideScreen() {

    }

    protected void onSlideRightSlide(float quiteRatio){

    }

    protected void onSlideLeftSlide(float quiteRatio){

    }

    public void setmAbsorbListener(AbsorbListenner mAbsorbListener) {
        this.mAbsorbListener = mAbsorbListener;
    }



    /**
     * Set through setmAbsorbListener; absorbFloat is called on every drag move and absorbLeft or
     * absorbRight after each horizontal snap.
     */
    interface AbsorbListenner {
        void absorbFloat();

        void absorbLeft();

        void absorbRight();
    }


    private AbsorbListenner mAbsorbListener;



    /**
     * Snaps by the sign of x: at or left of centre goes to the left edge, right of centre to the
     * right edge, with only the shadow outside. Example: screen 1080, window 480, shadow 40, x
     * -100: disX = -(540-340)-40 = -240, new x -340, left edge -40.
     */
    public void absorbX() {
        int disX;
        boolean absorbLeft = false;
        boolean absorbRight = false;

        if (layoutParams.x <= 0) {
            disX = -(mScreenWidth / 2 - (-layoutParams.x + mViewWidth / 2)) - shadowWidth;
            absorbLeft = true;
        } else {
            disX = (mScreenWidth / 2 - (layoutParams.x + mViewWidth / 2)) + shadowWidth;
            absorbRight = true;
        }
        disX = disX + layoutParams.x;
        update(disX, layoutParams.y);
        if(absorbLeft){
            if(mAbsorbListener != null){
                mAbsorbListener.absorbLeft();
            }
        }else if(absorbRight){
            if(mAbsorbListener != null){
                mAbsorbListener.absorbRight();
            }
        }


    }

    /**
     * Moves the window back inside only when it is above the top or below the bottom; otherwise
     * disY stays 0 and update keeps the same offset. Example: height 2000, window 680, y -900: top
     * -240, so y becomes -660 and top 0.
     */
    public void absorbY() {
        int disY = 0;
        if (getAbsTop() < 0) {
            disY = -getAbsTop();
        } else if (getAbsBottom() > mScreenHeight) {
            disY = mScreenHeight - getAbsBottom();
        }
        disY = disY + layoutParams.y;
        update(layoutParams.x, disY);
    }


    public int getAbsCenterX() {
        return (getAbsLeft() + getAbsRight()) / 2;
    }

    public int getAbsCenterY() {
        return (getAbsTop() + getAbsBottom()) / 2;
    }

    public int getAbsTop() {
        // The window is centred vertically, so top = half the usable height + y - half the window
        // height.
        int y = mScreenHeight / 2 + layoutParams.y - mviewHeight / 2;
        Log.d("onTouchEvent", "getAbsTop: " + y);
        return y;
    }

    public int getAbsBottom() {
        // Subtracting shadowWidth means the bottom snapping limit ignores the bottom shadow band.
        int y = getAbsTop() + mviewHeight - shadowWidth;
        Log.d("onTouchEvent", "getAbsTop: " + y);
        return y;
    }


    /**
     * 滑出屏幕动画
     */
    public void showSideoutAnim() {

        // Without either edge crossed, diff stays 0 and the animation changes nothing, though
        // onAnimationEnd still sets EMPTY.
        int diff = 0;

        if (getAbsRight() > mScreenWidth) {
            // Pushes the window until its left edge reaches the screen width. Example: THUMB_WIDTH
            // 480, right edge 1400 on a 1080 screen: 480-320 = 160.
            diff = THUMB_WIDTH - (getAbsRight() - mScreenWidth);
        } else if(getAbsLeft() < 0 ){
            // Mirror case: left edge -300 gives -(480-300) = -180, so the right edge ends at 0.
            diff = -(THUMB_WIDTH  - Math.abs(getAbsLeft()) );
        }

        // x at the start of the animation; each frame sets x to startX plus the animated value
        // instead of adding to the current x.
        final int startX = layoutParams != null ? layoutParams.x : 0;
        mAnimator = ValueAnimator.ofInt(0, diff);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                if(layoutParams != null){
                    int x = startX + animatorValue;
                    int y = layoutParams.y;
                     update(x,y);
                }

            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The subclass hook runs before the mode drops to EMPTY, so it still sees the
                // earlier mode.
                onSlideOut();
                mode = MODE.EMPTY;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    public void emptyMode() {
        mode = MODE.EMPTY;

    }

    /**
     * Fraction of the window width outside the screen beyond the shadow, recomputed on each drag
     * move and read on ACTION_UP.
     */
    private float quiteRatio;

    public void calculateRatio() {
        float left = getAbsLeft();
        float right = getAbsRight();
        quiteRatio = 0;
        if (left < 0 ) {
            // left is a float, so the division is not truncated. Example: left -200, shadow 40,
            // width 480: (40-200)/480 ≈ -0.33, stored as 0.33.
            quiteRatio = (shadowWidth + left ) / mViewWidth;
            quiteRatio = Math.abs(quiteRatio);
        }

        // Checked after the left case, so a window past both edges uses the right-side ratio.
        if (right > mScreenWidth) {
            quiteRatio = (right - mScreenWidth - shadowWidth) / mViewWidth;
            quiteRatio = Math.abs(quiteRatio);
        }
        Log.e(TAG, "calculateRatio:  quiteRatio left:" + left +"  right:" + right);
        Log.d(TAG, "calculateRatio: quiteRatio:" + quiteRatio);
    }

    /**
     * Both branches reduce to mScreenWidth/2 + x - mViewWidth/2. Without layoutParams the result
     * is 0.
     */
    public int getAbsLeft() {
        if (layoutParams != null) {
            return layoutParams.x <= 0 ? mScreenWidth / 2 - (-layoutParams.x + mViewWidth / 2) : mScreenWidth / 2 + layoutParams.x - mViewWidth / 2;
        }
        return 0;
    }

    /**
     * mViewWidth includes the shadow on both sides after generateLayoutParams, so this is the
     * outer edge of the shadow.
     */
    public int getAbsRight() {
        return getAbsLeft() + mViewWidth;
    }

    public boolean isThumbnail() {
        return mode == MODE.THUMBNAIL;

    }

    public void setFloatViewListener(FloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }


}
