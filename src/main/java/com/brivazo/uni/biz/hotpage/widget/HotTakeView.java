/*
 * Shows the result's hot tags as pages of a three-column grid inside an AutoScrollCustomPager. The
 * constructor inflates the layout, fixes the pager height at dip2px(336) and hides the look-more
 * row. setData installs a factory that builds one BookGridView per page, backed by a LiveAdapter
 * for that page index. It then configures the indicator, disables auto scroll and passes the page
 * count. A tag click maps the page and position to tag index i * 6 + position and sends that tag's
 * link to the presenter. setCache returns null and setCacheData does nothing.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollCustomPager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.LiveAdapter;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotItemView;
import com.brivazo.uni.biz.widget.BookGridView;

public class HotTakeView implements IHotItemView<HotPageData> {
	private Context context;
    private View view;
    private IHotPagePresenter presenter;
    private AutoScrollCustomPager customPager;
    
    private RelativeLayout mLookMoreHot;
    
    @SuppressWarnings("unchecked")
	private <T extends View> T findViewById(int resId) {
    	return (T) view.findViewById(resId);
    }
    
	public HotTakeView(final Context context, IHotPagePresenter presenter){
		this.presenter = presenter;
		this.context = context;
		view = View.inflate(context, R.layout.u_biz_hotpage_fragment_hottake_view, null);
		customPager = findViewById(R.id.u_biz_hotpage_fragment_ascp);
		mLookMoreHot = findViewById(R.id.u_biz_hot_page_takehot_lookmore_rl);
		// The pager gets LinearLayout params with full width and a fixed height.
		customPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(336.0F)));
		mLookMoreHot.setVisibility(View.GONE);
		customPager.setBackgroundColor(Color.WHITE);
	}
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setData(final HotPageData datas) {
		
		customPager.setFactory(new AutoScrollCustomPager.ViewFactory() {
			
			@Override
			public View onCreateView(ViewGroup viewGroup, final int i) {
				BookGridView bookGridView = new BookGridView(context);
				bookGridView.setBackgroundColor(Color.WHITE);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				bookGridView.setLayoutParams(params);
				int left = ScreenTools.instance().dip2px(8.0F);
				int top = ScreenTools.instance().dip2px(14.0F);
				int right = ScreenTools.instance().dip2px(8.0F);
				int bottom = ScreenTools.instance().dip2px(14.0F);
				bookGridView.setPadding(left, top, right, bottom);
				bookGridView.setNumColumns(3);
				// A transparent ColorDrawable as the selector removes the visible press highlight
				// on grid cells.
				bookGridView.setSelector(new ColorDrawable(0));
				bookGridView.setAdapter(new LiveAdapter(context, datas.getResult().getHotTags(), i));
				bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// each page shows 6 tags
						String url = datas.getResult().getHotTags().get(i * 6 + position).getLink();
						// Unlike the rank view, this uses the single-argument jump with the whole
						// link.
						presenter.jump(url);
					}
				});
				return bookGridView;
			}
		});
		
		customPager.setIndicatorDrawable(R.drawable.u_biz_hotpagebutton_selector);
		customPager.setIndicatorLayoutVMargin(20, 1);
		customPager.disableAutoScroll();
		customPager.setIndicatorGravity(AbsAutoScrollCellLayout.IndicatorGravity.CENTER);
		
		// The page count is the ceiling of tags / 6. For example, 13 tags give 13 / 6 = 2 with
		// remainder 1, so 3 pages; 12 tags give 2 pages; 0 tags give 0 pages.
		int circel = (datas.getResult().getHotTags()).size() % 6 == 0 ?  (datas.getResult().getHotTags()).size() / 6 :
			(datas.getResult().getHotTags()).size() / 6 + 1;
		customPager.setData(circel);
		
	}
	@Override
	public String setCache() {
		return null;
	}
	@Override
	public void setCacheData(String jsonStr) {
		
	}
	
	
}
