/*
 * Base for collapsible filter sections: a shared header layout with title, info text and an expand
 * toggle, to which each subclass adds its own content. init() runs from every constructor. It
 * builds the header, computes the cell height and width subclasses lay out with, wires the toggle
 * to expand(), and then calls initViews().
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.util.StringUtil;

public abstract  class BaseExpandView extends RelativeLayout{


    /**
     * Set by subclasses while they build filter output, to record whether any choice was made.
     */
    protected boolean isSelect = false;

    protected String typeId = "";

    /**
     * Stores the type and immediately calls show(), so a subclass's views must be ready by then.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
        show();
    }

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

    private TextView mTitle;
    private TextView mInfo;
    private TextView mExpandTips;
    protected RelativeLayout mHeadContainer;

    protected void setTitle(String title){
        mTitle.setText(StringUtil.getNonNullString(title));
    }

    protected void setTitle(int res){
        mTitle.setText(res);
    }

    protected void setInfoHtml(String str){
        mInfo.setText(Html.fromHtml(str));
    }

    protected void setInfo(String str){
        mInfo.setText(str);
    }


    public void setExpandTipsVisiable( int visiable){
        mExpandTips.setVisibility(visiable);
    }

    public abstract void reset();

    public abstract  void show();

    protected abstract void expand(boolean isExpand);


    protected float height;

    protected float width;

    /**
     * Runs inside the superclass constructors, so initViews() runs before the subclass's own field
     * initializers. A field that is assigned in initViews() and also has an initializer would be
     * overwritten afterwards.
     */
    protected void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_expand_filter,this,true);
        mHeadContainer = (RelativeLayout) findViewById(R.id.head_container);
        mTitle = (TextView) findViewById(R.id.title);
        mInfo = (TextView) findViewById(R.id.info);
        mExpandTips = (TextView) findViewById(R.id.expand);
        ScreenTools screenTools = ScreenTools.instance(getContext().getApplicationContext());
        height = screenTools.dip2px(26);
        // Width of one of four cells after a 36 dip inset and three 10 dip gaps. It is computed in
        // int, so the fraction is dropped before the value is stored as float.
        width = (screenTools.getScreenWidth() - screenTools.dip2px(36) - screenTools.dip2px(10) * 3) / 4;
        mExpandTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state mirrors whether the section is expanded, and its
                // text switches between the expand and close strings to match.
                if(mExpandTips.isSelected()){
                    mExpandTips.setSelected(false);
                    mExpandTips.setText(getResources().getString(R.string.filter_expand));
                    expand(false);

                }else{
                    expand(true);
                    mExpandTips.setSelected(true);
                    mExpandTips.setText(getResources().getString(R.string.filter_close));


                }
            }
        });
        initViews();
    }

    protected abstract void initViews();

}
