/*
 * Shows an error view with a message when playback reports onError, and a click on it calls play
 * to try again. It hides on init, destroy, prepare completion and first render, and whenever the
 * video data changes, so an old error is not left over the new data.
 */
package com.brivazo.videoplayer.component;

import android.view.View;
import android.widget.TextView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({"MGVideoView_videoDataChange", "MGVideoView_enableAllComponent"})
public class ErrorComponent extends Component {

    private TextView mErrorMsg;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_error);
        findView();
        initListener();
    }

    private void initListener() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideo.play();
            }
        });
    }

    private void setMessage(String message) {
        // findViewById yields null when the layout lacks that id; the text is then skipped, but
        // the view is still shown.
        if (null != mErrorMsg) {
            mErrorMsg.setText(message);
        }
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        switch (event) {
            case onInit:
            case onDestroy:
            case onPrepareComplete:
            case onFirstRender:
                GONE();
                break;
            case onError:
                // The first parameter, if any, becomes the message through String.valueOf, so a
                // null shows as "null"; with no parameters the previous message stays.
                if (params.length >= 1) {
                    setMessage(String.valueOf(params[0]));
                }
                VISIBLE();
                break;
        }
    }

    @Override
    protected void performNotify(String action, Object... params) {
        if ("MGVideoView_videoDataChange".equals(action)) {
            GONE();
        }
    }

    private void findView() {
        mErrorMsg = (TextView) mView.findViewById(R.id.errorMsg);
    }
}
