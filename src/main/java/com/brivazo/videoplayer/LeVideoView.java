/*
 * VODPlayCenter player that registers itself as its own progress and state callback once
 * setVideoListener is called. It turns integer state codes and progress ticks into IVideoListener
 * calls, so callers never see the player's raw codes. Before that call, no events reach a
 * listener.
 */
package com.brivazo.videoplayer;

import android.content.Context;

import com.lecloud.skin.PlayerProgressCallback;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;

public class LeVideoView extends VODPlayCenter implements PlayerStateCallback,PlayerProgressCallback {


  private IVideoListener mVideoListener;
	public LeVideoView(Context c, boolean bFullScreen,int skinExtra1,int skinExtra2,int titleSkin) {
		super(c, bFullScreen, skinExtra1, skinExtra2, titleSkin);
		init();
	}

	public LeVideoView(Context c, boolean bFullScreen, int skinExtra1,int skinExtra2) {
		super(c, bFullScreen, skinExtra1, skinExtra2);
		init();
	}

	public LeVideoView(Context c, boolean bFullScreen) {
		super(c, bFullScreen);
		init();
	}

	private void init(){
	}

    /**
     * Both callbacks are hooked here and not in the constructors. A null listener leaves them
     * hooked, but the null checks then drop every event.
     */
    void setVideoListener(IVideoListener listener){
        setProgressCallbock(this);
        setPlayerStateCallback(this);
        mVideoListener = listener;
    }

	@Override
	public void playVideo(String marketId, String videoId, String vtype,
						  String skin, String businessLine, boolean fullScreen) {
		super.playVideo(marketId, videoId, vtype, skin, businessLine, fullScreen);
	}

	@Override
	public void callback(boolean isNew, int curProgress, long bufferProgress) {
        if(mVideoListener != null){
            mVideoListener.onLeSeek(curProgress,bufferProgress);
        }
	}

	@Override
	public void onStateChange(int currentState, Object... obj) {
        // The field is read once, so the listener that is checked is the same one called, even if
        // setVideoListener replaces it meanwhile.
        IVideoListener listener = mVideoListener;
        if(listener != null){
            switch (currentState) {
                case 7: // resumed
                    listener.onLeResume();
                    break;
                case 3: // paused
                    listener.onLePause();
                    break;
                case 2: // playing
                    listener.onLePlay();
                    break;
                case 6: // stopped
                    listener.onLeStop();
                    break;
                case 5: // completed
                    listener.onLeComplete();
                    break;
                case -1: // error
                    listener.onLeError();
                    break;
                case 8: // buffering
                    listener.onLeBuffer();
                    break;
                case 9: // buffering ended
                    listener.onLeBufferEnd();
                    break;
                case 10: // rendering
                    listener.onLeRender();
                    break;

                // Codes not listed above, such as 0, 1 or 4, are ignored.
                default:
                    break;
            }
        }
	}

}
