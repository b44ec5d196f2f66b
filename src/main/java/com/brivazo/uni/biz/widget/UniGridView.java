/*
 * Lays a flat adapter out as a grid inside the pull-to-refresh list: each wrapper adapter turns
 * every mColNum items into one list row, a horizontal LinearLayout whose cells share its width by
 * equal weight. setAdapter installs the plain wrapper, and setNewAdapter installs one that puts a
 * thin coloured spacer row first and gives each item row a fixed height. Both wrappers read
 * mColNum on every count and layout, so setNumColumns has to be called with a positive value
 * before the list asks for rows. notifyDataChanged is how changes in the wrapped adapter reach the
 * list.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class UniGridView extends UniListView {

    /**
     * Cells per row; it must be positive before rows are counted, since both getCount methods
     * divide by it.
     */
    private int mColNum;
    /**
     * Wrappers from the latest setAdapter and setNewAdapter calls; both stay set, so
     * notifyDataChanged signals each one created so far.
     */
    private AdapterWrapper mAdapterWrapper;
    private NewAdapterWrapper mNewAdapterWrapper;

    public UniGridView(Context context) {
        super(context);
    }

    public UniGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniGridView(Context context, AttributeSet attrs, boolean canPull) {
        super(context, attrs, canPull);
    }

    public UniGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public void setNumColumns(int numColumns) {
        mColNum = numColumns;
    }

    /**
     * Hides UniListView.setAdapter so the list gets the row-grouping wrapper instead of the
     * adapter passed in.
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapterWrapper = new AdapterWrapper(adapter);
        super.setAdapter(mAdapterWrapper);
    }

    /**
     * Same as setAdapter but with the spacer-first wrapper; any earlier plain wrapper is kept in
     * mAdapterWrapper.
     */
    public void setNewAdapter(BaseAdapter adapter) {
        mNewAdapterWrapper = new NewAdapterWrapper(adapter);
        super.setAdapter(mNewAdapterWrapper);
    }

    /**
     * The wrappers do not register on the inner adapter, so changes there reach the list only
     * through this call.
     */
    public void notifyDataChanged() {
        if (null != mAdapterWrapper) {
            mAdapterWrapper.notifyDataSetChanged();
        }
        if (null != mNewAdapterWrapper) {
            mNewAdapterWrapper.notifyDataSetChanged();
        }

    }

    /**
     * Row adapter whose row 0 is a spacer and whose row r after it holds the items from (r - 1) *
     * mColNum on.
     */
    private class NewAdapterWrapper extends BaseAdapter {

        private BaseAdapter mAdapter;

        public NewAdapterWrapper(BaseAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount() / mColNum;
            if (mAdapter.getCount() % mColNum != 0) {
                count++;
            }
            // One extra row for the spacer: 7 items in 3 columns give 2 full rows, 1 for the
            // remainder and 1 spacer, so 4.
            return count + 1;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 always gets a new 10dp TextView filled with the background colour, whatever
            // convertView was passed in.
            if (0 == position) {
                convertView = new TextView(getContext());

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, ScreenTools.instance().dip2px(10));
                convertView.setLayoutParams(params);

                ((TextView)convertView).setBackgroundColor(
                        getContext().getResources().getColor(R.color.u_base_biz_background_color_efefef));
            } else {
                int arrPos = position - 1;
                // A recycled spacer TextView cannot hold cells, so it is handled like a missing
                // view and a new row is built.
                boolean flag = (null == convertView) || (convertView instanceof TextView);
                if (flag) {
                    convertView = new LinearLayout(getContext());
                    LinearLayout lLayout = (LinearLayout) convertView;
                    lLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Fills every column slot of the row; with 7 items and 3 columns, position 3
                    // has arrPos 2 and slots 6, 7 and 8.
                    for (int i = arrPos * mColNum; i < (arrPos * mColNum) + mColNum; i++) {
                        int visibility = View.VISIBLE;
                        int index = i;
                        // Slots past the last item still get a cell, built from the last item and
                        // made invisible, so the row keeps mColNum equal-width cells; in the
                        // example slots 7 and 8 copy item 6.
                        if (i >= mAdapter.getCount()) {
                            index = mAdapter.getCount() - 1;
                            visibility = View.INVISIBLE;
                        }
                        View view = mAdapter.getView(index, null, lLayout);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams ( 0 , LinearLayout.LayoutParams.FILL_PARENT);
                        params.weight = 1;
                        view.setVisibility(visibility);
                        lLayout.addView(view, params);
                    }
                } else {
                    LinearLayout lLayout = (LinearLayout) convertView;
                    int opt = 0;
                    // Rebinds only real items: the loop also stops at the item count, so opt ends
                    // at the number of filled cells.
                    for (int i = arrPos * mColNum;
                            i < (arrPos * mColNum) + mColNum &&
                                    i < mAdapter.getCount(); i++, opt++) {

                        if (lLayout.getChildCount() > opt) {
                            View childView = lLayout.getChildAt(opt);
                            childView.setVisibility(View.VISIBLE);
                            // The returned view is dropped, so the inner adapter must bind into
                            // the childView it is handed or the cell keeps its old content.
                            mAdapter.getView(i, childView, lLayout);
                        } else {
                            // A reused row with fewer children than this row needs gets the
                            // missing cells appended.
                            View view = mAdapter.getView(i, null, lLayout);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams ( 0 , LinearLayout.LayoutParams.FILL_PARENT);
                            params.weight = 1;
                            lLayout.addView(view, params);
                        }
                    }

                    // Hides the leftover cells of a reused row; a full row reused for the last row
                    // of 7 items in 3 columns fills cell 0 and hides cells 1 and 2.
                    for (; opt < mColNum && opt < lLayout.getChildCount(); opt++) {
                        View childView = lLayout.getChildAt(opt);
                        childView.setVisibility(View.INVISIBLE);
                    }
                }
                // Every item row, built or reused, is forced to full width and 100dp height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.FILL_PARENT,
                                        ScreenTools.instance().dip2px(100));

                convertView.setLayoutParams(params);
            }

            return convertView;
        }
    }

    /**
     * Row adapter without the spacer: row r holds items r * mColNum through r * mColNum + mColNum
     * - 1.
     */
    private class AdapterWrapper extends BaseAdapter {

        private BaseAdapter mAdapter;

        public AdapterWrapper(BaseAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getCount() {
            // Rounds up: 7 items in 3 columns give 7 / 3 = 2 plus 1 for the leftover item, so 3
            // rows; no items give 0 rows.
            int count = mAdapter.getCount() / mColNum;
            if (mAdapter.getCount() % mColNum != 0) {
                count++;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView builds a new row; any other is cast to LinearLayout and
            // reused as a row of cells.
            if (null == convertView) {
                convertView = new LinearLayout(getContext());
                LinearLayout lLayout = (LinearLayout) convertView;
                lLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Builds all mColNum cells, padding slots past the end with invisible copies of
                // the last item, as the spacer wrapper does.
                for (int i = position * mColNum; i < (position * mColNum) + mColNum; i++) {
                    int visibility = View.VISIBLE;
                    int index = i;
                    if (i >= mAdapter.getCount()) {
                        index = mAdapter.getCount() - 1;
                        visibility = View.INVISIBLE;
                    }

                    View view = mAdapter.getView(index, null, lLayout);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.FILL_PARENT);
                    params.weight = 1;
                    view.setVisibility(visibility);
                    lLayout.addView(view, params);
                }
            } else {
                LinearLayout lLayout = (LinearLayout) convertView;
                int opt = 0;
                for (int i = position * mColNum;
                        i < (position * mColNum) + mColNum &&
                        i < mAdapter.getCount(); i++, opt++) {

                    if (lLayout.getChildCount() > opt) {
                        View childView = lLayout.getChildAt(opt);
                        childView.setVisibility(View.VISIBLE);
                        // As in the spacer wrapper, the inner adapter must bind into the handed
                        // childView, since the return value is ignored.
                        mAdapter.getView(i, childView, lLayout);
                    } else {
                        View view = mAdapter.getView(i, null, lLayout);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.FILL_PARENT);
                        params.weight = 1;
                        lLayout.addView(view, params);
                    }
                }

                // Hides cells left over from the row this view showed before, so a short last row
                // shows only its own items.
                for (; opt < mColNum && opt < lLayout.getChildCount(); opt++) {
                    View childView = lLayout.getChildAt(opt);
                    childView.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }
}
