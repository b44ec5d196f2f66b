/*
 * Inflates the live-section layout, finds its grid and its look-more container, and sets the grid
 * to three columns. getView returns the inflated root.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotItemView;
import com.brivazo.uni.biz.widget.BookGridView;

/**
 * view for show live data in hot page
 */
public class HotLiveView implements IHotItemView<HotPageData> {
    private View view;
    private BookGridView mGridView;
    private Context context;
    private IHotPagePresenter presenter;
    private RelativeLayout lookMore;

    public HotLiveView(Context context, IHotPagePresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        // Inflated with a null parent, so the XML root's layout_ attributes give no params here.
        // The container that receives getView() supplies them.
        view = View.inflate(context, R.layout.u_biz_hotpage_fragment_live_view, null);
        mGridView = (BookGridView) view.findViewById(R.id.u_biz_hotpage_live_gv);
        lookMore = (RelativeLayout) view.findViewById(R.id.u_biz_hot_page_livehot_lookmore_rl);
        mGridView.setNumColumns(3);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setData(HotPageData datas) {

    }

    @Override
    public String setCache() {
        return null;
    }

    @Override
    public void setCacheData(String cache) {

    }
}
