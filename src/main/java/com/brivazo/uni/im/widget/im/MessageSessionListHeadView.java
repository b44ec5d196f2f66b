/*
 * Declares a LinearLayout for a session-list head row, with fields for an avatar, a badge image, a
 * name, the last message, a timestamp, an unread count and two container views. Each of the three
 * constructors passes its arguments to LinearLayout and then calls init(), so setup placed there
 * runs whether the view comes from XML or from code.
 */
package com.brivazo.uni.im.widget.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;

public class MessageSessionListHeadView extends LinearLayout {

    private WebImageView imageAvatar;
    private ImageView isDaren;
    private TextView tvLastMsg;
    private TextView tvUserName;
    private TextView tvTimeStamp;

    private TextView unreadMsgCount;

    private View infoView;

    private View containerView;

    public MessageSessionListHeadView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MessageSessionListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageSessionListHeadView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

}
