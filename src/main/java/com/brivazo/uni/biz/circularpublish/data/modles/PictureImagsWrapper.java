/*
 * Holds a list of edited images. The constructor starts it empty, and the getter recreates an
 * empty list if the field was set to null.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.ArrayList;

public class PictureImagsWrapper
{
    public ArrayList<EditedImageData> editedImageDatas;

    public PictureImagsWrapper()
    {
        editedImageDatas = new ArrayList<>();
    }

    public ArrayList<EditedImageData> getEditedImageDatas()
    {
        // For example, after setEditedImageDatas(null) the next get returns a new empty list, not
        // null.
        if(editedImageDatas == null) {
            editedImageDatas = new ArrayList<>();
        }
        return editedImageDatas;
    }

    public void setEditedImageDatas(ArrayList<EditedImageData> editedImageDatas)
    {
        this.editedImageDatas = editedImageDatas;
    }
}
