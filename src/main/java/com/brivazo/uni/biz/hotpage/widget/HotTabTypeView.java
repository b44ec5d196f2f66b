/*
 * Shows hot tags in a four-column grid on the hot page and sends taps to the presenter. The
 * constructor creates and pads the grid. setData later attaches an adapter, a white background and
 * a click handler, but only when the list is non-empty. A tap parses the tag's link as a URI and
 * passes its host and its iconName query parameter to the presenter's jump.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.hotpage.adapter.TabTypeAdapter;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotItemView;

import java.util.List;

/**
 * 热门分类图表模块view
 */
public class HotTabTypeView implements IHotItemView<List<HotPageData.HotTag>>{

	private Context context;
	private List<HotPageData.HotTag> datas;
	private GridView mGridView;
	private IHotPagePresenter presenter;
	/**
	 * Set to true on every setData call, including null or empty lists.
	 */
	private boolean hasSetData = false;
	
	public HotTabTypeView(Context context,IHotPagePresenter presenter) {
		this.presenter = presenter ;
		this.context = context ;
		mGridView = new GridView(context);
		// Padding is given in dp and converted to pixels, so it scales with screen density.
		int left = ScreenTools.instance().dip2px(8) ;
		int top = ScreenTools.instance().dip2px(14) ;
		int right = ScreenTools.instance().dip2px(8) ;
		int bottom = ScreenTools.instance().dip2px(14) ;
		mGridView.setPadding(left, top, right, bottom);
		mGridView.setNumColumns(4); 
	}

	@Override
	public View getView() {
		return mGridView ;
	}
	@Override
	public void setData(final List<HotPageData.HotTag> datas) {
		this.datas = datas ;
		hasSetData = true ;
		if (this.datas != null && datas.size() > 0) {//数据为空时不显示模块
			TabTypeAdapter adapter = new TabTypeAdapter(context, datas) ;
			mGridView.setAdapter(adapter);
			mGridView.setBackgroundColor(Color.WHITE) ;
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					// The handler reads the list passed to this call, not the field, and position
					// indexes it directly. A link without iconName yields null.
					Uri uri = Uri.parse(datas.get(position).getLink()) ;
					String host = uri.getHost() ;
					String iconName = uri.getQueryParameter("iconName") ;
					presenter.jump(host,iconName) ;
				}
			});
		}
	}
	@Override
	public void setCacheData(String data) {
	}

	@Override
	public String setCache() {
		// Returning null means this module supplies no cached string.
		return null ;
	}

}
