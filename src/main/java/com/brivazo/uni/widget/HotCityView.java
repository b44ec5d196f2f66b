/*
 * Lists popular cities as a grid of rounded text buttons under a current-city label. setHotCities
 * copies the data, removes earlier rows and builds rows of mColumn buttons, each tagged with its
 * city code. setCurCity then marks the button whose tag matches the code it is given. Clicks pass
 * the city's code and name to the registered listener. Call setCurCity after setHotCities, since
 * it only walks buttons that already exist.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.home.CityData;

import java.util.ArrayList;

public class HotCityView extends LinearLayout {
    private ArrayList<CityData> mHotCityDataList = new ArrayList<CityData>();
    /**
     * Every button built by the last setHotCities call, which setCurCity scans for selection.
     */
    private ArrayList<TextView> mHotCities = new ArrayList<TextView>();
    /**
     * Row layouts plus the trailing spacer, kept so the next rebuild can remove them.
     */
    private ArrayList<View> mHotRows = new ArrayList<View>();
    /**
     * Buttons per row; setHotCities does nothing unless this is positive.
     */
    private int mColumn = 3;

    private OnHotCityClickListener mOnHotCityClickListener = null;
    private TextView mCurCity = null;

    public HotCityView(Context context) {
        this(context, null);
    }

    public HotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_hot_city, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mCurCity = (TextView) findViewById(R.id.cur_city);
    }

    public void setCurCity(String cityName, String cityCode) {
        mCurCity.setText(String.format(getResources().getString(R.string.current_city), cityName));
        for (TextView text : mHotCities) {
            // Selects the button whose tag equals cityCode and deselects all others; an empty
            // cityCode deselects every button.
            if (text != null && !TextUtils.isEmpty(cityCode) && cityCode.equals(text.getTag())) {
                text.setSelected(true);
            } else {
                if (text != null) {
                    text.setSelected(false);
                }
            }
        }
    }

    public void setHotCities(ArrayList<CityData> dataList) {
        // A null or empty list leaves the current grid in place rather than clearing it.
        if (dataList != null && dataList.size() > 0 && mColumn > 0) {
            mHotCityDataList.clear();
            mHotCityDataList.addAll(dataList);
            removeHotCities();
            // Ceiling division: 7 cities with 3 columns gives (7 + 3 - 1) / 3 = 3 rows, and the
            // last row holds one button.
            int rowCount = (dataList.size() + mColumn - 1) / mColumn;
            for (int i = 0; i < rowCount; ++i) {
                // Row
                LinearLayout horLayout = new LinearLayout(getContext());
                horLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each row is 32dp tall with a 15dp left margin and a 10dp bottom margin,
                // converted to pixels.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        ScreenTools.instance(getContext()).dip2px(32));
                params.leftMargin = ScreenTools.instance(getContext()).dip2px(15);
                params.bottomMargin = ScreenTools.instance(getContext()).dip2px(10);
                addView(horLayout, params);
                mHotRows.add(horLayout);
                addHotRow(horLayout, i);
            }

            // A 10dp empty layout after the rows adds space below the grid. Tracking it in
            // mHotRows lets the next rebuild remove it along with the rows.
            LinearLayout emptyLayout = new LinearLayout(getContext());
            LayoutParams emptyParam = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools
                    .instance(getContext()).dip2px(10));
            addView(emptyLayout, emptyParam);
            mHotRows.add(emptyLayout);
        }
    }

    /**
     * Removes the rows and spacer and forgets all tracked buttons, so setCurCity sees only the new set.
     */
    private void removeHotCities() {
        for (TextView textView : mHotCities) {
            if (textView != null) {
                removeView(textView);
            }
        }
        mHotCities.clear();
        for (View row : mHotRows) {
            removeView(row);
        }
        mHotRows.clear();
    }

    /**
     * Fills one row with up to mColumn buttons, taken from mHotCityDataList at indices mColumn *
     * row + col.
     */
    private void addHotRow(LinearLayout layout, int row) {
        if (layout != null && row >= 0) {
            for (int col = 0; col < mColumn; ++col) {
                int index = mColumn * row + col;
                // For row 2 with 3 columns and 7 cities, indices 6, 7 and 8 are tried and only 6
                // exists, so the row gets one button. Null entries are skipped and leave no
                // button.
                if (index >= 0 && index < mHotCityDataList.size()) {
                    CityData data = mHotCityDataList.get(index);
                    if (data != null) {
                        TextView text = new TextView(getContext());
                        text.setGravity(Gravity.CENTER);
                        text.setText(data.getCityName());
                        text.setTextSize(15);
                        text.setTextColor(getResources().getColorStateList(R.color.color_white_btn_60));
                        text.setBackgroundResource(R.drawable.selector_white_round_stroke_btn);
                        // Copied to finals so each click handler reports its own button's city.
                        // The listener itself is read at click time, so one set later still
                        // applies.
                        final String cityCode = data.getCityCode();
                        final String cityName = data.getCityName();
                        text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnHotCityClickListener != null) {
                                    mOnHotCityClickListener.onHotCityClicked(cityCode, cityName);
                                }
                            }
                        });
                        // The tag holds the city code that setCurCity compares against.
                        text.setTag(cityCode);
                        LayoutParams params = new LayoutParams(ScreenTools.instance(getContext()).dip2px(99), ScreenTools
                                .instance(getContext()).dip2px(32));
                        params.rightMargin = ScreenTools.instance(getContext()).dip2px(10);
                        layout.addView(text, params);
                        mHotCities.add(text);
                    }
                }
            }
        }
    }

    public void setOnHotCityClickListener(
            OnHotCityClickListener onHotCityClickListener) {
        mOnHotCityClickListener = onHotCityClickListener;
    }

    public interface OnHotCityClickListener {
        public void onHotCityClicked(String cityCode, String cityName);
    }

}
