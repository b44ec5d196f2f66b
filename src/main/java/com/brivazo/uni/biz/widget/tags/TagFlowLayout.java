/*
 * Builds one view per adapter item and keeps the positions of the selected tags in a set. That set
 * drives each view's selected state, the select listener and getSelectedList. setAdapter and the
 * adapter's notifyDataChanged both clear the set and rebuild every view, so selections do not
 * survive a data change. Each tap runs the selection rules first and then reports the click. The
 * tag click listener is called even when selection is off or the tap is refused.
 */
package com.brivazo.uni.biz.widget.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A tap reports the tag's position and, while the
 * select effect is on, toggles its selected state within the max select count (-1 for no limit).
 * With a max of one a new pick replaces the old one, unless isIgnoreMaxOne(true) was set; then,
 * as at any other limit, the over-max tip is shown instead.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private boolean mAutoSelectEffect = true;
    private boolean mIgnoreMaxOne = false;
    private int mSelectedMax = -1;
    private String mOverMaxTipWords;
    /**
     * Positions equal child indices because changeAdapter adds one view per item in adapter order;
     * the one-max branch relies on this to find the old view.
     */
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registering here means a later notifyDataChanged on this adapter rebuilds the tags.
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // The position is captured per view, so the click handler needs no lookup.
            final int position = i;
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View tagView, int position) {
        if (!mAutoSelectEffect) {
            return;
        }
        // A selected tag can always be deselected, even at the limit.
        if (mSelectedView.contains(position)) {
            tagView.setSelected(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1 && !mIgnoreMaxOne) {
            Integer old = mSelectedView.iterator().next();
            getChildAt(old).setSelected(false);
            mSelectedView.clear();
            tagView.setSelected(true);
            mSelectedView.add(position);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            if (!TextUtils.isEmpty(mOverMaxTipWords)) {
                PinkToast.makeText(getContext(), mOverMaxTipWords, Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            tagView.setSelected(true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) {
            // The listener gets a copy, so changing it does not touch the layout's set.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(mSelectedView);
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void isIgnoreMaxOne(boolean ignoreMaxOne) {
        mIgnoreMaxOne = ignoreMaxOne;
    }

    public void setOverMaxTipWords(String overMaxTipWords) {
        mOverMaxTipWords = overMaxTipWords;
    }

    public void setmAutoSelectEffect(boolean autoSelectEffect) {
        mAutoSelectEffect = autoSelectEffect;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }
}
