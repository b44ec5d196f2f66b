package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.videoplayer.DefaultVideoView;
import com.brivazo.videoplayer.IVideo;

public class VideoPlayAct extends UniBaseAct {

	static final String JUMP_URL = "uni://videoPlay";

	static final String KEY_VIDEO_UUID = "uuid";
	static final String KEY_VIDEO_UNIQUE = "videoId";
	static final String KEY_VIDEO_COVER_PATH = "cover";
	static final String KEY_VIDEO_LOCAL_PATH = "videoLocalPath";
	static final String KEY_VIDEO_IS_AUTO_PLAy = "isAutoPlay";
	static final String KEY_VIDEO_IS_SELF = "isSelf";
	static final String KEY_VIDEO_TYPE = "videoType";

	/**
	 * Values callers may pass as videotype to jmp; initData parses the number into videoType.
	 */
	public static final int VIDEO_TYPE_NO_PASS = 11;
	public static final int VIDEO_TYPE_PASS = 12;

	private long uuid;
	private long videoUnique;
	private String videoCoverPath;
	private String videoLocalPath;
	private DefaultVideoView mVideoPlayer;
	private boolean isSelf; // 是否是自己
	private int videoType;

	/**
	 * Opens the given URL unchanged, without adding any of the keys below.
	 */
	public static void jump(Activity act, String videoUrl) {
		Uni2Act.toUriAct(act, videoUrl);
	}

	public static void jmp(Activity act, String videoId, String coverPath,
			boolean isSelf, int videotype) {
		// Does nothing when there is no activity or no id.
		if (act == null || TextUtils.isEmpty(videoId)) {
			return;
		}
		Uni2Act.toUriAct(act, JUMP_URL + "?" + KEY_VIDEO_UNIQUE + "=" + Uri.encode(videoId)
				+ "&" + KEY_VIDEO_COVER_PATH + "=" + Uri.encode(coverPath) + "&"
				+ KEY_VIDEO_IS_SELF + "=" + isSelf + "&" + KEY_VIDEO_TYPE + "="
				+ videotype);
	}

	public static void jumpLocalRes(Activity act, String localPath,
			String coverPath) {
		// Same as the four-argument form with auto-play off.
		jumpLocalRes(act, localPath, coverPath, false);
	}

	public static void jumpLocalRes(Activity act, String localPath,
			String coverPath, boolean isAutoPlay) {
		if (act == null || TextUtils.isEmpty(localPath)) {
			return;
		}
		Uni2Act.toUriAct(act, JUMP_URL + "?" + KEY_VIDEO_LOCAL_PATH + "="
				+ Uri.encode(localPath) + "&" + KEY_VIDEO_COVER_PATH + "=" + Uri.encode(coverPath)
				+ "&" + KEY_VIDEO_IS_AUTO_PLAy + "=" + isAutoPlay);
	}

	/**
	 * The context is cast to Activity, so the caller must pass an Activity or the cast throws
	 * ClassCastException.
	 */
	public static void start(Context context, String videoId) {
		if (context == null) {
			return;
		}

		Uni2Act.toUriAct((Activity) context, JUMP_URL + "?" + KEY_VIDEO_UNIQUE + "=" + Uri.encode(videoId));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		View mContentView = View.inflate(this, R.layout.u_biz_act_video_play,
				null);
		mBodyLayout.addView(mContentView);
		mToolbar.setVisibility(View.GONE);

		initView();
		initData();
	}

	private void initView() {
		mVideoPlayer = (DefaultVideoView) findViewById(R.id.video_player);
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mVideoPlayer
				.getLayoutParams();
		// The player's side length is the shorter screen dimension: a 1080x1920 screen gives a
		// 1080x1080 player.
		int size = Math.min(ScreenTools.instance().getScreenHeight(),
				ScreenTools.instance().getScreenWidth());
		para.width = size;
		para.height = para.width;
		mVideoPlayer.setLayoutParams(para);
	}

	private void initData() {
		Uri data = getIntent().getData();
		if (data != null) {
			// A non-empty local path takes precedence, so a URI with both a path and an id plays
			// the local file.
			if (!TextUtils.isEmpty(data
					.getQueryParameter(VideoPlayAct.KEY_VIDEO_LOCAL_PATH))) {
				videoLocalPath = data
						.getQueryParameter(VideoPlayAct.KEY_VIDEO_LOCAL_PATH);
				videoCoverPath = data
						.getQueryParameter(VideoPlayAct.KEY_VIDEO_COVER_PATH);
				IVideo.VideoData videoData = new IVideo.VideoData(videoLocalPath,
						videoCoverPath);
				mVideoPlayer.setVideoData(videoData);
				// Absent means no auto-play; a present value counts as true unless it is "false"
				// or "0".
				boolean isAutoPlay = data
						.getBooleanQueryParameter(KEY_VIDEO_IS_AUTO_PLAy, false);
				if (isAutoPlay) {
					mVideoPlayer.play();
				}
			} else if (!TextUtils.isEmpty(data
					.getQueryParameter(VideoPlayAct.KEY_VIDEO_UNIQUE))) {
				// The id must be numeric; Long.parseLong throws NumberFormatException otherwise,
				// and nothing here catches it.
				videoUnique = Long.parseLong(data
						.getQueryParameter(VideoPlayAct.KEY_VIDEO_UNIQUE));
				videoCoverPath = data
						.getQueryParameter(VideoPlayAct.KEY_VIDEO_COVER_PATH);
				// Treated as the user's own video unless the URI says otherwise.
				isSelf = data.getBooleanQueryParameter(KEY_VIDEO_IS_SELF, true);
				if (!TextUtils.isEmpty(data
						.getQueryParameter(VideoPlayAct.KEY_VIDEO_TYPE))) {
					// Left at 0 when the type parameter is absent or empty.
					videoType = Integer.valueOf(data
							.getQueryParameter(VideoPlayAct.KEY_VIDEO_TYPE));
				}
				IVideo.VideoData videoData = new IVideo.VideoData(videoUnique,
						videoCoverPath);
				mVideoPlayer.setVideoData(videoData);

			} else {
				// Reached only when a URI exists without a path or an id; with no URI at all,
				// neither branch runs and the screen stays open without a video.
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mVideoPlayer != null) {
			mVideoPlayer.destroy();
			// Cleared after destroy so the null checks in onPause and onResume skip the released
			// player.
			mVideoPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
			mVideoPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		if (mVideoPlayer != null) {
			// The player is resumed before super.onResume, the reverse of onPause, where the pause
			// comes after super.
			mVideoPlayer.onResume();
		}
		super.onResume();
	}
}
