/*
 * Holds a picker's chosen image paths and the indices of those that need cropping, and carries
 * them across a Parcel. The parcel layout is a count, then the string array only when the count is
 * positive, then the index list. The private constructor reads the same fields in the same order,
 * so writeToParcel and that constructor must change together.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PickerImpl implements IPicker, Parcelable
{
    private String[] imageArray;
    private List<Integer> imageCropIndexArray;

    @Override
    public String[] getPreparedImage() {
        return imageArray;
    }

    @Override
    public void savePreparedImage(String[] imageArray) {
        this.imageArray = imageArray;
    }

    /**
     * 获取需要进行裁剪的图片序列
     * @return
     */
    @Override
    public List<Integer> getImageIndexNeedCrop()
    {
        return imageCropIndexArray;
    }

    /**
     * 保存需要进行裁剪的图片序列
     * @param imageArray
     */
    @Override
    public void saveImageIndexNeedCrop(List<Integer> imageArray)
    {
        imageCropIndexArray = imageArray;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null and empty arrays both write 0 and are read back as null, so a receiver never sees
        // an empty array.
        if (imageArray == null || imageArray.length == 0)
            dest.writeInt(0);
        else
        {
            dest.writeInt(imageArray.length);
            dest.writeStringArray(imageArray);
        }
        dest.writeList(imageCropIndexArray);
    }

    public static final Creator<PickerImpl> CREATOR = new Creator<PickerImpl>()
    {

        @Override
        public PickerImpl createFromParcel(Parcel source)
        {
            return new PickerImpl(source);
        }

        @Override
        public PickerImpl[] newArray(int size)
        {
            return new PickerImpl[size];
        }
    };

    private PickerImpl(Parcel src)
    {
        int len = src.readInt();

        if(len > 0)
        {
            imageArray = new String[len];
            src.readStringArray(imageArray);
        }

        // A null list is written and read back as null. The Integer class loader lets the boxed
        // indices be rebuilt.
        imageCropIndexArray = src.readArrayList(Integer.class.getClassLoader());

    }

    public PickerImpl() {
    }
}
