/*
 * Implements IEditor by holding a list of EditedImageData and a re-edit index in memory.
 * convertIPicker seeds the list from a picker's prepared image paths. As a Parcelable, it carries
 * both fields through writeToParcel and the private Parcel constructor, which must read them in
 * the same order.
 */
package com.brivazo.uni.util.picker;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EditorImpl extends Binder implements IEditor, Parcelable {

    private List<EditedImageData> imageList; // 准备好的图片列表
    private int reeditIndex; // 重新编辑的起始页数

    /**
     * The list stays null until saveEditedData or convertIPicker sets it.
     */
    public EditorImpl() {

    }

    private EditorImpl(Parcel source) {
        imageList = new ArrayList<EditedImageData>();
        source.readList(imageList, EditedImageData.class.getClassLoader());
        reeditIndex = source.readInt();
    }

    @Override
    public List<EditedImageData> getEditedData() {
        // Returns the held list itself, so the caller's changes to it show here.
        return imageList;
    }

    @Override
    public void saveEditedData(List<EditedImageData> data) {
        imageList = data;
    }

    @Override
    public void convertIPicker(IPicker picker) {
        String[] pickedImage = picker.getPreparedImage();
        // Each prepared path becomes a record with only its original path set, leaving the other
        // three empty. Any previous list is replaced.
        imageList = new ArrayList<EditedImageData>(pickedImage.length);
        for (String picked : pickedImage) {
            EditedImageData data = new EditedImageData();
            data.imagePathOriginal = picked;
            imageList.add(data);
        }
    }

    @Override
    public int getReeditIndex() {
        return reeditIndex;
    }

    @Override
    public void setReeditIndex(int index) {
        reeditIndex = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the index, matching the read order of the Parcel constructor.
        dest.writeList(imageList);
        dest.writeInt(reeditIndex);
    }

    public static final Parcelable.Creator<EditorImpl> CREATOR = new Parcelable.Creator<EditorImpl>() {
        @Override
        public EditorImpl createFromParcel(Parcel source) {
            return new EditorImpl(source);
        }

        @Override
        public EditorImpl[] newArray(int size) {
            return new EditorImpl[size];
        }
    };
}
