/*
 * Shows the video's cover image over the player, and clicking it starts playback. When the video
 * data changes it loads the cover and shows itself; web URLs are first resized to the view's size.
 * Playback events then set visibility: the cover hides once the video is prepared, paused or in
 * error, and shows again on init, completion or destroy. Full-screen switches change only how the
 * image is scaled.
 */
package com.brivazo.videoplayer.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.ixronex.image.WebImageView;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({"MGVideoView_videoDataChange",
        "MGVideoView_enableAllComponent",
        "FullScreenComponent_switchFullScreen",
        "FullScreenComponent_switchNormalScreen"})
public class CoverComponent extends Component {

    private WebImageView mCover;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_cover);
        findView();
        initListener();
    }

    private void initListener() {
        // The listener is set only when setView left a view in mView.
        if (null!= mView) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideo.play();
                }
            });
        }
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        if ("MGVideoView_videoDataChange".equals(action)) {
            IVideo.VideoData videoData = mVideo.getVideoData();
            // Missing data or an empty cover string leaves the current image and visibility
            // unchanged.
            if (null == videoData) return;
            final String url = videoData.cover;
            if (TextUtils.isEmpty(url)) return;
            // Loading is posted to the image view's queue, so formatImageUrl reads the view's size
            // when the runnable runs; if anything throws, the stack trace is printed and VISIBLE
            // is skipped.
            mCover.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only strings starting with "http:" or "https:" are resized and loaded as
                        // URLs. Every other string is loaded as an image path.
                        if(url.startsWith("http:") || url.startsWith("https:")){
                            mCover.setImageUrl(formatImageUrl(url));
                        }else{
                            mCover.setImagePath(url);
                        }
                        VISIBLE();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } else if ("FullScreenComponent_switchFullScreen".equals(action)) {
            // FIT_CENTER shows the whole frame in full screen; normal screen returns to
            // CENTER_CROP, which fills the view and may cut off edges.
            mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("FullScreenComponent_switchNormalScreen".equals(action)) {
            mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private String formatImageUrl(String url) {
        int width = mCover.getWidth();
        int height = mCover.getHeight();
        // Before the view has a size, width or height is 0 and the URL is used as given; with both
        // positive it is replaced by the match computed for that size with the Crop code type.
        if (width > 0 && height > 0) {
            ImageCalculateUtils.MatchResult mr = ImageCalculateUtils.getUrlMatchResult(mActivity, url, width, height, ImageCalculateUtils.ImageCodeType.Crop);
            url = mr.getMatchUrl();
        }
        return url;
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        if (null == mView) return;
        // Events not listed leave the cover as it is.
        switch (event) {
            // 重置
            case onInit:
            case onComplete:
            case onDestroy:
                VISIBLE();
                break;
            case onError:
            case onPrepareComplete:
            case onPause:
                GONE();
                break;
        }
    }


    private void findView() {
        mCover = (WebImageView) mView.findViewById(R.id.cover);
    }
}
