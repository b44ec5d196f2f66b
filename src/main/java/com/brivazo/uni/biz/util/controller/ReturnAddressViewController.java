/*
 * Wraps a ReturnAddressView so callers read and write the consignee, contact and detail fields
 * through the controller, while it keeps the chosen GISInfo and the city text shown for it. The
 * constructor registers a switch listener that, on the first switch event only, fills the fields
 * and region from the merchant profile via initDefaultData. setGISInfo later replaces the region
 * with another choice and updates the city text.
 */
package com.brivazo.uni.biz.util.controller;

import android.content.Context;
import android.view.View;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.widget.ReturnAddressView;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.widget.switchbutton.SwitchButton;

/**
 * 退货地址 & 联系方式
 */
public class ReturnAddressViewController extends BaseViewController{
    protected ReturnAddressView mReturnAddressView;
    private GISInfo mGisInfo;

    public ReturnAddressViewController(Context context, ReturnAddressView returnAddressView) {
        super(context, returnAddressView);
        mReturnAddressView = returnAddressView;
        // init must run after mReturnAddressView is set, because it registers the switch listener
        // on that view.
        init();
    }
    
    public boolean checkContent(){
        return mReturnAddressView.checkContent();
    }
    
    public String getEtAddressConsignee(){
        return mReturnAddressView.getEtAddressConsignee();
    }
    
    public String getEtAddressContact(){
        return mReturnAddressView.getEtAddressContact();
    }

    public String getEtAddressDetail(){
        return mReturnAddressView.getEtAddressDetail();
    }
    
    public void setEtAddressConsignee(String str){
        mReturnAddressView.setEtAddressConsignee(str);
    }
    
    public void setEtAddressContact(String str){
        mReturnAddressView.setEtAddressContact(str);
    }
    
    public void setEtAddressDetail(String str){
        mReturnAddressView.setEtAddressDetail(str);
    }

    private void init(){
        initData();
    }

    private void initData(){
        mReturnAddressView.setSwitchListener(new ReturnAddressView.onSwitchListener() {
            @Override
            public void onSwitch(boolean isOn) {
                // Fires on the first switch change in either direction, since isOn is not checked;
                // later toggles keep whatever the user has typed.
                if(isFirstOpenSwitch){
                    isFirstOpenSwitch = false;
                    initDefaultData();
                }
            }
        });
    }

    private boolean isFirstOpenSwitch = true;

    /**
     * Never returns null: with no region loaded or chosen it creates and keeps an empty GISInfo.
     */
    public GISInfo getGisInfo(){
        if(mGisInfo == null){
            mGisInfo = new GISInfo();
        }
        return mGisInfo;
    }

    public void initDefaultData(){
        // Assumes the profile result, user, nonpublic part and its GIS info with province, city
        // and district are all present; a null anywhere in that chain throws.
        MerchantUser.Nonpublic nonpublic = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getNonpublic();
        mReturnAddressView.setEtAddressConsignee(nonpublic.getAddressConsignee());
        mReturnAddressView.setEtAddressContact(nonpublic.getAddressContact());
        mReturnAddressView.setEtAddressDetail(nonpublic.getAddressDetail());
        mGisInfo = nonpublic.getAddressGisInfo();

        // District code 0 clears the city text. Otherwise the names are joined with two spaces and
        // trimmed, e.g. "A  B  C"; if every name is blank the previous city text stays.
        if (mGisInfo.getDistrict().getDistrictCode() == 0) {
            setCityText("");
        } else {
            String cityName = mGisInfo.getProvince().getProvinceName() + "  " + mGisInfo.getCity().getCityName() + "  " +
                    mGisInfo.getDistrict().getDistrictName();
            if (cityName.trim().length() != 0) {
                setCityText(cityName.trim());
            }
        }
    }

    public boolean isOn()
    {
        return mReturnAddressView.isOn();
    }

    public void setOnCityClickListener(View.OnClickListener onClickListener){
        // A null listener is not passed on to the view.
        if(onClickListener != null) {
            mReturnAddressView.setOnCityClickListener(onClickListener);
        }
    }


    public void setGISInfo(GISInfo gisInfo){
        if(gisInfo!=null){
            mGisInfo = gisInfo;
            // Unlike initDefaultData there is no district-code check, so the joined names are
            // shown even when blank; a null argument keeps the current region and text.
            setCityText((mGisInfo.getProvince().getProvinceName()+"  "+mGisInfo.getCity().getCityName()+"  "+mGisInfo.getDistrict().getDistrictName()).trim());
        }
    }

    private void setCityText(String cityText){
        mReturnAddressView.setCityText(StringUtil.getNonNullString(cityText));
    }

    public void setSwitchEnable(boolean enable){
        mReturnAddressView.setSwitchEnable(enable);
    }

    public void setStatus(SwitchButton.STATUS status){
        mReturnAddressView.setStatus(status);
    }

}
