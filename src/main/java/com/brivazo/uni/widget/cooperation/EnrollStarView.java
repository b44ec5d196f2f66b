/*
 * Shows a count line above a grid of star cells, split into rows of a fixed column count and
 * rebuilt on each call to setData. The constructors inflate the layout and cache its arrow,
 * divider and count views. setData then formats the count text, drops the rows it added last time
 * and adds one StarRowView per row below the inflated content. Items keep their order, so row i
 * holds items i*columns to i*columns+columns-1.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.widget.StarRowView;

import java.util.ArrayList;

public class EnrollStarView extends LinearLayout {
    /**
     * Inflating with attach set to true returns the root passed in, so this holds the widget
     * itself and the more-button listener covers the whole view.
     */
    private View view;

    public void setOnClickMoreBtn(OnClickListener l) {
        view.setOnClickListener(l);
    }

    public EnrollStarView(Context context) {
        super(context);
        init();
    }

    public EnrollStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnrollStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private TextView mEnrollNum = null;
    private ArrayList<StarRowView> mStarRowList = new ArrayList<StarRowView>();
    private View arrow;
    private View divider;

    public static final int DEFAULT_NUM = 8 * 3;
    public static final int DEFAULT_COLUMN_COUNT = 8;

    private int mColumnCount = DEFAULT_COLUMN_COUNT;
    /**
     * Format pattern with one placeholder for the available count; it is only formatted inside
     * setData, so setErollText must run before setData to take effect.
     */
    private String mErollText = "";

    private void init() {
        view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_enroll_star, this, true);
        arrow = view.findViewById(R.id.iv_arrow_right);
        divider = view.findViewById(R.id.divider);
        setOrientation(VERTICAL);
        mEnrollNum = (TextView) findViewById(R.id.enroll_num);
        mErollText = getContext().getString(R.string.cooperation_enroll_number);
    }

    public void setErollText(String erollText) {
        this.mErollText = erollText;
    }

    public void setData(ArrayList<StarData> list, String avaiable) {
        // A null list leaves the view and any existing rows untouched, while an empty list hides
        // the whole widget.
        if (list == null) {
            return;
        }
        int number = list.size();
        if (number <= 0) {
            this.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(VISIBLE);
        arrow.setVisibility(VISIBLE);
        setVisibility(View.VISIBLE);
        removeAllStarRow();
        mEnrollNum.setVisibility(View.VISIBLE);
        mEnrollNum.setText(String.format(mErollText, avaiable));
        // Ceiling division: 19 items with 8 columns give (19 + 7) / 8 = 3 rows, the last holding
        // items 16 to 18.
        final int rowCount = (number + mColumnCount - 1) / mColumnCount;

        for (int i = 0; i < rowCount; i++) {
            StarRowView starRowView = new StarRowView(getContext());
            LayoutParams vParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            vParams.topMargin = ScreenTools.instance(getContext()).dip2px(13);
            addView(starRowView, vParams);
            mStarRowList.add(starRowView);
            // Each row spans the screen width less 40dp, so the cell size follows the screen
            // rather than this view's measured width.
            starRowView.setWidth(ScreenTools.instance(getContext())
                    .getScreenWidth()
                    - ScreenTools.instance(getContext()).dip2px(40));
            starRowView.setCellRoundCornerRadiusDIP(0);
            starRowView.setColumnCount(mColumnCount);

            starRowView.setCellGap(ScreenTools.instance(getContext())
                    .dip2px(10));
            ArrayList<StarData> subList = new ArrayList<StarData>();
            for (int j = 0; j < mColumnCount; j++) {
                int index = mColumnCount * i + j;
                // Guards the last, partial row, which gets only the items left and is never padded
                // with empty cells.
                if (index >= 0 && index < number) {
                    subList.add(list.get(index));
                }
            }
            starRowView.setDataListWithoutName(subList);
        }
    }

    /**
     * Removes only the rows added by setData, leaving the inflated count, arrow and divider in
     * place.
     */
    private void removeAllStarRow() {
        if (mStarRowList!=null && mStarRowList.size()>0) {
            for (StarRowView view : mStarRowList) {
                if (view != null) {
                    removeView(view);
                }
            }
            mStarRowList.clear();
        }
    }
}
