/*
 * Shows a city picker: cities fetched from HomeApi, grouped under letter rows, with an optional
 * hot-city header on top and an A to Z strip at the side that jumps to a letter's group. The view
 * is inflated once and reused. The request starts from onActivityCreated, and mbLoading allows
 * only one request at a time. A pick from either the hot-city header or the list goes through
 * selectCity. It writes the choice into the shared ExactSearchManager, refreshes both views and
 * tells the registered OnCitySelectListener.
 */
package com.brivazo.uni.biz.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.DarenCityAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.CityData;
import com.brivazo.uni.biz.data.home.CityListData;
import com.brivazo.uni.biz.manager.ExactSearchManager;
import com.brivazo.uni.biz.widget.HotCityView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CitySelectFragment extends BaseFragment {

    private View mView = null;

    /**
     * True only when onCreateView has just inflated a new view. onActivityCreated checks it so a
     * reused view that already shows cities does not fetch them again or add a second hot-city header.
     */
    private boolean mbNeedReq = false;

    private ListView mCityListView = null;

    private LinearLayout mIndexLayout = null;

    private HotCityView mHotCityView = null;

    private DarenCityAdapter mAdapter = null;

    private static final String[] ALPHABET_INDEX = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"
    };

    /**
     * Set while a getCityList request is outstanding, so a second requestHotCityData call returns
     * at once; both the success and the failure callbacks clear it.
     */
    private boolean mbLoading = false;

    public interface OnCitySelectListener {
        void onCitySelected();
    }

    private OnCitySelectListener mOnCitySelectListener = null;

    public static final String JUMP_URL = "uni://cityselect";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it while creating.
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Returning the cached view skips inflation and initIndexLayout, which would otherwise add
        // a second set of letters to the strip.
        if (null != mView) {
            mbNeedReq = false;
            return mView;
        }

        mbNeedReq = true;

        mView = inflater.inflate(R.layout.u_biz_fragment_city_select, container, false);
        mCityListView = (ListView)mView.findViewById(R.id.u_biz_city_listview);
        mIndexLayout = (LinearLayout) mView.findViewById(R.id.u_biz_index_layout);
        initViews();
        return mView;
    }

    private void initViews() {
        initIndexLayout();
    }


    private void initIndexLayout() {
        for(int i = 0; i < ALPHABET_INDEX.length; ++i) {
            TextView alphabet = new TextView(getActivity());

            alphabet.setGravity(Gravity.CENTER);
            alphabet.setTextSize(11);
            alphabet.setTextColor(Color.parseColor("#02c3a5"));
            alphabet.setText(ALPHABET_INDEX[i]);

            final String text = ALPHABET_INDEX[i];

            alphabet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before the list has loaded, or on a letter with no group (negative
                    // index), do nothing. The adapter index counts only adapter rows, so the
                    // header count is added: with the hot-city header present and the letter at
                    // adapter row 5, the list scrolls to position 6.
                    if(null != mAdapter && mAdapter.getAlphabetIndex(text) >= 0) {
                        mCityListView.setAdapter(mAdapter);
                        mCityListView.setSelection(mAdapter.getAlphabetIndex(text)
                                + mCityListView.getHeaderViewsCount());
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mIndexLayout.addView(alphabet, params);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A reused view is also fetched for when neither the adapter nor the hot-city header was
        // ever built, as after a failed earlier request.
        if(mbNeedReq || (null == mAdapter && null == mHotCityView)) {
            requestHotCityData();
        }
    }

    private void requestHotCityData() {
        if (mbLoading) {
            return;
        }

        mbLoading = true;

        HomeApi.getCityList((new IUniRequestCallback<CityListData>() {
            @Override
            public void onSuccess(CityListData settingData) {
                // The flag is cleared before the isNotSafe check, so a response that arrives after
                // the fragment is gone does not block later requests.
                mbLoading = false;

                if (isNotSafe()) {
                    return;
                }

                initCityData(settingData);
            }

            @Override
            public void onFailure(int i, String s) {
                mbLoading = false;
            }
        }));
    }

    private void initCityData(CityListData cityListData) {
        if (null == cityListData) {
            return;
        }

        // Hot cities come first so their header is added to the list before initDarenCities sets
        // the adapter.
        initHotCities(cityListData.getResult().getHotCities());
        initDarenCities(cityListData.getResult().getDarenCities());
    }
    private void initHotCities(ArrayList<CityData> hotCitiesList) {
        // With no hot cities no header is added, and the index jumps then use an offset of 0.
        if (null == hotCitiesList || hotCitiesList.size() <= 0) {
            return;
        }

        mHotCityView = new HotCityView(getActivity());
        mHotCityView.setCurCity(ExactSearchManager.getInstance().getCityName(),
                ExactSearchManager.getInstance().getCityCode());
        mHotCityView.setHotCities(hotCitiesList);
        mHotCityView.setOnHotCityClickListener(new HotCityView.OnHotCityClickListener() {
            @Override
            public void onHotCityClicked(String cityCode, String cityName) {
                selectCity(cityCode, cityName);
            }
        });
        mCityListView.addHeaderView(mHotCityView);
    }

    private void initDarenCities(ArrayList<CityData> darenCitiesList) {
        // A null list leaves mAdapter null, which keeps the index strip inert; an empty list gives
        // an adapter with no rows.
        if (null == darenCitiesList) {
            return;
        }

        mAdapter = new DarenCityAdapter(getActivity(), insertAlphabet(darenCitiesList));

        mAdapter.setOnCitySelectListener(new DarenCityAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected(String cityCode, String cityName) {
                selectCity(cityCode, cityName);
            }
        });

        mCityListView.setAdapter(mAdapter);
    }

    /**
     * Builds the adapter rows: an all-cities entry with an empty code, then each non-null city,
     * preceded by a letter row whenever its getPinyin value differs from the previous city's.
     * Values A, A, B give all-cities, A, city1, city2, B, city3. Only consecutive equal values
     * share a row, so input must be sorted; null or empty input returns an empty list without the
     * all-cities entry.
     */
    private ArrayList<CityData> insertAlphabet(ArrayList<CityData> cityList) {
        ArrayList<CityData> citiesList = new ArrayList<CityData>();

        if (null == cityList || cityList.size() <= 0) {
            return citiesList;
        }

        citiesList.add(new CityData("", getString(R.string.u_biz_all_city)));

        String curAlphabet = "";

        for (int i = 0; i < cityList.size(); ++i) {
            CityData cityData = cityList.get(i);
            if (null == cityData) {
                continue;
            }

            if (!curAlphabet.equals(cityData.getPinyin())) {
                curAlphabet = cityData.getPinyin();
                citiesList.add(new CityData(curAlphabet));

            }
            citiesList.add(cityData);
        }

        return citiesList;
    }


    /**
     * Shared by the hot-city header and the list rows. The reset below uses the same empty code as
     * the all-cities row from insertAlphabet, so a second tap on the current city clears the city
     * filter.
     */
    private void selectCity(String cityCode, String cityName) {

        MGVegetaGlass.instance().event("1004");

        // 判断所选城市是否为当前城市，如是，则更换为全国
        if(null != cityCode && cityCode.equals(ExactSearchManager.getInstance().getCityCode())) {
            cityCode = "";
            cityName = getResources().getString(R.string.u_biz_all_city);
        }

        // The manager is written before the views refresh and before the outer listener, called
        // last, so that listener finds the new city there.
        ExactSearchManager.getInstance().setCityCode(cityCode);
        ExactSearchManager.getInstance().setCityName(cityName);

        if (null != mHotCityView) {
            mHotCityView.setCurCity(cityName, cityCode);
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != mOnCitySelectListener) {
            mOnCitySelectListener.onCitySelected();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it and null turns notification off.
     */
    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        mOnCitySelectListener = onCitySelectListener;
    }
}
