/*
 * Shows a user's avatar, name and city with a contact button, and routes taps to the user's home
 * page or to the IM helper. setUserData stores the user and fills in the fields. Until it runs
 * there is no user, and the contact tap does nothing. The contact button is hidden when the shown
 * user is the signed-in user.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.IMButtonHelperUtil;
import com.brivazo.uni.util.Uni2Act;

public class DetailUserView extends RelativeLayout {

    private Avatar35View mAvatar = null;
    private TextView mUserName = null;
    private TextView mUserLocation = null;
    private RelativeLayout mContactLayout = null;
    private TextView mContact;

    public DetailUserView(Context ctx) {
        this(ctx, null);
    }

    public DetailUserView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_user, this,
                true);
        mAvatar = (Avatar35View) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserLocation = (TextView) findViewById(R.id.user_location);
        mContactLayout = (RelativeLayout) findViewById(R.id.contact_layout);

        mContact = (TextView) findViewById(R.id.user_im);
        mContactLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    // 在线咨询
                    IMButtonHelperUtil
                            .onHotImButtonClick(DetailUserView.this.getContext(), mUser);
                }
            }
        });
    }

    /**
     * Set only by setUserData. The contact listener checks it for null before use.
     */
    private BaseUser mUser = null;

    public void setUserData(HotUser user) {
        if (user != null) {
            mUser = user;

            mAvatar.setAvatar(user.getAvatar(), user.getLevelImg());
            // The avatar gets its click handler only here, and the handler opens a URI built from
            // the user id.
            mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(DetailUserView.this.getContext(),
                            "uni://darenhome?userId=" + mUser.getUserId());
                }
            });

            mUserName.setText(mUser.getUname());

            String location = mUser.getGisInfo().getCity().getCityName();
            // An empty or null city name shows as two dashes.
            mUserLocation.setText(TextUtils.isEmpty(location) ? "--" : location);

            // The ids are compared with equals, so the shown user's id must be non-null.
            if (mUser.getUserId()
                    .equals(UniUserManager.getInstance(getContext()).getUserId())) {
                // check who you are
                mContactLayout.setVisibility(View.GONE);
            } else {
                mContactLayout.setVisibility(View.VISIBLE);
                // The label depends on isDaren: one string for those users and another for
                // everyone else.
                if (user.isDaren()) {
                    mContact.setText(getResources().getString(R.string.coo_con));
                } else {
                    mContact.setText(getResources().getString(R.string.contact_ta));
                }
            }
        }
    }
}
