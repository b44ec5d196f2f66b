/*
 * Shows a white vertical list with one StarRecommendView per StarInfo. On each new list it grows
 * or shrinks its child views to match, then binds data by position. Each StarGroup pairs a cell
 * with the 1-pixel divider placed before it, or null for the first cell, so entry i of
 * mStarGroupList matches StarInfo i. Cells are reused across setData calls, and only the surplus
 * or shortfall is added or removed, always at the end.
 */
package com.brivazo.uni.biz.widget.discover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.data.discover.Album;

import java.util.ArrayList;

public class StarRecommendGroupView extends LinearLayout {
    private ArrayList<StarGroup> mStarGroupList = new ArrayList<StarGroup>();
    private ArrayList<Album.StarInfo> mStarList = new ArrayList<>();

    public StarRecommendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#ffffff"));
        setOrientation(LinearLayout.VERTICAL);
    }

    public StarRecommendGroupView(Context ctx) {
        this(ctx, null);
    }

    public void setData(ArrayList<Album.StarInfo> starList) {
        // A null list is ignored and the current cells stay. An empty list removes every cell. The
        // elements are copied into mStarList, so later changes to the caller's list are not picked
        // up.
        if (starList != null) {
            mStarList.clear();
            mStarList.addAll(starList);

            initStarViews(starList.size());
            updateStarViews();
        }
    }

    private void initStarViews(int cellCount) {
        // Grows by appending cells, or shrinks by removing from the end. An equal count leaves the
        // children untouched.
        if (cellCount >= 0) {
            if (cellCount > mStarGroupList.size()) {
                int addCount = cellCount - mStarGroupList.size();
                for (int i = 0; i < addCount; i++) {
                    addStarCell();
                }
            } else if (cellCount < mStarGroupList.size()){
                int minusCount = mStarGroupList.size() - cellCount;
                // remove the last minusCount cells, bound fixed before removal shrinks the list
                int lastIndex = mStarGroupList.size() - 1;
                // With 5 cells and cellCount 2, minusCount is 3 and lastIndex is 4, so i runs 4,
                // 3, 2. Each removal takes the current last entry, so the indices still to visit
                // stay valid.
                for (int i = lastIndex; i > lastIndex - minusCount; i--) {
                    if (i >=0 && i < mStarGroupList.size()) {
                        StarGroup starGroup = mStarGroupList.get(i);
                        if (starGroup != null) {
                            removeStarCell(starGroup);
                        }
                    }
                }
            }
        }
    }

    private void updateStarViews() {
        // Binds only when the counts match, which initStarViews has just ensured. A null StarInfo
        // leaves its cell showing earlier data.
        if (mStarList.size() == mStarGroupList.size()) {
            for (int i = 0; i < mStarList.size(); i++) {
                Album.StarInfo starInfo = mStarList.get(i);
                if (starInfo != null) {
                    StarGroup starGroup = mStarGroupList.get(i);
                    if (starGroup != null && starGroup.mStarRecommendView != null) {
                        starGroup.mStarRecommendView.setData(starInfo);
                    }
                }
            }
        }
    }

    private void addStarCell() {
        boolean bNeedDivider = false;
        // Every cell after the first gets a divider added just before it, so the children run
        // cell, divider, cell and so on. Because removal works from the end, the first cell never
        // carries a divider.
        if (mStarGroupList.size() > 0) {
            bNeedDivider = true;
        }

        StarRecommendView starRecommendView = new StarRecommendView(getContext());
        if (bNeedDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#dddddd"));

            LinearLayout.LayoutParams params2  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
            params2.leftMargin  = ScreenTools.instance(getContext()).dip2px(15);
            addView(divider, params2);
            mStarGroupList.add(new StarGroup(starRecommendView, divider));
        } else {
            mStarGroupList.add(new StarGroup(starRecommendView, null));
        }

        LinearLayout.LayoutParams params1  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(starRecommendView, params1);
    }

    private void removeStarCell(StarGroup starGroup) {
        if (starGroup != null) {
            if (starGroup.mStarRecommendView != null) {
                removeView(starGroup.mStarRecommendView);
            }
            if (starGroup.mDivider != null) {
                removeView(starGroup.mDivider);
            }
            // StarGroup has no equals override, so remove matches and removes this exact instance.
            mStarGroupList.remove(starGroup);
        }
    }

    private static class StarGroup {
        StarRecommendView mStarRecommendView;
        View mDivider;

        public StarGroup(StarRecommendView starRecommendView, View divider) {
            mStarRecommendView = starRecommendView;
            mDivider = divider;
        }
    }
}
