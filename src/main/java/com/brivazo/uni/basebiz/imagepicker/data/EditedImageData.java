/*
 * Holds the four path and link strings for one image and moves between screens either as a
 * Parcelable or as a Serializable. As a Parcelable, its constructor reads the strings back in
 * exactly the order that writeToParcel writes them.
 */
package com.brivazo.uni.basebiz.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 编辑过后的图片实体类 + 发布列表中图片实体类
 */
public class EditedImageData implements Parcelable, Serializable {
	public EditedImageData() {
	}

	/**
	 * Must read the same four strings in the same order as writeToParcel, so a new field has to be
	 * added in both places together.
	 */
	private EditedImageData(Parcel in) {

		imagePathEdited = in.readString();
		imagePathUpload = in.readString();
		imagePathOriginal = in.readString();
		imageLinkUpload = in.readString();
	}

	public String imagePathEdited = ""; // 保存编辑结果图的路径
	public String imagePathUpload = ""; // 发布页显示和付给网络层的地址
	public String imagePathOriginal = ""; // 图片编辑页打开原始图的地址
	public String imageLinkUpload = ""; // 图片地址cdn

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
		public EditedImageData createFromParcel(Parcel source) {
			return new EditedImageData(source);
		}

		public EditedImageData[] newArray(int size) {
			return new EditedImageData[size];
		}
	};
}
