/*
 * Holds the state of one bank-card binding flow and turns it into request parameter maps for each
 * step of that flow. The state includes amount, pay ids, password data and SMS data, plus a
 * private PFCardInfo that holds the card details. The bizSource passed to the constructor decides
 * which keys and values those maps carry, through isWithdrawCase, isAuthenticationSource,
 * getOrderDesc, getShortcutNCPScene and getAllowedCardType. The builders read the public fields at
 * call time, so callers must assign payId, outPayId, bindKey, verifyCode and the rest before
 * calling the builder that sends them. Most builders start from a map made by
 * BaseComponentHolder's shortcutPayApi and then add their own keys. The object is Parcelable, so
 * the whole state can be sent in an Intent and rebuilt on the other side.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConst;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFCardInfo;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfbasesdk.utils.PFYuanCentConversionUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;

public class PFBindCardParam implements Parcelable {
    public String inputMoneyInYuan;
    public String payId;
    public String pwd;
    public String partnerId;
    public int modou;
    public String passwordToken;
    public boolean isFreeSmsCode;
    public String originMobileNum;
    public String outPayId;
    public String transId;
    public String tradeMark;
    public String verifyCode;
    public String bindKey;

    public int bizSource;
    public int bindWay;

    /**
     * Every card getter and setter delegates here, so card data lives only in this object and not
     * in fields of this class. The main constructor creates a fresh one, and the Parcel
     * constructor uses whatever readParcelable returns.
     */
    private final PFCardInfo cardInfo;
    public String notice;

    private PFEncryptor encryptor;

    /**
     * Sets every string field to "" so the TextUtils/StringUtils empty checks in the builders skip
     * unset values. For example, the default inputMoneyInYuan adds no "amount" key, and the
     * default bindWay of 1 makes isUsingNewBindWay false.
     */
    public PFBindCardParam(int bizSource) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        this.bizSource = bizSource;
        this.inputMoneyInYuan = "";
        this.payId = "";
        this.pwd = "";
        this.partnerId = "";
        this.modou = 0;
        this.passwordToken = "";
        this.isFreeSmsCode = false;
        this.originMobileNum = "";
        this.transId = "";
        this.outPayId = "";
        this.cardInfo = new PFCardInfo();
        this.tradeMark = "";
        this.verifyCode = "";
        this.bindKey = "";
        this.bindWay = 1;
        this.notice = "";

        // Needs BaseComponentHolder's base component to exist before any instance is made with
        // this constructor.
        encryptor = BaseComponentHolder.getBaseComponent().encryptor();
    }

    /**
     * Only the value 2 counts as the new way; the default of 1 and any other value return false.
     */
    public boolean isUsingNewBindWay() {
        return bindWay == 2;
    }

    public boolean isRealName() {
        return cardInfo.isRealName;
    }

    public boolean isCreditCard() {
        return cardInfo.isCreditCard();
    }

    /**
     * Only cashier-desk, recharge and finance transfer-in sources ask for a password.
     */
    public boolean isInputPwdNeeded() {
        return bizSource == PFBindCardConst.FROM_CASHIER_DESK_BINDCARD
                || bizSource == PFBindCardConst.FROM_RECHARGE_BINDCARD
                || bizSource == PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD;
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

    public String getMobile() {
        return cardInfo.mobile;
    }

    public String getSecNo() {
        return cardInfo.secNo;
    }

    public void setIsRealName(boolean isRealName) {
        cardInfo.isRealName = isRealName;
    }

    public void setCardHolderName(String name) {
        cardInfo.cardHolderName = name;
    }

    public void setCertNo(String certNo) {
        cardInfo.certNo = certNo;
    }

    /**
     * Stores expiry as the single effectMonthAndYear value. The send-SMS and submit builders later
     * read it back through PFCardInfo's getEffectYear and getEffectMonth.
     */
    public void setCreditCardInfo(String securityCode, String effectMonthAndYear) {
        cardInfo.secNo = securityCode;
        cardInfo.effectMonthAndYear = effectMonthAndYear;
    }

    public void setBankId(String bankId) {
        cardInfo.bankId = bankId;
    }

    public void setBankName(String bankName) {
        cardInfo.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        cardInfo.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        cardInfo.cardType = cardType;
    }

    public void setMobile(String mobile) {
        cardInfo.mobile = mobile;
    }

    /**
     * For a recharge source with input "50", this puts an amount converted to cents and orderDesc
     * "1", with no authRecharge key. An empty input leaves out the amount key entirely.
     */
    public HashMap<String, String> getRequestPayIdParams() {
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(inputMoneyInYuan)) {
            params.put("amount", PFYuanCentConversionUtils.fromYuanToCent(inputMoneyInYuan));
        }

        // Adds authRecharge="true" for every source except recharge and finance transfer-in.
        if (isAuthenticationSource()) {
            params.put("authRecharge", String.valueOf(true));
        }

        params.put("orderDesc", getOrderDesc());
        return params;
    }

    public HashMap<String, String> getAuthPreParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("cardNo", getCardNo());
        // Sends the same 0/1 value that getPreParams sends as cardTypeLimit, but under the key
        // cardType.
        params.put("cardType", String.valueOf(getAllowedCardType()));

        return params;
    }

    public HashMap<String, String> getPreParams() {
        // Passes "" as the third argument to buildPreParams; the rest comes from this object's
        // fields and the card number.
        HashMap<String, String> params = BaseComponentHolder.getBaseComponent().shortcutPayApi()
                .buildPreParams(payId, getCardNo(), "", modou, partnerId);

        String scene = getShortcutNCPScene();
        // Recharge and finance transfer-in sources get "" from getShortcutNCPScene, so their map
        // has no shortcutNCPScene key.
        if (!TextUtils.isEmpty(scene)) {
            params.put("shortcutNCPScene", getShortcutNCPScene());
        }

        params.put("cardTypeLimit", String.valueOf(getAllowedCardType()));

        return params;
    }

    public HashMap<String, String> getSendSmsParams(String encryptInfo) {
        // encryptInfo comes from the caller and is passed through unchanged; every card detail is
        // read from cardInfo at this moment.
        HashMap<String, String> params = BaseComponentHolder.getBaseComponent().shortcutPayApi()
                .buildSendSmsParamsWhenAdd(payId, outPayId, tradeMark, encryptInfo,
                        getCertNo(), getCardHolderName(), getBankId(),
                        getCardType(), getMobile(), getCardNo(),
                        getSecNo(), getEffectYear(), getEffectMonth());
        // Adds bindKey only when it is non-empty; the submit builder below follows the same rule.
        if (!StringUtils.isEmpty(bindKey)) {
            params.put("bindKey", bindKey);
        }
        // Sends "1" for withdraw and finance transfer-out sources and "0" for all others;
        // getSubmitParams uses the same rule.
        params.put("withdrawCase", isWithdrawCase() ? "1" : "0");
        return params;
    }

    public HashMap<String, String> getSubmitParams(String encryptInfo) {
        // Unlike the send-SMS step, this also carries isFreeSmsCode, verifyCode, passwordToken and
        // pwd, so those must be set before submitting.
        HashMap<String, String> params = BaseComponentHolder.getBaseComponent().shortcutPayApi()
                .buildAddCardPayParams(payId, outPayId, tradeMark, getBankId(), getCardType(),
                        isFreeSmsCode, verifyCode, encryptInfo, passwordToken, pwd,
                        getMobile(), getCertNo(), getCardNo(), getCardHolderName(), getSecNo(),
                        getEffectYear(), getEffectMonth());
        if (!StringUtils.isEmpty(bindKey)) {
            params.put("bindKey", bindKey);
        }
        params.put("withdrawCase", isWithdrawCase() ? "1" : "0");
        return params;
    }

    public boolean isWithdrawCase() {
        return bizSource == PFBindCardConst.FROM_WITHDRAW_BINDCARD || bizSource == PFBindCardConst.FROM_FINANCE_TRANSFEROUT_BINDCARD;
    }

    /**
     * This is not the inverse of isInputPwdNeeded: a cashier-desk source is an authentication
     * source and also needs a password.
     */
    public boolean isAuthenticationSource() {
        return bizSource != PFBindCardConst.FROM_RECHARGE_BINDCARD && bizSource != PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD;
    }

    public String getOrderDesc() {
        String desc;

        // Recharge maps to "1", realname to "2", and any other source, including withdraw and
        // cashier desk, to "3".
        switch (bizSource) {
            case PFBindCardConst.FROM_RECHARGE_BINDCARD:
                desc = "1";
                break;
            case PFBindCardConst.FROM_REALNAME_BINDCARD:
                desc = "2";
                break;
            default:
                desc = "3";
                break;
        }

        return desc;
    }

    public String getShortcutNCPScene() {
        String scene;
        // Realname gives "realname", recharge and finance transfer-in give "" (which getPreParams
        // then leaves out), and all other sources give "addbankcard".
        if (bizSource == PFBindCardConst.FROM_REALNAME_BINDCARD) {
            scene = "realname";
        } else if (bizSource == PFBindCardConst.FROM_RECHARGE_BINDCARD || bizSource == PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD) {
            scene = "";
        } else {
            scene = "addbankcard";
        }
        return scene;
    }

    public int getAllowedCardType() {
        int ret;
        // Realname, bankcard and mobile-change sources give 0, and any other source gives 1. For
        // example, FROM_WITHDRAW_BINDCARD yields 1.
        switch (bizSource) {
            case PFBindCardConst.FROM_REALNAME_BINDCARD:
            case PFBindCardConst.FROM_BANKCARD_BINDCARD:
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
                ret = 0;
                break;
            default:
                ret = 1;
                break;
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in PFBindCardParam(Parcel) must match this write order exactly. Fields
        // not written here (encryptor) come back as Java defaults on the
        // receiving side.
        dest.writeInt(this.bizSource);
        dest.writeString(this.inputMoneyInYuan);
        dest.writeString(this.payId);
        dest.writeString(this.partnerId);
        dest.writeInt(this.modou);
        dest.writeString(this.pwd);
        dest.writeString(this.passwordToken);
        dest.writeByte(this.isFreeSmsCode ? (byte) 1 : (byte) 0);
        dest.writeString(this.originMobileNum);
        dest.writeString(this.transId);
        dest.writeString(this.outPayId);
        // Written as a nested Parcelable; the reader loads it with PFCardInfo's class loader.
        dest.writeParcelable(this.cardInfo, flags);
        dest.writeString(this.verifyCode);
        dest.writeString(this.tradeMark);
        dest.writeString(this.bindKey);
        dest.writeInt(this.bindWay);
        dest.writeString(this.notice);

    }

    /**
     * Does not run the main constructor, so no "" defaults are applied here; each field holds
     * exactly what the parcel held.
     */
    protected PFBindCardParam(Parcel in) {
        this.bizSource = in.readInt();
        this.inputMoneyInYuan = in.readString();
        this.payId = in.readString();
        this.partnerId = in.readString();
        this.modou = in.readInt();
        this.pwd = in.readString();
        this.passwordToken = in.readString();
        this.isFreeSmsCode = in.readByte() != 0;
        this.originMobileNum = in.readString();
        this.transId = in.readString();
        this.outPayId = in.readString();
        this.cardInfo = in.readParcelable(PFCardInfo.class.getClassLoader());
        this.verifyCode = in.readString();
        this.tradeMark = in.readString();
        this.bindKey = in.readString();
        this.bindWay = in.readInt();
        this.notice = in.readString();
    }

    /**
     * Required by Parcelable; Android calls createFromParcel, which runs the protected Parcel
     * constructor above.
     */
    public static final Creator<PFBindCardParam> CREATOR = new Creator<PFBindCardParam>() {
        {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        @Override
        public PFBindCardParam createFromParcel(Parcel source) {
            return new PFBindCardParam(source);
        }

        @Override
        public PFBindCardParam[] newArray(int size) {
            return new PFBindCardParam[size];
        }
    };
}
