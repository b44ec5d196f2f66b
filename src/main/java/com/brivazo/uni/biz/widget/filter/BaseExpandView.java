/*
 * Abstract header for a collapsible filter section: each constructor inflates a shared layout
 * holding a title, an info line and an expand toggle, then hands the body to subclasses.
 * Subclasses build their content in initViews, show or hide it in expand, redraw from stored state
 * in show, and clear it in reset. The toggle's selected state is what a click uses to decide
 * whether to expand or collapse.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;

public abstract class BaseExpandView extends RelativeLayout {
    private TextView mTitle;
    private TextView mInfo;
    private TextView mExpandTips;
    protected RelativeLayout mHeadContainer;
    /**
     * Pixel sizes computed in init before initViews runs, so subclasses can use them when sizing
     * children.
     */
    protected float height;
    protected float width;
    protected boolean isSelect = false;
    protected String typeId = "";

    public BaseExpandView(Context context) {
        super(context);
        init();
    }

    public BaseExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract void initViews();

    public abstract void reset();

    public void setTypeId(String typeId) {
        this.typeId = typeId;
        // Redraws the widgets from the subclass's stored state once the id has changed.
        show();
    }

    public abstract void show();

    protected abstract void expand(boolean expand);

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_expand_filter, this, true);
        mHeadContainer = (RelativeLayout) findViewById(R.id.u_biz_head_container);
        mTitle = (TextView) findViewById(R.id.u_biz_title);
        mInfo = (TextView) findViewById(R.id.u_biz_info);
        mExpandTips = (TextView) findViewById(R.id.u_biz_expand);
        ScreenTools screenTools = ScreenTools.instance(getContext().getApplicationContext());
        // height is 30dp in pixels; for the width below, a 1080px screen where dip2px(16) is 48
        // and dip2px(8) is 24 gives (1080 - 48 - 72) / 4 = 240, computed in float.
        height = screenTools.dip2px(30.0F);
        // width of one of four cells in a row, minus side padding and the three gaps
        width = (screenTools.getScreenWidth() - screenTools.dip2px(16.0F) - 3 * screenTools.dip2px(8.0F))
                / 4;
        mExpandTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected means expanded: a click on a selected toggle collapses the body,
                // otherwise it expands it, and the flag is cleared before expand(false) but set
                // only after expand(true).
                if (mExpandTips.isSelected()) {
                    mExpandTips.setSelected(false);
                    expand(false);
                } else {
                    expand(true);
                    mExpandTips.setSelected(true);
                }
            }

        });
        // Runs last, once the header views and sizes exist; because it runs inside the superclass
        // constructor, subclass field initializers have not run yet and would overwrite anything
        // assigned here.
        initViews();
    }

    /**
     * Only clears the toggle state; callers hide the body themselves with expand(false).
     */
    protected void collapseTips() {
        mExpandTips.setSelected(false);
    }

    protected void setTitle(String title) {
        mTitle.setText(StringUtil.getNonNullString(title));
    }

    protected void setTitle(int res) {
        mTitle.setText(res);
    }

    protected void setInfoHtml(String html) {
        mInfo.setText(Html.fromHtml(html));
    }

    protected void setInfo(String text) {
        mInfo.setText(text);
    }

    public void setExpandTipsVisible(int visibility) {
        mExpandTips.setVisibility(visibility);
    }
}
