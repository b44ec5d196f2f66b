/*
 * Models an order list response. It extends MGBaseData and wraps a Result that carries an end
 * flag, an mbook string, the orders and the status tabs. Each OrderItem holds display strings,
 * links and a list of Button entries. TableStatus implements Parcelable so tab entries can be
 * written to and read from a Parcel. Every getter substitutes a default for a missing value:
 * strings become "" when null or empty, and lists and the Result are created lazily and kept.
 * Callers can therefore read any field without null checks.
 */
package com.brivazo.uni.biz.bill.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class OrderListData extends MGBaseData {
    private Result result;

    /**
     * The first read of a null field creates an empty Result and stores it. An unset response
     * therefore reads as no orders, no tabs and isEnd false.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * One page of the list: the end flag, an mbook string, the order items and the tab list.
     */
    public static class Result {
        private boolean isEnd;
        private String mbook;
        private List<OrderItem> orderList;
        private List<TableStatus> tabList;


        /**
         * The lazily created list is stored, so adding tabs to the returned list changes this
         * Result.
         */
        public List<TableStatus> getTabList() {
            if (tabList == null) {
                tabList = new ArrayList<>();
            }
            return tabList;
        }

        public void setTabList(List<TableStatus> tabList) {
            this.tabList = tabList;
        }

        /**
         * mbook is returned as "" when null or empty.
         */
        public String getMbook() {
            return TextUtils.isEmpty(mbook) ? "" : mbook;
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        /**
         * Same lazy pattern as the tab list: the list is created once and then returned on every
         * call.
         */
        public List<OrderItem> getOrderList() {
            if (orderList == null) {
                orderList = new ArrayList<>();
            }
            return orderList;
        }

        public void setOrderList(List<OrderItem> orderList) {
            this.orderList = orderList;
        }
    }

    /**
     * One order row. Every String getter maps null or empty to "", so a missing field and a blank
     * one cannot be told apart after reading.
     */
    public static class OrderItem {
        private String orderId;
        private String orderStatus;
        private String uname;
        private String content;
        private List<Button> button;
        private String avatar;
        private String typeImg;
        /**
         * The price is kept as text and returned unchanged, with no numeric parsing.
         */
        private String price;
        private String avataLink;
        private String progressingTitle;
        private String link;
        private String priceTitle;
        private String progressgingDesc;
        private String statusIcon;

        /**
         * Two separate target links, one for order detail and one for circular detail, each
         * defaulting to "".
         */
        private String orderDetailLink;
        private String circularDetailLink;

        public String getOrderDetailLink() {
            return TextUtils.isEmpty(orderDetailLink) ? "" : orderDetailLink;
        }

        public void setOrderDetailLink(String orderDetailLink) {
            this.orderDetailLink = orderDetailLink;
        }

        public String getCircularDetailLink() {
            return TextUtils.isEmpty(circularDetailLink) ? "" : circularDetailLink;
        }

        public void setCircularDetailLink(String circularDetailLink) {
            this.circularDetailLink = circularDetailLink;
        }


        public String getOrderId() {
            return TextUtils.isEmpty(orderId) ? "" : orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return TextUtils.isEmpty(orderStatus) ? "" : orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getUname() {
            return TextUtils.isEmpty(uname) ? "" : uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getContent() {
            return TextUtils.isEmpty(content) ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return TextUtils.isEmpty(avatar) ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTypeImg() {
            return TextUtils.isEmpty(typeImg) ? "" : typeImg;
        }

        public void setTypeImg(String typeImg) {
            this.typeImg = typeImg;
        }

        public String getPrice() {
            return TextUtils.isEmpty(price) ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAvataLink() {
            return TextUtils.isEmpty(avataLink) ? "" : avataLink;
        }

        public void setAvataLink(String avataLink) {
            this.avataLink = avataLink;
        }

        public String getProgressingTitle() {
            return TextUtils.isEmpty(progressingTitle) ? "" : progressingTitle;
        }

        public void setProgressingTitle(String progressingTitle) {
            this.progressingTitle = progressingTitle;
        }

        /**
         * Creates and stores an empty button list when none was set; a row with no buttons gives
         * an empty list, not null.
         */
        public List<Button> getButton() {
            if(button == null){
                button = new ArrayList<Button>();
            }
            return button;
        }

        public void setButton(List<Button> button) {
            this.button = button;
        }

        public String getLink() {
            return TextUtils.isEmpty(link) ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPriceTitle() {
            return TextUtils.isEmpty(priceTitle) ? "" : priceTitle;
        }

        public void setPriceTitle(String priceTitle) {
            this.priceTitle = priceTitle;
        }

        public String getProgressgingDesc() {
            return TextUtils.isEmpty(progressgingDesc) ? "" : progressgingDesc;
        }

        public void setProgressgingDesc(String progressgingDesc) {
            this.progressgingDesc = progressgingDesc;
        }

        public String getStatusIcon() {
            return TextUtils.isEmpty(statusIcon) ? "" : statusIcon;
        }

        public void setStatusIcon(String statusIcon) {
            this.statusIcon = statusIcon;
        }
    }

    /**
     * One action button on an order row. The highlight and clickable flags default to false, and
     * the string getters return "" when a value is absent.
     */
    public static class Button {

        private String code;
        private String name;
        private boolean isHighLight;
        private boolean isClickable;
        /**
         * An empty confirmMessage reads as "", so callers can check emptiness to decide whether a
         * message was supplied.
         */
        private String confirmMessage;
        private String link;

        public String getCode() {
            return TextUtils.isEmpty(code) ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHighLight() {
            return isHighLight;
        }

        public void setHighLight(boolean highLight) {
            isHighLight = highLight;
        }

        public boolean isClickable() {
            return isClickable;
        }

        public void setClickable(boolean clickable) {
            isClickable = clickable;
        }

        public String getConfirmMessage() {
            return TextUtils.isEmpty(confirmMessage) ? "" : confirmMessage;
        }

        public void setConfirmMessage(String confirmMessage) {
            this.confirmMessage = confirmMessage;
        }

        public String getLink() {
            return TextUtils.isEmpty(link) ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One status tab, holding an int status and a description. It is Parcelable, and the field
     * order used when writing must match the order used when reading.
     */
    public static class TableStatus implements Parcelable {
        private int orderStatus;
        private String orderDesc;

        /**
         * CREATOR is the static field the Parcelable contract requires. createFromParcel delegates
         * to the Parcel constructor, and newArray gives a typed array of the requested size.
         */
        public static final Creator<TableStatus> CREATOR = new Creator<TableStatus>() {
            @Override
            public TableStatus createFromParcel(Parcel in) {
                return new TableStatus(in);
            }

            @Override
            public TableStatus[] newArray(int size) {
                return new TableStatus[size];
            }
        };

        /**
         * No-argument constructor for building a tab directly and filling it through the setters.
         */
        public TableStatus() {
        }

        /**
         * Reads the int first, then the string, mirroring writeToParcel. Swapping these two reads
         * would misalign the data and corrupt both fields.
         */
        protected TableStatus(Parcel in) {
            orderStatus = in.readInt();
            orderDesc = in.readString();
        }

        /**
         * Writes orderStatus, then orderDesc. A null orderDesc is written as a null string and
         * reads back as null, and getOrderDesc then returns "". The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(orderStatus);
            dest.writeString(orderDesc);
        }

        /**
         * Returns 0 because neither field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderDesc() {
            return TextUtils.isEmpty(orderDesc) ? "" : orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }
    }
}
