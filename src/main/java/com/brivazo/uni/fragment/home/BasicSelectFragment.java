/*
 * Collects basic filter choices: a sex option, a work direction option, and begin/end text for
 * height, weight and shoe size. Tapping the finish button logs MGVegetaGlass events, copies the
 * choices into the shared ExactSearchManager singleton and then notifies the listener. The view
 * and its widgets are built once and returned again on later onCreateView calls, so entries
 * persist while the fragment instance lives. getSex and getWorkDirection turn the checked radio
 * buttons into code strings.
 */
package com.brivazo.uni.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.ExactSearchManager;
import com.brivazo.uni.widget.InputRangeView;
import com.brivazo.utils.MGVegetaGlass;

public class BasicSelectFragment extends BaseFragment {
    public static final String JUMP_URL = "uni://advancesearch";

    private View mView = null;

    private RadioGroup mSexGroup = null;
    private RadioGroup mWorkDirectionGroup = null;

    private InputRangeView mHeightRangeView = null;
    private InputRangeView mWeightRangeView = null;
    private InputRangeView mShoeSizeRangeView = null;

    private TextView mFinishBtn = null;

    /**
     * Optional; when null, a finish tap still updates ExactSearchManager but notifies no one.
     */
    private OnBasicSelectListener mOnBasicSelectListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as is, so the widgets keep what the user entered and the
        // defaults below are not applied again.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_basic_select, container, false);
        mSexGroup = (RadioGroup)mView.findViewById(R.id.sex_select_group);
        mWorkDirectionGroup = (RadioGroup)mView.findViewById(R.id.work_select_group);

        mHeightRangeView = (InputRangeView)mView.findViewById(R.id.height_input_view);
        mWeightRangeView = (InputRangeView)mView.findViewById(R.id.weight_input_view);
        mShoeSizeRangeView = (InputRangeView)mView.findViewById(R.id.shoesize_input_view);

        mFinishBtn = (TextView)mView.findViewById(R.id.btn_finish);

        mHeightRangeView.setTitle(getString(R.string.height));
        mWeightRangeView.setTitle(getString(R.string.weight));
        mShoeSizeRangeView.setTitle(getString(R.string.shoe_size));

        // Both defaults map to "0" in the getters, so an untouched form stores those codes.
        mSexGroup.check(R.id.sex_all);
        mWorkDirectionGroup.check(R.id.work_all);

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One event on every tap, then extra events only for filters that differ from
                // their defaults.
                MGVegetaGlass.instance().event("1003");
                if (!BasicSelectFragment.this.getSex().equals("0")) { // 0表示"全部"
                    MGVegetaGlass.instance().event("1005");
                }
                if (!BasicSelectFragment.this.getWorkDirection().equals("0")) { // 0表示"全部"
                    MGVegetaGlass.instance().event("1006");
                }
                // Any non-empty bound among the six range fields counts; for example, only a
                // height end filled in still logs the range event.
                if (!TextUtils.isEmpty(mHeightRangeView.getBegin()) || !TextUtils.isEmpty(mHeightRangeView.getEnd())
                        || !TextUtils.isEmpty(mWeightRangeView.getBegin()) || !TextUtils.isEmpty(mWeightRangeView.getEnd())
                        || !TextUtils.isEmpty(mShoeSizeRangeView.getBegin()) || !TextUtils.isEmpty(mShoeSizeRangeView.getEnd())) {
                    MGVegetaGlass.instance().event("1007");
                }
                ExactSearchManager manager = ExactSearchManager.getInstance();
                // If the manager is null, nothing is stored and the listener is not called, though
                // the events above were already logged.
                if (null != manager) {
                    manager.setSex(BasicSelectFragment.this.getSex());
                    manager.setWorkDirection(BasicSelectFragment.this.getWorkDirection());
                    // Range bounds are passed as the raw entered text, empty when left blank; no
                    // numeric check happens here.
                    manager.setHeightBegin(mHeightRangeView.getBegin());
                    manager.setHeightEnd(mHeightRangeView.getEnd());
                    manager.setWeightBegin(mWeightRangeView.getBegin());
                    manager.setWeightEnd(mWeightRangeView.getEnd());
                    manager.setShoesSizeBegin(mShoeSizeRangeView.getBegin());
                    manager.setShoesSizeEnd(mShoeSizeRangeView.getEnd());
                    if (null != mOnBasicSelectListener) {
                        mOnBasicSelectListener.onBasicSelected();
                    }
                }
            }
        });
        return mView;
    }

    /**
     * Example: with sex_female checked the result is "1"; an id matching none of the three
     * buttons, including -1 when nothing is checked, falls back to "0".
     */
    private String getSex() {
        int checkId = mSexGroup.getCheckedRadioButtonId();
        return checkId == R.id.sex_all ? "0" : (checkId == R.id.sex_female ? "1" : (checkId == R.id.sex_male ? "2" : "0"));
    }

    private String getWorkDirection() {
        int checkId = mWorkDirectionGroup.getCheckedRadioButtonId();
        // photograph, popularize and activity give "201", "202" and "203"; work_all or any other
        // id gives "0".
        return checkId == R.id.work_all ? "0" : (checkId == R.id.photograph ? "201" : (checkId == R.id.popularize ? "202" :  (checkId == R.id.activity ? "203" : "0")));
    }

    public void setOnBasicSelectListener(OnBasicSelectListener l) {
        mOnBasicSelectListener = l;
    }

    /**
     * Called after ExactSearchManager holds the new filter values, so an implementation can read
     * them from there.
     */
    public interface OnBasicSelectListener {
        public void onBasicSelected();
    }

}
