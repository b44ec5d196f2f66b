/*
 * Filter panel that hosts seven filter sections, gives the city and province sections their
 * selection counters, and turns the user's choices into a JSON query. showWithType passes the type
 * to every section and hides sections that the type's show info turns off. The confirm button
 * gathers each section's data through fillData, reports it to the callback and, when isAutoHide is
 * set, hides the panel. Reset clears every section and scrolls to the top. close reports a cancel
 * before hiding.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.brivazo.uni.R;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.manager.FilterManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

public class FilterView extends RelativeLayout {


    private LevelExpandView mLevelExpandView;
    private StyleExpandView mStyleExpandView;
    private CityExpandView mCityExpandView;
    private ProvinceExpandView mProvinceExpandView;
    private PriceExpandView mPriceExpandView;
    private WorkDirectionExpandView mWorkDirectionExpandView;
    private BaseInfoExpandView mBaseInfoExpandView;
    private LevelText resetBtn;
    private TextView mConfirm;
    private ScrollView mScrollView;
    boolean isAutoHide = true;//确认后自动隐藏
    private boolean isShowing = false;
    /**
     * The same instance the city section counts against. FilterView itself never reads or resets
     * it.
     */
    private ConstraintNum constraintNum;


    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private IFilterCallback mCallback;

    public void setIsAutoHide(boolean isAutoHide) {
        this.isAutoHide = isAutoHide;
    }

    public void setCallback(IFilterCallback callback) {
        this.mCallback = callback;
    }

    private void init() {
        inflate(getContext(), R.layout.view_filter, this);
        setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
        mScrollView = (ScrollView) findViewById(R.id.sc_view);
        mScrollView.setSmoothScrollingEnabled(true);
        constraintNum = new ConstraintNum();
        mPriceExpandView = (PriceExpandView) findViewById(R.id.price_expandview);
        mLevelExpandView = (LevelExpandView) findViewById(R.id.level_expandview);
        mStyleExpandView = (StyleExpandView) findViewById(R.id.style_expandview);
        mCityExpandView = (CityExpandView) findViewById(R.id.city_expandview);
        //市区达到3个约束限制
        mCityExpandView.setConstraintNum(constraintNum);

        mProvinceExpandView = (ProvinceExpandView) findViewById(R.id.province_expandview);
        //省使用独立的计数
        mProvinceExpandView.setConstraintNum(new ConstraintNum());

        mWorkDirectionExpandView = (WorkDirectionExpandView) findViewById(R.id.work_direction_expandview);
        mBaseInfoExpandView = (BaseInfoExpandView) findViewById(R.id.base_info_expandview);

        resetBtn = (LevelText) findViewById(R.id.reset_btn);
        mConfirm = (TextView) findViewById(R.id.btn_confirm);
        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAll();
            }
        });

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索约束条件
                if (mCallback != null) {
                    // Sections record their confirmed choices (isSelectedStored, cached price
                    // bounds) only inside getContent, which runs only when a callback is set.
                    mCallback.onSucceed(getContent());
                }
                if (isAutoHide)
                    hide();
            }
        });
    }

    private String getContent() {
        FilterContentData data = new FilterContentData();
        HashMap<String, Object> paramters = new HashMap<> ();
        // Every section writes into the same FilterContentData and parameter map. Each fillData
        // also recomputes that section's isSelect flag, which the check below relies on, so these
        // calls must come first.
        mLevelExpandView.fillData(data, paramters);
        mStyleExpandView.fillData(data, paramters);
        mCityExpandView.fillData(data, paramters);
        mProvinceExpandView.fillData(data, paramters);
        mPriceExpandView.fillData(data, paramters);
        mWorkDirectionExpandView.fillData(data, paramters);
        mBaseInfoExpandView.fillData(data, paramters);
        // The collected parameter map is reported as an event under the fixed id, whether or not
        // anything was selected.
        MGVegetaGlass.instance().event("1010", paramters);
        String result = "";
        // With nothing selected the result stays an empty string, so the callback receives ""
        // rather than a JSON object. A JsonIOException also leaves it empty.
        if (mLevelExpandView.isSelect || mStyleExpandView.isSelect || mProvinceExpandView.isSelect || mPriceExpandView.isSelect || mWorkDirectionExpandView.isSelect || mBaseInfoExpandView.isSelect || mCityExpandView.isSelect) {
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
        mScrollView.smoothScrollTo(0,0);
    }

    public void showWithType(String typeId) {
        isShowing = true;
        // Every section receives the type before visibility is decided. CommonExpandView sections
        // fill their options only on the first call.
        mLevelExpandView.setTypeId(typeId);
        mStyleExpandView.setTypeId(typeId);
        mCityExpandView.setTypeId(typeId);
        mWorkDirectionExpandView.setTypeId(typeId);
        mBaseInfoExpandView.setTypeId(typeId);
        mProvinceExpandView.setTypeId(typeId);
        mPriceExpandView.setTypeId(typeId);
        FilterInfoData.Result.FilterShowInfo info = FilterManager.getInstance().getShowMapByTypeId(typeId);
        // Only base info, gender, level and style follow the type's show info. Other sections keep
        // their own visibility, such as the province section hiding itself when it has no entries.
        mBaseInfoExpandView.setVisibility(info.isShowBaseInfo() ? VISIBLE : GONE);
        mBaseInfoExpandView.setSexVisible(info.isShowGender());
        mLevelExpandView.setVisibility(info.isShowLevel() ? VISIBLE: GONE);
        mStyleExpandView.setVisibility(info.isShowCategory() ? VISIBLE: GONE);
        setVisibility(VISIBLE);

    }

    public boolean isShowing() {
        return isShowing;
    }

    public void hide() {
        // Hiding leaves every section's selections as they are.
        isShowing = false;
        setVisibility(GONE);
    }

    /**
     * Counts selected items against a ceiling that defaults to 3. isReachMax is true once num
     * reaches maxNum, so with the default, three addNum calls block a fourth. Callers must pair
     * addNum and minusNum with their own selection changes, because nothing here ties the count to
     * a list.
     */
    class ConstraintNum {
        private static final int CONSTRAINT_MAX_NUM = 3;

        private int num = 0;
        private int maxNum = CONSTRAINT_MAX_NUM;

        public void setMaxNum(int max) {
            this.maxNum = max;
        }

        public void addNum() {
            num += 1;
        }

        public void minusNum() {
            num -= 1;
        }

        public boolean isReachMax() {
            return num >= maxNum;
        }

        public void reset () {
            // Only the count is cleared. A maximum set through setMaxNum stays.
            num = 0;
        }
    }

    public void close() {
        // The cancel callback fires before hiding, and no section is reset.
        if (mCallback != null) {
            mCallback.onCancel();
        }
        hide();
    }
}
