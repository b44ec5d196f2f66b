/*
 * Vertical white list of StarRecommendView cards, one per StarInfo, with a thin grey line between
 * neighbouring cards. setData copies the list, and initStarViews then grows or shrinks the pool of
 * cards to that count. It adds or removes cards only at the end, so existing cards are reused.
 * updateStarViews then binds each card to its entry by index. Each card and the divider above it
 * are kept together in one StarGroup, so they are added and removed as a pair.
 */
package com.brivazo.uni.widget.discover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.data.discover.Album;

import java.util.ArrayList;

public class StarRecommendGroupView extends LinearLayout
{
    /**
     * Kept in the same order as mStarList; updateStarViews binds only when both lists have the
     * same size.
     */
    private ArrayList<StarGroup> mStarGroupList = new ArrayList<>();
    private ArrayList<Album.StarInfo> mStarList = new ArrayList<>();

    private static class StarGroup
    {
        StarRecommendView mStarRecommendView;
        View          mDivider;

        public StarGroup(StarRecommendView starRecommendView, View divider)
        {
            mStarRecommendView = starRecommendView;
            mDivider = divider;
        }
    }

    public StarRecommendGroupView(Context ctx)
    {
        this(ctx, null);
    }

    public StarRecommendGroupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setBackgroundColor(Color.parseColor("#ffffff"));
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<Album.StarInfo> starList)
    {
        // A null list is ignored and the cards keep their old data; an empty list removes every
        // card.
        if (starList != null)
        {
            mStarList.clear();
            mStarList.addAll(starList);
            initStarViews(starList.size());
            updateStarViews();
        }
    }

    private void initStarViews(int cellCount)
    {
        if (cellCount >= 0)
        {
            if (cellCount > mStarGroupList.size())
            {
                int addCount = cellCount - mStarGroupList.size();
                for (int i=0; i<addCount; i++)
                {
                    addStarCell();
                }
            }
            else if (cellCount < mStarGroupList.size())
            {
                int minusCount = mStarGroupList.size() - cellCount;
                // the bound is fixed up front because the list shrinks while removing
                int lastIndex = mStarGroupList.size() - 1;
                // Example: five cards and a count of two give lastIndex 4 and minusCount 3, so
                // groups 4, 3 and 2 are removed.
                for (int i=lastIndex; i > lastIndex-minusCount; i--)
                {
                    if (i >= 0 && i < mStarGroupList.size())
                    {
                        StarGroup starGroup = mStarGroupList.get(i);
                        if (starGroup != null)
                        {
                            removeStarCell(starGroup);
                        }
                    }
                }
            }
        }
    }

    private void updateStarViews()
    {
        // initStarViews makes the sizes match. A null entry is skipped, and its card keeps its
        // earlier content.
        if (mStarList.size() == mStarGroupList.size())
        {
            for (int i=0; i<mStarList.size(); i++)
            {
                Album.StarInfo starInfo = mStarList.get(i);
                if (starInfo != null)
                {
                    StarGroup starGroup = mStarGroupList.get(i);
                    if (starGroup != null && starGroup.mStarRecommendView != null)
                    {
                        starGroup.mStarRecommendView.setData(starInfo);
                    }
                }
            }
        }
    }

    private void addStarCell()
    {
        // The first card gets no divider. Every later card gets a 1 px line, inset 15 dp on the
        // left, added just above it.
        boolean bNeedDivider = false;
        if (mStarGroupList.size() > 0)
        {
            bNeedDivider = true;
        }
        StarRecommendView starRecommendView = new StarRecommendView(getContext());
        if (bNeedDivider)
        {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#dddddd"));
            LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params2.leftMargin = ScreenTools.instance(getContext()).dip2px(15);
            addView(divider, params2);

            mStarGroupList.add(new StarGroup(starRecommendView, divider));
        }
        else
        {
            mStarGroupList.add(new StarGroup(starRecommendView, null));
        }

        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(starRecommendView, params1);
    }

    /**
     * Because removal works from the end, the top card, which has no divider, is the last one
     * removed.
     */
    private void removeStarCell(StarGroup starGroup)
    {
        if (starGroup != null)
        {
            if (starGroup.mStarRecommendView != null)
            {
                removeView(starGroup.mStarRecommendView);
            }
            if (starGroup.mDivider != null)
            {
                removeView(starGroup.mDivider);
            }
            mStarGroupList.remove(starGroup);
        }
    }
}
