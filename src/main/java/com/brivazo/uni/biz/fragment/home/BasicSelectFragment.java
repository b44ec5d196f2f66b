/*
 * Collects basic exact-search filters (sex, work direction, and height, weight and shoe-size
 * ranges) and copies them into the ExactSearchManager singleton when the finish button is tapped,
 * then notifies the registered listener. onCreateView builds and wires the view once and caches
 * it, so later calls return the same view with its current selections. getSex and getWorkDirection
 * turn the checked radio buttons into code strings. Those codes are stored in the manager and also
 * decide which extra events are reported on the tap. A listener set before the tap is told once
 * all values are stored.
 */
package com.brivazo.uni.biz.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.manager.ExactSearchManager;
import com.brivazo.uni.biz.widget.InputRangeView;
import com.brivazo.utils.MGVegetaGlass;

/**
 * 精确搜索基本信息
 */
public class BasicSelectFragment extends BaseFragment {

    public static final String JUMP_URL = "uni://advancesearch";
    /**
     * Cached root view; once set, onCreateView returns it without re-inflating or re-wiring the
     * click listener.
     */
    private View mView = null;
    private RadioGroup mSexGroup = null, mWorkDirectionGroup = null;
    private InputRangeView mHeightRangeView = null, mWeightRangeView = null, mShoeSizeRangeView = null;
    private TextView mFinishBtn = null;
    private OnBasicSelectListener mOnBasicSelectListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds true while the base class's
        // onCreate runs.
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call keeps the earlier selections, because the default checks below are not
        // applied again.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.u_biz_fragment_basic_select, container, false);
        mSexGroup = (RadioGroup) mView.findViewById(R.id.u_biz_sex_select_group);
        mWorkDirectionGroup = (RadioGroup) mView.findViewById(R.id.u_biz_work_select_group);
        mHeightRangeView = (InputRangeView) mView.findViewById(R.id.u_biz_height_input_view);
        mWeightRangeView = (InputRangeView) mView.findViewById(R.id.u_biz_weight_input_view);
        mShoeSizeRangeView = (InputRangeView) mView.findViewById(R.id.u_biz_shoesize_input_view);
        mFinishBtn = (TextView) mView.findViewById(R.id.u_biz_btn_finish);
        mHeightRangeView.setTitle(getString(R.string.u_biz_height));
        mWeightRangeView.setTitle(getString(R.string.u_biz_weight));
        mShoeSizeRangeView.setTitle(getString(R.string.u_biz_shoe_size));

        // The defaults map to "0" in both getters, so an untouched form fires only event "1003" on
        // finish.
        mSexGroup.check(R.id.u_biz_sex_all);
        mWorkDirectionGroup.check(R.id.u_biz_work_all);

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("1003");
                // Event "1005" fires only for a specific sex, meaning female ("1") or male ("2").
                if(!getSex().equals("0")){
                    MGVegetaGlass.instance().event("1005");
                }
                if(!getWorkDirection().equals("0")){
                    MGVegetaGlass.instance().event("1006");
                }
                // Fires "1007" if any of the six range fields has text. For example, only height
                // begin "170" filled makes the negated all-empty test true.
                if(!(TextUtils.isEmpty(mHeightRangeView.getBegin())&&TextUtils.isEmpty(mHeightRangeView.getEnd())
                   &&TextUtils.isEmpty(mWeightRangeView.getBegin())&&TextUtils.isEmpty(mWeightRangeView.getEnd())
                   &&TextUtils.isEmpty(mShoeSizeRangeView.getBegin())&&TextUtils.isEmpty(mShoeSizeRangeView.getEnd()))) {
                    MGVegetaGlass.instance().event("1007");
                }

                ExactSearchManager manager = ExactSearchManager.getInstance();
                // With no manager instance nothing is stored and the listener is not called.
                if (manager != null) {
                    manager.setSex(getSex());
                    manager.setWorkDirection(getWorkDirection());
                    manager.setHeightBegin(mHeightRangeView.getBegin());
                    manager.setHeightEnd(mHeightRangeView.getEnd());
                    manager.setWeightBegin(mWeightRangeView.getBegin());
                    manager.setWeightEnd(mWeightRangeView.getEnd());
                    manager.setShoesSizeBegin(mShoeSizeRangeView.getBegin());
                    manager.setShoesSizeEnd(mShoeSizeRangeView.getEnd());
                    // Called after every setter, so the listener reads a complete set of filters
                    // from the manager.
                    if (mOnBasicSelectListener != null) {
                        mOnBasicSelectListener.onBasicSelected();
                    }
                }
            }
        });
        return mView;
    }

    private String getSex() {
        int id = mSexGroup.getCheckedRadioButtonId();
        // all maps to "0", female to "1", male to "2". Any other id, including -1 when nothing is
        // checked, falls back to "0".
        return (R.id.u_biz_sex_all == id ? "0" : (R.id.u_biz_sex_female == id ? "1" : (R.id.u_biz_sex_male == id ? "2" : "0")));
    }

    private String getWorkDirection() {
        int id = mWorkDirectionGroup.getCheckedRadioButtonId();
        // photograph maps to "201", popularize to "202", activity to "203". "all" and any other id
        // give "0".
        return R.id.u_biz_work_all == id ? "0"
                : R.id.u_biz_photograph == id ? "201"
                : R.id.u_biz_popularize == id ? "202"
                : R.id.u_biz_activity == id ? "203"
                : "0";
    }

    /**
     * Replaces any previous listener; null turns off the notification.
     */
    public void setOnBasicSelectListener(OnBasicSelectListener listener) {
        mOnBasicSelectListener = listener;
    }

    public interface OnBasicSelectListener {
        public void onBasicSelected();
    }
}
