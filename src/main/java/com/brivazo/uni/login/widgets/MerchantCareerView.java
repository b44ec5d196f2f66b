/*
 * Shows one career group from a ListData: a description text, a RecyclerView of choices sized to
 * fit all rows, and a text field for a self-defined choice. setDatas binds a group and its index
 * in an outer list, and item taps go to the listener with that index and the item position. The
 * caller then reports the chosen item back through updateSelectState, which shows the text field
 * only when that item's key is KEY_SELF_DEFINE, and getSelfDefineString reads the field.
 */
package com.brivazo.uni.login.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.adapter.MerchantCareerItemAdapter;
import com.brivazo.uni.login.data.ListData;

public class MerchantCareerView extends RelativeLayout {
    /**
     * Receives the group index given to setDatas and the tapped item's position within that group.
     */
    public interface OnCarrerClickedListener {
        void onClicked(int listPosition, int position);
    }

    /**
     * Item key that marks the choice needing the user's own text.
     */
    public final static String KEY_SELF_DEFINE = "-1";

    private ListData mListData;
    private int mPositionInList;
    private TextView mDesTv;
    private RecyclerView mCareerItemRecyclerView;
    private MerchantCareerItemAdapter mAdapter;
    private RecyclerView.ItemDecoration mItemDecoration;
    private OnCarrerClickedListener mListener;
    private EditText mSelfDefineEt;
    private Context mContext;

    public MerchantCareerView(Context context) {
        this(context, null);
    }

    public MerchantCareerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_login_view_merchant_career, this, true);
        initView();
    }

    private void initView() {
        mDesTv = (TextView) this.findViewById((R.id.u_login_tv_merchant_career_describe));
        mCareerItemRecyclerView = (RecyclerView) this.findViewById(R.id.u_login_rv_merchant_career_item);
        mSelfDefineEt = (EditText) this.findViewById(R.id.u_login_et_merchant_self_define);
    }

    /**
     * Null data leaves the view unchanged. Each call rebinds everything and hides the text field
     * until a self-defined item is selected.
     */
    public void setDatas(ListData data, int pos) {
        if (data != null) {
            mListData = data;
            mPositionInList = pos;
            mDesTv.setText(mListData.getDescribeString());
            mCareerItemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Removes the decoration from a previous bind so repeated calls do not stack bottom
            // offsets.
            if (mItemDecoration != null) {
                mCareerItemRecyclerView.removeItemDecoration(mItemDecoration);
            }
            mItemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item gets a 0.5dp gap below it, and nothing is drawn in that gap.
                    int padding = ScreenTools.instance().dip2px(0.5f);
                    outRect.set(0, 0, 0, padding);
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            };
            mCareerItemRecyclerView.addItemDecoration(mItemDecoration);

            ViewGroup.LayoutParams params = mCareerItemRecyclerView.getLayoutParams();
            // Fixed height of item count times 50.5dp so every row shows without scrolling; for
            // example, 4 items give 4 × dip2px(50.5f) px, with the extra 0.5dp per row matching
            // the decoration gap.
            params.height = mListData.getCollections().size() * ScreenTools.instance().dip2px(50.5f); // padding compensation
            mCareerItemRecyclerView.setLayoutParams(params);

            mAdapter = new MerchantCareerItemAdapter();
            mAdapter.setDatas(data.getCollections());
            mCareerItemRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnCareerItemClickedListener(new MerchantCareerItemAdapter.OnCarrerItemClickedListener() {
                @Override
                public void onClicked(int pos) {
                    if (mListener != null) {
                        mListener.onClicked(mPositionInList, pos);
                    }
                }
            });
            mSelfDefineEt.setVisibility(GONE);
        }
    }

    /**
     * Requires an earlier setDatas with non-null data, since it uses the adapter and list set
     * there. An index outside the list, such as -1, only updates the adapter and hides the text
     * field. requestFocus puts the cursor in the field when it appears.
     */
    public void updateSelectState(int selected) {
        mAdapter.updateSelect(selected);
        if (selected >= 0 && selected < mListData.getCollections().size()
                && mListData.getCollections().get(selected).getKey().equals(KEY_SELF_DEFINE)) {
            mSelfDefineEt.setVisibility(VISIBLE);
            mSelfDefineEt.requestFocus();
        } else {
            mSelfDefineEt.setVisibility(GONE);
        }
    }

    public String getSelfDefineString() {
        // isShown is false unless the field and all its ancestors are visible and attached, so the
        // typed text is returned only then; otherwise the result is an empty string.
        return mSelfDefineEt.isShown() ? mSelfDefineEt.getText().toString() : "";
    }

    public void setOnCareerClickedListener(OnCarrerClickedListener listener) {
        mListener = listener;
    }

}
