/*
 * Lets the user pick either an address (province, city, district) or an entry from a multi-level
 * category list, and returns the choice as an activity result. The launching URI sets the mode.
 * Without a multidataPicker parameter it runs the address flow on AddressManager data, stopping at
 * the city when addressAccuracy is 2 and otherwise at the district. With the parameter it lists
 * the static chooseDatas set by startPicker. Each tap appends the chosen name to the header text
 * and then either shows the next level or finishes with RESULT_OK.
 */
package com.brivazo.uni.biz.activity.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellano.api.BaseApi;
import com.brivazo.uni.base.gis.CityEntity;
import com.brivazo.uni.base.gis.DistrictEntity;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.gis.ProvinceEntity;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.WebResultHelper;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.picker.AddressAdapter;
import com.brivazo.uni.biz.adapter.picker.PickerAdapter;
import com.brivazo.uni.biz.data.common.AddressData;
import com.brivazo.uni.biz.data.picker.PickerData;
import com.brivazo.uni.biz.manager.AddressManager;
import com.brivazo.uni.biz.util.UniConst;

import java.util.ArrayList;

public class AddressPickerAct extends UniBaseAct {
    private static final String JUMP_URL ="uni://pickerAddress";

    public static final String KEY_ADDRESS_INFO="key_address_info";
    /**
     * Values of mNowSelected, the address level the list currently shows.
     */
    private final int SELECTED_PROVINCE=0;
    private final int SELECTED_CITY=1;
    private final int SELECTED_DISTRICT=2;

    /**
     * One list per address level. changeDataSet fills mCitys and mDistrict as the user moves down.
     */
    private ArrayList<AddressData> mProvinces=new ArrayList<AddressData>();
    private ArrayList<AddressData>  mCitys=new ArrayList<AddressData>();
    private ArrayList<AddressData>  mDistrict=new ArrayList<AddressData>();

    private LinearLayoutManager mLinearLayoutManager;

    private RecyclerView mAddressListRecycler;

    private TextView mAddressSelected;

    private GISInfo mSelectedGIS=new GISInfo();

    private AddressAdapter mAddressAdapter;

    private AddressManager mAddressManager;

    /**
     * Starts at province level and is advanced only by changeDataSet.
     */
    private int mNowSelected=0;

    public static final String KEY_ADDRESS_ACCURACY="addressAccuracy";
    public static final String KEY_MULTIDATA_PICKER="multidataPicker";
    public static final String KEY_ADDRESS_UNIQUE_CODE = "addressUniqueCode";
    private String degreeOfAccuracy="3";//默认区域等级，为3
    private String addressUniqueCode="";

    private static short returnCode = 0;
    private PickerAdapter pickerAdapter;

    //地址选择器选择到哪一级
    private String multiDataPicker = "";
    //地址选择器需要到多少级
    private int pickerDeep = 2;
    //地址选择器当前选择到几级
    private int currentDeep = 1;

    /**
     * Category data passed from startPicker to the new activity through a static field, and
     * cleared once a picker result is returned. Picker mode reads it by position.
     */
    private static ArrayList<PickerData.PickeEntity> chooseDatas;
    /**
     * Names, type ids and list positions of the picks so far, in tap order, one entry per level.
     */
    private ArrayList<String> selectedString = new ArrayList<>();
    private ArrayList<Integer> selectedKey = new ArrayList<>();
    private ArrayList<Integer> selectedIndex =new ArrayList<>();

    public static final String KEY_SELECT_RESULT="KEY_SELECT_RESULT";


    /**
     * Service unit of the first-level entry picked, copied into the picker result.
     */
    private String serveUni = "";

    /**
     * Does nothing when datas is null. Otherwise it stores the data and return code statically and
     * opens this page by URI with multidataPicker=2, so the picker stops after two levels.
     */
    public static void startPicker(ArrayList<PickerData.PickeEntity> datas, short returnCode, short requestCode, Activity context){
        //如果需要选择的数据不为空，则进入二级选择界面。
        if(datas!=null) {
            chooseDatas = datas;
            AddressPickerAct.returnCode = returnCode;
            String url = JUMP_URL + "?" + KEY_MULTIDATA_PICKER + "=" + 2;
            Uni2Act.toUriActForResult(context,url,requestCode);
        }
    }


    /**
     * Opens the page without URI data, so initParams keeps the defaults: address mode down to the
     * district.
     */
    public static void startAct(Activity activity){
        Intent intent=new Intent(activity, AddressPickerAct.class);
        activity.startActivityForResult(intent,UniConst.RequestCodeID.AddressPickerAct);
    }

    /**
     * Address mode that finishes as soon as a city is chosen.
     */
    public static void startActForCity(Activity activity) {
        String url = JUMP_URL + "?" + KEY_ADDRESS_ACCURACY + "=" +"2";
        Uni2Act.toUriActForResult(activity,url,UniConst.RequestCodeID.AddressPickerAct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    /**
     * With no URI data every default stands. In address mode a missing addressAccuracy falls back
     * to 3. In picker mode the parameter, parsed by DigitUtil.getInt, becomes pickerDeep.
     */
    private void initParams() {
        Uri data = getIntent().getData();
        if (data != null) {
            multiDataPicker = data.getQueryParameter(KEY_MULTIDATA_PICKER);
            //省市区联动
            if(TextUtils.isEmpty(multiDataPicker)){
                degreeOfAccuracy = data.getQueryParameter(KEY_ADDRESS_ACCURACY);
                addressUniqueCode=data.getQueryParameter(KEY_ADDRESS_UNIQUE_CODE);
                if(TextUtils.isEmpty(degreeOfAccuracy)){
                    degreeOfAccuracy="3";
                }
            }else{
                //多级联动
                pickerDeep = DigitUtil.getInt(multiDataPicker);
            }
        }
    }

    private void initView() {
        View body= LayoutInflater.from(this).inflate(R.layout.u_biz_act_address_picker,null,false);
        mAddressSelected= (TextView) body.findViewById(R.id.u_biz_tv_select_address);
        mAddressListRecycler= (RecyclerView) body.findViewById(R.id.u_biz_lv_address);
        mBodyLayout.addView(body);
        if(TextUtils.isEmpty(multiDataPicker)){
            setTitle(R.string.u_biz_address_selected);
        }else{
            setTitle(getString(R.string.u_biz_please_choose));
        }

    }

    private void initData() {
        mAddressListRecycler.setHasFixedSize(true);
        mLinearLayoutManager=new LinearLayoutManager(this);
        mAddressListRecycler.setLayoutManager(mLinearLayoutManager);

        // Address mode starts with the province list; picker mode starts with the first-level
        // names from chooseDatas.
        if(TextUtils.isEmpty(multiDataPicker)){
            mAddressManager=AddressManager.getInstance(this);
            mProvinces=mAddressManager.getProvinces();
            mAddressAdapter =new AddressAdapter();
            mAddressAdapter.setData(mProvinces);

            mAddressAdapter.setOnAddressSelectedListener(new AddressAdapter.OnAddressSelectedListener() {
                @Override
                public void onAddressSelecetd(AddressData addressData) {
                    dealAddressInfo(addressData);
                }
            });
            mAddressListRecycler.setAdapter(mAddressAdapter);

        }else{
            pickerAdapter = new PickerAdapter(transChooseDatas());
            pickerAdapter.setPickerClickedListener(new PickerAdapter.PickerClickedListener() {
                @Override
                public void onPickerClicked(String data,int position) {
                    deelPickerChoose(data,position);
                }
            });
            mAddressListRecycler.setAdapter(pickerAdapter);
        }

    }

    /**
     * Turns each first-level entry into a name/id pair for the adapter; returns an empty list when
     * there is no data.
     */
    private ArrayList<PickerData.SubType> transChooseDatas(){
        ArrayList<PickerData.SubType> subs = new ArrayList<>();
        if(chooseDatas == null){
            return subs;
        }
        for(PickerData.PickeEntity entity : chooseDatas){
            subs.add(new PickerData.SubType(entity.getTypeName(),entity.getTypeId()));
        }
        return subs;
    }

    /**
     * With pickerDeep 2, tapping position 3 at level 1 records entry 3's id and index, appends its
     * name to the header and takes its serve unit. It then moves to level 2 and shows entry 3's
     * subtypes, or finishes at once if it has none. Tapping position 1 at level 2 then reads
     * selectedIndex.get(0) = 3 and records subtype 1 of entry 3 before finishing.
     */
    private void deelPickerChoose(String data,int position) {
        selectedString.add(data);
        //如果等级小于选择器层级，继续选择；否则则为选择到最后一层，得到结果
        if(currentDeep < pickerDeep){
            selectedKey.add(chooseDatas.get(position).getTypeId());
            mAddressSelected.append(data + " ");
            selectedIndex.add(position);
            serveUni = chooseDatas.get(position).getServeUnit();
            currentDeep ++;
            if(chooseDatas.get(position).getSubtype().size()>0){
                pickerAdapter.update(chooseDatas.get(position).getSubtype());
            }else{
                setPickerResult();
            }
        }else{
            // currentDeep - 2 indexes the previous level's pick, the parent whose subtypes are on
            // screen.
            int mainTypeIndex = selectedIndex.get(currentDeep - 2);
            selectedKey.add(chooseDatas.get(mainTypeIndex).getSubtype().get(position).getTypeId());
            setPickerResult();
        }
    }

    /**
     * Builds one entry from the first pick and, when a second pick exists, a single subtype from
     * it. It returns the entry as Gson JSON under KEY_SELECT_RESULT. Because chooseDatas is then
     * cleared, a later launch needs startPicker again.
     */
    private void setPickerResult(){
        PickerData.PickeEntity result = new PickerData.PickeEntity();
        result.setTypeId(selectedKey.get(0));
        result.setTypeName(selectedString.get(0));
        result.setServeUnit(serveUni);
        if(selectedKey.size()>1){
            ArrayList<PickerData.SubType> subs = new ArrayList<>();
            subs.add(new PickerData.SubType(selectedString.get(1),selectedKey.get(1)));
            result.setSubtype(subs);
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_RESULT, BaseApi.getInstance().getGson().toJson(result));
        setResult(Activity.RESULT_OK,intent);
        chooseDatas = null;
        finish();
    }



    /**
     * mNowSelected says which level the tapped item belongs to. A province always leads to its
     * cities. A city finishes when addressAccuracy is 2 and otherwise leads to its districts. A
     * district always finishes.
     */
    private void dealAddressInfo(AddressData data) {
        switch (mNowSelected){
            case SELECTED_PROVINCE:
                mAddressSelected.append(data.getName());
                ProvinceEntity province=new ProvinceEntity();
                province.setProvinceCode(data.getId());
                province.setProvinceName(data.getName());
                mSelectedGIS.setProvince(province);
                changeDataSet(data.getId());

                break;
            case SELECTED_CITY:
                mAddressSelected.append(data.getName());
                CityEntity city=new CityEntity();
                city.setCityCode(data.getId());
                city.setCityName(data.getName());
                mSelectedGIS.setCity(city);
                if(degreeOfAccuracy.equals("2")){//区域等级:[1；省，2：市，3：区县]
                    setOnResult();
                }else{
                    changeDataSet(data.getId());
                }
                break;
            case SELECTED_DISTRICT:
                mAddressSelected.append(data.getName());
                DistrictEntity district=new DistrictEntity();
                district.setDistrictCode(data.getId());
                district.setDistrictName(data.getName());
                mSelectedGIS.setDistrict(district);
                setOnResult();
                break;
        }
    }

    /**
     * Loads the children of id, shows them and advances mNowSelected; at district level it does
     * nothing. The id is passed as a decimal string, so 42 becomes "42".
     */
    private void changeDataSet(int id) {
        switch (mNowSelected){
            case SELECTED_PROVINCE:
                mCitys.addAll(mAddressManager.getCitys(""+id));
                mAddressAdapter.setData(mCitys);
                mNowSelected++;
                break;
            case SELECTED_CITY:
                mDistrict.addAll(mAddressManager.getDistricts(""+id));
                mAddressAdapter.setData(mDistrict);
                mNowSelected++;
                break;
        }
    }

    /**
     * Returns the picked GISInfo under KEY_ADDRESS_INFO and again in the form built by
     * WebResultHelper, then closes. addressUniqueCode is added only when non-null. It is null when
     * the URI carried none, and the empty default when the page was opened without URI data.
     */
    private void setOnResult() {
        Intent intent=new Intent();
        intent.putExtra(KEY_ADDRESS_INFO, mSelectedGIS);
        intent.putExtra(" uni_act_result_common_intent_data_key", WebResultHelper.buildWebResult(mSelectedGIS));

        if(addressUniqueCode != null){
            intent.putExtra(KEY_ADDRESS_UNIQUE_CODE, addressUniqueCode);
        }

        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Back always returns RESULT_CANCELED and closes, whatever has been picked so far.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
