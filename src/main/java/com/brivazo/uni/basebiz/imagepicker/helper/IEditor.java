/*
 * Declares access to the edited image list and the re-edit index, plus a way to build that list
 * from an IPicker.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.List;

public interface IEditor {
    public List<EditedImageData> getEditedData();

    public void saveEditedData(List<EditedImageData> imageList);

    public void convertIPicker(IPicker picker);

    public int getReeditIndex();

    public void setReeditIndex(int index);
}
