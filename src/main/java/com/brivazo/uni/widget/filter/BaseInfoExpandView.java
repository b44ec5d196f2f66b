/*
 * Filter section for sex, height, weight and shoe size. The widgets hold what the user is editing,
 * while the private string and boolean fields hold the values last committed by fillData. show()
 * copies those values back into the widgets, and reset() clears both. fillData writes every value
 * into the FilterContentData but adds parameter flags only for what was chosen. Hiding the sex row
 * moves the height range out of the collapsible part, so it is always shown.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.widget.InputRangeView;

import java.util.Map;

public class BaseInfoExpandView extends BaseExpandView implements IDataProvider {

    private InputRangeView mWeightInputRangView;

    private InputRangeView mShoeSizeInputRangView;

    private InputRangeView mHeightInputRangeView;

    private LevelText mFemale;

    private LevelText mMale;

    private TextView mSex;

    private OnClickListener mOnclickListener;

    /**
     * Committed copies of the range inputs, written only by fillData and reset and read by show().
     */
    private String heightBegin = "";

    private String heightEnd = "";

    private String weightBegin = "";

    private String weightEnd = "";

    private String shoeSizeBegin = "";

    private String shoeSizeEnd = "";

    /**
     * Committed sex selection. The click listener keeps at most one option selected, so the two
     * are never both true.
     */
    private boolean isFemaleSelected = false;

    private boolean isMaleSelected = false;

    /**
     * True after setSexVisible(false); expand() then leaves the height range alone.
     */
    private boolean isSexHide = false;

    public BaseInfoExpandView(Context context) {
        super(context);
    }

    public BaseInfoExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInfoExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset() {
        // Collapses the optional ranges, then clears the widgets and the committed values alike.
        expand(false);

        mFemale.setSelected(false);
        mMale.setSelected(false);

        mHeightInputRangeView.reset();

        mWeightInputRangView.reset();

        mShoeSizeInputRangView.reset();

        heightBegin = "";
        heightEnd = "";
        weightBegin = "";
        weightEnd = "";
        shoeSizeBegin = "";
        shoeSizeEnd = "";
        isFemaleSelected = false;
        isMaleSelected = false;
    }

    @Override
    public void show() {
        // Restores the last committed state, discarding any edits made since the last fillData.
        mFemale.setSelected(isFemaleSelected);
        mMale.setSelected(isMaleSelected);
        mHeightInputRangeView.setBegin(heightBegin);
        mHeightInputRangeView.setEnd(heightEnd);
        mWeightInputRangView.setBegin(weightBegin);
        mWeightInputRangView.setEnd(weightEnd);
        mShoeSizeInputRangView.setBegin(shoeSizeBegin);
        mShoeSizeInputRangView.setEnd(shoeSizeEnd);
    }

    @Override
    protected void expand(boolean isExpand) {
        // Weight and shoe size collapse with the section; height collapses too only while the sex
        // row is shown.
        int i = isExpand ? View.VISIBLE : View.GONE;

        if(!isSexHide){
            mHeightInputRangeView.setVisibility(i);
        }

        mWeightInputRangView.setVisibility(i);

        mShoeSizeInputRangView.setVisibility(i);
    }


    public void setSexVisible(boolean visible){
        mSex.setVisibility(visible ? View.VISIBLE : View.GONE);
        mFemale.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMale.setVisibility(visible ? View.VISIBLE : View.GONE);
        // With sex hidden, the height range is shown permanently and loses its top margin. With
        // sex shown, it stays hidden until the section is expanded.
        if(!visible){
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mHeightInputRangeView.getLayoutParams();
            layoutParams.topMargin = 0;
        }
        mHeightInputRangeView.setVisibility(visible ? View.GONE : View.VISIBLE);

        isSexHide = !visible;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.filter_base_info);
        // The content goes into the header container from the base layout; the lookups below then
        // search this whole view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_info_filter, mHeadContainer,true);
        mWeightInputRangView = (InputRangeView) findViewById(R.id.weight);
        mHeightInputRangeView = (InputRangeView) findViewById(R.id.height);
        mShoeSizeInputRangView = (InputRangeView) findViewById(R.id.shoesize);

        mHeightInputRangeView.setUnit(getResources().getString(R.string.height_unit));
        mWeightInputRangView.setUnit(getResources().getString(R.string.weight_unit));

        mFemale = (LevelText) findViewById(R.id.lt_female);
        mMale = (LevelText) findViewById(R.id.lt_male);
        mSex = (TextView) findViewById(R.id.tv_sex);

        mOnclickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tapped option and clears the other one, so at most one sex is
                // selected, and tapping the selected one leaves none.
                v.setSelected(!v.isSelected());
                if(v.getId() == mFemale.getId()){
                    mMale.setSelected(false);
                }else{
                    mFemale.setSelected(false);
                }
            }
        };
        mFemale.setOnClickListener(mOnclickListener);
        mMale.setOnClickListener(mOnclickListener);
    }

    @Override
    public void fillData(FilterContentData data,  Map<String,Object> parmaters) {

        isSelect = false;

        // Sex codes are 0 for none, 1 for female and 2 for male. The code always goes into data,
        // but the sex parameter is added only when one was picked.
        String sex = "0";
        if(mFemale.isSelected()){
            isSelect = true;
            sex = "1";
        }else if(mMale.isSelected()){
            isSelect = true;
            sex = "2";
        }
        isFemaleSelected = mFemale.isSelected();
        isMaleSelected = mMale.isSelected();
        data.setSex(sex);
        if(isSelect){
            parmaters.put("sex", sex);
        }
        data.setWeightBegin(mWeightInputRangView.getBegin());
        data.setWeightEnd(mWeightInputRangView.getEnd());
        weightBegin = mWeightInputRangView.getBegin();
        weightEnd = mWeightInputRangView.getEnd();
        data.setHeightBegin(mHeightInputRangeView.getBegin());
        data.setHeightEnd(mHeightInputRangeView.getEnd());
        heightBegin = mHeightInputRangeView.getBegin();
        heightEnd = mHeightInputRangeView.getEnd();
        data.setShoesSizeBegin(mShoeSizeInputRangView.getBegin());
        data.setShoesSizeEnd(mShoeSizeInputRangView.getEnd());
        shoeSizeBegin = mShoeSizeInputRangView.getBegin();
        shoeSizeEnd = mShoeSizeInputRangView.getEnd();
        // isSelect ends up true if a sex was picked or any range end is non-empty.
        isSelect |= mWeightInputRangView.getBegin().length() > 0 || mWeightInputRangView.getEnd().length() > 0
                || mHeightInputRangeView.getBegin().length() > 0 || mHeightInputRangeView.getEnd().length() > 0
                || mShoeSizeInputRangView.getBegin().length() > 0 || mShoeSizeInputRangView.getEnd().length() > 0;
        // Parameters carry only the flag 1 for each range that has a start or an end; the values
        // themselves go into data. For example, weight 50 to empty adds weight=1 and nothing else.
        if(isSelect){
            //如果体重设置了--》weight
            if(mWeightInputRangView.getBegin().length() > 0 || mWeightInputRangView.getEnd().length() > 0){
                parmaters.put("weight", "1");
            }

            //如果身高设置了--》height
            if(mHeightInputRangeView.getBegin().length() > 0 || mHeightInputRangeView.getEnd().length() > 0){
                parmaters.put("height", "1");
            }

            //如果脚码设置了--》shoesSize
            if(mShoeSizeInputRangView.getBegin().length() > 0 || mShoeSizeInputRangView.getEnd().length() > 0){
                parmaters.put("shoesSize", "1");
            }
        }


    }
}
