/*
 * Drives the category picker in a cooperation-publish header: initTypeViews sets up the header,
 * then fills a fixed list of ten categories, wraps each in a selectable entry and binds them to a
 * grid adapter. Taps on a grid cell toggle that entry's selection and rebind the data.
 * fillCategoryData later reads the selected entries back out, so it returns nothing useful until
 * initTypeViews has run with non-null arguments.
 */
package com.brivazo.uni.util.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.cooperation.CooperationPublishAct;
import com.brivazo.uni.adapter.GridSelectorAdapter;
import com.brivazo.uni.data.home.CategoryData;
import com.brivazo.uni.widget.cooperation.CooperationPublishHeadView;

import java.util.ArrayList;
import java.util.List;

public class CooperationPublishHeadViewController extends BaseViewController {

    private CooperationPublishHeadView mCooperationPublishHeadView;

    private ArrayList<CategoryData> mCategoryList = new ArrayList<>();

    private ArrayList<CooperationPublishAct.CategorySelected> mCategorySelectedList = new ArrayList<>();

    private GridSelectorAdapter mExpectedAdapter;

    public CooperationPublishHeadViewController(Context context, CooperationPublishHeadView headView) {
        super(context, headView);
        mCooperationPublishHeadView = headView;
    }

    /**
     * Builds a fresh selectable entry for each category in list order, so grid position i maps to
     * mCategoryList entry i.
     */
    private void genCategoryData() {
        if (mCategoryList != null) {
            mCategorySelectedList = new ArrayList<>();
            if (mCategoryList.size() != 0) {
                CooperationPublishAct.CategorySelected categorySelected;
                for (CategoryData category : mCategoryList) {
                    categorySelected = new CooperationPublishAct.CategorySelected();
                    categorySelected.setmCategoryData(category);
                    mCategorySelectedList.add(categorySelected);
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so each call adds ten more categories.
     */
    private void fillData() {
        mCategoryList.add(new CategoryData("101", mContext.getString(R.string.category_korea),
                                           R.drawable.selector_category_korea));
        mCategoryList.add(new CategoryData("102", mContext.getString(R.string.category_japan),
                                           R.drawable.selector_category_japan));
        mCategoryList.add(new CategoryData("103", mContext.getString(R.string.category_vintage),
                                           R.drawable.selector_category_vintage));
        mCategoryList.add(new CategoryData("104", mContext.getString(R.string.category_west),
                                           R.drawable.selector_category_west));
        mCategoryList.add(new CategoryData("109", mContext.getString(R.string.category_part),
                                           R.drawable.selector_category_makeup));
        mCategoryList.add(new CategoryData("105", mContext.getString(R.string.category_makeup),
                                           R.drawable.selector_category_makeup));
        mCategoryList.add(new CategoryData("111", mContext.getString(R.string.category_figure),
                                         R.drawable.selector_category_oversea));
        mCategoryList.add(new CategoryData("110", mContext.getString(R.string.category_static),
                                           R.drawable.selector_category_new));
        mCategoryList.add(new CategoryData("107", mContext.getString(R.string.category_oversea),
                                           R.drawable.selector_category_new));
        mCategoryList.add(new CategoryData("108", mContext.getString(R.string.category_kol),
                                           R.drawable.selector_category_new));
    }

    private void initData() {
        fillData();
        genCategoryData();
        ScreenTools screenTools = ScreenTools.instance(mContext);
        // Each grid cell spans the screen width less 60dp, converted to pixels, and is 28dp high.
        int width = screenTools.getScreenWidth() - screenTools.dip2px(60);
        int height = screenTools.dip2px(28);
        mExpectedAdapter = new GridSelectorAdapter(mContext, width, height);
        mExpectedAdapter.setData(mCategorySelectedList);
        mCooperationPublishHeadView.setExpectedAdapter(mExpectedAdapter);
        mCooperationPublishHeadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped entry, then rebinds the same list so the grid shows the new
                // state; positions outside the list are ignored.
                if (position >= 0 && position < mCategorySelectedList.size()) {
                    mCategorySelectedList.get(position).setSelected(
                        !mCategorySelectedList.get(position).isSelected());
                    mExpectedAdapter.setData(mCategorySelectedList);
                }
            }
        });
    }

    /**
     * Both arguments must be non-null, or neither the header nor the category grid is set up; each
     * successful call runs initData again and appends another set of categories.
     */
    public void initTypeViews(String circularType, FragmentManager mFragmentManager) {
        if (circularType != null && mFragmentManager != null) {
            mCooperationPublishHeadView.initTypeViews(circularType, mFragmentManager);
            initData();
        }
    }

    /**
     * Appends the category value of each selected entry in grid order; a null list is ignored.
     */
    public void fillCategoryData(List<String> ary) {
        if(ary != null){
            for (CooperationPublishAct.CategorySelected categorySelected : mCategorySelectedList) {
                if (categorySelected.isSelected()) {
                    ary.add(categorySelected.getmCategoryData().getCategory());
                }
            }
        }
    }

}
