/*
 * Full-screen video screen. It reads playback settings from the intent's data URI query and, when
 * present, from a serialized params map. These settings configure an MGJVideoView, which then
 * starts playing. onCreate sets the layout before initData and initView, because initView looks up
 * the view and reads the fields initData fills. Pause, resume, finish and destroy are passed on to
 * the player.
 */
package com.brivazo.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

public class FullVideoAct extends Activity {

    private MGJVideoView mVideoPlayerView;
    private Uri mUri;

    private String mVuid;
    private String mUuid;
    private String mPath;
    private String mCover;
    private int mSeek;
    private boolean mIsSelf = false;
    private boolean mIsLocal = false;
    private boolean mFromSmallScreen = false;
    private int mVideoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoplayer_full_lay);
        initData();
        initView();
    }

    private void initData(){
        Intent intent = getIntent();
        // Without a data URI, every field keeps its default: type 0 and not local. initView then
        // takes the remote branch with null ids.
        mUri = intent == null ? null : intent.getData();

        if (mUri != null) {
            // 11 marks a launch with only a URI; a params map replaces it, with 12 when the map
            // has no video_type.
            mVideoType = 11;
            mVuid = mUri.getQueryParameter("vuid");
            mUuid = mUri.getQueryParameter("uuid");
            mCover = mUri.getQueryParameter("cover");
            mPath = mUri.getQueryParameter("path");
            // A non-empty path query means a local file.
            mIsLocal = !TextUtils.isEmpty(mPath);
            String isSelf = mUri.getQueryParameter("isSelf");
            if (TextUtils.isEmpty(isSelf)) {
                mIsSelf = false;
            } else {
                mIsSelf = isSelf.equals("1");
            }

            HashMap<String,String> params = null;
            // A missing extra, or one of the wrong type, leaves params null; the
            // ClassCastException is caught, so the URI values stand.
            try {
                params = (HashMap<String, String>) getIntent().getSerializableExtra("mg2uri_key_params");
            } catch (Exception e){

            }
            // The map overwrites cover, path and isSelf even when a key is missing, so a value
            // taken from the URI can become null. vuid and uuid are read from the map only when
            // path is empty. For example, a map with path a.mp4 keeps both ids from the URI.
            if (params != null) {
                mCover = params.get("cover");
                mPath = params.get("path");
                String seek = params.get("seek");
                isSelf = params.get("isSelf");

                if (TextUtils.isEmpty(isSelf)) {
                    mIsSelf = false;
                } else {
                    mIsSelf = isSelf.equals("1");
                }
                if (!TextUtils.isEmpty(seek)) {
                    // seek and video_type must be decimal integers when present; parseInt here is
                    // not guarded.
                    mSeek = Integer.parseInt(seek);
                }
                if (!TextUtils.isEmpty(mPath)) {
                    mIsLocal = true;
                } else {
                    mIsLocal = false;
                    mVuid = params.get("vuid");
                    mUuid = params.get("uuid");
                }

                String source = params.get("source");
                // A source of 1 marks entry from the small-screen player.
                if (!TextUtils.isEmpty(source) && source.equals("1")) {
                    mFromSmallScreen = true;
                }

                String typeStr = params.get("video_type");
                if (TextUtils.isEmpty(typeStr)) {
                    mVideoType = 12;
                } else {
                    mVideoType = Integer.parseInt(typeStr);
                }
            }
        }
    }

    private void initView(){
        mVideoPlayerView = (MGJVideoView)findViewById(R.id.video_view);
        mVideoPlayerView.uiSwitchFullScreen(mIsLocal, mFromSmallScreen);
        mVideoPlayerView.setVideoFlag(mIsSelf, mVideoType);

        // A local file plays from mSeek with its path and cover; otherwise the player gets uuid,
        // vuid and cover.
        if (mIsLocal) {
            mVideoPlayerView.setCurProgress(mSeek);
            mVideoPlayerView.setVideoData(mPath, mCover, true);
        }else{
            mVideoPlayerView.setVideoData(mUuid, mVuid, mCover, true);
        }
        mVideoPlayerView.playVideo(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity here; leaving
        // full screen is left to the player.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.switchFullScreen(false);
        }
    }

    @Override
    public void finish() {
        // The player is released twice: destroyVideo here on finish, and destroyCurrentVideo later
        // in onDestroy.
        super.finish();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.destroyVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.destroyCurrentVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses and resumes with the activity's lifecycle.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pauseCurrentVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.resumeCurrentVideo();
        }
    }
}
