/*
 * Backs a city picker list that mixes alphabet header rows with city rows, telling them apart by
 * each CityData's type. getItemViewType returns that type, and getView inflates and binds the
 * matching layout through one of two holder classes. A city row is highlighted when its code
 * matches the city code held by ExactSearchManager. Tapping a city row hands its code and name to
 * the listener set through setOnCitySelectListener. getAlphabetIndex gives a caller the position
 * of a header row.
 */
package com.brivazo.uni.biz.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CityData;
import com.brivazo.uni.biz.manager.ExactSearchManager;

import java.util.ArrayList;

public class DarenCityAdapter extends BaseAdapter {

    /**
     * Callback fired when a city row is tapped; it receives that row's city code and name.
     */
    public interface OnCitySelectListener {
        public void onCitySelected(String cityId, String cityName);
    }

    private Context mContext = null;
    private ArrayList<CityData> mCityDataList = new ArrayList<CityData>();
    private OnCitySelectListener mOnCitySelectListener = null;

    public DarenCityAdapter(Context context) {
        mContext = context;
    }

    public DarenCityAdapter(Context context, ArrayList<CityData> cityDataList) {
        mContext = context;
        if (cityDataList != null) {
            mCityDataList.addAll(cityDataList);
        }
    }

    /**
     * Appends to the rows already held rather than replacing them, so two calls list both sets; a
     * null list is ignored.
     */
    public void setData(ArrayList<CityData> cityDataList) {
        if (cityDataList != null) {
            mCityDataList.addAll(cityDataList);
            notifyDataSetChanged();
        }
    }

    // Type 1 is an alphabet header row, type 0 a city row.
    public int getAlphabetIndex(String alphabet) {
        // Returns the first header row whose pinyin equals the given letter. It returns -1 when
        // the letter is empty or no header matches, and it skips city rows even when their pinyin
        // matches.
        if (!TextUtils.isEmpty(alphabet)) {
            for (int i = 0; i < mCityDataList.size(); i++) {
                CityData city = mCityDataList.get(i);
                if (city != null && 1 == city.getType() && alphabet.equals(city.getPinyin())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mCityDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mCityDataList.size()) {
            return mCityDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolderCity viewHolderCity = null;
        ViewHolderAlphabet viewHolderAlphabet = null;
        // A fresh view is inflated only for types 0 and 1. A recycled view's tag is cast to the
        // holder for the same type, which holds because the list only reuses a view for a row of
        // that type.
        if (convertView == null) {
            if (viewType == 0) {
                viewHolderCity = new ViewHolderCity();
                convertView = inflater.inflate(R.layout.u_biz_item_city, parent, false);
                viewHolderCity.mCity = (TextView) convertView.findViewById(R.id.u_biz_city_text);
                viewHolderCity.mDivider = convertView.findViewById(R.id.u_biz_divider);
                viewHolderCity.mSelectedIcon = (ImageView) convertView.findViewById(R.id.u_biz_city_selected_icon);
                convertView.setTag(viewHolderCity);
            } else if (1 == viewType) {
                viewHolderAlphabet = new ViewHolderAlphabet();
                convertView = inflater.inflate(R.layout.u_biz_item_alphabet, parent, false);
                viewHolderAlphabet.mAlphabet = (TextView) convertView.findViewById(R.id.u_biz_alphabet_text);
                convertView.setTag(viewHolderAlphabet);
            }
        } else {
            if (viewType == 0) {
                viewHolderCity = (ViewHolderCity) convertView.getTag();
            } else if (1 == viewType) {
                viewHolderAlphabet = (ViewHolderAlphabet) convertView.getTag();
            }
        }

        final CityData city = (CityData) getItem(position);
        // Looking one row ahead decides the divider, which shows only when a city row follows. The
        // last city before a header draws none, and so does the last row, where getItem returns
        // null.
        final CityData cityNext = (CityData) getItem(position + 1);
        boolean bDividerVisible = cityNext != null && cityNext.getType() == 0;
        if (city != null) {
            if (viewType == 0 && viewHolderCity != null) {
                viewHolderCity.mCity.setText(city.getCityName());
                viewHolderCity.mDivider.setVisibility(bDividerVisible ? View.VISIBLE : View.GONE);
                // The colour and check icon are set in both branches because a recycled row may
                // still show the previous city's highlight.
                if (city.getCityCode().equals(ExactSearchManager.getInstance().getCityCode())) {
                    viewHolderCity.mCity.setTextColor(mContext.getResources().getColor(R.color.u_base_biz_tiffany_text_color));
                    viewHolderCity.mSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCity.mCity.setTextColor(Color.parseColor("#ffffff"));
                    viewHolderCity.mSelectedIcon.setVisibility(View.GONE);
                }
                // A new listener is set on every bind so a recycled row reports its current city,
                // not the one it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCitySelectListener != null) {
                            mOnCitySelectListener.onCitySelected(city.getCityCode(), city.getCityName());
                        }
                    }
                });
            } else if (1 == viewType && viewHolderAlphabet != null) {
                viewHolderAlphabet.mAlphabet.setText(city.getPinyin());
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // With types 0 and 1 the list keeps separate recycling pools for headers and cities.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CityData cityData = (CityData) getItem(position);
        if (cityData != null) {
            return cityData.getType();
        } else {
            // A missing item counts as a city row.
            return 0;
        }
    }

    private static class ViewHolderCity {
        public TextView mCity;
        public View mDivider;
        public ImageView mSelectedIcon;
    }

    private static class ViewHolderAlphabet {
        public TextView mAlphabet;
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        mOnCitySelectListener = listener;
    }
}
