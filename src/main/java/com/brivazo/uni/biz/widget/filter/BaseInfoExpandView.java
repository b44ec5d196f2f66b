/*
 * Deprecated filter section for sex plus height, weight and shoe-size ranges. fillData copies the
 * current inputs into a FilterContentData and into the stored string fields and flags which
 * filters are in use; show pushes the stored values back into the widgets, and reset clears both
 * widgets and fields. The female and male items share one click listener that keeps them mutually
 * exclusive. expand toggles the range rows, while the height row follows setSexVisible instead
 * whenever sex is hidden.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.filter.FilterContentData;
import com.brivazo.uni.biz.widget.InputRangeView;

import java.util.Map;

@Deprecated
public class BaseInfoExpandView extends BaseExpandView {
    private InputRangeView mHeightInputRangeView;
    private InputRangeView mWeightInputRangeView;
    private InputRangeView mShoeSizeInputRangeView;
    private LevelText mFemale;
    private LevelText mMale;
    private TextView mSex;

    private View.OnClickListener mOnclickListener;

    /**
     * Range values last committed by fillData; show restores them, so range edits not committed
     * are dropped on the next show.
     */
    private String heightBegin = "";
    private String heightEnd = "";
    private String weightBegin = "";
    private String weightEnd = "";
    private String shoeSizeBegin = "";
    private String shoeSizeEnd = "";

    /**
     * Set straight from clicks, unlike the range strings, so show keeps the latest sex choice.
     */
    private boolean isFemaleSelected = false;
    private boolean isMaleSelected = false;

    /**
     * True after setSexVisible(false); expand then leaves the height row as it is.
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
        // Collapses and clears the toggle first so body and header agree, then clears widgets and
        // stored values together so a later show cannot bring old input back.
        expand(false);
        collapseTips();
        mFemale.setSelected(false);
        mMale.setSelected(false);
        mHeightInputRangeView.reset();
        mWeightInputRangeView.reset();
        mShoeSizeInputRangeView.reset();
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
        mFemale.setSelected(isFemaleSelected);
        mMale.setSelected(isMaleSelected);

        mHeightInputRangeView.setBegin(heightBegin);
        mHeightInputRangeView.setEnd(heightEnd);

        mWeightInputRangeView.setBegin(weightBegin);
        mWeightInputRangeView.setEnd(weightEnd);

        mShoeSizeInputRangeView.setBegin(shoeSizeBegin);
        mShoeSizeInputRangeView.setEnd(shoeSizeEnd);
    }

    @Override
    protected void expand(boolean isExpand) {
        int i = isExpand ? View.VISIBLE : View.GONE;

        // With sex hidden, the height row stays visible even when the section is collapsed.
        if (!isSexHide) {
            mHeightInputRangeView.setVisibility(i);
        }

        mWeightInputRangeView.setVisibility(i);
        mShoeSizeInputRangeView.setVisibility(i);
    }

    public void setSexVisible(boolean visible) {
        mSex.setVisibility(visible ? View.VISIBLE : View.GONE);
        mFemale.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMale.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible) {
            // Drops the height row's top margin so it sits at the top once the sex row is gone.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHeightInputRangeView.getLayoutParams();

            lp.topMargin = 0;
        }

        // The height row is shown here only when sex is hidden; otherwise it waits for
        // expand(true) like the other ranges.
        mHeightInputRangeView.setVisibility(!visible ? View.VISIBLE : View.GONE);

        isSexHide = !visible ? true : false;
    }



    @Override
    protected void initViews() {
        setTitle(R.string.u_biz_basic_info);
        // The body goes into the header container; the findViewById calls below search the whole
        // tree, including this inflated body.
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_layout_base_info_filter,
                mHeadContainer, true);
        mWeightInputRangeView = (InputRangeView) findViewById(R.id.u_biz_weight);
        mHeightInputRangeView = (InputRangeView) findViewById(R.id.u_biz_height);
        mShoeSizeInputRangeView = (InputRangeView) findViewById(R.id.u_biz_shoesize);
        // Only height and weight get a unit; shoe size gets none.
        mHeightInputRangeView.setUnit(getResources().getString(R.string.u_biz_cm));
        mWeightInputRangeView.setUnit(getResources().getString(R.string.u_biz_kg));

        mFemale = (LevelText) findViewById(R.id.u_biz_lt_female);
        mMale = (LevelText) findViewById(R.id.u_biz_lt_male);

        mSex = (TextView) findViewById(R.id.u_biz_tv_sex);

        mOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the clicked item, then clears the other one, and any view other than the
                // female item is handled as male. For example, with female selected, tapping male
                // turns male on and female off, and tapping male again leaves both off.
                v.setSelected(!v.isSelected());
                if (v.getId() == mFemale.getId()) {
                    mMale.setSelected(false);
                    isFemaleSelected = v.isSelected();
                    isMaleSelected = false;
                } else {
                    mFemale.setSelected(false);
                    isFemaleSelected = false;
                    isMaleSelected = v.isSelected();
                }
            }
        };
        mFemale.setOnClickListener(mOnclickListener);
        mMale.setOnClickListener(mOnclickListener);
    }


    @Deprecated
    public void fillData(FilterContentData data, Map<String, Object> parameters) {
        isSelect = false;

        // Sex code is 0 when neither item is selected, 1 for female and 2 for male, read from the
        // widgets rather than the stored flags. data always receives it, but parameters get it
        // only when one item is chosen.
        String sex = "0";
        if (mFemale.isSelected()) {
            sex = "1";
            isSelect = true;
        } else if (mMale.isSelected()) {
            sex = "2";
            isSelect = true;
        }
        data.setSex(sex);
        if (isSelect)
            parameters.put("sex", sex);
        // Each range is copied both into data and into the stored fields that show restores.
        data.setWeightBegin(mWeightInputRangeView.getBegin());
        data.setWeightEnd(mWeightInputRangeView.getEnd());
        weightBegin = mWeightInputRangeView.getBegin();
        weightEnd = mWeightInputRangeView.getEnd();

        data.setHeightBegin(mHeightInputRangeView.getBegin());
        data.setHeightEnd(mHeightInputRangeView.getEnd());
        heightBegin = mHeightInputRangeView.getBegin();
        heightEnd = mHeightInputRangeView.getEnd();

        data.setShoesSizeBegin(mShoeSizeInputRangeView.getBegin());
        data.setShoesSizeEnd(mShoeSizeInputRangeView.getEnd());
        shoeSizeBegin = mShoeSizeInputRangeView.getBegin();
        shoeSizeEnd = mShoeSizeInputRangeView.getEnd();

        // The OR keeps a sex choice, and any non-empty bound on any range also marks the section
        // as selected.
        isSelect |= mWeightInputRangeView.getBegin().length() > 0
                || mWeightInputRangeView.getEnd().length() > 0
                || mHeightInputRangeView.getBegin().length() > 0
                || mHeightInputRangeView.getEnd().length() > 0
                || mShoeSizeInputRangeView.getBegin().length() > 0
                || mShoeSizeInputRangeView.getEnd().length() > 0;
        if (isSelect){
            // Each range with at least one bound adds its own flag with value 1; for example, a
            // weight begin of 50 with an empty end adds only weight, not height or shoesSize.
            if (mWeightInputRangeView.getBegin().length() > 0
                    || mWeightInputRangeView.getEnd().length() > 0)
                parameters.put("weight", "1");
            if (mHeightInputRangeView.getBegin().length() > 0
                    || mHeightInputRangeView.getEnd().length() > 0)
                parameters.put("height", "1");
            if (mShoeSizeInputRangeView.getBegin().length() > 0
                    || mShoeSizeInputRangeView.getEnd().length() > 0)
                parameters.put("shoesSize", "1");
        }
    }
}
