/*
 * A RelativeLayout video widget that plays either a local file through LocalVideoView or a network
 * stream through a LeVideoView created on demand, chosen by mIsLocal. Callers set data and flags,
 * then call playVideo; player callbacks (onLocal*, onLe*) drive the ui* methods, which move
 * mStatus between the four Status values and show or hide the cover, resume icon, spinner,
 * progress bar and error view. Full screen opens another screen with the data and position and
 * destroys the inline player; that screen returns its state as an Intent on the event bus,
 * received by onEvent. Tap handling lives in the click listener classes, which use the
 * package-private fields.
 */
package com.brivazo.videoplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.ScreenTools;
import com.lecloud.common.cde.LeCloud;
import com.bellano.util.MG2Uri;
import com.brivazo.uikit.progressbar.MGProgressbar;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class MGJVideoView extends RelativeLayout implements IVideoView, IVideoListener {


    /**
     * Keys shared by the parameter map switchLarge sends to the full-screen screen and by the
     * Intent extras switchSmall posts back on the event bus.
     */
    public static final String SOURCE = "source";
    public static final String FROM_SMALL_SCREEN = "1";
    public static final String COVER = "cover";
    public static final String SEEK = "seek";
    public static final String LOCAL_PATH = "path";
    public static final String LE_UUID = "uuid";
    public static final String LE_VUID = "vuid";
    public static final String EVENT_SMALL_VIDEO = "event_back_to_small_video";
    public static final String IS_SELF = "isSelf";
    public static final String VIDEO_TYPE = "video_type";

    //待审核
        public static final int VIDEO_NO_PASS = 11;
    //审核通过
        public static final int VIDEO_PASS = 12;
    public static final String VIDEO_STATE = "state";
    static {
        // Runs once when the class loads, so the streaming library is set up with the application
        // context before any LeVideoView is built.
        LeCloud.init(ApplicationContextGetter.instance().get());
    }

    /**
     * uiInit and uiComplete set INIT, uiPlay sets PLAY, uiPause sets PAUSE and uiError sets ERROR;
     * ChangeStatusClickListener switches on this value to pick the action for a tap.
     */
    enum Status {
        STATUS_INIT,
        STATUS_PLAY,
        STATUS_ERROR,
        STATUS_PAUSE,
    }

    /**
     * Passed to selectRateType before every stream start in playVideo.
     */
    public final static String[] RATE_TYPE =  {
        "28","52","51","22","13","21","10"
    };

    /**
     * Message id sent by mWatchProgressTask and handled by mCallback to refresh local progress.
     */
    private final static int MSG_WATCH_PROGRESS = 5000;

    private WebImageView mCoverImageView;
    private RelativeLayout       mLePlayerLay;
    private RelativeLayout      mLocalPlayerLay;
    private LocalVideoView      mLocalVideoView;
    private View                mProgressLay;
    private TextView            mProgressTextView;
    private TextView            mTotalTextView;
    private ImageView           mScreenImageView;
    /**
     * Package-private so CoverClickListener can reset it to zero before a start.
     */
    SeekBar                     mSeekBar;
    private ImageView           mResumeImageView;
    private IErrorView          mErrorView;
    private ImageView           mPlayerBackView;
    private MGProgressbar mLoadingProgress;

    private LeVideoView         mLeVideoView;

    /**
     * Handshake between setVideoData and setVideoFlag: whichever arrives first sets its own flag,
     * and the second applies the cover-ban rule and clears both.
     */
    private boolean             mSetData        = false;
    private boolean             mSetFlag        = false;
    /**
     * Set when the user opens full screen, so the next resumeCurrentVideo skips restoring the
     * cover and resume icon once.
     */
    private boolean             mFullScreenClick= false;
    /**
     * True while this view is registered on the event bus waiting for the full-screen screen to
     * report back.
     */
    private boolean             mEventRegister  = false;
    boolean                     mIsFullScreen   = false;
    private int                 mProgressLyHeight;
    private ValueAnimator mHideProgressLayAnimator;
    private boolean             mSeekBarIsDragged = false;
    /**
     * While true, cover taps are ignored; set for streams on tap and for other users' unapproved
     * videos.
     */
    boolean                     mIsCoverBanned    = false;
    /**
     * Autoplay flags: the stream flag is passed to the player in playVideo, and the local flag is
     * consumed by onLocalPrepared to decide between start and pause.
     */
    boolean                     mIsLeGoOnPlay     = false;
    boolean                     mIsLocalGoOnPlay  = false;

    private VideoData           mVideoData;
    /**
     * Last known position. Units follow the player: formatTime treats local values as milliseconds
     * and stream values as seconds.
     */
    private int                 mCurProgress;
    private boolean             mIsTracking     = false;
    /**
     * Duration last applied to the seek bar; uiProgress updates the bar maximum and total text
     * only when this changes.
     */
    private long                mTotalTime;

    private boolean             mIsSelf         = false;
    private int                 mVideoType      = VIDEO_PASS;
    boolean                     mIsLocal        = false;
    private IVideoView.LocalVideoFileGetter
                                        mGetter;

    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Set 500 ms after onLeRender and cleared by destroyVideo; onLePlay and onLeBufferEnd do
     * nothing until it is true.
     */
    private boolean mIsRender         = false;
    /**
     * Set through setShowProgressBar(false); suppresses only the loading spinner in uiShowDialog.
     */
    private boolean mDisable          = false;

    Status mStatus           = Status.STATUS_INIT;

    /**
     * Marks that pauseCurrentVideo tore down the player, so resumeCurrentVideo restores the cover
     * UI; destroyCurrentVideo clears it.
     */
    private boolean mIsBackground     = false;
    boolean mIsGoOn           = false;
    /**
     * Saved by pauseCurrentVideo and reset to 0 by destroyVideo; onLePlay keeps the resume icon
     * visible when it is 3.
     */
    int mLePreState      = 0;

    private WeakHandler mHandler;
    private boolean     mHandlerStart = false;

    /**
     * Handles the poll message on the handler thread by reading the local player position into
     * mCurProgress and the bar.
     */
    private Handler.Callback mCallback     = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH_PROGRESS:
                    // Skipped while the user drags the seek bar, so the poll cannot overwrite the
                    // thumb position mid-drag.
                    if (mIsLocal && !mIsTracking) {
                        mCurProgress = mLocalVideoView.getCurrentPosition();
                        uiProgress(mCurProgress, mLocalVideoView.getDuration());
                    }
                    break;
            }
            // Returning false lets the handler's own message handling run as well.
            return false;
        }
    };

    /**
     * Self-reposting poll: each run sends one progress message and schedules itself again 1000 ms
     * later, as long as the view is in local mode. The loop ends when removeHandler removes it or
     * mIsLocal turns false.
     */
    private Runnable mWatchProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mIsLocal) {
                mHandler.sendEmptyMessage(MSG_WATCH_PROGRESS);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Receives the Intent that a full-screen instance posts when it closes, carrying position and
     * play state back to this inline view.
     */
    @Subscribe
    public void onEvent(Intent event){
        if (event == null) {
            return;
        }
        String action = event.getAction();
        if (!TextUtils.isEmpty(action) && action.equals(EVENT_SMALL_VIDEO)) {
            // Unregisters only once, so a later bus event does not reach a view that already
            // handled the return.
            if (mEventRegister) {
                mEventRegister = false;
                MGEvent.unregister(this);
            }
            // Missing extras default to position 0 and not playing, which is what the extra-less
            // Intent from sendBroadcastIfNeed yields.
            mCurProgress = event.getIntExtra(SEEK, 0);
            boolean ifPlay = event.getBooleanExtra(VIDEO_STATE, false);
            if (mIsLocal) {
                //本地播放
                String path = event.getStringExtra(LOCAL_PATH);
                mIsLocalGoOnPlay = ifPlay;
                if (!isEmpty(path) && path.equals(mVideoData.path)) {
                }
            } else {
                //网络播放
                String uuid = event.getStringExtra(LE_UUID);
                String vuid = event.getStringExtra(LE_VUID);
                // Restarts only when the Intent names the same stream ids and says it was playing;
                // an Intent without ids fails isEmpty and leaves the view idle.
                if (!isEmpty(uuid, vuid) && ifPlay && uuid.equals(mVideoData.uId) && vuid.equals(mVideoData.vId)) {
                    mIsLeGoOnPlay = true;
                    playVideo(true);
                }
            }
        }
    }

    public MGJVideoView(Context context) {
        super(context);
        init(context);
    }

    public MGJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGJVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: views must be found before setVideoSize resizes the cover and error views,
     * and before initListener attaches listeners to them.
     */
    private void init(Context context) {
        inflate(context, R.layout.videoplayer_lay, this);
        setBackgroundColor(Color.WHITE);
        initView();
        setVideoSize(0, 0);
        initListener();
        mManager = MGVideoManager.instance();
        mGetter = new MGLocalVideoFileGetter();
    }

    private void initView() {
        mLePlayerLay = find(R.id.player_lay);
        mLocalPlayerLay = find(R.id.local_player_lay);
        mLocalVideoView = find(R.id.local_video_view);
        mProgressLay = find(R.id.player_progress_lay);
        mProgressTextView = find(R.id.player_progress_text);
        mTotalTextView = find(R.id.player_total_progress_text);
        mScreenImageView = find(R.id.player_screen);
        mSeekBar = find(R.id.player_progressbar);
        mResumeImageView = find(R.id.player_continue);
        mErrorView = find(R.id.player_error_lay);
        mPlayerBackView = find(R.id.player_back);
        mLoadingProgress = find(R.id.player_load_progress);
        mCoverImageView = find(R.id.player_image_cover);
    }

    /**
     * The cast is unchecked, so a wrong layout type fails with ClassCastException where the result
     * is assigned, not here.
     */
    private <T extends View> T find(int id) {
        return (T)findViewById(id);
    }

    /**
     * Width always equals the screen width, and height keeps the video aspect ratio: a 1920x1080
     * video on a 1080-wide screen gives 1080*1080/1920 = 607 (truncated). Unknown or non-positive
     * sizes give a square.
     */
    private void setVideoSize(int width, int height) {
        mVideoWidth = ScreenTools.instance().getScreenWidth();
        if (width > 0 && height > 0) {
            mVideoHeight = (int)((float)mVideoWidth * height / width);
        } else {
            mVideoHeight = mVideoWidth;
        }
        ViewGroup.LayoutParams params = mCoverImageView.getLayoutParams();
        params.width = mVideoWidth;
        params.height = mVideoHeight;
        mCoverImageView.setLayoutParams(params);

        ViewGroup.LayoutParams errorViewParams = mErrorView.getLayoutParams();
        errorViewParams.width = mVideoWidth;
        errorViewParams.height = mVideoHeight;
        mErrorView.setLayoutParams(errorViewParams);
    }

    public void setVisible(int visibility) {
        setVisibility(visibility);
    }

    /**
     * A single ChangeStatusClickListener serves both player layers, since only one of them is
     * visible at a time.
     */
    private void initListener() {
        mCoverImageView.setOnClickListener(new CoverClickListener(this));
        mErrorView.setOnClickListener(new ErrorClickListener(this));
        View.OnClickListener clickListener = new ChangeStatusClickListener(this);
        mLePlayerLay.setOnClickListener(clickListener);
        mLocalPlayerLay.setOnClickListener(clickListener);

        mLocalVideoView.setVideoListener(this);


        mScreenImageView.setOnClickListener(new FullScreenClickListener(this));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as drags, so the time text follows both
                // the poll and the user.
                mProgressTextView.setText(formatTime(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // mIsTracking stops the local poll and onLeSeek from moving the bar, and the
                // auto-hide is cancelled so the bar stays up during the drag.
                mIsTracking = true;
                if (mHideProgressLayAnimator != null && mHideProgressLayAnimator.isStarted()) {
                    mHideProgressLayAnimator.cancel();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // mSeekBarIsDragged makes uiProgress ignore later stream positions behind the new
                // bar value until the next playVideo. The progress is passed to the player in the
                // same units as the bar.
                mSeekBarIsDragged = true;
                final int progress = seekBar.getProgress();
                mIsTracking = false;
                readyHideProgressLay();
                mProgressTextView.setText(formatTime(progress));
                if (mIsLocal) {
                    if (mLocalVideoView != null) {
                        mLocalVideoView.seekTo(progress);
                    }
                } else {
                    if (mLeVideoView != null) {
                        uiShowDialog();
                        mLeVideoView.seekTo(progress);
                    }
                }
            }
        });
    }

    /**
     * With data and isFirst, the stored cover replaces the argument; local covers may be web URLs
     * or file paths, while stream covers are always URLs. Otherwise a placeholder color is shown.
     */
    private void showCover(String cover, boolean isFirst) {
        if (mVideoData != null && isFirst) {
            cover = mVideoData.cover;
            if (!TextUtils.isEmpty(cover)) {
                if (mIsLocal) {
                    if (cover.startsWith("http")) {
                        mCoverImageView.setImageUrl(cover);
                    } else {
                        mCoverImageView.setImagePath(cover);
                    }
                } else {
                    mCoverImageView.setImageUrl(cover);
                }
            } else {
                mCoverImageView.setImageResource(R.color.color_cover);
            }
        } else {
            mCoverImageView.setImageResource(R.color.color_cover);
        }
        // In full screen, the cover height is derived from a size embedded in a web cover name.
        // For a name ending in a_640x360.jpg_300x300.jpg, header ends at a_640x360.jpg, x0 = 640
        // and y0 = 360, so height = width*360/640.
        if (mIsFullScreen) {
            if (!TextUtils.isEmpty(cover) && cover.startsWith("http")) {
                final int startIndex = cover.lastIndexOf("_");
                if (startIndex == -1) {
                    return;
                }
                final String header = cover.substring(0, startIndex);
                final int x = header.lastIndexOf("_") + 1;
                final int y = header.lastIndexOf("x");
                final int z = header.lastIndexOf(".");
                // Requires an underscore, then an x, then a dot with at least one character
                // between x and dot; otherwise the layout is left as set.
                if (x == 0 || y <= x || z <= y + 1) {
                    return;
                }
                // A non-numeric size fails in parseInt, and a zero width throws
                // ArithmeticException in the division; both end in the catch with the layout
                // unchanged.
                try {
                    final int x0 = Integer.parseInt(header.substring(x, y));
                    final int y0 = Integer.parseInt(header.substring(y + 1, z));
                    ViewGroup.LayoutParams layoutParams = mCoverImageView.getLayoutParams();
                    layoutParams.width = mVideoWidth;
                    layoutParams.height = mVideoWidth * y0 / x0;
                    mCoverImageView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Switching to local also removes the stream player's views from the stream layer.
     */
    private void uiInit() {
        if (mIsLocal) {
            VISIBLE(mLocalPlayerLay);
            GONE(mLePlayerLay);
            mLePlayerLay.removeAllViews();
        } else {
            VISIBLE(mLePlayerLay);
            GONE(mLocalPlayerLay);
        }
        mStatus = Status.STATUS_INIT;
        mLoadingProgress.hideProgress();
        mErrorView.dismiss();
        GONE(mProgressLay);
        VISIBLE(mResumeImageView);
        VISIBLE(mCoverImageView);
    }

    /**
     * For the user's own stream videos, switches to local mode when there is no stream id or when
     * the getter finds an existing local file for the video id. A missing getter, video id, result
     * or path leaves mode unchanged.
     */
    private void checkLocalVideo() {
        if (mIsSelf && !mIsLocal) {
            if (TextUtils.isEmpty(mVideoData.uId)) {
                // No stream id forces local mode even without a path; playVideo then does nothing
                // because the path is empty.
                mIsLocal = true;
            } else {
                if (mGetter != null) {
                    if (!TextUtils.isEmpty(mVideoData.vId)) {
                        final LocalVideoData localVideoFile = mGetter.getLocalVideoFile(mVideoData.vId);
                        if (localVideoFile == null) {
                            return ;
                        }
                        String path = localVideoFile.path;
                        if (TextUtils.isEmpty(path)) {
                            return;
                        } else {
                            final String cover = localVideoFile.cover;
                            File file = new File(path);
                            // A local copy found this way plays from the start and starts on its
                            // own after preparing.
                            if (file.exists() && file.isFile()) {
                                mVideoData.path = path;
                                if (!TextUtils.isEmpty(cover)) {
                                    mVideoData.cover = cover;
                                }
                                mIsLocal = true;
                                mIsLocalGoOnPlay = true;
                                mCurProgress = 0;
                                if (mIsLocal) {
                                    VISIBLE(mLocalPlayerLay);
                                    GONE(mLePlayerLay);
                                    mLePlayerLay.removeAllViews();
                                } else {
                                    VISIBLE(mLePlayerLay);
                                    GONE(mLocalPlayerLay);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private MGVideoManager mManager;

    /**
     * Returns early only when there is no data or no stream player could be made; an empty path or
     * empty ids skip the start but still log the event at the end.
     */
    public void playVideo(boolean isFirst) {
        if (mVideoData == null) {
            return;
        }
        mSeekBarIsDragged = false;
        // Must run first, because it may flip mIsLocal and change which branch below runs.
        checkLocalVideo();
        if (mIsLocal) {
            if (!isEmpty(mVideoData.path)) {
                mIsCoverBanned = false;
                uiShowDialog();
                GONE(mResumeImageView);
                mLocalVideoView.setVideoPath(mVideoData.path);
            }
        } else {
            // With isFirst true, any existing stream player is discarded and a new one is built.
            createPlayerIfNeed(isFirst);
            if (mLeVideoView == null) {
                return;
            }
            final String uId = mVideoData.uId;
            final String vId = mVideoData.vId;
            if (!isEmpty(uId, vId)) {
                uiShowDialog();
                GONE(mResumeImageView);
                mLeVideoView.selectRateType(RATE_TYPE);
                mLeVideoView.playVideo(uId, vId, "",
                        "", "", mIsLeGoOnPlay);
                notifyPlay();
            }
        }
        HashMap<String, Object> paramEvent = new HashMap<>();
        paramEvent.put("type", mIsLocal ? 2 : 1);
        if (mVideoData != null) {
            paramEvent.put("vid", mVideoData.vId);
        }
        MGVegetaGlass.instance().event("19258", paramEvent);
    }

    /**
     * 点击cover播放
     */
    public void playVideo() {
        if (!mIsLocal) {
            mIsLeGoOnPlay = false;
        } else {
            mIsLocalGoOnPlay = true;
        }
        playVideo(true);
        notifyCoverClick();
    }

    /**
     * Package-private so CoverClickListener can report taps even when playback is disabled.
     */
    final void notifyCoverClick() {
        if (mVideoListener != null) {
            mVideoListener.onPlayCallback(this);
        }
        mManager.notifyCoverClick(this);
    }

    private void notifyPlay() {
        mManager.notifyPlay(this);
        if (mVideoListener != null) {
            mVideoListener.onPlay(this);
        }
    }

    /**
     * The local poll stops before the player pauses, so the bar freezes at the paused position;
     * uiPause always runs, even with no player.
     */
    public void pauseVideo() {
        if (mIsLocal) {
            removeHandler();
            if (mLocalVideoView != null) {
                mLocalVideoView.pause();
            }
        } else {
            if (mLeVideoView != null) {
                mLeVideoView.pauseVideo();
            }
        }
        uiPause();
    }

    /**
     * The poll restarts alongside the local player; uiPlay always runs, even with no player.
     */
    public void resumeVideo() {
        if (mIsLocal) {
            startHandler();
            if (mLocalVideoView != null) {
                mLocalVideoView.start();
            }
        } else {
            if (mLeVideoView != null) {
                mLeVideoView.resumeVideo();
            }
        }
        uiPlay();
    }

    /**
     * 查看界面是否需要播放
     * @param isFirst
     * @return true 表示播放器为全新的
     */
    public boolean createPlayerIfNeed(boolean isFirst) {
        boolean isFresh = false;
        if (mLeVideoView != null && isFirst) {
            // The old player's listener is detached before it is dropped, so callbacks from it no
            // longer reach this view.
            mLeVideoView.setVideoListener(null);
            mLeVideoView = null;
        }
        if (mLeVideoView == null) {
            int screenWidth = ScreenTools.instance().getScreenWidth();
            int screenHeight = ScreenTools.instance().getScreenHeight();
            if (mIsFullScreen) {
                mLeVideoView = new LeVideoView(getContext(), false, screenWidth, screenHeight);
            } else if (mVideoWidth <= mVideoHeight) {
                mLeVideoView = new LeVideoView(getContext(), false, 1, 1);
            } else {
                mLeVideoView = new LeVideoView(getContext(), false, 0, 0, LayoutParams.MATCH_PARENT);
            }
            mLePlayerLay.removeAllViews();
            mLePlayerLay.addView(mLeVideoView.getPlayerView());
            mLeVideoView.setVideoListener(this);
            isFresh = true;
        }
        return isFresh;
    }

    /**
     * Only opening full screen records mFullScreenClick, which resumeCurrentVideo checks later.
     */
    public void switchFullScreen(boolean isAdd){
        if (isAdd) {
            mFullScreenClick = true;
            switchLarge();
        } else {
            switchSmall();
        }
    }

    /**
     * Reads the play state before finishing the hosting Activity, then posts the state and
     * position on the bus for the inline view's onEvent. Nothing is posted when there is no data.
     */
    private void switchSmall() {
        if (mIsLocal) {
            //本地播放
            boolean ifPlay = false;
            if (mLocalVideoView != null) {
                ifPlay = mLocalVideoView.isPlaying();
            }
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            if (mVideoData != null) {
                Intent intent = new Intent();
                intent.setAction(EVENT_SMALL_VIDEO);
                intent.putExtra(LOCAL_PATH, mVideoData.path);
                intent.putExtra(VIDEO_STATE, ifPlay);
                intent.putExtra(SEEK, mCurProgress);
                MGEvent.getBus().post(intent);
            }
        } else {
            boolean isPlaying = false;
            if (mLeVideoView != null) {
                final int curPlayState = mLeVideoView.getCurrentPlayState();
                // Counts as playing unless the player reports 3 or -1, which is also what
                // getPlayerState returns when no player exists.
                isPlaying = curPlayState != 3 &&
                curPlayState != -1;
            }
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            if (mVideoData != null) {
                Intent intent = new Intent();
                intent.setAction(EVENT_SMALL_VIDEO);
                intent.putExtra(LE_UUID, mVideoData.uId);
                intent.putExtra(LE_VUID, mVideoData.vId);
                intent.putExtra(VIDEO_STATE, isPlaying);
                intent.putExtra(SEEK, mCurProgress);
                MGEvent.getBus().post(intent);
            }
        }
    }

    /**
     * Registers on the bus so onEvent receives the return Intent, passes cover, position,
     * ownership, type and path or ids as string parameters, and opens the full-screen screen. The
     * inline player is destroyed afterwards; destroyVideo does not reset mCurProgress, and the
     * position was already copied into the parameters.
     */
    private void switchLarge() {
        if (mVideoData != null) {
            if (!mEventRegister) {
                MGEvent.register(this);
            }
            mEventRegister = true;
            HashMap<String, String> params = new HashMap<>();
            params.put(COVER, mVideoData.cover);
            params.put(SEEK, "" + mCurProgress);
            params.put(SOURCE, FROM_SMALL_SCREEN);
            params.put(IS_SELF, mIsSelf ? "1" : "0");
            params.put(VIDEO_TYPE, "" + mVideoType);
            if (mIsLocal) {
                params.put(LOCAL_PATH, mVideoData.path);
            } else {
                params.put(LE_UUID, mVideoData.uId);
                params.put(LE_VUID, mVideoData.vId);
            }
            MG2Uri.toUriAct(getContext(), "mgj://fullplayer", params);
            destroyVideo();
        }
    }

    /**
     * 播放中
     */
    public void uiPlay() {
        mStatus = Status.STATUS_PLAY;
        VISIBLE(mProgressLay);
        readyHideProgressLay();
        mErrorView.dismiss();
        GONE(mCoverImageView);
        GONE(mResumeImageView);
    }

    /**
     * 暂停中
     */
    public void uiPause() {
        mStatus = Status.STATUS_PAUSE;
        VISIBLE(mProgressLay);
        VISIBLE(mResumeImageView);
        mErrorView.dismiss();
        if (mHideProgressLayAnimator != null && mHideProgressLayAnimator.isStarted()) {
            mHideProgressLayAnimator.cancel();
        }
    }

    /**
     * Returns to the initial look with the bar reset to zero, ready for a fresh start from the
     * cover.
     */
    public void uiComplete() {
        mStatus = Status.STATUS_INIT;
        VISIBLE(mResumeImageView);
        VISIBLE(mCoverImageView);
        mLoadingProgress.hideProgress();
        mErrorView.dismiss();
        mSeekBar.setProgress(0);
        GONE(mProgressLay);
    }

    /**
     * Both player layers are hidden, so only the cover and the error view of the given type
     * remain; a tap on the error view retries.
     */
    private void uiError(IErrorView.ErrorType errType) {
        mStatus = Status.STATUS_ERROR;
        showErrorToast();
        mSeekBar.setProgress(0);
        mLoadingProgress.hideProgress();
        GONE(mLocalPlayerLay);
        GONE(mLePlayerLay);
        GONE(mProgressLay);
        GONE(mResumeImageView);
        VISIBLE(mCoverImageView);
        mErrorView.show(errType);
    }

    private void showErrorToast() {
    }

    /**
     * A zero total is ignored, so no bar maximum is set before the duration is known. When the
     * total changes, the maximum and total text update; a position beyond the total is not drawn.
     * For example, after a stream drag to 120, a late report of 100 is dropped while 125 is shown.
     */
    private void uiProgress(int progress, long total) {
        if (total == 0) {
            return;
        }
        if (mTotalTime != total) {
            if (mTotalTextView != null) {
                mTotalTextView.setText(formatTime(total));
            }
            mTotalTime = total;
            if (mSeekBar != null) {
                mSeekBar.setMax((int)total);
            }
        }
        if (!mIsLocal && mSeekBarIsDragged) {
            if (progress < mSeekBar.getProgress()) {
                return;
            }
        }
        if (progress <= total) {
            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (mProgressTextView != null) {
                mProgressTextView.setText(formatTime(progress));
            }
        }
    }

    /**
     * The resume icon stays visible while paused; the spinner appears unless
     * setShowProgressBar(false) was called.
     */
    private void uiShowDialog() {
        if (mStatus != Status.STATUS_PAUSE) {
            GONE(mResumeImageView);
        }
        if (!mDisable) {
            mLoadingProgress.showProgress();
        }
    }

    private void uiHideDialog() {
        if (mStatus != Status.STATUS_PAUSE) {
            GONE(mResumeImageView);
        }
        mLoadingProgress.hideProgress();
    }

    /**
     * Prepares a view hosted on the full-screen screen: black background, visible back button and
     * autoplay flags. isAuto decides whether a stream starts on its own and whether the
     * small-screen icon is shown.
     */
    public void uiSwitchFullScreen(boolean isLocal, boolean isAuto) {
        setBackgroundColor(Color.BLACK);
        mIsFullScreen = true;
        if (isLocal) {
            mIsLocalGoOnPlay = true;
        } else {
            if (isAuto) {
                mIsLeGoOnPlay = true;
            } else {
                mIsLeGoOnPlay  = false;
            }
        }
        VISIBLE(mPlayerBackView);
        mPlayerBackView.setOnClickListener(new PlayerBackClickListener(this));
        if (isAuto) {
            VISIBLE(mScreenImageView);
            mScreenImageView.setImageResource(R.drawable.videoplayer_smallscreen);
        } else {
            GONE(mScreenImageView);
        }
    }

    @Override
    public void setVideoData(String path, String cover) {
        setVideoData(path, cover, true);
    }

    @Override
    public void setVideoData(VideoData videoData) {
        if (videoData != null) {
            if (!TextUtils.isEmpty(videoData.path)) {
                setVideoData(videoData.path, videoData.cover);
            } else {
                setVideoData(videoData.uId, videoData.vId, videoData.cover);
            }
            setVideoSize(videoData.width, videoData.height);
        }
    }

    @Override
    public void setVideoFlag(boolean isSelf, int type) {
        mIsSelf = isSelf;
        mVideoType = type;
        if (mSetData) {
            if (!mIsSelf && mVideoType == VIDEO_NO_PASS) {
                mIsCoverBanned = true;
                GONE(mResumeImageView);
            } else {
                mIsCoverBanned = false;
            }
            mSetData = false;
            mSetFlag = false;
        } else {
            mSetFlag = true;
        }
    }

    @Override
    public void setVideoData(String uId, String vId, String cover) {
        setVideoData(uId, vId, cover, true);
    }

    public void setVideoData(String uId, String vId, String cover, boolean isFirst) {
        // Switches to stream mode and shows the initial UI; the cover-ban rule is applied here
        // only if setVideoFlag already ran.
        mIsLocal = false;
        mVideoData = new VideoData(uId, vId, cover);
        showCover(cover, true);
        uiInit();
        if (mSetFlag) {
            if (!mIsSelf && mVideoType == VIDEO_NO_PASS) {
                mIsCoverBanned = true;
                GONE(mResumeImageView);
            } else {
                mIsCoverBanned = false;
            }
            mSetData = false;
            mSetFlag = false;
        } else {
            mSetData = true;
        }
    }

    public void setVideoData(String path, String cover, boolean isFirst) {
        // mIsLocal is set before destroyVideo, so destroyVideo takes its local branch.
        mIsLocal = true;
        destroyVideo();
        // In full screen a local file starts on its own once prepared.
        if (mIsFullScreen) {
            mIsLocalGoOnPlay = true;
        }
        mVideoData = new VideoData(path, cover);
        showCover(cover, true);
        uiInit();
    }

    /**
     * Only the local player can seek here; for streams the call is ignored.
     */
    public void seekTo(int msec) {
        if (mVideoData == null) {
            return;
        }
        if (mIsLocal) {
            mLocalVideoView.seekTo(msec);
        }
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * 暂停当前视频
     * */
    @Override
    public void pauseCurrentVideo() {
        mIsCoverBanned = false;
        if (!mIsLocal) {
            if (mLeVideoView != null) {
                mCurProgress = mLeVideoView.getCurrentPosition();
                int preState = mLeVideoView.getCurrentPlayState();
                destroyVideo();
                mIsGoOn = true;
                mLePreState = preState;
                mIsBackground = true;
            }
        } else {
            if (mLocalVideoView != null) {
                mCurProgress = mLocalVideoView.getCurrentPosition();
                boolean isPlaying = mLocalVideoView.isPlaying();
                destroyVideo();
                mIsLocalGoOnPlay = isPlaying;
                mIsBackground = true;
            }
        }
    }
    /**
     * 恢复当前视频
     * */
    @Override
    public void resumeCurrentVideo() {
        mIsCoverBanned = false;
        if (mIsBackground) {
            if (mFullScreenClick) {
                mFullScreenClick = false;
            } else {
                GONE(mProgressLay);
                VISIBLE(mResumeImageView);
                VISIBLE(mCoverImageView);
            }
        }
    }

    /**
     * 结束当前视频
     * */
    @Override
    public void destroyCurrentVideo() {
        mIsCoverBanned = false;
        if (isPlaying()) {
            destroyVideo();
        }
        mIsBackground = false;
    }

    /**
     * Stream seconds are scaled to milliseconds, and formatting in GMT turns the value into a
     * duration with no zone shift. A stream value of 75 gives 75000 ms and shows 01:15; a local
     * 3725000 ms is at least one hour and shows 01:02:05.
     */
    private String formatTime(long time) {
        long tempTime = mIsLocal ? time : time*1000;
        SimpleDateFormat mFormatterTime = new SimpleDateFormat(tempTime >= 3600000L ? "HH:mm:ss" : "mm:ss");
        mFormatterTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dt = new Date(tempTime);
        return mFormatterTime.format(dt);
    }

    private void GONE(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void VISIBLE(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when any argument is null or an empty string; with no arguments it returns false.
     */
    private boolean isEmpty(Object... params) {
        for (Object param : params) {
            if (param == null || (param instanceof String && ((String)param).length() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted so it runs after layout, when the bar height is known. After a 5000 ms delay, the
     * animator slides the bar's bottom margin from 0 to minus its height over 1000 ms and then
     * hides it. A later call restarts the countdown.
     */
    private void readyHideProgressLay() {
        mProgressLay.post(new Runnable() {
            @Override
            public void run() {
                // The height is captured once; if the bar was not laid out yet, it stays 0 and the
                // slide moves nothing, though the bar is still hidden at the end.
                if (mProgressLyHeight == 0) {
                    mProgressLyHeight = mProgressLay.getHeight();
                }
                if (mHideProgressLayAnimator == null) {
                    mHideProgressLayAnimator = ValueAnimator.ofInt(0, -mProgressLyHeight);
                    mHideProgressLayAnimator.setStartDelay(5000);
                    mHideProgressLayAnimator.setDuration(1000);
                    mHideProgressLayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mProgressLay.getLayoutParams();
                            layoutParams.bottomMargin = (Integer)animation.getAnimatedValue();
                            mProgressLay.setLayoutParams(layoutParams);
                        }
                    });
                    mHideProgressLayAnimator.addListener(new Animator.AnimatorListener() {
                        boolean isCanceled = false;
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cancel is followed by an end callback, so the flag stops that end
                            // from hiding the bar; only a natural end hides it.
                            if (isCanceled) {
                                isCanceled = false;
                            } else {
                                GONE(mProgressLay);
                            }
                            // The margin is restored in both cases so the bar reappears in place
                            // the next time it is shown.
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mProgressLay.getLayoutParams();
                            layoutParams.bottomMargin = 0;
                            mProgressLay.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isCanceled = true;
                            VISIBLE(mProgressLay);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    if (mHideProgressLayAnimator.isRunning()) {
                        mHideProgressLayAnimator.cancel();
                    }
                }
                mHideProgressLayAnimator.start();
            }
        });
    }

    private IVideoView.OnVideoListener mVideoListener;
    @Override
    public void setOnVideoListener(IVideoView.OnVideoListener videoListener) {
        mVideoListener = videoListener;
    }

    /**
     * Resets the shared autoplay and render flags, stops the current player and restores the
     * initial UI, then notifies listeners and logs an event. The stream player is nulled, so the
     * next playVideo builds a new one.
     */
    @Override
    public void destroyVideo() {
        mIsGoOn = false;
        mLePreState = 0;
        mIsRender = false;
        if (mIsLocal) {
            removeHandler();
            if (mLocalVideoView != null) {
                mLocalVideoView.stopPlayback();
                uiInit();
                mIsLocalGoOnPlay = false;
                notifyDestroy();
                // The local stop event is logged only if the progress poll was started for this
                // playback.
                if (mHandlerStart) {
                    HashMap<String, Object> paramEvent = new HashMap<>();
                    paramEvent.put("type", 2);
                    if (mVideoData != null) {
                        paramEvent.put("vid", mVideoData.vId);
                    }
                    paramEvent.put("time", mCurProgress);
                    paramEvent.put("totalTime",mTotalTime);
                    MGVegetaGlass.instance().event("19260", paramEvent);
                }
            }
            mHandlerStart = false;
        } else {
            if (mLeVideoView != null) {
                mLeVideoView.destroyVideo();
                uiInit();
                mIsLeGoOnPlay = false;
                mLePlayerLay.removeAllViews();
                mLeVideoView = null;
                notifyDestroy();
                HashMap<String, Object> paramEvent = new HashMap<>();
                paramEvent.put("type", 1);
                if (mVideoData != null) {
                    paramEvent.put("vid", mVideoData.vId);
                }
                paramEvent.put("time", mCurProgress);
                paramEvent.put("totalTime", mTotalTime);
                MGVegetaGlass.instance().event("19260", paramEvent);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (mIsLocal) {
            if (mLocalVideoView != null) {
                return mLocalVideoView.isPlaying();
            }
        } else {
            if (mLeVideoView != null) {
                return true;
            }
        }
        return false;
    }

    private void notifyDestroy() {
        mManager.notifyDestroy(this);
        if (mVideoListener != null) {
            mVideoListener.onDestroy(this);
        }
    }

    public int getPlayerState() {
        // -1 means there is no stream player.
        return mLeVideoView == null ? -1 : mLeVideoView.getCurrentPlayState();
    }

    interface OnLocalPrepareListener {
        void onPrepared();
    }

    /**
     * Resets the position so the next start begins at zero; a full-screen host closes and posts an
     * Intent without extras, which leaves the inline view idle.
     */
    @Override
    public void onLocalComplete() {
        mCurProgress = 0;
        destroyVideo();
        final Context context = getContext();
        if (mIsFullScreen && context instanceof Activity) {
            ((Activity)context).finish();
        }
        sendBroadcastIfNeed();
        HashMap<String, Object> paramEvent = new HashMap<>();
        paramEvent.put("type", 2);
        MGVegetaGlass.instance().event("19261", paramEvent);
    }

    @Override
    public void onLocalPrepared() {
        // Seeks to the saved position before deciding, so a returning or resumed file continues
        // where it stopped.
        mLocalVideoView.seekTo(mCurProgress);
        uiProgress(mCurProgress, mLocalVideoView.getDuration());
        // The autoplay flag is consumed here, so only one prepare starts on its own.
        if (mIsLocalGoOnPlay) {
            mIsLocalGoOnPlay = false;
            mLocalVideoView.start();
            startHandler();
            uiHideDialog();
            uiPlay();
            notifyPlay();
        } else {
            // Without autoplay, the file sits paused at the position with the resume icon shown
            // and the progress bar hidden.
            pauseVideo();
            GONE(mProgressLay);
        }
    }

    @Override
    public void onLocalError() {
        HashMap<String, Object> paramEvent = new HashMap<>();
        paramEvent.put("type", 2);
        paramEvent.put("errorType", 999);
        paramEvent.put("time", mCurProgress);
        paramEvent.put("totalTime", mTotalTime);
        MGVegetaGlass.instance().event("19259", paramEvent);
    }

    /**
     * The spinner is shown while the duration is unknown, or while more than 3 seconds remain to
     * the end, in the same units as onLeSeek.
     */
    @Override
    public void onLeBuffer() {
        // With a total of 100 and a position of 98, only 2 remain, so no spinner appears near the
        // end.
        if (mTotalTime == 0) {
            uiShowDialog();
        } else if (mTotalTime - mCurProgress > 3) {
            uiShowDialog();
        }
    }

    @Override
    public void onLePlay() {
        // Ignored until the delayed render step has run, so an early play callback does not hide
        // the cover.
        if (mIsRender) {
            readyHideProgressLay();
            mErrorView.dismiss();
            GONE(mCoverImageView);
            if (mLePreState == 3) {
                VISIBLE(mResumeImageView);
            } else {
                GONE(mResumeImageView);
            }
        }
    }

    @Override
    public void onLePause() {
        uiPause();
    }

    @Override
    public void onLeStop() {
        uiComplete();
    }

    @Override
    public void onLeResume() {
        uiPlay();
    }

    @Override
    public void onLeComplete() {
        destroyVideo();
        uiComplete();
        mCurProgress = 0;
        Context context = getContext();
        if (mIsFullScreen && context instanceof Activity) {
            ((Activity)context).finish();
        }
        mIsLocalGoOnPlay = false;
        mIsLeGoOnPlay = false;
        sendBroadcastIfNeed();
        HashMap<String, Object> paramEvent = new HashMap<>();
        paramEvent.put("type", 1);
        if (mVideoData != null) {
            paramEvent.put("vid",mVideoData.vId);
        }
        MGVegetaGlass.instance().event("19261", paramEvent);
    }

    /**
     * Only a full-screen view posts; the Intent has no extras, so the inline view's onEvent keeps
     * position 0 and does not autoplay.
     */
    private void sendBroadcastIfNeed() {
        if (mIsFullScreen) {
            Intent intent = new Intent();
            intent.setAction(EVENT_SMALL_VIDEO);
            MGEvent.getBus().post(intent);
        }
    }

    @Override
    public void onLeError() {
        destroyVideo();
        HashMap<String, Object> paramEvent = new HashMap<>();
        paramEvent.put("type", 1);
        if (mVideoType == VIDEO_PASS) {
            uiError(IErrorView.ErrorType.Failure);
            paramEvent.put("errorType", 30030);
        } else {
            uiError(IErrorView.ErrorType.Executing);
            paramEvent.put("errorType", 30050);
        }
        if (mVideoData != null) {
            paramEvent.put("vid", mVideoData.vId);
        }
        paramEvent.put("time", mCurProgress);
        paramEvent.put("totalTime", mTotalTime);
        MGVegetaGlass.instance().event("19259", paramEvent);
        mIsCoverBanned = false;
        mIsLeGoOnPlay = false;
        // The 1000 ms delay keeps the error view on screen that long before a full-screen host
        // closes and reports back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (mIsFullScreen && context instanceof Activity) {
                    ((Activity)context).finish();
                }
                sendBroadcastIfNeed();
            }
        }, 1000);
        System.out.println("sssssssssss error");
    }

    @Override
    public void onLeSeek(int seek, long total) {
        mCurProgress = seek;
        if (!mIsTracking) {
            uiProgress(seek, total);
        }
    }

    @Override
    public void onLeRender() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsCoverBanned = false;
                mIsRender = true;
                uiPlay();
                uiHideDialog();
                VISIBLE(mProgressLay);
            };
        }, 500);
    }

    @Override
    public void onLeBufferEnd() {
        if (mIsRender) {
            uiHideDialog();
        }
    }

    void setCurProgress(int progress) {
        mCurProgress = progress;
    }

    void showCover() {
        VISIBLE(mCoverImageView);
    }

    /**
     * Removing the task before posting it keeps a second call from starting a parallel poll loop.
     */
    private void startHandler() {
        if (mIsLocal) {
            if (mHandler == null) {
                mHandler = new WeakHandler(mCallback);
            }
            if (mHandler != null && mWatchProgressTask != null) {
                mHandler.removeCallbacks(mWatchProgressTask);
                mHandler.post(mWatchProgressTask);
            }
            mHandlerStart = true;
        }
    }

    private void removeHandler() {
        if (mHandler != null && mWatchProgressTask != null) {
            mHandler.removeCallbacks(mWatchProgressTask);
        }
    }

    /**
     * Package-private; CoverClickListener reads it, and once setVideoUnable clears it, nothing
     * here sets it back.
     */
    boolean mEnable = true;
    @Override
    public void setVideoUnable() {
        mEnable = false;
    }

    @Override
    public void setSeekBarProgressDrawable(Drawable mDrawable) {
        if (mSeekBar != null && mDrawable != null) {
            mSeekBar.setProgressDrawable(mDrawable);
        }
    }

    @Override
    public void setSeekBarThumb(Drawable mDrawable) {
        if (mSeekBar != null && mDrawable != null) {
            mSeekBar.setThumb(mDrawable);
        }
    }

    @Override
    public void setFullScreenIconVisibility(int visibility) {
        if (mScreenImageView != null) {
            mScreenImageView.setVisibility(visibility);
        }
    }

    @Override
    public void setPlayDrawable(Drawable mDrawable) {
        if (mDrawable != null && mResumeImageView != null) {
            mResumeImageView.setImageDrawable(mDrawable);
        }
    }

    @Override
    public void setShowProgressBar(boolean isShowProgress) {
       // Only the loading spinner depends on this; the seek bar is unaffected.
       mDisable = !isShowProgress;
    }

    @Override
    public void setLocalVideoFileGetter(IVideoView.LocalVideoFileGetter getter) {
        mGetter = getter;
    }
}
