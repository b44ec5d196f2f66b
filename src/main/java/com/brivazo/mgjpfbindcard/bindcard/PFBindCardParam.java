/*
 * Parcelable state for a card-binding flow. bizSource and the payment identifiers sit in public
 * fields, while the card details live in one PFCardInfo that the getters and setters read and
 * write. bizSource drives several helpers: the password rule, the withdraw case, the order
 * description, the scene string and the allowed card type. Their results feed the maps built for
 * each request stage: payId request, auth pre-step, pre-step, SMS send and submit. The last three
 * maps start from maps built by the base component's shortcutPayApi and add bindKey, withdrawCase
 * or scene fields on top.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfbasesdk.utils.PFYuanCentConversionUtils;
import com.brivazo.mgjpfbindcard.bindcard.data.PFCardInfo;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;

public class PFBindCardParam implements Parcelable {
    public int bizSource;
    public String payId;
    public String partnerId;
    public int modou;

    public String pwd;
    public String passwordToken;

    public boolean isFreeSmsCode;
    public String originMobileNum;

    public String transId;
    public String outPayId;

    public String tradeMark;
    public String verifyCode;
    public String bindKey;

    public String inputMoneyInYuan;
    /**
     * Final and never replaced, so every setter below changes this one object. It is written into
     * and read back from the parcel as a nested Parcelable.
     */
    private final PFCardInfo cardInfo;

    public int bindWay;
    public String notice;

    private PFEncryptor encryptor;

    /**
     * String fields start empty rather than null, and bindWay starts at 1. A fresh param therefore
     * reports the old bind way and adds no amount to the payId request.
     */
    public PFBindCardParam(int bizSource) {
        this.bizSource = bizSource;
        inputMoneyInYuan = "";
        payId = "";
        pwd = "";
        partnerId = "";
        modou = 0;
        passwordToken = "";
        isFreeSmsCode = false;
        originMobileNum = "";
        transId = "";
        outPayId = "";
        cardInfo = new PFCardInfo();
        tradeMark = "";
        verifyCode = "";
        bindKey = "";
        bindWay = 1;
        notice = "";
        encryptor = BaseComponentHolder.getBaseComponent().encryptor();
    }

    protected PFBindCardParam(Parcel in) {
        // The read order must match writeToParcel exactly, including verifyCode before tradeMark.
        // encryptor is not in the parcel, so it comes back as null.
        bizSource = in.readInt();
        inputMoneyInYuan = in.readString();
        payId = in.readString();
        partnerId = in.readString();
        modou = in.readInt();
        pwd = in.readString();
        passwordToken = in.readString();
        isFreeSmsCode = in.readByte() != 0;
        originMobileNum = in.readString();
        transId = in.readString();
        outPayId = in.readString();
        cardInfo = in.readParcelable(PFCardInfo.class.getClassLoader());
        verifyCode = in.readString();
        tradeMark = in.readString();
        bindKey = in.readString();
        bindWay = in.readInt();
        notice = in.readString();
    }

    public static final Creator<PFBindCardParam> CREATOR = new Creator<PFBindCardParam>() {
        @Override
        public PFBindCardParam createFromParcel(Parcel in) {
            return new PFBindCardParam(in);
        }

        @Override
        public PFBindCardParam[] newArray(int size) {
            return new PFBindCardParam[size];
        }
    };

    public boolean isUsingNewBindWay() {
        // bindWay is 1 from the constructor, so this is false until the field is set to 2.
        return bindWay == 2;
    }

    public boolean isRealName() {
        return cardInfo.isRealName;
    }

    public boolean isCreditCard() {
        return cardInfo.isCreditCard();
    }

    public boolean isInputPwdNeeded() {
        // Sources 4, 6 and 7 need a password; all others, unlisted values included, do not.
        return bizSource == 7
                || bizSource == 4
                || bizSource == 6;
    }

    @StringRes
    public int getCardTypeDesResId() {
        return cardInfo.getCardTypeDesResId();
    }

    public String getEffectMonth() {
        return cardInfo.getEffectMonth();
    }

    public String getEffectYear() {
        return cardInfo.getEffectYear();
    }

    public String getCardNo() {
        return cardInfo.cardNo;
    }

    public int getCardType() {
        return cardInfo.cardType;
    }

    public String getCertNo() {
        return cardInfo.certNo;
    }

    public String getCardHolderName() {
        return cardInfo.cardHolderName;
    }

    public String getBankId() {
        return cardInfo.bankId;
    }


    public String getBankName() {
        return cardInfo.bankName;
    }

    public String getBankLogo() {
        return cardInfo.bankLogo;
    }

    public String getBankColor() {
        return cardInfo.bankColor;
    }

    public String getMobile() {
        return cardInfo.mobile;
    }

    public String getSecNo() {
        return cardInfo.secNo;
    }

    public void setSecNo(String secNo){
        this.cardInfo.secNo = secNo;
    }

    public void setExpiry(String expiry){
        this.cardInfo.effectMonthAndYear = expiry;
    }

    public void setIsRealName(boolean isRealName){
        this.cardInfo.isRealName = isRealName;
    }

    public void setCardHolderName(String name){
        this.cardInfo.cardHolderName = name;
    }

    public void setCertNo(String certNo){
        this.cardInfo.certNo = certNo;
    }

    /**
     * Writes the same two fields as setSecNo and setExpiry, in one call.
     */
    public void setCreditCardInfo(String secNo, String expiry) {
        this.cardInfo.secNo = secNo;
        this.cardInfo.effectMonthAndYear = expiry;
    }

    public void setBankId(String bankId){
        this.cardInfo.bankId = bankId;
    }

    public void setBankLogo(String logo){
        this.cardInfo.bankLogo = logo;
    }

    public void setBankColor(String color){
        this.cardInfo.bankColor = color;
    }

    public void setBankName(String name){
        this.cardInfo.bankName = name;
    }
    public void setCardNo(String cardNo){
        this.cardInfo.cardNo = cardNo;
    }

    public void setCardType(int cardType){
        this.cardInfo.cardType = cardType;
    }

    public void setMobile(String mobile){
        this.cardInfo.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bizSource);
        dest.writeString(inputMoneyInYuan);
        dest.writeString(payId);
        dest.writeString(partnerId);
        dest.writeInt(modou);
        dest.writeString(pwd);
        dest.writeString(passwordToken);
        // The boolean is written as one byte, 1 or 0, because the Parcel constructor reads it back
        // by comparing it with 0.
        dest.writeByte((byte) (isFreeSmsCode ? 1 : 0));
        dest.writeString(originMobileNum);
        dest.writeString(transId);
        dest.writeString(outPayId);
        // flags is passed on, so the nested card info is written under the same flags as the outer
        // object.
        dest.writeParcelable(cardInfo, flags);
        dest.writeString(verifyCode);
        dest.writeString(tradeMark);
        dest.writeString(bindKey);
        dest.writeInt(bindWay);
        dest.writeString(notice);
    }

    //request payId
    public HashMap<String, String> getRequestPayIdParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves amount out. A non-empty
        // value is converted from yuan to cents by PFYuanCentConversionUtils before it is put.
        if (!TextUtils.isEmpty(inputMoneyInYuan)) {
            mapParams.put("amount", PFYuanCentConversionUtils.fromYuanToCent(inputMoneyInYuan));
        }
        // authRecharge is "true" for every source except 4 and 6, and is absent for those two.
        if (isAuthenticationSource()) {
            mapParams.put("authRecharge", String.valueOf(true));
        }
        // Example: bizSource 4 with no amount yields only orderDesc "1". bizSource 2 with no
        // amount yields authRecharge "true" and orderDesc "2".
        mapParams.put("orderDesc", getOrderDesc());
        return mapParams;
    }

    //auth preStep
    public HashMap<String, String> getAuthPreParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("cardNo", getCardNo());
        // cardType here comes from getAllowedCardType, so it is 1 for sources 3 to 6 and 0
        // otherwise, not the card's own type.
        mapParams.put("cardType", String.valueOf(getAllowedCardType()));
        return mapParams;
    }


    //preStep
    public HashMap<String, String> getPreParams() {
        // The card number is the only card field passed to the pre-step builder, and the third
        // argument is always an empty string.
        HashMap<String, String> mapParams = BaseComponentHolder.getBaseComponent().shortcutPayApi().buildPreParams(payId,
                getCardNo(), "", modou, partnerId);

        String shortcutNCPScene = getShortcutNCPScene();
        // Sources 4, 6, 7 and any unlisted value give an empty scene, so the key is left out for
        // them.
        if (!TextUtils.isEmpty(shortcutNCPScene)){
            mapParams.put("shortcutNCPScene", shortcutNCPScene);
        }
        // cardTypeLimit carries the same value as cardType in getAuthPreParams.
        mapParams.put("cardTypeLimit", String.valueOf(getAllowedCardType()));
        return mapParams;
    }

    // send sms code when adds card
    public HashMap<String, String> getSendSmsParams(String tradeNo) {
        // Every card field comes from the shared PFCardInfo, so the builder gets whatever values
        // the setters have stored so far.
        HashMap<String, String> mapParams = BaseComponentHolder.getBaseComponent().shortcutPayApi().buildSendSmsParamsWhenAdd(
                payId, outPayId, tradeMark, tradeNo, getCertNo(), getCardHolderName(), getBankId(), getCardType(), getMobile(), getCardNo(), getSecNo(),
                getEffectYear(), getEffectMonth());

        if (!StringUtils.isEmpty(bindKey)) {
            mapParams.put("bindKey", bindKey);
        }
        // withdrawCase is "1" only for sources 3 and 5. It is put after the builder's map is made,
        // so it replaces any withdrawCase the builder set.
        mapParams.put("withdrawCase", isWithdrawCase() ? "1" : "0");
        return mapParams;
    }

    //submit
    public HashMap<String, String> getSubmitParams(String tradeNo) {
        // Unlike the SMS map, this one also carries isFreeSmsCode, verifyCode, passwordToken and
        // pwd.
        HashMap<String, String> mapParams = BaseComponentHolder.getBaseComponent().shortcutPayApi().buildAddCardPayParams(
                payId, outPayId, tradeMark, getBankId(), getCardType(), isFreeSmsCode, verifyCode, tradeNo, passwordToken, pwd,
                getMobile(), getCertNo(), getCardNo(), getCardHolderName(), getSecNo(), getEffectYear(), getEffectMonth());

        if (!StringUtils.isEmpty(bindKey)) {
            mapParams.put("bindKey", bindKey);
        }
        mapParams.put("withdrawCase", isWithdrawCase() ? "1" : "0");
        return mapParams;
    }

    //提现场景
    public boolean isWithdrawCase() {
        return bizSource == 3 || bizSource == 5;
    }

    public boolean isAuthenticationSource() {
        // True for every source except 4 and 6, unlisted values included.
        return bizSource != 4 && bizSource != 6;
    }

    public String getOrderDesc() {
        String result = "";
        // Example: bizSource 2 gives "2", 4 gives "1", and every other value, unlisted ones
        // included, gives "3".
        switch (bizSource) {
            case 2:
                result = "2";
                break;
            case 4:
                result = "1";
                break;
            default:
                result = "3";
                break;
        }
        return result;
    }

    public String getShortcutNCPScene() {
        String result = "";
        // bizSource 2 maps to "realname", and 1, 3, 5 and 8 map to "addbankcard". Any other value
        // keeps the initial empty string.
        switch (bizSource) {
            case 1:
            case 3:
            case 5:
            case 8:
                result = "addbankcard";
                break;
            case 2:
                result = "realname";
                break;
            case 4:
            case 6:
            case 7:
                result = "";
                break;
            default:
                break;
        }
        return result;
    }

    public int getAllowedCardType() {
        int result = 0;
        // Sources 3 to 6 allow type 1. Sources 1, 2, 7 and 8, and any unlisted value, leave 0.
        switch (bizSource) {
            case 1:
            case 2:
            case 7:
            case 8:
                result = 0;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                result = 1;
                break;
            default:
                break;
        }
        return result;
    }
}
