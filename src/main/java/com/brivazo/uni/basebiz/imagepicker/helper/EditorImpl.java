/*
 * Keeps the list of edited images and the index of the image to edit again, and can be handed
 * between components as a Parcelable or as a Binder. convertIPicker builds the list from a
 * picker's prepared paths, while saveEditedData replaces the list wholesale.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class EditorImpl extends Binder implements IEditor, Parcelable {

	private List<EditedImageData> imageList;

	private int reeditIndex;

	@Override
	public List<EditedImageData> getEditedData() {
		return imageList;
	}

	@Override
	public void saveEditedData(List<EditedImageData> imageList) {
		// Keeps the caller's list object itself, so later changes the caller makes to that list
		// show up here.
		this.imageList = imageList;
	}

	@Override
	public void convertIPicker(IPicker picker) {
		String[] imagePaths = picker.getPreparedImage();
		// Discards any earlier list. Each path becomes one entry with only imagePathOriginal set,
		// so three prepared paths give three entries whose other fields stay empty strings.
		imageList = new ArrayList<EditedImageData>(imagePaths.length);
		for (String imagePath : imagePaths) {
			EditedImageData data = new EditedImageData();
			data.imagePathOriginal = imagePath;
			imageList.add(data);
		}
	}

	@Override
	public int getReeditIndex() {
		return reeditIndex;
	}

	@Override
	public void setReeditIndex(int index) {
		this.reeditIndex = index;
	}

	public EditorImpl() {
	}

	/**
	 * Reads the list before the int because writeToParcel writes them in that order; the list is
	 * created here, so it is non-null after unparcelling.
	 */
	private EditorImpl(Parcel in) {
		imageList = new ArrayList<EditedImageData>();
		in.readList(imageList, EditedImageData.class.getClassLoader());

		reeditIndex = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(imageList);

		dest.writeInt(reeditIndex);
	}

	public static final Parcelable.Creator<EditorImpl> CREATOR = new Parcelable.Creator<EditorImpl>() {
		public EditorImpl createFromParcel(Parcel source) {
			return new EditorImpl(source);
		}

		public EditorImpl[] newArray(int size) {
			return new EditorImpl[size];
		}
	};

}
