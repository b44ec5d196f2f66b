/*
 * Holds one picked image for publishing: its local path, an optional remote URL and thumbnail URL
 * set elsewhere in the package, and any edit data.
 */
package com.brivazo.uni.biz.widget.draggridview;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

public class PublishImageItem {
    /**
     * Returns an empty string instead of null, and keeps it.
     */
    public String getThumbUrl() {
        if (thumbUrl == null) {
            thumbUrl = "";
        }
        return thumbUrl;
    }

    String imagePathEdited;
    String imageUrl;
    String thumbUrl;
    EditedImageData editedImageData;

    public PublishImageItem(String path) {
        imagePathEdited = path;
    }

    public PublishImageItem(EditedImageData editedImageData) {
        this.editedImageData = editedImageData;
        // The original path becomes the local path; null data throws here.
        this.imagePathEdited = editedImageData.imagePathOriginal;
    }

    public String getImagePathEdited() {
        return imagePathEdited;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    public EditedImageData getEditedImageData() {
        return editedImageData;
    }

}
