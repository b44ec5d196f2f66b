/*
 * Lists cities under alphabet headers in one list with two row types, chosen by each CityData's
 * type: 0 for a city row, 1 for a header row. Data is appended through the constructor or setData.
 * getAlphabetIndex finds the row of the header for a given letter. City rows highlight the city
 * whose code matches ExactSearchManager's current city code. Taps are reported to an optional
 * OnCitySelectListener with the city's code and name.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.home.CityData;
import com.brivazo.uni.manager.ExactSearchManager;

import java.util.ArrayList;

public class DarenCityAdapter extends BaseAdapter {

    /**
     * Views of a city row: the name, a divider below it and an icon shown for the selected city.
     */
    private static class ViewHolderCity {
        public TextView  mCity;
        public View      mDivider;
        public ImageView mSelectedIcon;
    }

    private static class ViewHolderAlphabet {
        public TextView mAlphabet;
    }

    /**
     * Receives the code and name of a tapped city row. The listener is read at tap time, so it may
     * be set or changed after the rows are built.
     */
    public static interface OnCitySelectListener {
        void onCitySelected(String cityCode, String cityName);
    }

    private Context                mContext           = null;
    private ArrayList<CityData>    mCityDataList      = new ArrayList<CityData>();
    private OnCitySelectListener   mOnCitySelectListener = null;

    public DarenCityAdapter(Context context) {
        mContext = context;
    }

    public DarenCityAdapter(Context context, ArrayList<CityData> dataList) {
        mContext = context;
        if (null != dataList) {
            mCityDataList.addAll(dataList);
        }
    }

    /**
     * Appends the given data to the current list.
     *
     * @param dataList
     */
    public void setData(ArrayList<CityData> dataList) {
        if (null != dataList) {
            mCityDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans in order for the first header row (type 1) whose pinyin equals the argument. It
     * returns -1 for a null or empty argument, or when nothing matches. Example: with rows [header
     * "A", city, header "B"], the argument "B" gives 2.
     */
    public int getAlphabetIndex(String alphabet) {
        if (!TextUtils.isEmpty(alphabet)) {
            for (int i = 0; i < mCityDataList.size(); ++i) {
                CityData item = mCityDataList.get(i);
                if (null != item) {
                    // type 1: alphabet header
                    if ((1 == item.getType())
                            && (alphabet.equals(item.getPinyin()))) {
                        return i;
                    }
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
        // Out-of-range positions give null instead of throwing. getView relies on this when it
        // reads the row after the last one.
        return (position >= 0 && position < mCityDataList.size())
                ? mCityDataList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderCity viewHolderCity = null;
        ViewHolderAlphabet viewHolderAlphabet = null;
        // 0: city, 1: alphabet header
        int itemType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A reused convertView is taken to match this row's type, because ListView only hands back
        // views of the type given by getItemViewType. Its tag is cast to the holder for that type.
        if (null == convertView) {
            if (0 == itemType) {
                viewHolderCity = new ViewHolderCity();
                convertView = inflater.inflate(R.layout.item_city, parent, false);
                viewHolderCity.mCity = (TextView) convertView.findViewById(R.id.city_text);
                viewHolderCity.mDivider = (View) convertView.findViewById(R.id.divider);
                viewHolderCity.mSelectedIcon = (ImageView) convertView.findViewById(R.id.city_selected_icon);
                convertView.setTag(viewHolderCity);
            } else if (1 == itemType) {
                viewHolderAlphabet = new ViewHolderAlphabet();
                convertView = inflater.inflate(R.layout.item_alphabet,
                        parent, false);
                viewHolderAlphabet.mAlphabet = (TextView) convertView
                        .findViewById(R.id.alphabet_text);
                convertView.setTag(viewHolderAlphabet);
            }
        } else {
            if (0 == itemType) {
                viewHolderCity = (ViewHolderCity) convertView.getTag();
            } else if (1 == itemType) {
                viewHolderAlphabet = (ViewHolderAlphabet) convertView.getTag();
            }
        }

        CityData item = (CityData) getItem(position);
        // Looks one row ahead to decide the divider. It is shown only when the next row is a city,
        // so the last row and a city just before a header get none.
        CityData itemNext = (CityData) getItem(position + 1);
        boolean bDividerVisible = (null != itemNext && itemNext.getType() == 0);
        if (null != item) {
            if (0 == itemType && null != viewHolderCity) {
                viewHolderCity.mCity.setText(item.getCityName());
                viewHolderCity.mDivider.setVisibility(bDividerVisible ? View.VISIBLE : View.GONE);

                // The selected city gets the accent color and a visible icon. Every other city is
                // set back to white with the icon hidden, because a reused row may still carry an
                // earlier highlight.
                if (item.getCityCode().equals(
                        ExactSearchManager.getInstance().getCityCode())) {
                    viewHolderCity.mCity.setTextColor(mContext.getResources().getColor(R.color.tiffany_text_color));
                    viewHolderCity.mSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCity.mCity.setTextColor(Color.parseColor("#ffffff"));
                    viewHolderCity.mSelectedIcon.setVisibility(View.GONE);
                }

                // Captures this row's item, so a reused row reports the city it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnCitySelectListener) {
                            mOnCitySelectListener.onCitySelected(
                                    item.getCityCode(), item.getCityName());
                        }
                    }
                });
            } else if (1 == itemType
                    && null != viewHolderAlphabet) {
                viewHolderAlphabet.mAlphabet
                        .setText(item.getPinyin());
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so that ListView keeps a
        // separate reuse pool for each type.
        return 2; // Alphabet, City
    }

    @Override
    public int getItemViewType(int position) {
        CityData cityData = (CityData) getItem(position);
        // A missing item counts as a city row.
        return ((null != cityData) ? cityData.getType() : 0);
    }

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        mOnCitySelectListener = onCitySelectListener;
    }
}
