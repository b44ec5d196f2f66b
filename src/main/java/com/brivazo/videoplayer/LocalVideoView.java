/*
 * Local-file video view that forces a square size equal to the screen width. It passes MediaPlayer
 * prepared, completion and error events to an IVideoListener once setVideoListener hooks them up.
 */
package com.brivazo.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.ixronex.utils.ScreenTools;
import com.brivazo.videoplayer.video.TextureVideoView;

public class LocalVideoView extends TextureVideoView implements
        MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

    private IVideoListener mVideoListener;

    public LocalVideoView(Context context) {
        super(context);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. For example, a screen 1080 pixels wide gives a 1080 by
        // 1080 view, whatever the parent allows.
        int width = ScreenTools.instance().getScreenWidth();
        setMeasuredDimension(width, width);
    }

    public void setVideoListener(IVideoListener videoListener){
        // The view becomes its own MediaPlayer listener only here; before this call nothing is
        // forwarded.
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        mVideoListener = videoListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(mVideoListener != null)
            mVideoListener.onLocalComplete();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mVideoListener != null)
            mVideoListener.onLocalPrepared();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mVideoListener != null)
            mVideoListener.onLocalError();
        // Under the MediaPlayer.OnErrorListener contract, false reports the error as not handled.
        return false;
    }
}
