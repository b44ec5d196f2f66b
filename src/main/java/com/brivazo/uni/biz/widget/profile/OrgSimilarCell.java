/*
 * Shows one similar organization as a LinearLayout that inflates its own layout and displays an
 * avatar and a name. An optional width from the four-argument constructor is written into the
 * view's layout params during init. The height is then left as WRAP_CONTENT.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

public class OrgSimilarCell extends LinearLayout {

    private WebImageView avatar;
    private TextView name;
    /**
     * -10086 means no width was given. Any other value, including negative LayoutParams constants
     * such as MATCH_PARENT, is applied by init.
     */
    private int lyWidth = -10086;

    public OrgSimilarCell(Context context) {
        this(context, null);
    }

    public OrgSimilarCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgSimilarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Assigns lyWidth before calling init instead of delegating to the three-argument constructor,
     * because init reads it.
     */
    public OrgSimilarCell(Context context, AttributeSet attrs, int defStyleAttr, int lyWidth) {
        super(context, attrs, defStyleAttr);
        this.lyWidth = lyWidth;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_org_similar_cell, this, true);
        if (lyWidth != -10086) {
            // a view created in code has no layout params until it is added to a parent
            if (getLayoutParams() == null) {
                // If a parent later adds this view with explicit params in addView, those params
                // take over from these.
                setLayoutParams(new LayoutParams(lyWidth, LayoutParams.WRAP_CONTENT));
            } else {
                getLayoutParams().width = lyWidth;
            }
        }
        invalidate();
        avatar = (WebImageView) findViewById(R.id.u_biz_org_similar_avatar);
        name = (TextView) findViewById(R.id.u_biz_org_similar_name);
    }

    public void setAvatar(String avatar) {
        // Uses setImageUrl, so the avatar is not cropped to a circle the way OrgMembersCell's is.
        this.avatar.setImageUrl(avatar);
    }

    public void setName(String name) {
        this.name.setText(name);
    }
}
