/*
 * Pairs a display name with a category image group from AddCategoryImageViewController and passes
 * image reads and writes on to that group. Nothing here creates the group, so setItems must be
 * called first. Before that, getImages returns null, getItemId returns an empty string and
 * setImaages does nothing.
 */
package com.brivazo.uni.data.shooting;

import com.brivazo.uni.util.controller.AddCategoryImageViewController;
import com.brivazo.uni.util.picker.EditedImageData;

import java.util.ArrayList;
import java.util.List;

public class GroupImagesData {

    private AddCategoryImageViewController.CategoryImages items;

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public ArrayList<EditedImageData> getImages() {

        if (items != null) {
            return items.getImages();
        }
        return null;
    }

    public void setImaages(List<EditedImageData> images) {
        // A null list is ignored and does not clear the group's images.
        if (images == null) {
            return;
        }
        if (items != null) {
            items.setImages(images);
        }
    }

    public String getItemId() {
        if (items == null) {
            return "";
        }
        return items.getId();
    }

    public void setItemName(String name) {
        itemName = name;
    }

    public void setItems(AddCategoryImageViewController.CategoryImages items) {
        this.items = items;
    }
}
