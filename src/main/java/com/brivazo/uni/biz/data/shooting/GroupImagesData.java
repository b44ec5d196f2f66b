/*
 * Pairs an item name with a CategoryImages object and forwards image and id reads and writes to
 * that object.
 */
package com.brivazo.uni.biz.data.shooting;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.util.controller.AddCategoryImageViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品配图实体
 */
public class GroupImagesData {

    private String     itemName;
    private AddCategoryImageViewController.CategoryImages items;

    public String getItemName() {
        return this.itemName;
    }

    /**
     * Returns null, not an empty list, while items is unset, whereas getItemId returns an empty
     * string in that case.
     */
    public ArrayList<EditedImageData> getImages(){
        return items!=null?items.getImages():null;
    }

    /**
     * Does nothing when imgs or items is null, so setItems must be called first or the images are
     * dropped.
     */
    public void setImaages(List<EditedImageData> imgs) {

        if(imgs!=null&&items!=null){
            items.setImages(imgs);
        }
    }
    public String getItemId(){
          return items==null?"":items.getId();
    }


    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItems(AddCategoryImageViewController.CategoryImages items) {
        this.items = items;
    }
}
