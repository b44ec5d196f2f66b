/*
 * Pages a list of providers four to a page. Each page is a PerformaceLayoutItem with one colored
 * entry per provider, and taps on those entries go to the shared listener. setData does not notify
 * the pager, so it must be called before the adapter is attached, as LogDetailActivity does.
 */
package com.brivazo.appmate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.layout.PerformaceLayoutItem;
import com.brivazo.appmate.listener.OnItemClickListener;
import com.brivazo.appmate.util.Constant;

import java.util.ArrayList;

public class PerformacePagerAdapter extends PagerAdapter {
    public static final int PAGE_NUM = 4;

	ArrayList<MGJAppMateProvider> providers;

	int size = 0;
	
	Context mContext;
	OnItemClickListener listener;
	boolean isAddDataChangerListener = false;
	boolean setDefaultDescColor = false;
	public PerformacePagerAdapter(Context mContext, OnItemClickListener listener,boolean isAddDataChangerListener) {
		super();
		this.mContext = mContext;
		this.listener = listener;
		this.isAddDataChangerListener = isAddDataChangerListener;
	}
	public PerformacePagerAdapter(Context mContext, OnItemClickListener listener,boolean isAddDataChangerListener, boolean setDefaultDescColor) {
		this(mContext,listener,isAddDataChangerListener);
		this.setDefaultDescColor = setDefaultDescColor;
	}

	public void setData(ArrayList<MGJAppMateProvider> providers) {
		this.providers = providers;
	}

	@Override
	public int getCount() {
		// Rounds up: 9 providers give 9 / 4 + 1 = 3 pages, while 8 give exactly 2.
		if (providers == null || providers.size() == 0)
			size = 0;
		else if (providers.size()%PAGE_NUM == 0)
			size = providers.size() / PAGE_NUM;
		else
			size = providers.size() / PAGE_NUM + 1;
		return size;
	}
	public int getSize(){
		return providers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PerformaceLayoutItem layout = new PerformaceLayoutItem(
				mContext,isAddDataChangerListener);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (providers !=  null) {
			// With 9 providers, page 1 covers indexes 4 to 7, and page 2 stops at the list size
			// and holds only index 8.
			int firstChild = position * PAGE_NUM;
			int lastChild = (position + 1) * PAGE_NUM < providers.size() ? firstChild + PAGE_NUM
					: providers.size();
			for (int i = firstChild; i < lastChild; i++)
				layout.addPerformaceText(
						mContext.getResources()
								.getColor(Constant.colors[i % PAGE_NUM]),
						providers.get(i), listener);
			if(setDefaultDescColor){
				layout.setDefaultDescColor();
			}
			container.addView(layout);
		}
		return layout;
	}
}
