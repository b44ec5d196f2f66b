/*
 * Carries four path or link strings for one image. It can be passed between Android components as
 * a Parcel or through Java serialization.
 */
package com.brivazo.uni.util.picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EditedImageData implements Parcelable, Serializable {
    public String imagePathEdited; // 编辑后存放图片地址
    public String imagePathUpload; // 上传的图片地址
    public String imagePathOriginal; // 原图存放位置
    public String imageLinkUpload; // 上传后的图片链接
    
    /**
     * The fields start as empty strings rather than null.
     */
    public EditedImageData() {
        imagePathEdited = "";
        imagePathUpload = "";
        imagePathOriginal = "";
        imageLinkUpload = "";
    }
    
    /**
     * The four strings are read in the same order writeToParcel writes them. Changing one order
     * without the other swaps the fields.
     */
    private EditedImageData(Parcel source) {
        imagePathEdited = source.readString();
        imagePathUpload = source.readString();
        imagePathOriginal = source.readString();
        imageLinkUpload = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePathEdited);
        dest.writeString(imagePathUpload);
        dest.writeString(imagePathOriginal);
        dest.writeString(imageLinkUpload);
    }

    public static final Parcelable.Creator<EditedImageData> CREATOR = new Parcelable.Creator<EditedImageData>() {
        @Override
        public EditedImageData createFromParcel(Parcel source) {
            return new EditedImageData(source);
        }

        @Override
        public EditedImageData[] newArray(int size) {
            return new EditedImageData[size];
        }
    };
}
