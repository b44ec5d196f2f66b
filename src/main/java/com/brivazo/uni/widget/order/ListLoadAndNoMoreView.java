/*
 * List view that adds a footer under its inner list for paging state: either a progress indicator
 * while more items load, or a no-more-data text. The constructor builds the footer hidden.
 * showLoadData and showNoMoreData make it visible and switch which part shows, while hideFootView
 * hides the whole footer.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.widget.UniListView;

public class ListLoadAndNoMoreView extends UniListView {

    private View mFooterView;

    private String mNoMoreString;

    public ListLoadAndNoMoreView(Context context) {
        this(context, null);
    }

    public ListLoadAndNoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A divider height of 0 removes the lines between rows.
        getRefreshableView().setDividerHeight(0);
        initFooterView();
    }

    public void setNoMoreText(String txt) {
        mNoMoreString = txt;
        if (mFooterView != null) {
            TextView nomoreView = (TextView) mFooterView.findViewById(R.id.foot_layout_no_more_text);
            nomoreView.setText(mNoMoreString);
        }
    }

    private void initFooterView() {
        // The footer is inflated without a parent, then attached as a footer of the inner list and
        // hidden until a state is shown.
        mFooterView = LayoutInflater.from(getContext())
                .inflate(R.layout.order_list_footer_layout, null);
        getRefreshableView().addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);

        TextView nomoreView = (TextView) mFooterView.findViewById(R.id.foot_layout_no_more_text);
        // This runs during construction, before setNoMoreText can be called, which is why
        // setNoMoreText sets the text again.
        nomoreView.setText(mNoMoreString);
    }

    public void showLoadData() {
        toggleFooterViewState(true);
    }

    public void hideFootView() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Only the progress part is hidden, and the footer itself stays visible.
     */
    public void hideLoadData() {
        View progress = mFooterView.findViewById(R.id.foot_layout_progress);
        progress.setVisibility(View.GONE);
    }

    public void showNoMoreData() {
        toggleFooterViewState(false);
    }

    private void toggleFooterViewState(boolean loaddata) {
        mFooterView.setVisibility(View.VISIBLE);
        View nomoreView = mFooterView.findViewById(R.id.order_footer_text_ly);
        View progressBar = mFooterView.findViewById(R.id.foot_layout_progress);

        if (loaddata) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden part's space, so the footer height stays
            // the same when switching between states.
            nomoreView.setVisibility(View.INVISIBLE);
        } else {
            nomoreView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        getRefreshableView().invalidate();
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
        removeMGFootView();
    }
}
