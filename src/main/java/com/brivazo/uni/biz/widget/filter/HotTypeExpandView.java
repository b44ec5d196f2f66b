/*
 * A filter section that shows hot-sale categories as a selectable grid. fillData(List) seeds the
 * grid from the hot-type cells held by NewFilterDataManager. A tap toggles an item, while an
 * optional ConstraintNum shared with other sections counts selections and blocks new ones once it
 * reports the maximum. fillData(NewFilterContentData, Map) later copies the selected keys into the
 * filter content and the request params and records each item's current state as stored. reset
 * also clears the shared counter.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HotTypeExpandView extends CommonExpandView implements IDataProvider
{

    public HotTypeExpandView(Context context)
    {
        super(context);
    }

    public HotTypeExpandView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HotTypeExpandView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    // 热售类别
    private int position = -1;
   
    
    /**
     * Optional; while it is null, selections are unlimited and nothing is counted.
     */
    private NewFilterView.ConstraintNum mConstraint;
    
    public void setConstraint(NewFilterView.ConstraintNum constraint)
    {
        this.mConstraint = constraint;
    }

    @Override
    protected void expand(boolean expand)
    {
        setExpandList(expand);
    }

    @Override
    public void setTitle()
    {
        setTitle(R.string.u_biz_type);
    }

    @Override
    public void setExpandTips()
    {
        setExpandTipsVisible(View.VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas)
    {
        List<FilterInitData.Cell> infos = NewFilterDataManager.getInstance()
                .getHottype();
        for (FilterInitData.Cell cell : infos)
        {
            // Each cell's key becomes the item key later sent in params, and its value becomes the
            // label.
            datas.add(new FilterGridAdapter.FilterData(cell.getKey(), cell.getValue()));
        }
        // Limits the collapsed grid to two rows of categories.
        setShowLines(2);
    }

    @Override
    public void fillData(NewFilterContentData data,
            Map<String, Object> params)
    {
        // isSelect is an inherited flag, cleared first so it ends true only when at least one item
        // is selected.
        isSelect = false;
        JSONArray jsa = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas)
        {
            if (d.isSelected)
            {
                isSelect = true;
                data.addHotType(d.key);
                jsa.put(d.key);
            }
            // Applies to every item, selected or not, so the stored state matches this submit.
            d.isSelectedStored = d.isSelected;
        }
        // The param is added only when something is selected; for example, with items "a" and "b"
        // selected, "cities" becomes the JSON text ["a","b"].
        if (jsa.length() > 0)
        {
            params.put("cities", jsa.toString());
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        mFilterGridAdapter
                .setOnItemClickListener(new FilterGridAdapter.ItemClickListener()
                {
                    @Override
                    public void onItemClick(int position, String text)
                    {
                        // Works on a copy of the flag and writes it back only at the end, so an
                        // early return leaves the item unchanged.
                        boolean isSelected = datas.get(position).isSelected;
                        isSelected = !isSelected;
                        if (isSelected)
                        {
                            if (mConstraint != null)
                            {
                                // At the limit, a toast is shown and the item stays unselected;
                                // the count is not changed.
                                if (mConstraint.isReachMax())
                                {
                                    PinkToast.makeText(getContext(),
                                            "最多可选择6个哦", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }
                                else
                                {
                                    mConstraint.addNum();
                                }
                            }
                        }
                        else
                        {
                            if (mConstraint != null)
                            {
                                // Deselecting frees one slot in the shared count so that another
                                // item can be picked.
                                mConstraint.minusNum();
                            }
                        }
                        datas.get(position).isSelected = isSelected;
                        // Pushes the whole list back to the adapter so the grid redraws with the
                        // toggled state.
                        mFilterGridAdapter.setDatas(datas);
                    }
                });

    }
    
    @Override
    public void onGridItemClick(int position, String text)
    {
    }

	@Override
	public void reset() {
		super.reset();
		if(mConstraint != null){
			// Resets the shared count as well, since the selections it counted are cleared by
			// super.reset.
			mConstraint.reset();
		}
	}

}
