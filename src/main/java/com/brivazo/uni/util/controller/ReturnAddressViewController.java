/*
 * Drives a ReturnAddressView that holds a consignee, contact, detail address, city text and an
 * on/off switch. Most methods forward straight to the view. The first time the switch fires, in
 * either direction, the fields are filled once from the merchant profile's stored return address,
 * and the matching GISInfo is kept. Later city choices come in through setGISInfo, which replaces
 * that GISInfo and rewrites the city text.
 */
package com.brivazo.uni.util.controller;

import android.content.Context;
import android.view.View;

import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.widget.ReturnAddressView;
import com.brivazo.widget.switchbutton.SwitchButton;

public class ReturnAddressViewController extends BaseViewController {
    protected ReturnAddressView mReturnAddressView;
    private GISInfo mGisInfo;
    /**
     * Set to false on the first switch event, so profile defaults are loaded at most once by the
     * listener.
     */
    private boolean isFirstOpenSwitch = true;

    public ReturnAddressViewController(Context context,
            ReturnAddressView returnAddressView) {
        super(context, returnAddressView);
        mReturnAddressView = returnAddressView;
        init();
    }

    public boolean checkContent() {
        return mReturnAddressView.checkContent();
    }

    public String getEtAddressConsignee() {
        return mReturnAddressView.getEtAddressConsignee();
    }

    public String getEtAddressContact() {
        return mReturnAddressView.getEtAddressContact();
    }

    public String getEtAddressDetail() {
        return mReturnAddressView.getEtAddressDetail();
    }

    public void setEtAddressConsignee(String str) {
        mReturnAddressView.setEtAddressConsignee(str);
    }

    public void setEtAddressContact(String str) {
        mReturnAddressView.setEtAddressContact(str);
    }

    public void setEtAddressDetail(String str) {
        mReturnAddressView.setEtAddressDetail(str);
    }

    private void init() {
        initData();
    }

    private void initData() {
        mReturnAddressView.setSwitchListener(new ReturnAddressView.onSwitchListener() {
            @Override
            public void onSwitch(boolean isOpen) {
                if (isFirstOpenSwitch) {
                    isFirstOpenSwitch = false;
                    // Also public, so callers can load the defaults directly; that call does not
                    // reset the flag.
                    initDefaultData();
                }
            }
        });
    }

    public GISInfo getGisInfo() {
        // Lazily makes an empty GISInfo when neither the defaults nor setGISInfo has set one yet.
        if (mGisInfo == null) {
            mGisInfo = new GISInfo();
        }
        return mGisInfo;
    }

    public void initDefaultData() {
        // Reads the cached merchant profile through a chain of getters, so the profile must be
        // loaded before the switch is first used.
        MerchantUser.Nonpublic nonpublic = ProfileManager.getInstance()
                .getMerchantProfile().getResult().getUser().getNonpublic();
        mReturnAddressView.setEtAddressConsignee(nonpublic.getAddressConsignee());
        mReturnAddressView.setEtAddressContact(nonpublic.getAddressContact());
        mReturnAddressView.setEtAddressDetail(nonpublic.getAddressDetail());

        mGisInfo = nonpublic.getAddressGisInfo();

        // District code 0 means no district is set, so the city text is cleared instead of joined.
        if (mGisInfo.getDistrict().getDistrictCode() == 0) {
            setCityText("");
        } else {
            StringBuilder cityStr = new StringBuilder();
            // Names are joined with two spaces and trimmed, so "A", "B", "C" gives "A  B  C",
            // while empty province and city with district "C" gives "C".
            cityStr.append(mGisInfo.getProvince().getProvinceName())
                    .append("  ").append(mGisInfo.getCity().getCityName())
                    .append("  ").append(mGisInfo.getDistrict().getDistrictName());
            // An all-blank join leaves the existing city text unchanged.
            if (cityStr.toString().trim().length() != 0) {
                setCityText(cityStr.toString().trim());
            }
        }
    }

    public boolean isOn() {
        return mReturnAddressView.isOn();
    }

    public void setOnCityClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so this cannot remove one already set.
        if (onClickListener != null) {
            mReturnAddressView.setOnCityClickListener(onClickListener);
        }
    }

    public void setGISInfo(GISInfo gisInfo) {
        // Unlike initDefaultData, this does not check the district code and always rewrites the
        // city text from the three names.
        if (gisInfo != null) {
            mGisInfo = gisInfo;
            setCityText((mGisInfo.getProvince().getProvinceName()
                    + "  " + mGisInfo.getCity().getCityName() + "  "
                    + mGisInfo.getDistrict().getDistrictName()).trim());
        }
    }

    private void setCityText(String str) {
        // Text passes through StringUtil.getNonNullString before reaching the view.
        mReturnAddressView.setCityText(StringUtil.getNonNullString(str));
    }

    public void setSwitchEnable(boolean enable) {
        mReturnAddressView.setSwitchEnable(enable);
    }

    public void setStatus(SwitchButton.STATUS status) {
        mReturnAddressView.setStatus(status);
    }
}
