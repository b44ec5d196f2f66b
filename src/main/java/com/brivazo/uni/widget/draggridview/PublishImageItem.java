/*
 * Holds one picture for the publish grid: the local path the adapter loads from, plus optional
 * edit data and URLs.
 */
package com.brivazo.uni.widget.draggridview;

import com.brivazo.uni.util.picker.EditedImageData;

public class PublishImageItem {
    String imageUrl;
    String thumbUrl;
    public String getThumbUrl() {
        // Replaces a null thumbnail URL with an empty string and keeps it, so callers never get
        // null.
        if (thumbUrl == null) {
            thumbUrl = "";
        }
        return thumbUrl;
    }

    String imagePathEdited;

    public PublishImageItem(String imagePathEdited) {
        this.imagePathEdited = imagePathEdited;
    }

    /**
     * The edit data must be non-null; its original path becomes the path shown in the grid.
     */
    public PublishImageItem(EditedImageData editedImageData) {
        this.editedImageData= editedImageData;
        imagePathEdited = editedImageData.imagePathOriginal;
    }

    public String getImagePathEdited() {
        return imagePathEdited;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    EditedImageData editedImageData;

    public EditedImageData getEditedImageData() {
        return editedImageData;
    }
}
