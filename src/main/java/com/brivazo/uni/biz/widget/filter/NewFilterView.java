/*
 * RelativeLayout that hosts the filter panel: it inflates the layout, finds seven expandable
 * sections and wires the reset and confirm buttons. The city, career, style-tag and body-tag
 * sections each get their own ConstraintNum capped at 6. Confirm has every section fill one shared
 * NewFilterContentData and parameter map, serializes the data getters to JSON with Gson and passes
 * the result to the callback's onSucceed. Reset clears every section and scrolls to the top,
 * showWithType forwards one type id to all seven sections, and focus changes are relayed to the
 * callback.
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
import com.brivazo.uni.biz.data.filter.NewFilterContentData;

import java.util.HashMap;
import java.util.Map;

public class NewFilterView extends RelativeLayout implements
        CommFilterIntervalView.addFocusChangeListener {

    private SexExpandView sexExpandView;

    private CareerInfoExpandView careerInfoExpandView;

    private NewCityExpandview cityExpandView;

    private StyleTagExpandView styleTagExpandView;

    private BrivazoFansExpandView brivazoFansExpandView;

    private WeiboFansExpandView weiboFansExpandView;

    private BodyTagExpandView bodyTagExpandView;

    private ScrollView scrollView;

    private TextView clear;

    private TextView confirm;

    /**
     * May be null; both the confirm and focus paths check it first.
     */
    private IFilterCallback callback;

    public void setCallback(IFilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFocusChanged(boolean has) {
        if (callback != null) {
            callback.onfocusChanged(has);
        }
    }

    public NewFilterView(Context context) {
        super(context);
        init();
    }

    public NewFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Inflating with this as the root attaches the layout's children directly, so findView can
        // find them.
        View.inflate(getContext(), R.layout.u_biz_filter_view, this);
        setAlpha(0.90f);
        scrollView = findView(R.id.u_biz_filter_sc);
        scrollView.setSmoothScrollingEnabled(true);
        // Each lookup relies on the layout declaring the matching view type under that id; a
        // different type fails with ClassCastException at the assignment.
        sexExpandView = findView(R.id.u_biz_filter_sex);
        careerInfoExpandView = findView(R.id.u_biz_filter_hot_type);
        cityExpandView = findView(R.id.u_biz_filter_city);
        styleTagExpandView = findView(R.id.u_biz_filter_interval_height);
        brivazoFansExpandView = findView(R.id.u_biz_filter_interval_weight);
        weiboFansExpandView = findView(R.id.u_biz_filter_interval_xw);
        bodyTagExpandView = findView(R.id.u_biz_filter_interval_yw);
        clear = findView(R.id.u_biz_filter_reset);
        confirm = findView(R.id.u_biz_filter_ok);

        // Each section gets its own counter, so the cap of 6 applies per section, not across the
        // panel.
        cityExpandView.setConstraint(new ConstraintNum().setMaxNum(6));
        careerInfoExpandView.setConstraint(new ConstraintNum().setMaxNum(6));
        styleTagExpandView.setConstraint(new ConstraintNum().setMaxNum(6));
        bodyTagExpandView.setConstraint(new ConstraintNum().setMaxNum(6));

        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
                scrollView.smoothScrollTo(0, 0);
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSucceed(getContent());
                }
            }
        });

    }

    /**
     * The unchecked cast takes T from the assignment target, so a type mismatch surfaces at the
     * caller.
     */
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showWithType(String type) {
        cityExpandView.setTypeId(type);
        sexExpandView.setTypeId(type);
        careerInfoExpandView.setTypeId(type);
        styleTagExpandView.setTypeId(type);
        brivazoFansExpandView.setTypeId(type);
        weiboFansExpandView.setTypeId(type);
        bodyTagExpandView.setTypeId(type);
    }

    /**
     * Every section fills the same data and parameters objects; the returned JSON is built only
     * from data's getters.
     */
    private String getContent() {
        NewFilterContentData data = new NewFilterContentData();
        Map<String, Object> parameters = new HashMap<String, Object>();
        sexExpandView.fillData(data, parameters);
        careerInfoExpandView.fillData(data, parameters);
        cityExpandView.fillData(data, parameters);
        styleTagExpandView.fillData(data, parameters);
        brivazoFansExpandView.fillData(data, parameters);
        weiboFansExpandView.fillData(data, parameters);
        bodyTagExpandView.fillData(data, parameters);

        // The JSON keys are fixed here; each value is whatever the matching getter returns after
        // all sections have filled data.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sex", data.getSex());
        params.put("cities", data.getCities());
        params.put("career", data.getCareer());
        params.put("styleTag", data.getStyleTag());
        params.put("brivazoFans", data.getBrivazoFans());
        params.put("weiboFans", data.getWeiboFans());
        params.put("bodyType", data.getBodyType());

        // Stays "" if Gson throws JsonIOException.
        String result = "";
        try {
            result = new Gson().toJson(params);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void clearAll() {
        cityExpandView.reset();
        careerInfoExpandView.reset();
        sexExpandView.reset();
        styleTagExpandView.reset();
        brivazoFansExpandView.reset();
        weiboFansExpandView.reset();
        bodyTagExpandView.reset();
    }

    /**
     * Counts the selections in one section; the counter does not enforce the cap itself, since
     * callers check isReachMax before addNum. The maximum is 3 unless setMaxNum is called.
     */
    class ConstraintNum {
        private int CONSTRAINT_MAX_NUM = 3;
        private int num = 0;
        private int maxNum = CONSTRAINT_MAX_NUM;

        /**
         * Returns this so the counter can be built and configured in one expression.
         */
        public ConstraintNum setMaxNum(int maxNum){
            this.maxNum = maxNum;
            return this;
        }

        public void addNum() {
            num++;
        }

        /**
         * Decrements with no lower bound.
         */
        public void minusNum() {
            num--;
        }

        /**
         * Uses >= so a maximum of 6 allows exactly six addNum calls before it reports true.
         */
        public boolean isReachMax() {
            return num >= maxNum;
        }

        public void reset() {
            this.num = 0;
        }
    }
}
