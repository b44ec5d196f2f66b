/*
 * Parcelable description of one circular type: image, title, description text and link. Instances
 * are flattened with writeToParcel and rebuilt through CREATOR, and the getters pass each field
 * through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivazo.uni.base.utils.StringUtil;

public class CircularTypeData implements Parcelable {
	private String desImage;
	private String title;
	private String circularDescribe;
	private String link;
	
	@Override
	public void writeToParcel(Parcel in, int flags) {
		// The four strings are written in this order and the Parcel constructor reads them back in
		// the same order; adding or moving a field means changing both places together.
		in.writeString(desImage);
		in.writeString(title);
		in.writeString(circularDescribe);
		in.writeString(link);
	}
	/**
	 * The Parcelable mechanism uses this creator to rebuild instances through the protected Parcel
	 * constructor and to size arrays.
	 */
	public static final Parcelable.Creator<CircularTypeData> CREATOR = new Creator<CircularTypeData>() {

		@Override
		public CircularTypeData createFromParcel(Parcel source) {
			return new CircularTypeData(source);
		}

		@Override
		public CircularTypeData[] newArray(int size) {
			return new CircularTypeData[size];
		}
	};
	
	

	
	protected CircularTypeData(Parcel in) {
		desImage = in.readString();
		title = in.readString();
		circularDescribe = in.readString();
		link = in.readString();
	}
	/**
	 * Empty constructor leaves all fields null, and the getters pass that null on to
	 * StringUtil.getNonNullString.
	 */
	public CircularTypeData() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDesImage() {
		return StringUtil.getNonNullString(desImage);
	}
	public String getTitle() {
		return StringUtil.getNonNullString(title);
	}
	public String getCircularDescribe() {
		return StringUtil.getNonNullString(circularDescribe);
	}
	public String getLink() {
		return StringUtil.getNonNullString(link);
	}
}
