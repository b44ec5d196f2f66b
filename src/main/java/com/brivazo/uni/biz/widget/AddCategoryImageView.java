/*
 * A ListView that adds, as its footer, a white tappable "add" row 99dp tall with 15dp top and
 * bottom margins. The row has 1px divider lines along its top and bottom edges and a centred
 * tiffany-coloured label with a plus icon. Taps on the row go to an optional OnAddClickListener.
 * The row's layout params object is exposed so callers can adjust its size and margins.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class AddCategoryImageView extends ListView {

    protected TextView mContentView;
    /**
     * The same object is set on the add row, so changing it through getContentViewLp changes the
     * row's params in place. They take effect on the next layout.
     */
    protected LinearLayout.LayoutParams mContentViewLp;
    protected OnAddClickListener mOnAddClickListener;
    private FrameLayout mAddBtnLayout;
    private LinearLayout mFootViewContainer;
    public AddCategoryImageView(Context context) {
        super(context);
        init();
    }

    public AddCategoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddCategoryImageView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Hides or shows the container, the row and the label together.
     */
    public void setFootViewVisibility(int visibility){
        mFootViewContainer.setVisibility(visibility);
        mContentView.setVisibility(visibility);
        mAddBtnLayout.setVisibility(visibility);
    }
    private void init() {
        ScreenTools screenTools = ScreenTools.instance(getContext());
        Resources res = getResources();
        mFootViewContainer = new LinearLayout(getContext());
        mFootViewContainer.setOrientation(LinearLayout.VERTICAL);
        // Within a ListView subclass, LayoutParams here is the list's own
        // AbsListView.LayoutParams, which a footer view uses as a list child.
        mFootViewContainer.setLayoutParams(new LayoutParams
                (LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
        mAddBtnLayout = new FrameLayout(getContext());
        mAddBtnLayout.setBackgroundColor(res.getColor(R.color.u_biz_color_white));
        // LinearLayout params match the footer container that holds the row.
        mContentViewLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,screenTools.dip2px(99));
        mContentViewLp.setMargins(0 , screenTools.dip2px(15) ,0 ,screenTools.dip2px(15));
        mAddBtnLayout.setLayoutParams(mContentViewLp);
        mFootViewContainer.addView(mAddBtnLayout);

        View v = new View(getContext());
        // Height 1 is one pixel, not one dp; the gravity puts the line on the row's top edge, and
        // the second line uses the bottom edge.
        FrameLayout.LayoutParams divlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divlp.gravity = Gravity.TOP;
        v.setLayoutParams(divlp);
        v.setBackgroundColor(res.getColor(R.color.u_biz_color_e4e4e4));
        mAddBtnLayout.addView(v);

        View v1 = new View(getContext());
        FrameLayout.LayoutParams divlp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divlp1.gravity = Gravity.BOTTOM;
        v1.setLayoutParams(divlp1);
        v1.setBackgroundColor(res.getColor(R.color.u_biz_color_e4e4e4));
        mAddBtnLayout.addView(v1);

        mContentView = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mContentView.setLayoutParams(lp);
        mContentView.setTextSize(15f);
        mContentView.setTextColor(res.getColor(R.color.u_base_biz_tiffany_color));
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.u_biz_icon_add)
                ,null ,null ,null);
        mContentView.setCompoundDrawablePadding(screenTools.dip2px(10));
        mContentView.setText(res.getString(R.string.u_biz_shooting_apply_add));
        mAddBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction.
                if(mOnAddClickListener !=null){
                    mOnAddClickListener.onClick(v);
                }
            }
        });
        mAddBtnLayout.addView(mContentView);
        // Added during construction, so the footer is in place before any adapter is set.
        addFooterView(mFootViewContainer);
    }
    public void setAddBtnLayoutParams(LinearLayout.LayoutParams lp){
        // After this call getContentViewLp no longer returns the row's current params.
        mAddBtnLayout.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface OnAddClickListener{
        void onClick(View v);
    }
    public void setOnAddClickListener(OnAddClickListener onAddClickListener){
        this.mOnAddClickListener = onAddClickListener;
    }
    public LinearLayout.LayoutParams getContentViewLp() {
        return mContentViewLp;
    }
}
