/*
 * Carries one priced service line of a quote, with its type, id, title, unit, price, minimum
 * amount and detail. It travels between components as a Parcelable and also as a Serializable. The
 * price is kept as a String and converted to and from double at the accessors. A separate count,
 * held only in memory, records how many units a user picked; SKUData multiplies it by the price.
 */
package com.brivazo.uni.data.sku;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class QuoteCellData implements Parcelable, Serializable {
    /**
     * Type codes 1 to 3 name the three quote groups; SKUData.getList reports them in this same
     * order.
     */
    public static final int TYPE_SHOOTING = 1;
    public static final int TYPE_EXPAND = 2;
    public static final int TYPE_ACTIVITIES = 3;

    /**
     * Rebuilds instances through the Parcel constructor, so the field order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<QuoteCellData> CREATOR = new Parcelable.Creator<com.brivazo.uni.data.sku.QuoteCellData>() {
        @Override
        public QuoteCellData createFromParcel(Parcel source) {
            return new QuoteCellData(source);
        }

        @Override
        public QuoteCellData[] newArray(int size) {
            return new QuoteCellData[size];
        }
    };
    private int quoteType;
    private String quoteId;//quoteId
    private String serveTitle;// 餐具
    private String serveUnit;// unit 件
    /**
     * Stored as text; setServePrice writes String.valueOf, so 5 becomes "5.0", and getServePrice
     * parses it back through DigitUtil.getDouble.
     */
    private String servePrice;//price 5
    private int minimumAmount = 0;
    private String serveDetail;
    //temp
    private int mCount = 0;

    public QuoteCellData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * needs the same change in both places. mCount is not read, so an unparcelled copy starts with
     * a count of 0.
     */
    protected QuoteCellData(Parcel in) {
        quoteType = in.readInt();
        quoteId = in.readString();
        serveTitle = in.readString();
        serveUnit = in.readString();
        servePrice = in.readString();
        minimumAmount = in.readInt();
        serveDetail = in.readString();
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

    public double getServePrice() {
        return DigitUtil.getDouble(servePrice);
    }

    /**
     * The double is turned into text here, so every later read goes back through DigitUtil
     * parsing.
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

    public int getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(int quoteType) {
        this.quoteType = quoteType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quoteType);
        dest.writeString(this.quoteId);
        dest.writeString(this.serveTitle);
        dest.writeString(this.serveUnit);
        dest.writeString(this.servePrice);
        dest.writeInt(this.minimumAmount);
        dest.writeString(this.serveDetail);
    }

    /**
     * Returns the same field as getmCount; SKUData.calList uses this one to weight the price.
     */
    public int getCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public int getmCount() {
        return mCount;
    }
}
