/*
 * Pages a number of views set by setData. Each page is built by a ViewFactory from its index, or
 * is a blank View if no factory is set. Looping uses the same Integer.MAX_VALUE count as the other
 * pagers, and a position wraps onto an index by modulo.
 */
package com.brivazo.uikit.autoscroll.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoScrollCustomPager extends AutoScrollViewPager {
    
	/**
	 * The number of real pages. It is also the modulo base, so it must be positive once pages are
	 * created.
	 */
	private int mCount ;
    private ViewFactory mFactory;
    public AutoScrollCustomPager(Context context) {
        super(context);
    }
    
    public AutoScrollCustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollCustomPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new adapter is installed on each call. Pages that were created before setFactory keep the
     * blank View they got.
     */
    public void setData(int count) {
        mCount = count;
        ViewPager pager = getContainer();
        CustomAdapter adapter = new CustomAdapter();
        pager.setAdapter(adapter);
        super.notifyDataSetChanged();
    }
    
    public void setFactory(ViewFactory factory) {
    	mFactory = factory;
    }

    @Override
    protected PagerAdapter getAdapter() {
        return getContainer().getAdapter();
    }

    @Override
    protected int getCellCount() {
        return mCount;
    }
    
    private class  CustomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is effectively endless only while looping with more than one page.
            // Otherwise it is the real count.
            return mEnableLoop && getCellCount() > 1 ? Integer.MAX_VALUE : getCellCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (mFactory != null)
                view = mFactory.onCreateView(container, position % getCellCount());
            else
                view = new View(getContext());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null)
                container.removeView((View) object);
        }

      
    }
    
    public interface ViewFactory {
    	public View onCreateView(ViewGroup container, int position);
    }
}
