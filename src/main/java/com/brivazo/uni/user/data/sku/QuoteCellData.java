/*
 * Describes one quoted service: title, unit, price, minimum amount, detail text, discount flag,
 * remaining time, original price and amount, and two Type records. It can also hold a local count,
 * mCount. Instances travel either as Parcelable, through the Parcel constructor and writeToParcel,
 * or as Serializable. Price is held as a string and parsed to a double on read. Both Type fields
 * are created on first read when absent, so their getters always return an object.
 */
package com.brivazo.uni.user.data.sku;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class QuoteCellData implements Parcelable, Serializable {

    /**
     * These three values are what SKUData.getList returns for its shooting, expand and activities
     * groups.
     */
    public static final int TYPE_SHOOTING = 1;
    public static final int TYPE_EXPAND = 2;
    public static final int TYPE_ACTIVITIES = 3;

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<QuoteCellData> CREATOR = new Creator<QuoteCellData>() {
        @Override
        public QuoteCellData createFromParcel(Parcel in) {
            return new QuoteCellData(in);
        }

        @Override
        public QuoteCellData[] newArray(int size) {
            return new QuoteCellData[size];
        }
    };
    /**
     * 报价ID
     */
    private String quoteId;

    /**
     * 服务名
     */
    private String serveTitle;

    /**
     * 服务的单位
     */
    private String serveUnit;

    /**
     * 服务的价格
     */
    private String servePrice;

    /**
     * 至少需要拍多少套
     */
    private int minimumAmount = 0;

    /**
     * 服务的详细描述信息
     */
    private String serveDetail;

    /**
     * 是否是画报（优惠价格）
     */
    private boolean isDiscount;

    /**
     * 剩余时间
     */
    private String remainingTime;

    /**
     * 内部变量，不需要关注值的赋
     */
    private int mCount = 0;

    /**
     * 服务画报的原价
     */
    private String originPrice;

    /**
     * 服务画报的原数量
     */
    private String originMinimumAmount;

    /**
     * 服务的所属类型
     */
    private Type quoteType;
    private Type subType;

    public QuoteCellData() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing the order on one
     * side only would shift every later field onto the wrong value.
     */
    protected QuoteCellData(Parcel in) {
        quoteId = in.readString();
        serveTitle = in.readString();
        serveUnit = in.readString();
        servePrice = in.readString();
        minimumAmount = in.readInt();
        serveDetail = in.readString();
        mCount = in.readInt();
        // A byte of 1 written for true comes back as true; any nonzero byte reads as true.
        isDiscount = in.readByte() != 0;
        remainingTime = in.readString();
        originPrice = in.readString();
        originMinimumAmount = in.readString();
        // A null Type that was written comes back null here; getQuoteType and getSubType then
        // replace it with an empty Type.
        quoteType = in.readParcelable(Type.class.getClassLoader());
        subType = in.readParcelable(Type.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoteId);
        dest.writeString(serveTitle);
        dest.writeString(serveUnit);
        dest.writeString(servePrice);
        dest.writeInt(minimumAmount);
        dest.writeString(serveDetail);
        dest.writeInt(mCount);
        // The boolean is encoded as a single byte, 1 or 0, to match the readByte in the
        // constructor.
        dest.writeByte((byte) (isDiscount ? 1 : 0));
        dest.writeString(remainingTime);
        dest.writeString(originPrice);
        dest.writeString(originMinimumAmount);
        dest.writeParcelable(quoteType, flags);
        dest.writeParcelable(subType, flags);
    }

    /**
     * The empty Type is stored, so a later setSubType is the only way to put a different object
     * back.
     */
    public Type getSubType() {
        if (subType == null) {
            subType = new Type();
        }
        return subType;
    }

    public void setSubType(Type subType) {
        this.subType = subType;
    }

    public Type getQuoteType() {
        if (quoteType == null) {
            quoteType = new Type();
        }
        return quoteType;
    }

    public void setQuoteType(Type quoteType) {
        this.quoteType = quoteType;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getServeTitle() {
        return StringUtil.getNonNullString(serveTitle);
    }

    public void setServeTitle(String serveTitle) {
        this.serveTitle = serveTitle;
    }

    public String getServeUnit() {
        return StringUtil.getNonNullString(serveUnit);
    }

    public void setServeUnit(String serveUnit) {
        this.serveUnit = serveUnit;
    }

    public String getQuoteId() {
        return StringUtil.getNonNullString(quoteId);
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    /**
     * Parses the stored string with DigitUtil.getDouble; SKUData multiplies this value by
     * getCount.
     */
    public double getServePrice() {
        return DigitUtil.getDouble(servePrice);
    }

    /**
     * Stores the text from String.valueOf, so setServePrice(100) keeps "100.0", which
     * getServePrice parses back.
     */
    public void setServePrice(double servePrice) {
        this.servePrice = String.valueOf(servePrice);
    }

    public int getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(int minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public String getServeDetail() {
        return StringUtil.getNonNullString(serveDetail);
    }

    public void setServeDetail(String serveDetail) {
        this.serveDetail = serveDetail;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    /**
     * getEndTime and setEndTime read and write remainingTime, the same field that setRemainingTime
     * sets.
     */
    public String getEndTime() {
        return StringUtil.getNonNullString(remainingTime);
    }

    public void setEndTime(String endTime) {
        this.remainingTime = endTime;
    }

    public String getOriginPrice() {
        return StringUtil.getNonNullString(originPrice);
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginMinimumAmount() {
        return StringUtil.getNonNullString(originMinimumAmount);
    }

    public void setOriginMinimumAmount(String originMinimumAmount) {
        this.originMinimumAmount = originMinimumAmount;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getCount and getmCount both return mCount. SKUData.calList uses getCount as the quantity
     * that multiplies the price.
     */
    public int getCount() {
        return mCount;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * A named type id used for both quoteType and subType. It parcels its name first and its id
     * second.
     */
    public static class Type implements Parcelable, Serializable {
        public static final Creator<Type> CREATOR = new Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel in) {
                return new Type(in);
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };
        /**
         * 类型名称
         */
        private String typeName;
        /**
         * 类型ID
         */
        private int typeId;

        public Type() {
        }

        /**
         * Reads typeName and then typeId, the same order writeToParcel uses.
         */
        protected Type(Parcel in) {
            typeName = in.readString();
            typeId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(typeName);
            dest.writeInt(typeId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns "" for a null or empty name.
         */
        public String getTypeName() {
            return TextUtils.isEmpty(typeName) ? "" : typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
