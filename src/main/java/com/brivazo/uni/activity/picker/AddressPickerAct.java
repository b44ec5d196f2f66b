/*
 * Lets the user pick a province, then a city, then a district, and returns the choice to the
 * activity that launched it. One RecyclerView and one AddressAdapter serve all three stages.
 * mNowSelected records the current stage, and each tap reloads the adapter with the next level's
 * list from AddressManager. Each tapped name is appended to a text view, and its id and name are
 * stored in mSelectedGIS. A district tap finishes with RESULT_OK and the GISInfo under
 * KEY_ADDRESS_INFO, while the left top-bar button finishes with RESULT_CANCELED.
 */
package com.brivazo.uni.activity.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.picker.AddressAdapter;
import com.brivazo.uni.data.common.AddressData;
import com.brivazo.uni.data.gis.CityEntity;
import com.brivazo.uni.data.gis.DistrictEntity;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.gis.ProvinceEntity;
import com.brivazo.uni.manager.AddressManager;
import com.brivazo.uni.util.UniConst;

import java.util.ArrayList;

/**
 * 地址选择activity.
 * 调用方法:在调用类中重载onActivityResult(int requestCode, int resultCode,
 *         Intent data){}
 */
public class AddressPickerAct extends UniBaseAct {

    /**
     * setOnResult stores the selected GISInfo under this key, and the caller reads it back with
     * the same key.
     */
    public static final String KEY_ADDRESS_INFO = "key_address_info";

    //UI
    private TextView       mAddressSelected;
    private RecyclerView   mAddressListRecycler;
    private AddressAdapter mAddressAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    // Data
    private AddressManager       mAddressManager;
    /**
     * Lists for each stage: initData replaces the province list with AddressManager's list, and
     * changeDataSet adds entries to the city and district lists.
     */
    private ArrayList<AddressData> mProvinces = new ArrayList<AddressData>();
    private ArrayList<AddressData> mCitys = new ArrayList<AddressData>();
    private ArrayList<AddressData> mDistrict = new ArrayList<AddressData>();
    /**
     * Collects the picked province, city and district entities and is sent back whole as the
     * result extra.
     */
    private GISInfo mSelectedGIS = new GISInfo();

    // 标记响应操作
    private final int SELECTED_PROVINCE = 0;
    private final int SELECTED_CITY = 1;
    private final int SELECTED_DISTRICT = 2;
    /**
     * Current stage. It starts at province, only changeDataSet advances it, and it only moves
     * forward, from province to city to district.
     */
    private int mNowSelected = 0;

    /**
     * 启动方法
     *
     * @param context
     */
    public static void startAct(Activity context) {
        Intent intent = new Intent(context, AddressPickerAct.class);
        // The request code from UniConst lets the caller's onActivityResult tell this picker's
        // result apart from others.
        context.startActivityForResult(intent, UniConst.RequestCodeID.AddressPickerAct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData configures the RecyclerView that initView looks
        // up.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.act_address_picker, null, false);
        mAddressSelected = (TextView)contentView.findViewById(R.id.tv_select_address);
        mAddressListRecycler = (RecyclerView)contentView.findViewById(R.id.lv_address);
        // The layout is inflated without a parent and then added to the body container supplied by
        // UniBaseAct.
        mBodyLayout.addView(contentView);

        mTitleTv.setText(R.string.address_selected);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel carries no intent, so the caller receives no address.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void initData() {
        mAddressListRecycler.setHasFixedSize(true);
        mAddressManager = AddressManager.getInstance(this);
        mProvinces = mAddressManager.getProvinces();

        mLinearLayoutManager = new LinearLayoutManager(this);
        mAddressListRecycler.setLayoutManager(mLinearLayoutManager);

        mAddressAdapter = new AddressAdapter();
        mAddressAdapter.setData(mProvinces);
        mAddressListRecycler.setAdapter(mAddressAdapter);
        // Every tap, at any stage, goes through dealAddressInfo, which reads mNowSelected to
        // decide what the tap means.
        mAddressAdapter.setOnAddressSelectedListener(new AddressAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelecetd(AddressData addressInfo) {
                dealAddressInfo(addressInfo);
            }
        });
    }

    /**
     * For example, tapping a province with id 11 appends its name, stores it as the province and
     * calls changeDataSet(11), which shows that province's cities. A district tap ends the
     * activity instead of changing the list.
     */
    private void dealAddressInfo(AddressData addressInfo) {
        switch (mNowSelected) {
            case SELECTED_PROVINCE:
                // Names are appended with no separator, so after two taps the label shows both
                // names run together.
                mAddressSelected.append(addressInfo.getName());
                ProvinceEntity province = new ProvinceEntity();
                province.setProvinceCode(addressInfo.getId());
                province.setProvinceName(addressInfo.getName());
                mSelectedGIS.setProvince(province);
                changeDataSet(addressInfo.getId());
                break;
            case SELECTED_CITY:
                mAddressSelected.append(addressInfo.getName());
                CityEntity city = new CityEntity();
                city.setCityCode(addressInfo.getId());
                city.setCityName(addressInfo.getName());
                mSelectedGIS.setCity(city);
                changeDataSet(addressInfo.getId());
                break;
            case SELECTED_DISTRICT:
                mAddressSelected.append(addressInfo.getName());
                DistrictEntity district = new DistrictEntity();
                district.setDistrictCode(addressInfo.getId());
                district.setDistrictName(addressInfo.getName());
                mSelectedGIS.setDistrict(district);
                setOnResult();
                break;
        }
    }

    /**
     * The id is turned into a string by concatenation (11 becomes "11") for the AddressManager
     * lookups. The adapter's data is swapped before the stage advances. At the district stage this
     * does nothing.
     */
    private void changeDataSet(int id) {
        switch (mNowSelected) {
            case SELECTED_PROVINCE:
                mCitys.addAll(mAddressManager.getCitys("" + id));
                mAddressAdapter.setData(mCitys);
                mNowSelected = SELECTED_CITY;
                break;
            case SELECTED_CITY:
                mDistrict.addAll(mAddressManager.getDistricts("" + id));
                mAddressAdapter.setData(mDistrict);
                mNowSelected = SELECTED_DISTRICT;
                break;
            default:
                break;
        }
    }

    /**
     * 添加返回值
     */
    private void setOnResult() {
        Intent intent = new Intent();
        intent.putExtra(KEY_ADDRESS_INFO, mSelectedGIS);
        setResult(RESULT_OK, intent);
        // finish comes after setResult so that the result set here is the one delivered to the
        // caller.
        finish();
    }
}
