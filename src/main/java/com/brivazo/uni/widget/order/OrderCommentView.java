/*
 * Row for rating one person on an order, with an avatar, a name and a three-way radio group for
 * good, ok and bad. setData fills the row from a DarenInfo and checks the button matching its
 * stored rank. Only after that does it install the change listener, which reports the user id
 * together with the rank read back from the checked button. setRated(true) turns off clicks on the
 * three buttons.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.order.OrderItemData;

public class OrderCommentView extends RelativeLayout {
    private WebImageView mAvatar = null;
    private TextView mName = null;
    private RadioGroup mCommentGroup = null;
    private RadioButton mCommentGood = null;
    private RadioButton mCommentOK = null;
    private RadioButton mCommentBad = null;
    private OnCommentChangeListener mOnCommentChangeListener = null;
    /**
     * Held so that the change callback can report this person's user id.
     */
    private OrderItemData.DarenInfo mDarenInfo = null;

    public interface OnCommentChangeListener {
        void onCommentChange(String userId, int rank);
    }

    public OrderCommentView(Context ctx) {
        this(ctx, null);
    }

    public OrderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_comment, this, true);
        setBackgroundColor(Color.parseColor("#ffffff"));
        mAvatar = (WebImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.cooperator_name);
        mCommentGroup = (RadioGroup) findViewById(R.id.comment_group);
        // Good is checked by default, so a row that has no data yet still reads as good.
        mCommentGroup.check(R.id.comment_good);
        mCommentGood = (RadioButton) findViewById(R.id.comment_good);
        mCommentOK = (RadioButton) findViewById(R.id.comment_ok);
        mCommentBad = (RadioButton) findViewById(R.id.comment_bad);
    }

    public void setRated(boolean bRated) {
        // Making the buttons non-clickable blocks taps but keeps the current choice checked.
        mCommentGood.setClickable(!bRated);
        mCommentOK.setClickable(!bRated);
        mCommentBad.setClickable(!bRated);
    }

    public void setData(OrderItemData.DarenInfo darenInfo) {
        if (darenInfo != null) {
            mDarenInfo = darenInfo;
            mAvatar.setCircleImageUrl(darenInfo.getAvatar());
            mName.setText(darenInfo.getUname());
            // The rank is applied before the listener is set, so on the first setData the preset
            // does not fire onCommentChange. On later calls the listener from the earlier call is
            // still attached, so the preset does fire it.
            setCommentRank(mDarenInfo.getRank());
            mCommentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (mOnCommentChangeListener != null && mDarenInfo != null) {
                        mOnCommentChangeListener.onCommentChange(mDarenInfo.getUserId(), getCommentRank());
                    }
                }
            });
        }
    }

    public void setOnCommentChangeListener(OnCommentChangeListener l) {
        mOnCommentChangeListener = l;
    }

    // rank: 1 = good, 2 = ok, 3 = bad
    private void setCommentRank(int rank) {
        // Any rank other than the three constants falls back to good, so a rank of 0 checks the
        // good button.
        if (OrderItemData.DarenInfo.COMMENT_RATE_GOOD == rank) {
            mCommentGroup.check(R.id.comment_good);
        } else if (OrderItemData.DarenInfo.COMMENT_RATE_OK == rank) {
            mCommentGroup.check(R.id.comment_ok);
        } else if (OrderItemData.DarenInfo.COMMENT_RATE_BAD == rank) {
            mCommentGroup.check(R.id.comment_bad);
        } else {
            mCommentGroup.check(R.id.comment_good);
        }
    }

    private int getCommentRank() {
        int checkId = mCommentGroup.getCheckedRadioButtonId();
        // The rank starts at good, so when no button is checked and getCheckedRadioButtonId
        // returns -1, the result is good.
        int rank = OrderItemData.DarenInfo.COMMENT_RATE_GOOD;
        if (R.id.comment_good == checkId) {
            rank = OrderItemData.DarenInfo.COMMENT_RATE_GOOD;
        } else if (R.id.comment_ok == checkId) {
            rank = OrderItemData.DarenInfo.COMMENT_RATE_OK;
        } else if (R.id.comment_bad == checkId) {
            rank = OrderItemData.DarenInfo.COMMENT_RATE_BAD;
        }
        return rank;
    }
}
