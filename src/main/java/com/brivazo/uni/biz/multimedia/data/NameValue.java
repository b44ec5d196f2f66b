package com.brivazo.uni.biz.multimedia.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name and its value: a header or a form field of an upload, handed to UploadService inside its
 * intent.
 */
public class NameValue implements Parcelable {
	private final String name;
	private final String value;

	public NameValue(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	private NameValue(Parcel in) {
		name = in.readString();
		value = in.readString();
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<NameValue> CREATOR = new Parcelable.Creator<NameValue>() {
		@Override
		public NameValue createFromParcel(Parcel in) {
			return new NameValue(in);
		}

		@Override
		public NameValue[] newArray(int size) {
			return new NameValue[size];
		}
	};
}
