/*
 * Hosts a player built by VideoFactory inside a RelativeLayout and forwards playback, seek,
 * volume, brightness and display calls to it. While no player exists these calls do nothing or
 * return a default value. The player is created lazily by play, wifiAutoPlay and initVideo from
 * the current VideoData, and its view is inserted at index 0. The player's state events go through
 * an inner listener: it updates VideoManager, tears down on completion or destroy, and then passes
 * each event to the ComponentController and the external listener. All components share one
 * IContext that exposes this view, its MessageManager, the callback proxy, the hook info and the
 * data. A screen-bright wake lock is taken at construction and on attach, and released on detach
 * and destroy.
 */
package com.brivazo.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brivazo.floatwindow.FloatWindowType;
import com.brivazo.floatwindow.callback.WindowStopListener;
import com.brivazo.floatwindow.view.FloatWindowManager;
import com.brivazo.videoplayer.component.PlayGestureComponent;
import com.brivazo.videoplayer.message.MessageManager;
import com.brivazo.videoplayer.message.Observer;
import com.brivazo.videoplayer.util.ActivityPageUrlGetter;
import com.brivazo.videoplayer.util.FullScreenHelper;
import com.brivazo.videoplayer.util.PlayerNetworkMoniter;
import com.brivazo.videoplayer.util.VideoLog;
import com.brivazo.videoplayer.video.VideoFactory;
import com.brivazo.videoplayer.video.VideoPlayerHook;

import java.lang.ref.WeakReference;

/**
 * VideoView可以集成VideoPlayer实现视频的播放功能，
 * <p/>采用MVC模型进行设计，Model为VideoPlayer，Controller为ComponentController，View为VideoView，
 * VideoView通过ComponentController基础IComponent组件并添加到View来实现VideoPlayer播放器能力的扩展。
 * <p/>VideoView提供播放器能力的底层接口，包括视频播放暂停，定位跳转，声音，亮度，属性设置，以及播放器状态监听，
 * 集成IComponent组件的控制交互以及横竖屏切换的显示控制
 * <p/>VideoView(Context context, AttributeSet attrs, int defStyle)构造方法可以布局初始化时传递属性，
 */
public class VideoView extends RelativeLayout implements IVideoView, Observer {
    /**
     * Broadcast with no arguments through the MessageManager when data is set or a cover arrives.
     */
    public static final String ACTION_VIDEO_DATA_CHANGE = "MGVideoView_videoDataChange";
    /**
     * Broadcast with a boolean argument from enableComponent to switch all components on or off
     * together.
     */
    public static final String ACTION_VIDEO_ENABLE_ALL_COMPONENT = "MGVideoView_enableAllComponent";

    /**
     * Set only when the runtime class implements AutoSize; it selects the custom branch of
     * onMeasure.
     */
    private boolean isAutoSize = false;
    /**
     * EXACTLY spec for the screen's shorter side, used when the parent leaves both dimensions
     * unspecified.
     */
    private int mDefaultSpec;
    private PlayGestureComponent mPlayGestureComponent;
    private VideoPlayerHook.HookInfo mHookInfo;
    private IVideo.IVideoStateListener mActualVideoStateListener;//内部视频状态监听
    private IVideo.IVideoStateListener mVideoStateListener;//对外视频状态监听
    /**
     * The current player's view, kept so removeVideoView can take it out before a new player's
     * view is added.
     */
    private View mVideoView;
    private VideoCallbackProxy mCallbackProxy;
    private ComponentController mController;
    private MessageManager mMessageManager;
    /**
     * Set back to null after release, so the next initWakelock builds a new lock.
     */
    private PowerManager.WakeLock wakeLock;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public VideoView(Context context) {
        this(context, null, 0);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        // The layout is built on the application context; the Activity is held only weakly, so
        // this view does not keep it from being collected.
        super(context.getApplicationContext(), attrs, defStyle);
        if (context instanceof Activity) {
            mActivityContext = new WeakReference<>(context);
        }
        init(context.getApplicationContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        // Taken again after a detach, e.g. when the view moves into the float window.
        initWakelock();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // Only the lock is let go: playback and observers stay for a re-attach.
        releaseWakeLock();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isAutoSize) {
            // 非自适应,使用系统onMeasure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
                //宽高均未指定时使用默认尺寸
                super.onMeasure(mDefaultSpec, mDefaultSpec);
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // equals match_parent
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Mixed modes: a side measured EXACTLY keeps its size, and any other side takes
                // getValue of both sizes; then both are forced to EXACTLY. For example, AT_MOST
                // 1080 by AT_MOST 1920 gives 1080 by 1080, and EXACTLY 1080 by UNSPECIFIED 0 gives
                // 1080 by 1080.
                final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int width;
                int height;

                if (widthMode == MeasureSpec.EXACTLY) {
                    width = widthSize;
                } else {
                    width = getValue(widthSize, heightSize);
                }

                if (heightMode == MeasureSpec.EXACTLY) {
                    height = heightSize;
                } else {
                    height = getValue(widthSize, heightSize);
                }
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                super.onMeasure(widthSpec, heightSpec);
            }
        }
    }

    /**
     * Chooses the size for a dimension that is not exact, so auto-sized views come out square:
     * (720, 1280) gives 720, and (0, 1280) gives 1280.
     */
    private int getValue(int a, int b) {
        // 都大于0时取较小值，否则取较大值
        return a > 0 && b > 0 ? Math.min(a, b) : Math.max(a, b);
    }

    private void init(Context context) {
        // Tested on the runtime class, so a subclass opts in just by implementing AutoSize.
        if (this instanceof AutoSize) {
            isAutoSize = true;
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            mDefaultSpec = MeasureSpec.makeMeasureSpec(Math.min(dm.widthPixels, dm.heightPixels), MeasureSpec.EXACTLY);
        }
        // Runs before the context, controller and message manager fields are set, so a subclass
        // override cannot rely on them yet.
        initSize();
        mApplicationContext = context;
        mVideoContext = new ContextImpl();
        // 初始化上下文参数
        Object hookInfo = FullScreenHelper.instance().get("FullScreenHelper_hookInfo");
        // Hook info left in FullScreenHelper is reused when present; otherwise a fresh instance is
        // used.
        if (hookInfo != null && hookInfo instanceof VideoPlayerHook.HookInfo) {
            mHookInfo = (VideoPlayerHook.HookInfo) hookInfo;
        } else {
            mHookInfo = new VideoPlayerHook.HookInfo();
        }
        mCallbackProxy = new VideoCallbackProxy();
        mController = new ComponentController();
        // The shared context is attached to the controller before any component is added.
        mController.dispatchAttach(mVideoContext);

        //初始化内部视频状态监听
        mActualVideoStateListener = new VideoStateListener();

        // While the view is attached, any scroll that leaves it not shown destroys playback and
        // releases the wake lock and observers.
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // isShown is false when this view or any ancestor is not VISIBLE.
                if (!VideoView.this.isShown()) {
                    destroy();
                }
            }
        };
        initMessageManager();
        // The screen-bright wake lock is taken as soon as the view is built and held until
        // destroy or detach from the window.
        initWakelock();
        // Added last, once the controller exists, and left disabled until enablePlayGesture is
        // called.
        addPlayGestureComponent();
    }


    /**
     * 初始化消息管理器
     */

    private void initMessageManager() {
        // Guarded so repeated calls from init, setVideoData and initVideo keep the same manager
        // and its observers.
        if (mMessageManager == null) {
            mMessageManager = new MessageManager();
        }
    }

    /**
     * 获取电源锁
     */

    private void initWakelock() {
        //已有电源锁时复用，避免重复获取后无法释放
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and acquire without
            // a timeout holds it until release.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        }
        if (wakeLock != null) {
            // Checked because wake locks are reference-counted by default, so a second acquire
            // would need a second release.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * 添加动作组件
     */
    private void addPlayGestureComponent() {
        mPlayGestureComponent = new PlayGestureComponent();
        addComponent(mPlayGestureComponent);
        // Registered with the controller but starts disabled.
        mPlayGestureComponent.disable();
    }

    protected void initSize() {
        // 初始化大小，供子类重写
    }

    /**
     * @param component 列表的IComponent数组，添加数组中的Component
     */
    @Override
    public void addComponent(IComponent... component) {
        mController.addComponent(component);
    }

    /**
     * @param component 列表的IComponent数组，移除数组中的Component
     */

    @Override
    public void removeComponent(IComponent... component) {
        mController.removeComponent(component);
    }

    @Override
    public void enablePlayGesture() {
        if (mPlayGestureComponent != null) {
            mPlayGestureComponent.enable();
        }
    }

    @Override
    public void disablePlayGesture() {
        if (mPlayGestureComponent != null) {
            mPlayGestureComponent.disable();
        }
    }

    @Override
    public MessageManager getMessageManager() {
        return mMessageManager;
    }

    /**
     * @return 视频宽度，如果没有视频及有效数据时返回1
     */
    @Override
    public int getVideoWidth() {
        // Without a player, falls back to the width of the first play set of the first sub-video,
        // checking every level for null or emptiness. A missing or non-positive width yields 1,
        // never 0.
        return mVideo != null ? mVideo.getVideoWidth() :
                mVideoData != null && mVideoData.mSubVideoData != null && mVideoData.mSubVideoData.size() != 0 && mVideoData.mSubVideoData.get(0).playSet != null && mVideoData.mSubVideoData.get(0).playSet.size() != 0 && mVideoData.mSubVideoData.get(0).playSet.get(0) != null && mVideoData.mSubVideoData.get(0).playSet.get(0).width > 0 ?
                        mVideoData.mSubVideoData.get(0).playSet.get(0).width : 1;
    }

    /**
     * @return 视频高度，如果没有视频及有效数据时返回1
     */
    @Override
    public int getVideoHeight() {
        // Same fallback chain as getVideoWidth, reading height instead.
        return mVideo != null ? mVideo.getVideoHeight() :
                mVideoData != null && mVideoData.mSubVideoData != null && mVideoData.mSubVideoData.size() != 0 && mVideoData.mSubVideoData.get(0).playSet != null && mVideoData.mSubVideoData.get(0).playSet.size() != 0 && mVideoData.mSubVideoData.get(0).playSet.get(0) != null && mVideoData.mSubVideoData.get(0).playSet.get(0).height > 0 ?
                        mVideoData.mSubVideoData.get(0).playSet.get(0).height : 1;
    }

    /**
     * 使用全屏方式显示视频
     */
    @Override
    public void setFullScreenMode() {
        if (mVideo != null) {
            mVideo.setFullScreenMode();
        }
    }

    /**
     * 调整分辨率显示视频
     */
    @Override
    public void setAdjustResolution() {
        if (mVideo != null) {
            mVideo.setAdjustResolution();
        }
    }

    /**
     * 切换到横屏模式
     */
    @Override
    public void setLandscapeMode() {
        if (mVideo != null) {
            mVideo.setLandscapeMode();
        }
    }

    @Override
    public void setPortraitMode() {
        if (mVideo != null) {
            mVideo.setPortraitMode();
        }
    }

    @Override
    public void enableHardwareRender(boolean enable) {
        // Stored so that a player created later by initVideo gets the same setting.
        mEnableHardware = enable;
        if (mVideo != null) {
            mVideo.enableHardwareRender(enable);
        }
    }

    /**
     * Components get the event first, then the listener set through setVideoListener.
     */
    protected void dispatchEvent(IVideo.Event event, Object... args) {
        mController.dispatchEvent(event, args);
        if (mVideoStateListener != null) {
            mVideoStateListener.onEvent(event, args);
        }
    }

    protected boolean interceptEvent(IVideo.Event event, Object... args) {
        // Blocks only null events; subclasses can override this to filter events before dispatch.
        return event == null;
    }

    @Override
    public void enableComponent(boolean isEnable) {
        if (mMessageManager != null) {
            mMessageManager.notifyAction(ACTION_VIDEO_ENABLE_ALL_COMPONENT, isEnable);
        }
    }

    /**
     * 生命周期Pause
     */
    @Override
    public void onPause() {
        // Skipped while FullScreenHelper is active. Otherwise the player is destroyed rather than
        // paused, and onResume replays only if a player still exists.
        if (mVideo != null && !FullScreenHelper.instance().isActive()) {
            mVideo.destroy();
        }
    }

    /**
     * 生命周期Resume
     */
    @Override
    public void onResume() {
        if (mVideo != null && !FullScreenHelper.instance().isActive()) {
            mVideo.play();
        }
    }

    /**
     * 设置为SINGLE_INSTANCE时，同一时刻只保留一个VideoView，
     * 新的VideoView开始准备播放时会销毁前一个VideoView
     */
    @Override
    public void setVideoViewType(VideoViewType videoViewType) {
        this.mCurrentVideoViewType = videoViewType;
    }

    @Override
    public void setVideoCallback(VideoCallback callback) {
        mCallbackProxy.setCallback(callback);
    }

    @Override
    public void setVideoData(VideoData videoData) {
        // initVideo builds a player only while mVideo is null, so new data does not rebuild an
        // existing player.
        mVideoData = videoData;
        initMessageManager();
        if (mMessageManager != null) {
            mMessageManager.notifyAction(ACTION_VIDEO_DATA_CHANGE);
        }
    }

    @Override
    public VideoData getVideoData() {
        return mVideoData;
    }

    @Override
    public View getView() {
        // Returns the player's view, not this container, and null before a player exists.
        return mVideo != null ? mVideo.getView() : null;
    }

    @Override
    public void wifiAutoPlay() {
        // Auto-play happens only on Wi-Fi and while no float window is shown; it starts muted and
        // records the auto-play flag.
        if (PlayerNetworkMoniter.isWifiNetType(mVideoContext.getApplicationContext())) {
            if (!FloatWindowManager.getInstance().isFloatShowing()) {
                initVideo();
                if (mVideo == null) return;
                mIsWifiAutoPlay = true;
                mVideo.play();
                mVideo.enableMute();
                Log.d("wraith", "enableMute");
            }
        }
    }

    @Override
    public boolean isWifiAutoPlay() {
        return mIsWifiAutoPlay;
    }

    @Override
    public void play() {
        // A PlayInterceptor callback can veto every play path below.
        if (mCallbackProxy.interceptPlay()) return;
        // This view is already the content of the float window, so it plays without stopping the
        // window.
        if (isSameVideo()) {
            playVideo();
        } else if (FloatWindowManager.getInstance().isFloatShowing() && this.mCurrentVideoViewType == VideoViewType.SINGLE_INSTANCE) {
            // Another view floats and this one is single-instance: the float window is stopped
            // first, and playback starts only in its stop callback.
            FloatWindowManager.getInstance().stopTask(new WindowStopListener() {
                @Override
                public void onStop() {
                    playVideo();
                }
            }, FloatWindowType.video, false);
        } else {
            playVideo();
        }
    }

    /**
     * 判断当前播放的与浮窗口是否为同一个实例
     */
    public boolean isSameVideo() {
        // Identity comparison with the view hosted in the float window.
        return this == FloatWindowManager.getInstance().getFloatViewContent();
    }

    public boolean isVideoWindowType() {
        // False when no window type is set.
        return FloatWindowManager.getInstance().getmWindowType() == null ? false : FloatWindowManager.getInstance().getmWindowType() == FloatWindowType.video;
    }

    protected void initVideo() {
        // Reuses an existing player, so playing again after a pause continues on the same
        // instance.
        if (mVideo == null) {
            // Hook info is refreshed from the current data before the player is created.
            resetHookInfo();
            mVideo = VideoFactory.createVideoView(mVideoContext, mVideoData);
            if (mVideo == null) {
                // A failed creation is reported as an onError event through the internal listener,
                // so components and the external listener see it. mVideo stays null and later
                // calls do nothing.
                mActualVideoStateListener.onEvent(IVideo.Event.onError, "播放器创建失败,请重新刷新数据试试");
            } else {
                mVideo.setVideoListener(mActualVideoStateListener);
                // Removes a view left from an earlier player before the new one is inserted.
                removeVideoView();
                mVideoView = mVideo.getView();
                if (mVideoView != null) {
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    lp.addRule(CENTER_IN_PARENT);
                    // Index 0 places the player first among the children, beneath component views,
                    // filling and centred in this layout.
                    addView(mVideoView, 0, lp);
                    mVideo.enableHardwareRender(mEnableHardware);
                }
                initMessageManager();
                // Takes the lock again, since destroy releases it when a previous player ended.
                initWakelock();
                if (mMessageManager != null) {
                    // Clicks broadcast under this action reach onNotify and go to the callback
                    // proxy; destroy removes this observer.
                    mMessageManager.addObserver(this, "ClickComponent_click");
                }
            }
        }
    }

    /**
     * 实际有效播放逻辑
     */
    protected void playVideo() {
        initVideo();
        if (mVideo != null) mVideo.play();
    }

    /**
     * 重置参数
     */
    private void resetHookInfo() {
        if (mVideoData != null) {
            // Cleared first so values from the previous video do not carry over; with no data the
            // old values stay.
            mHookInfo.clear();
            mHookInfo.videoId = mVideoData.tencentVideoId + "";
            mHookInfo.currentPageUrl = ActivityPageUrlGetter.instance().getCurrentPageGetter(mApplicationContext);
            // A non-empty local path marks the video as local.
            mHookInfo.isLocal = !TextUtils.isEmpty(mVideoData.path);
        }
    }

    @Override
    public void pause() {
        if (mVideo != null) {
            mVideo.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mVideo != null) {
            // The time is clamped to the range 0 to total before seeking. For example, -500
            // becomes 0, and 90000 with a total of 60000 becomes 60000.
            if (time < 0) {
                time = 0;
            }
            long total = mVideo.getTotalTime();
            if (time > total) {
                time = total;
            }
            mVideo.seekTo(time);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mVideo != null) {
            mVideo.setVolume(volume);
        }
    }

    @Override
    public float getVolume() {
        return mVideo != null ? mVideo.getVolume() : 0;
    }

    @Override
    public void setBrightness(float brightness) {
        if (mVideo != null) {
            mVideo.setBrightness(brightness);
        }
    }

    @Override
    public float getBrightness() {
        return mVideo != null ? mVideo.getBrightness() : 0;
    }

    @Override
    public void enableMute() {
        if (mVideo != null) {
            mVideo.enableMute();
        }
    }

    @Override
    public void disableMute() {
        if (mVideo != null) {
            mVideo.disableMute();
        }
    }

    @Override
    public void stop() {
        if (mVideo != null) {
            mVideo.stop();
        }
    }

    /**
     * Releases the wake lock and the click observer even when no player exists, which the scroll
     * listener and the onComplete and onDestroy events rely on.
     */
    @Override
    public void destroy() {
        if (mVideo != null) {
            mVideo.disableMute();
            mVideo.destroy();
        }
        releaseWakeLock();
        if (mMessageManager != null) {
            mMessageManager.removeObserver(this);
        }
    }

    private void releaseWakeLock() {
        // Only a held lock is released and cleared; a lock that is not held is kept for
        // initWakelock to acquire again.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void setRetain(boolean retain) {
        if (mVideo != null) {
            mVideo.setRetain(retain);
        }
    }

    @Override
    public void setVideoListener(IVideo.IVideoStateListener listener) {
        mVideoStateListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return mVideo != null && mVideo.isPlaying();
    }

    @Override
    public long getCurTime() {
        return mVideo != null ? mVideo.getCurTime() : 0;
    }

    @Override
    public long getTotalTime() {
        return mVideo != null ? mVideo.getTotalTime() : 0;
    }

    private void removeVideoView() {
        // Removed only while it is still a child of this layout; otherwise the reference is kept.
        if (mVideoView != null && mVideoView.getParent() == this) {
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    @Override
    public void onNotify(String action, Object... args) {
        if ("ClickComponent_click".equals(action)) {
            mCallbackProxy.onVideoViewClick();
        }
    }

    /**
     * The single context shared by the controller, the components and the player factory. Each
     * getter reads the live field, so later changes to the data, manager or activity are visible.
     */
    private final class ContextImpl implements IContext {

        @Override
        public ViewGroup getContainer() {
            return VideoView.this;
        }

        @Override
        public MessageManager getMessageManager() {
            return mMessageManager;
        }

        @Override
        public IVideo getVideo() {
            return VideoView.this;
        }

        @Override
        public Context getActivityContext() {
            // Null when the view was built without an Activity or after the Activity has been
            // collected.
            return mActivityContext != null ? mActivityContext.get() : null;
        }

        @Override
        public Context getApplicationContext() {
            return mApplicationContext;
        }

        @Override
        public VideoCallbackProxy getCallbackProxy() {
            return mCallbackProxy;
        }

        @Override
        public VideoPlayerHook.HookInfo getHookInfo() {
            return mHookInfo;
        }

        @Override
        public VideoData getVideoData() {
            return mVideoData;
        }

        @Override
        public void switchContext(Context context) {
            // Replaces the weak activity reference that getActivityContext returns.
            mActivityContext = new WeakReference<>(context);
        }
    }

    /**
     * Set on each player as it is created; it updates this view's state before passing the event
     * on.
     */
    private class VideoStateListener implements IVideo.IVideoStateListener {

        @Override
        public void onEvent(IVideo.Event event, Object... args) {
            // Every event except onProgress is logged with this view's hash code.
            if (event != Event.onProgress) {
                VideoLog.i("%s -- %s", VideoView.this.hashCode(), event.name());
            }
            switch (event) {
                case onPrepareStart:
                    // A single-instance view that starts preparing registers with VideoManager,
                    // which destroys the previously registered view.
                    if (VideoView.this.mCurrentVideoViewType == VideoViewType.SINGLE_INSTANCE) {
                        VideoManager.instance().attachCurrentVideoView(VideoView.this);
                    }
                    break;
                case onComplete:
                    //播放完毕接口
                    destroy();
                    break;
                case onDestroy:
                    // The view is removed and mVideo cleared before destroy, so destroy only
                    // releases the lock and observer, and the next play builds a new player.
                    removeVideoView();
                    mVideo = null;
                    destroy();
                    if (mCurrentVideoViewType == VideoViewType.SINGLE_INSTANCE) {
                        VideoManager.instance().detachCurrentVideoView(VideoView.this);
                    }
                    break;
                case onGetCover:
                    if (mMessageManager != null) {
                        mMessageManager.notifyAction(ACTION_VIDEO_DATA_CHANGE);
                    }
                    break;
            }
            // Every event, including those handled above, is dispatched unless interceptEvent
            // returns true.
            if (!interceptEvent(event, args)) {
                dispatchEvent(event, args);
            }
        }
    }

    /**
     * Set in the constructor and in init, and read through ContextImpl and by subclasses.
     */
    protected WeakReference<Context> mActivityContext;
    protected Context mApplicationContext;
    protected IContext mVideoContext;
    protected IVideo mVideo;
    private boolean mIsWifiAutoPlay = false;
    /**
     * Defaults to SINGLE_INSTANCE, so unless changed, each view that starts preparing replaces the
     * previous one in VideoManager.
     */
    private VideoViewType mCurrentVideoViewType = VideoViewType.SINGLE_INSTANCE;
    private VideoData mVideoData;
    /**
     * Default value passed to every new player until enableHardwareRender changes it.
     */
    private boolean mEnableHardware = false;

}
