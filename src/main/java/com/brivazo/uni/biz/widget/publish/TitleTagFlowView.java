/*
 * Shows one tag category as a title plus a flow of selectable tag chips. init keeps the category,
 * builds one rounded text view per tag through a TagAdapter, and forwards each selection change to
 * the registered OnTagSelectedListener. Selection state lives in the TagFlowLayout.
 * getSelectedCount, getSelectItems and updateLimitCount read it, and updateLimitCount also resets
 * the layout's selection cap. getSelectItems maps selected positions back to the items of the
 * category passed to init, so it returns an empty list until init has run.
 */
package com.brivazo.uni.biz.widget.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.tags.FlowLayout;
import com.brivazo.uni.biz.widget.tags.TagAdapter;
import com.brivazo.uni.biz.widget.tags.TagFlowLayout;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.msgpack.annotation.NotNullable;

/**
 * @说明 模板 {@link R.layout#u_biz_view_title_tag_flow_view}
 */
public class TitleTagFlowView extends RelativeLayout {

    private TextView mTitle;
    private TagFlowLayout mTagLayout;
    /**
     * Kept by init so selected positions can be turned back into tag items later.
     */
    private TwitterTagsData mTwitterTagsData;

    private OnTagSelectedListener mOnTagSelectedListener;

    public TitleTagFlowView(Context context) {
        this(context, null);
    }

    public TitleTagFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.u_biz_view_title_tag_flow_view, this);
        mTitle = (TextView) findViewById(R.id.u_biz_tv_title);
        mTagLayout = (TagFlowLayout) findViewById(R.id.u_biz_tfl_flowlayout);
    }

    public void init(@NotNullable TwitterTagsData twitterTagsData) {
        mTitle.setText(twitterTagsData.getCateName());
        mTwitterTagsData = twitterTagsData;
        final ArrayList<TwitterTagsData.TwitterTagItem> itemArrayList = twitterTagsData.getItems();
        mTagLayout.isIgnoreMaxOne(true);
        mTagLayout.setOverMaxTipWords(getContext().getString(R.string.u_biz_max_tag_selected));
        mTagLayout.setAdapter(new TagAdapter<TwitterTagsData.TwitterTagItem>(itemArrayList) {
            @Override
            public View getView(FlowLayout parent, int position, TwitterTagsData.TwitterTagItem s) {
                // Inflated with the flow layout as parent but not attached, so the chip gets that
                // parent's layout params while the flow layout adds it itself.
                TextView textView = (TextView) LayoutInflater.from(TitleTagFlowView.this.getContext()).inflate(R.layout.u_biz_round_corner_text_view, mTagLayout, false);
                textView.setText(s.getTagName());
                return textView;
            }
        });

        mTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The listener is optional and may be set before or after init, since it is read
                // at each selection.
                if(null != mOnTagSelectedListener){
                    mOnTagSelectedListener.onTagClick(selectPosSet);
                }
            }
        });
    }

    /**
     * @return 获取该info的选中的tag数量
     */
    public int getSelectedCount() {
        return mTagLayout.getSelectedList().size();
    }

    /**
     * Treats count as how many more tags may be picked here and sets the cap to that plus what is
     * already selected. For example, count 2 with 3 already selected gives a cap of 5, so the
     * existing picks still fit under it.
     */
    public void updateLimitCount(int count){
        KLog.e("count:" + count + "   selected:" + mTagLayout.getSelectedList().size());
        count = count + mTagLayout.getSelectedList().size();
        mTagLayout.setMaxSelectCount(count);
    }

    /**
     * @return 获取该info的选中的tag 的实体类
     */
    public ArrayList<TwitterTagsData.TwitterTagItem> getSelectItems() {
        ArrayList<TwitterTagsData.TwitterTagItem> items = new ArrayList<TwitterTagsData.TwitterTagItem>();
        if(null != mTwitterTagsData){
            // Positions come from the layout's selected set and index the stored category's items,
            // so the result follows that set's iteration order.
            Iterator<Integer> iterator = mTagLayout.getSelectedList().iterator();
            int i = 0;
            while (iterator.hasNext()){
                i = iterator.next();
                items.add(mTwitterTagsData.getItems().get(i));
            }
        }
        return items;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
        this.mOnTagSelectedListener = onTagSelectedListener;
    }

    /**
     * 本区域标签点击回调
     */
    public static interface OnTagSelectedListener{
        /**
         * 本区域标签点击回调
         * @param selectPosSet 选中的标签
         */
        public void onTagClick(Set<Integer> selectPosSet);
    }


}
