/*
 * Builds a ranked list section. The constructor inflates the section layout and hides its
 * look-more row. setData inflates one row per entry of the result's hot list, filling each row's
 * overlapping image strip, title and description. A click on a row sends the host of the entry's
 * link and its "title" query parameter to the presenter. setCache returns null and setCacheData
 * does nothing.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.HotOverlayAdapter;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotItemView;
import com.brivazo.uni.biz.util.BanFrequentlyClickListener;

public class HotRankView implements IHotItemView<HotPageData>{
	private IHotPagePresenter presenter;
	private Context context;
	private View view;
	private LinearLayout listView;
	private RelativeLayout lookMore;
	
	public HotRankView(Context context, IHotPagePresenter presenter) {
		this.context = context;
		view = View.inflate(context, R.layout.u_biz_hotpage_hotrank, null);
		listView = (LinearLayout) view.findViewById(R.id.u_biz_hotrank_lv);
		lookMore = (RelativeLayout ) view.findViewById(R.id.u_biz_hot_page_livehot_lookmore_rl);
		// The look-more row stays hidden, and nothing in this class shows it again.
		lookMore.setVisibility(View.GONE);
		this.presenter = presenter;
	}
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setData(final HotPageData datas) {
		for (int i = 0; i < datas.getResult().getHotsLists().size(); i++) {
			View item = View.inflate(context, R.layout.u_biz_hotpage_hotrank_item, null);
			HotOverlayImageView imageView = (HotOverlayImageView) item.findViewById(R.id.u_biz_hotpag_hotrank_oliv);
			imageView.setAdapter(new HotOverlayAdapter(context, datas.getResult().getHotsLists().get(i).getImageList()));
			TextView title = (TextView) item.findViewById(R.id.u_biz_hotpage_gold_name);
			TextView des = (TextView) item.findViewById(R.id.u_biz_hotpage_gold_des);
			title.setText(datas.getResult().getHotsLists().get(i).getTitle());
			des.setText(datas.getResult().getHotsLists().get(i).getDesc());
			Uri uri = Uri.parse(datas.getResult().getHotsLists().get(i).getLink());
			final String host = uri.getHost();
			final String path = uri.getQueryParameter("title");
			// host and path are final locals, so each row's listener keeps its own entry's values.
			item.setOnClickListener(new BanFrequentlyClickListener() {
				
				@Override
				public void onViewClick(View v) {
					presenter.jump(host, path);
				}
			});
			listView.addView(item);
		}
		view.requestLayout();
	}

	@Override
	public String setCache() {
		return null;
	}

	@Override
	public void setCacheData(String jsonStr) {

	}
}
