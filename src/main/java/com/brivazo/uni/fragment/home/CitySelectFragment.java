/*
 * Lets the user pick a city for the exact search. It loads a city list through HomeApi and shows
 * hot cities in a HotCityView header above a ListView of the darenCities entries, grouped under
 * letter rows. A column of letters A to Z jumps the list to a letter. A pick from either the
 * header or the list goes through selectCity, which writes the code and name into
 * ExactSearchManager, refreshes both views and calls the listener. mbNeedReq marks a freshly
 * inflated view so onActivityCreated requests data, while mbLoading stops requests from
 * overlapping.
 */
package com.brivazo.uni.fragment.home;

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

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.home.DarenCityAdapter;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.data.home.CityData;
import com.brivazo.uni.data.home.CityListData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.ExactSearchManager;
import com.brivazo.uni.widget.HotCityView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CitySelectFragment extends BaseFragment {
	public static final String JUMP_URL = "uni://cityselect";

    /**
     * One index entry per letter; tapping a letter with no matching row does nothing.
     */
    private static final String[] ALPHABET_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private View mView = null;
	/**
	 * True only after a fresh inflation; returning the cached view clears it.
	 */
	private boolean mbNeedReq = false;

	private ListView mCityListView = null;
	private LinearLayout mIndexLayout = null;

	private HotCityView mHotCityView = null;
	private DarenCityAdapter mAdapter = null;

	/**
	 * Cleared on both success and failure, so a later onActivityCreated can try again.
	 */
	private boolean mbLoading = false;

	private OnCitySelectListener mOnCitySelectListener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
	}

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null != mView) {
			mbNeedReq = false;
			return mView;
		}

        mbNeedReq = true;
		mView = inflater.inflate(R.layout.fragment_city_select, container, false);
		mCityListView = (ListView)mView.findViewById(R.id.city_listview);
		mIndexLayout = (LinearLayout)mView.findViewById(R.id.index_layout);

		initViews();

		return mView;
	}

	private void initViews() {
		initIndexLayout();
	}

	private void initIndexLayout() {
		for (int i = 0; i < ALPHABET_INDEX.length; i++) {
			TextView alphabet = new TextView(getActivity());
			alphabet.setGravity(Gravity.CENTER);
			alphabet.setTextSize(11);
			alphabet.setTextColor(Color.parseColor("#02c3a5"));
			alphabet.setText(ALPHABET_INDEX[i]);
            final String text = ALPHABET_INDEX[i];
			alphabet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (null != mAdapter) {
						// A negative index means the adapter has no row for that letter, and the
						// tap is ignored.
						if(mAdapter.getAlphabetIndex(text) >= 0){
                            mCityListView.setAdapter(mAdapter);
							// getAlphabetIndex counts adapter rows only, so the header count is
							// added: a letter row at adapter index 5 with the hot city header
							// present lands at list position 6.
							mCityListView.setSelection(mAdapter.getAlphabetIndex(text)
									+ mCityListView.getHeaderViewsCount());
						}
					}
				}
			});
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mIndexLayout.addView(alphabet, params);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests on a fresh view, and also on a reused one when neither the adapter nor the
		// header was built, for example after an earlier failure.
		if (mbNeedReq || (null == mAdapter && null == mHotCityView)) {
			requestHotCityData();
		}
	}

	private void requestHotCityData() {
		if (mbLoading) {
			return;
		}
		
		mbLoading = true;
		HomeApi.getCityList(new UICallback<CityListData>() {

			@Override
			public void onSuccess(CityListData cityListData) {
				mbLoading = false;
				// mbLoading is already cleared, so a response dropped by isNotSafe() does not
				// block a later request.
				if (isNotSafe()) {
					return;
				}
				initCityData(cityListData);
			}

			@Override
			public void onFailure(int code, String msg) {
				mbLoading = false;
			}

		});
	}

	private void initCityData(final CityListData cityListData) {
		if (null != cityListData) {
			initHotCities(cityListData.getResult().getHotCities());
			initDarenCities(cityListData.getResult().getDarenCities());
		}
	}

	private void initHotCities(ArrayList<CityData> hotCities) {
		// With no hot cities no header is added, and the index jump adds 0 header rows.
		if (null == hotCities || hotCities.size() <= 0) {
			return;
		}

		mHotCityView = new HotCityView(getActivity());
		// The header shows the city currently stored in ExactSearchManager as the current one.
		mHotCityView.setCurCity(ExactSearchManager.getInstance().getCityName(), ExactSearchManager.getInstance().getCityCode());
		mHotCityView.setHotCities(hotCities);
		mHotCityView.setOnHotCityClickListener(new HotCityView.OnHotCityClickListener() {
			@Override
			public void onHotCityClicked(String cityCode, String cityName) {
				selectCity(cityCode, cityName);
			}
		});
		// initCityData builds this header before initDarenCities sets the adapter, so the header
		// is in place first.
		mCityListView.addHeaderView(mHotCityView);
	}

	private void initDarenCities(ArrayList<CityData> darenCities) {
		if (null == darenCities) {
			return;
		}

		mAdapter = new DarenCityAdapter(getActivity(), insertAlphabet(darenCities));
		mAdapter.setOnCitySelectListener(new DarenCityAdapter.OnCitySelectListener() {
			@Override
			public void onCitySelected(String cityCode, String cityName) {
				selectCity(cityCode, cityName);
			}
		});
		mCityListView.setAdapter(mAdapter);
	}

	/**
	 * Builds the adapter rows: an all-city row with an empty code, then a letter row made with the
	 * one-argument CityData constructor each time the pinyin value changes, then the city.
	 * Example: pinyins A, A, B give [all, A, city, city, B, city]. Only the previous value is
	 * compared, so a pinyin that reappears later gets a second letter row. Null entries are
	 * skipped, and a null or empty input gives an empty list with no all-city row.
	 */
	private ArrayList<CityData> insertAlphabet(ArrayList<CityData> darenCities) {
		ArrayList<CityData> cityList = new ArrayList<CityData>();

		if (null == darenCities || darenCities.size() <= 0) {
			return cityList;
		}

		CityData allData = new CityData("", getString(R.string.all_city));
		cityList.add(allData);

		String curAlphabet = "";
		for (int i = 0; i < darenCities.size(); i++) {
			CityData cityData = darenCities.get(i);
			if (null == cityData) {
				continue;
			}

			if (!curAlphabet.equals(cityData.getPinyin())) {
				curAlphabet = cityData.getPinyin();
				cityList.add(new CityData(curAlphabet));
			}
			cityList.add(cityData);
		}
		return cityList;
	}

    private void selectCity(String cityCode, String cityName) {
        MGVegetaGlass.instance().event("1004");
        // Choosing the city that is already stored clears the choice: the code becomes empty and
        // the name becomes the all-city text, matching the all-city row built in insertAlphabet.
        if (null != cityCode && cityCode.equals(ExactSearchManager.getInstance().getCityCode())) {
            cityCode = "";
            cityName = getResources().getString(R.string.all_city);
        }
        ExactSearchManager.getInstance().setCityCode(cityCode);
        ExactSearchManager.getInstance().setCityName(cityName);
        if (null != mHotCityView) {
            mHotCityView.setCurCity(cityName, cityCode);
        }
        if (null != mAdapter) {
            // Redraws the rows after the stored city changes.
            mAdapter.notifyDataSetChanged();
        }

        if (null != mOnCitySelectListener) {
            mOnCitySelectListener.onCitySelected();
        }
    }
	
	public void setOnCitySelectListener(OnCitySelectListener l) {
		mOnCitySelectListener = l;
	}
	
	/**
	 * Called after ExactSearchManager holds the new city code and name.
	 */
	public interface OnCitySelectListener {
		public void onCitySelected();
	}
}
