/*
 * Hosts the full filter panel: a scrolling column of sections for level, style, city, province,
 * price, work direction and basic info, plus reset and confirm buttons. showWithType() pushes a
 * type id into every section and sets the visibility of the basic-info and style sections from
 * FilterManager's show info. Confirm gathers the selections into a FilterContentData, reports the
 * parameters as an event, hands the result to the callback, and hides the panel when isAutoHide is
 * set. ConstraintNum counts selections so the city and province grids can refuse picks past a
 * maximum.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.filter.FilterContentData;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.manager.FilterManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

@Deprecated
public class FilterView extends RelativeLayout{

    private ScrollView mScrollView;

    private LevelExpandView mLevelExpandView;

    private StyleExpandView mStyleExpandView;

    private CityExpandView mCityExpandView;

    private ProvinceExpandView mProvinceExpandView;

    private PriceExpandView mPriceExpandView;

    private WorkDirectionExpandView mWorkDirectionExpandView;

    private BaseInfoExpandView mBaseInfoExpandView;

    private TextView resetBtn;

    private TextView mConfirm;

    /**
     * Shared with the city section only; the province section gets its own instance, so each keeps
     * a separate count.
     */
    private ConstraintNum constraintNum;
    /**
     * When true, confirming hides the panel after the callback has run.
     */
    boolean isAutoHide = true;
    private boolean isShowing = false;
    private IFilterCallback mCallback;

    public void setIsAutoHide(boolean isAutoHide) {
        this.isAutoHide = isAutoHide;
    }

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public void setCallback(IFilterCallback callback) {
        this.mCallback = callback;
    }

    private void init() {
        inflate(getContext(), R.layout.u_biz_view_filter, this);
        setBackgroundColor(getResources().getColor(R.color.u_biz_color_f6f6f6));
        mScrollView = (ScrollView) findViewById(R.id.u_biz_sc_view);
        mScrollView.setSmoothScrollingEnabled(true);
        constraintNum = new ConstraintNum();
        mPriceExpandView = (PriceExpandView) findViewById(R.id.u_biz_price_expandview);
        // The price, level and work-direction sections start hidden, and showWithType does not
        // change their visibility.
        mPriceExpandView.setVisibility(GONE);
        mLevelExpandView = (LevelExpandView) findViewById(R.id.u_biz_level_expandview);
        mLevelExpandView.setVisibility(GONE);
        mStyleExpandView = (StyleExpandView) findViewById(R.id.u_biz_style_expandview);
        mCityExpandView = (CityExpandView) findViewById(R.id.u_biz_city_expandview);
        mCityExpandView.setConstraintNum(constraintNum);
        mProvinceExpandView = (ProvinceExpandView) findViewById(R.id.u_biz_province_expandview);
        mProvinceExpandView.setConstraintNum(new ConstraintNum());
        mWorkDirectionExpandView = (WorkDirectionExpandView) findViewById(R.id.u_biz_work_direction_expandview);
        mWorkDirectionExpandView.setVisibility(GONE);
        mBaseInfoExpandView = (BaseInfoExpandView) findViewById(R.id.u_biz_base_info_expandview);
        resetBtn = (TextView) findViewById(R.id.u_biz_filter_reset);
        mConfirm = (TextView) findViewById(R.id.u_biz_filter_ok);

        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAll();
            }
        });

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSucceed(getContent());
                }

                if (isAutoHide)
                    hide();
            }
        });
    }

    /**
     * Collects the five listed sections into data and parameters, then serializes data to JSON
     * only if at least one section reports a selection. With no selection, or if Gson throws
     * JsonIOException, the empty string is returned. The selection check also reads style and
     * price, which are not asked to fill data here.
     */
    private String getContent() {
        FilterContentData data = new FilterContentData();
        HashMap<String, Object> parameters = new HashMap<String, Object>();

        mLevelExpandView.fillData(data, parameters);
        mCityExpandView.fillData(data, parameters);
        mProvinceExpandView.fillData(data, parameters);
        mWorkDirectionExpandView.fillData(data, parameters);
        mBaseInfoExpandView.fillData(data, parameters);
        // The event receives the parameters map, for example the "cities" JSON array from the city
        // section.
        MGVegetaGlass.instance().event("1010", parameters);

        String result = "";
        if (mLevelExpandView.isSelect
                || mStyleExpandView.isSelect
                || mProvinceExpandView.isSelect
                || mPriceExpandView.isSelect
                || mWorkDirectionExpandView.isSelect
                || mBaseInfoExpandView.isSelect
                || mCityExpandView.isSelect) {
            try {
                result = new Gson().toJson(data);
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }


        return result;
    }

    public void resetAll() {
        mLevelExpandView.reset();
        mStyleExpandView.reset();
        mCityExpandView.reset();
        mProvinceExpandView.reset();
        mPriceExpandView.reset();
        mWorkDirectionExpandView.reset();
        mBaseInfoExpandView.reset();

        // Scrolls back to the top after the sections are cleared.
        mScrollView.smoothScrollTo(0, 0);
    }

    public void showWithType(String typeId) {
        isShowing = true;
        mLevelExpandView.setTypeId(typeId);
        mStyleExpandView.setTypeId(typeId);
        mCityExpandView.setTypeId(typeId);
        mWorkDirectionExpandView.setTypeId(typeId);
        mBaseInfoExpandView.setTypeId(typeId);
        mProvinceExpandView.setTypeId(typeId);
        mPriceExpandView.setTypeId(typeId);

        // The show info for this type decides the visibility of basic info, its gender row and the
        // style section; the other sections keep their current visibility.
        FilterInfoData.Result.FilterShowInfo info = FilterManager.getInstance().getShowMapByTypeId(typeId);

        mBaseInfoExpandView.setVisibility(info.isShowBaseInfo() ? VISIBLE : GONE);
        mBaseInfoExpandView.setSexVisible(info.isShowGender());

        mStyleExpandView.setVisibility(info.isShowCategory() ? VISIBLE : GONE);

        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void hide() {
        isShowing = false;
        setVisibility(GONE);
    }

    /**
     * Unlike hide(), this calls the callback's onCancel first.
     */
    public void close(){
        if(mCallback != null){
            mCallback.onCancel();
        }
        hide();
    }

    public void hidePriceAndLevel(){
        mPriceExpandView.setVisibility(GONE);
        mLevelExpandView.setVisibility(GONE);
    }

    /**
     * A non-static inner class, so each instance belongs to a FilterView. It counts picks against
     * maxNum, which is 3 unless setMaxNum changes it.
     */
    public class ConstraintNum{
        private static final int CONSTRAINT_MAX_NUM = 3;
        private int maxNum;
        private int num;

        public ConstraintNum(){
            num = 0;
            maxNum = CONSTRAINT_MAX_NUM;
        }

        public void setMaxNum(int maxNum){
            this.maxNum = maxNum;
        }

        public void addNum(){
            num++;
        }

        public void minusNum(){
            num--;
        }

        /**
         * True once num reaches maxNum: with the default of 3, after three addNum calls a fourth
         * pick is refused.
         */
        public boolean isReachMax(){
            if(num >= maxNum){
                return  true;
            }else{
                return false;
            }
        }

        /**
         * Only the count goes back to zero; maxNum is kept.
         */
        public void reset(){
            num = 0;
        }
    }
}
