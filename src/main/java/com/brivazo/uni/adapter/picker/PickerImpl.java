/*
 * Holds the prepared image paths and the list of image indexes that need cropping, so both can be
 * passed through a Parcel. The parcel layout is an int length, then the string array only when the
 * length is above 0, then the index list. The private constructor reads the fields back in exactly
 * that order.
 */
package com.brivazo.uni.adapter.picker;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivazo.uni.util.picker.IPicker;

import java.util.List;

public class PickerImpl implements IPicker, Parcelable {
    private String[] imageArray;
    private List<Integer> imageCropIndexArray;

    public PickerImpl() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them. A length of 0 leaves
     * imageArray null.
     */
    private PickerImpl(Parcel in) {
        int length = in.readInt();
        if (length > 0) {
            imageArray = new String[length];
            in.readStringArray(imageArray);
        }
        // The class loader is passed so the list's Integer elements can be unparcelled.
        imageCropIndexArray = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public String[] getPreparedImage() {
        return imageArray;
    }

    @Override
    public void savePreparedImage(String[] data) {
        imageArray = data;
    }

    @Override
    public List<Integer> getImageIndexNeedCrop() {
        return imageCropIndexArray;
    }

    @Override
    public void saveImageIndexNeedCrop(List<Integer> indexArray) {
        imageCropIndexArray = indexArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and empty arrays are both written as length 0 with no array after it, so an empty
        // array comes back as null.
        if (imageArray == null || imageArray.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(imageArray.length);
            dest.writeStringArray(imageArray);
        }
        dest.writeList(imageCropIndexArray);
    }

    /**
     * Parcelable requires this public static CREATOR. It rebuilds an instance through the private
     * parcel constructor.
     */
    public static final Parcelable.Creator<PickerImpl> CREATOR = new Creator<PickerImpl>() {
        @Override
        public PickerImpl createFromParcel(Parcel source) {
            return new PickerImpl(source);
        }

        @Override
        public PickerImpl[] newArray(int size) {
            return new PickerImpl[size];
        }
    };
}
