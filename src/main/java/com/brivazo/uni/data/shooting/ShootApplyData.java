/*
 * Builds the request body for submitting application material. It holds one Content object with
 * the type, the user and content ids, a remark, a goods list, shop details, and a delivery address
 * made of province, city and district codes plus addressDetail. Content has setters only and Goods
 * only a constructor, and neither has getters. Content is created with the holder and never
 * replaced, so getContent always returns the same instance.
 */
package com.brivazo.uni.data.shooting;

import java.util.ArrayList;

/**
 * <pre>
 * 描述：提交申请材料的数据结构
 * </pre>
 */
public class ShootApplyData {
    /**
     * Created eagerly and never reassigned, so callers fill the content through the reference that
     * getContent returns.
     */
    Content content = new Content();

    public Content getContent() {
        return content;
    }

    public static class Content {
        String type;
        String darenUserId;
        String contentId;
        String remark;
        ArrayList<Goods> goodsList;
        String shopName;
        String shopLink;
        String shopkeeper;
        String contact;
        String addressConsignee;
        String addressContact;
        String addressProvinceCode;
        String addressCityCode;
        String addressDistrictCode;
        String addressDetail;

        public void setType(String type) {
            this.type = type;
        }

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
         * The list is stored by reference, not copied, so later changes to the caller's list show
         * up in the content.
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

        public void setAddressProvinceCode(String addressProvinceCode) {
            this.addressProvinceCode = addressProvinceCode;
        }

        public void setAddressCityCode(String addressCityCode) {
            this.addressCityCode = addressCityCode;
        }

        public void setAddressDistrictCode(String addressDistrictCode) {
            this.addressDistrictCode = addressDistrictCode;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }
    }

    /**
     * Each goods entry names a category and the image addresses that belong to it.
     */
    public static class Goods {
        String categoryId;
        /**
         * imgs starts as its own empty list so that the constructor can copy into it instead of
         * keeping the caller's list.
         */
        ArrayList<String> imgs = new ArrayList<String>();

        public Goods(String categoryId, ArrayList<String> imgs) {
            this.categoryId = categoryId;
            // addAll copies the elements, so later changes to the caller's list do not reach this
            // entry, and a null imgs argument throws NullPointerException.
            this.imgs.addAll(imgs);
        }
    }
}
