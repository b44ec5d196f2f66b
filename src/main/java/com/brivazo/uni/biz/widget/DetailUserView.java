/*
 * Shows a user's avatar and nickname, and opens that user's page when the avatar is tapped.
 */
package com.brivazo.uni.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;

/********************************************
 * 功能说明:
 * 详情页显示用户昵称和头像
 ********************************************/
public class DetailUserView extends RelativeLayout {

    private Avatar35View mAvatar = null;
    private TextView mUserName = null;

    private BaseUser mUser = null;

    public DetailUserView(Context ctx) {
        this(ctx, null);
    }

    public DetailUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.u_biz_view_detail_user, this, true);

        mAvatar = (Avatar35View)findViewById(R.id.u_biz_avatar);
        mUserName = (TextView)findViewById(R.id.u_biz_user_name);
    }

    /**
     * A null user is ignored and the previous user stays on screen. The click listener reads mUser
     * at tap time, so it opens the user set by the latest call.
     */
    public void setUserData(HotUser userData) {
        if (null != userData) {
            mUser = userData;
            mAvatar.setAvatar(userData.getAvatar(), userData.getLevelImg());
            mAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view must sit in an Activity context for this cast. The user id is added
                    // as the userId query parameter.
                    Uni2Act.toUriAct((Activity)getContext(),
                            "uni://darenhome?userId=" + mUser.getUserId());
                }
            });
            mUserName.setText(mUser.getUname());
        }
    }
}
