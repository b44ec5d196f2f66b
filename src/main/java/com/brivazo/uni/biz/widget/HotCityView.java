/*
 * Shows a current-city label from the inflated layout and, below it, a grid of hot-city buttons
 * built in code, mColumn buttons per row. setHotCities copies the list, removes the old rows and
 * builds new ones through addHotRow, which tags each button with its city code. setCurCity later
 * matches that tag to mark one button selected, so it only affects buttons that exist when it is
 * called. Clicks are passed to the registered OnHotCityClickListener with the code and name
 * captured when the button was built.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CityData;

import java.util.ArrayList;

public class HotCityView extends LinearLayout {
    /**
     * Copy of the last list passed to setHotCities; addHotRow reads it by row and column.
     */
    private ArrayList<CityData> mHotCityDataList = new ArrayList<CityData>();
    /**
     * Every button built by addHotRow, in list order; setCurCity walks these to update the
     * selection.
     */
    private ArrayList<TextView> mHotCities = new ArrayList<TextView>();
    /**
     * Rows added directly to this view, plus the trailing spacer, so removeHotCities can take them
     * out again.
     */
    private ArrayList<View> mHotRowViews = new ArrayList<View>();

    /**
     * Buttons per row; the row count and each button's list index are derived from it.
     */
    private int mColumn = 3;

    private OnHotCityClickListener mOnHotCityClickListener = null;
    private TextView mCurCity = null;

    public HotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_hot_city, this, true);

        setOrientation(LinearLayout.VERTICAL);
        mCurCity = (TextView) findViewById(R.id.u_biz_cur_city);
    }

    public HotCityView(Context ctx) {
        this(ctx, null);
    }

    /**
     * Formats the current-city label from a string resource, then selects the button whose tag
     * equals cityCode and clears every other one; a null or empty cityCode clears every button.
     */
    public void setCurCity(String cityName, String cityCode) {
        mCurCity.setText(String.format(getResources().getString(R.string.u_biz_current_city),
                cityName));

        for (TextView cityView : mHotCities) {
            if(cityView != null && !TextUtils.isEmpty(cityCode) && cityCode.equals(
                    cityView.getTag())) {
                cityView.setSelected(true);
            } else {
                if(cityView != null) {
                    cityView.setSelected(false);
                }
            }
        }
    }

    public void setHotCities(ArrayList<CityData> hotCities) {
        // A null or empty list leaves the current buttons and data as they were; the mColumn check
        // also keeps the division below from dividing by zero.
        if (hotCities == null || hotCities.size() <= 0 || mColumn <= 0) {
            return;
        }

        mHotCityDataList.clear();
        mHotCityDataList.addAll(hotCities);

        removeHotCities();

        // Ceiling division: 7 cities with 3 columns give (7 + 3 - 1) / 3 = 3 rows, the last
        // holding one button.
        int row = (hotCities.size() + mColumn - 1) / mColumn;

        for (int i= 0; i < row; i++) {
            LinearLayout horLayout = new LinearLayout(getContext());
            horLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row is 32dp tall, with a 15dp left inset and 10dp below it.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) ScreenTools.instance(getContext()).dip2px(32));
            params.leftMargin = (int) ScreenTools.instance(getContext()).dip2px(15);
            params.bottomMargin = (int) ScreenTools.instance(getContext()).dip2px(10);

            addView(horLayout, params);
            mHotRowViews.add(horLayout);

            addHotRow(horLayout, i);
        }

        // A 10dp spacer after the last row; it is tracked with the rows so the next call removes
        // it too.
        LinearLayout emptyLayout = new LinearLayout(getContext());
        LayoutParams emptyParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ScreenTools.instance(getContext()).dip2px(10));

        addView(emptyLayout, emptyParam);
        mHotRowViews.add(emptyLayout);
    }

    /**
     * Empties both tracking lists so a rebuild starts from nothing; views are removed from this
     * layout before each list is cleared.
     */
    private void removeHotCities() {
        for (TextView cityView : mHotCities) {
            if(cityView != null) {
                removeView(cityView);
            }
        }

        mHotCities.clear();

        for (View rowView : mHotRowViews) {
            removeView(rowView);
        }

        mHotRowViews.clear();
    }

    private void addHotRow(LinearLayout rowLayout, int rowIndex) {
        if (rowLayout == null || rowIndex < 0) {
            return;
        }

        for (int i = 0; i < mColumn; i++) {
            // Row-major index: row 2, column 1 with 3 columns maps to 3 * 2 + 1 = 7; indexes past
            // the end of the list, as in a short last row, are skipped.
            int index = mColumn * rowIndex + i;

            if (index >= 0 && index < mHotCityDataList.size()) {
                final CityData city = mHotCityDataList.get(index);
                // A null entry leaves an empty slot in its row rather than shifting later cities
                // to the left.
                if (city != null) {
                    TextView hotCity = new TextView(getContext());
                    hotCity.setGravity(Gravity.CENTER);
                    hotCity.setText(city.getCityName());
                    hotCity.setTextSize(15f);
                    hotCity.setTextColor(getResources().getColorStateList(
                            R.color.u_biz_color_white_btn_60));
                    hotCity.setBackgroundResource(
                            R.drawable.u_biz_selector_white_round_stroke_btn);
                    // Code and name are copied into finals so the click handler reports this
                    // city's values even if the data list is replaced later.
                    final String cityCode = city.getCityCode();
                    final String cityName = city.getCityName();
                    hotCity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnHotCityClickListener != null) {
                                mOnHotCityClickListener.onHotCityClicked(
                                        cityCode, cityName);
                            }
                        }
                    });

                    // The tag holds the city code that setCurCity compares against.
                    hotCity.setTag(cityCode);

                    // Fixed 99dp by 32dp button with a 10dp gap to its right.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) ScreenTools
                                    .instance(getContext()).dip2px(99), (int) ScreenTools
                            .instance(getContext()).dip2px(32));
                    params.rightMargin = (int) (ScreenTools.instance(getContext()).
                            dip2px(10));
                    rowLayout.addView(hotCity, params);

                    mHotCities.add(hotCity);
                }
            }
        }
    }

    public void setOnHotCityClickListener(OnHotCityClickListener l) {
        mOnHotCityClickListener = l;
    }

    public interface OnHotCityClickListener {
        public void onHotCityClicked(String cityCode, String cityName);
    }
}
