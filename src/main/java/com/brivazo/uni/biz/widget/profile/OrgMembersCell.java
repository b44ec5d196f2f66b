/*
 * Shows one organization member as a LinearLayout that inflates its own layout and displays a
 * circular avatar and a name through its two setters.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

public class OrgMembersCell extends LinearLayout {

    private WebImageView avatar;
    private TextView name;
    /**
     * Defaults to -10086 and is replaced only by the four-argument constructor.
     */
    private int cellWidth = -10086;
    public OrgMembersCell(Context context) {
        this(context, null);
    }

    public OrgMembersCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgMembersCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stores the width before init runs, with the other arguments handled as in the three-argument
     * form.
     */
    public OrgMembersCell(Context context, AttributeSet attrs, int defStyleAttr, int cellWidth) {
        super(context, attrs, defStyleAttr);
        this.cellWidth = cellWidth;
        init();
    }

    /**
     * Inflates with attachToRoot true and then looks up the two children, which both setters
     * depend on.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_org_member_cell, this, true);
        avatar = (WebImageView) findViewById(R.id.u_biz_org_member_avatar);
        name = (TextView) findViewById(R.id.u_biz_org_member_name);
    }


    public void setAvatar(String link) {
        // Goes through setCircleImageUrl, unlike OrgSimilarCell, which uses setImageUrl.
        avatar.setCircleImageUrl(link);
    }

    public void setName(String nameString) {
        name.setText(nameString);
    }
}
