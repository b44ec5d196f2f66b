/*
 * Builds the data for a shooting application. A Content holds shop, contact and address-code
 * strings, a remark, a type and a list of Goods, and each Goods names a category and its image
 * strings. The constructor creates the Content, and callers fill it through the setters on
 * getContent(); Content exposes only setters.
 */
package com.brivazo.uni.biz.data.shooting;

import java.util.ArrayList;

/**
 *  拍摄申请
 */
public class ShootApplyData {

    /**
     * Package-private; the constructor assigns it and no shown method replaces it, so getContent
     * returns the same non-null Content on each call.
     */
    Content content;
    public ShootApplyData(){
        content=new Content();
    };

    public Content getContent(){
        return content;
    };
    public static class Content{

        /**
         * Each field starts null and stays null unless its setter runs; nothing here checks for
         * missing values.
         */
        String contentId;
        String darenUserId;
        String remark;
        ArrayList<Goods> goodsList;
        String shopName;
        String shopLink;
        String shopkeeper;
        String contact;
        String addressConsignee;
        String addressContact;
        String addressCityCode;
        String addressDistrictCode;
        String addressDetail;
        String addressProvinceCode;
        String type;


        public void setType(String type){
            this.type=type;
        };
        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setDarenUserId(String darenUserId) {
            this.darenUserId = darenUserId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show up here, unlike
         * Goods, which copies its images.
         */
        public void setGoodsList(ArrayList<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopLink(String shopLink) {
            this.shopLink = shopLink;
        }

        public void setShopkeeper(String shopkeeper) {
            this.shopkeeper = shopkeeper;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setAddressConsignee(String addressConsignee) {
            this.addressConsignee = addressConsignee;
        }

        public void setAddressContact(String addressContact) {
            this.addressContact = addressContact;
        }

        public void setAddressCityCode(String addressCityCode) {
            this.addressCityCode = addressCityCode;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setAddressProvinceCode(String addressProvinceCode) {
            this.addressProvinceCode = addressProvinceCode;
        }

        public void setAddressDistrictCode(String addressDistrictCode) {
            this.addressDistrictCode = addressDistrictCode;
        }
    }
    public static class Goods{
        String categoryId;
        ArrayList<String> imgs;
        /**
         * Copies imgs into a new list, so later edits to the caller's list do not reach this
         * Goods. A null imgs makes addAll throw NullPointerException. The list is created first
         * because addAll needs it to exist.
         */
        public Goods(String categoryId,ArrayList<String> imgs){
            this.imgs=new ArrayList<String>();
            this.categoryId=categoryId;
            this.imgs.addAll(imgs);

        }
    }

}
