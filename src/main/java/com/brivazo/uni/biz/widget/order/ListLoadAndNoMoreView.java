/*
 * List built on UniListView that adds one footer, used either as a loading spinner or as a
 * no-more-data message. The constructor removes the row dividers and adds the footer hidden.
 * showLoadData and showNoMoreData make it visible in one of the two states, hideFootView hides it
 * entirely, and setNoMoreText changes the message.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.UniListView;

public class ListLoadAndNoMoreView extends UniListView
{
    private View mFooterView;

    /**
     * Still null when the constructor runs initFooterView, so the footer text starts empty until
     * setNoMoreText is called.
     */
    private String mNoMoreString;

    public ListLoadAndNoMoreView(Context context)
    {
        this(context, null);
    }

    public ListLoadAndNoMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        getRefreshableView().setDividerHeight(0);
        initFooterView();
    }

    public void setNoMoreText(String txt) {
        mNoMoreString = txt;
        // The footer exists from construction on, so this check only matters if the method is
        // reached during the parent constructor.
        if (mFooterView != null) {
            TextView nomoreView = (TextView) mFooterView.findViewById(R.id.u_biz_foot_layout_no_more_text);
            nomoreView.setText(mNoMoreString);
        }
    }

    private void initFooterView()
    {
        mFooterView = LayoutInflater.from(getContext()).inflate(
                R.layout.u_biz_order_list_footer_layout, null);
        getRefreshableView().addFooterView(mFooterView);
        // Starts GONE so nothing appears below the list until one of the show methods is called.
        mFooterView.setVisibility(View.GONE);

        TextView nomoreView = (TextView) mFooterView.findViewById(R.id.u_biz_foot_layout_no_more_text);
        nomoreView.setText(mNoMoreString);
    }

    public void showLoadData()
    {
        toggleFooterViewState(true);
    }

    public void hideFootView(){
        mFooterView.setVisibility(View.GONE);
    }

    public void hideLoadData()
    {
        // Hides only the spinner; the footer and its text container keep their current visibility.
        mFooterView.findViewById(R.id.u_biz_foot_layout_progress).setVisibility(View.GONE);
    }

    public void showNoMoreData()
    {
        toggleFooterViewState(false);
    }

    private void toggleFooterViewState(boolean loaddata)
    {
        mFooterView.setVisibility(View.VISIBLE);

        View nomoreView = mFooterView.findViewById(R.id.u_biz_order_footer_text_ly);
        View progressBar = mFooterView.findViewById(R.id.u_biz_foot_layout_progress);

        // INVISIBLE keeps the hidden child's space in layout, unlike GONE, while only one of
        // spinner and text is visible at a time.
        if (loaddata) {
            progressBar.setVisibility(VISIBLE);
            nomoreView.setVisibility(INVISIBLE);
        } else {
            nomoreView.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }
        getRefreshableView().invalidate();
    }

    @Override
    public void setAdapter(BaseAdapter adapter){
        super.setAdapter(adapter);
        removeMGFootView();
    }
}
