/*
 * Holds one bank card's details and carries them between Android components as a Parcelable. The
 * reading constructor and writeToParcel must list the fields in the same order, since a Parcel
 * keeps no field names. The helpers read cardType as deposit or credit and split the MMYY expiry
 * into month and year.
 */
package com.brivazo.mgjpfbindcard.bindcard.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfcommon.utils.StringUtils;

/**
 * 绑定/查询银行卡信息
 * 
 */
public class PFCardInfo implements Parcelable {

    /** 储蓄卡 */
    private static final int DEPOSIT_CARD = 1;

    /** 信用卡 */
    private static final int CREDIT_CARD = 2;

    /** 银行id */
    public String bankId;

    /** 银行名称 */
    public String bankName;

    /** 银行logo */
    public String bankLogo;

    /** 银行卡面颜色 */
    public String bankColor;

    /** 卡类型 1-储蓄卡，2-信用卡 */
    public int cardType;

    /** 卡号 */
    public String cardNo;

    /** 绑定手机 */
    public String mobile;

    /** 是否已经实名 */
    public boolean isRealName;

    /** 证件号 */
    public String certNo;

    /** 持卡人姓名 */
    public String cardHolderName;

    /** 安全码 */
    public String secNo;

    /** 有效期 格式MMYY */
    public String effectMonthAndYear;

    /**
     * Strings start as empty rather than null and the card type as deposit, so isCreditCard and
     * the expiry getters work on a fresh instance.
     */
    public PFCardInfo() {
        bankId = "";
        bankName = "";
        bankLogo = "";
        bankColor = "";
        cardType = DEPOSIT_CARD;
        cardNo = "";
        mobile = "";
        isRealName = false;
        certNo = "";
        cardHolderName = "";
        secNo = "";
        effectMonthAndYear = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both, or every later field comes back shifted.
     */
    protected PFCardInfo(Parcel in) {
        bankId = in.readString();
        bankName = in.readString();
        bankLogo = in.readString();
        bankColor = in.readString();
        cardType = in.readInt();
        cardNo = in.readString();
        mobile = in.readString();
        isRealName = in.readByte() != 0;
        certNo = in.readString();
        cardHolderName = in.readString();
        secNo = in.readString();
        effectMonthAndYear = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(bankLogo);
        dest.writeString(bankColor);
        dest.writeInt(cardType);
        dest.writeString(cardNo);
        dest.writeString(mobile);
        // The boolean goes out as one byte, 1 or 0, and the reading constructor turns it back with
        // != 0.
        dest.writeByte((byte) (isRealName ? 1 : 0));
        dest.writeString(certNo);
        dest.writeString(cardHolderName);
        dest.writeString(secNo);
        dest.writeString(effectMonthAndYear);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PFCardInfo> CREATOR = new Creator<PFCardInfo>() {
        @Override
        public PFCardInfo createFromParcel(Parcel in) {
            return new PFCardInfo(in);
        }

        @Override
        public PFCardInfo[] newArray(int size) {
            return new PFCardInfo[size];
        }
    };

    /**
     * Only the value 2 means credit. Anything else, 1 or an unexpected number, counts as not
     * credit.
     */
    public boolean isCreditCard() {
        return cardType == CREDIT_CARD;
    }

    @StringRes
    public int getCardTypeDesResId() {
        return isCreditCard()
                ? R.string.pfbindcard_card_type_credit : R.string.pfbindcard_card_type_deposit;
    }

    /**
     * Only a value of exactly four characters is split. For example "1234" gives month "12", while
     * "123" or "" gives "".
     */
    public String getEffectMonth() {
        return !StringUtils.isEmpty(effectMonthAndYear) && effectMonthAndYear.length() == 4
                ? effectMonthAndYear.substring(0, 2) : "";
    }

    /**
     * Takes the last two characters of the same four-character value, so "1234" gives "34". Any
     * other length gives "".
     */
    public String getEffectYear() {
        return !StringUtils.isEmpty(effectMonthAndYear) && effectMonthAndYear.length() == 4
                ? effectMonthAndYear.substring(2, 4) : "";
    }
}
