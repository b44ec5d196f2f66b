/*
 * Describes a list of ExpressCopItem entries, each an expressCode and an expressName, plus an
 * AddressInfo contact block, all inside a Result. ExpressCopItem is Parcelable, so a single item
 * can be written to and rebuilt from an Android Parcel. writeToParcel writes the code and then the
 * name, and the Parcel constructor reads them back in that same order. The outer getResult and the
 * Result getters create empty objects on first access when their fields are null.
 */
package com.brivazo.uni.data.neworder;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressCopsData extends MGBaseData {

	private ExpressCopsData.Result result;

	public ExpressCopsData.Result getResult() {
		if (result == null) {
			result = new ExpressCopsData.Result();
		}
		return result;
	}

	public static class ExpressCopItem implements Parcelable {
		private String expressCode = "";
		private String expressName = "";

		/**
		 * Android looks up this static CREATOR field to rebuild items from a Parcel, and newArray
		 * returns an array of the given size with every slot null.
		 */
		public static final Creator<ExpressCopItem> CREATOR = new Creator<ExpressCopItem>() {
	        @Override
	        public ExpressCopItem createFromParcel(Parcel in) {
	            return new ExpressCopItem(in);
	        }

	        @Override
	        public ExpressCopItem[] newArray(int size) {
	            return new ExpressCopItem[size];
	        }
	    };

	    public ExpressCopItem() {}

	    /**
	     * Reads must follow the write order in writeToParcel, code first and then name, or the two
	     * values would be swapped. The "" initializers are overwritten here by whatever readString
	     * returns.
	     */
	    protected ExpressCopItem(Parcel in) {
	    	expressCode = in.readString();
	    	expressName = in.readString();
	    }

		public String getExpressCode() {
			return StringUtil.getNonNullString(expressCode);
		}
		public String getExpressName() {
			return StringUtil.getNonNullString(expressName);
		}

	    @Override
	    public int describeContents() {
	        // Zero means the flattened item holds no file descriptors.
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	dest.writeString(expressCode);
	    	dest.writeString(expressName);
	    }
	}

	public static class AddressInfo {
		String contact = "";
		String phone = "";
		String address = "";

		public String getContact() {
			return StringUtil.getNonNullString(contact);
		}

		public String getPhone() {
			return StringUtil.getNonNullString(phone);
		}

		public String getAddress() {
			return StringUtil.getNonNullString(address);
		}
	}

	public static class Result {
		private List<ExpressCopItem> expressList;
		private AddressInfo addressInfo;

		public AddressInfo getAddressInfo() {
			if (addressInfo == null) {
				addressInfo = new AddressInfo();
			}
			return addressInfo;
		}

		public List<ExpressCopItem> getExpressList() {
			if (expressList == null) {
				// Starts with capacity zero, grows on the first add, and is kept for later calls.
				expressList = new ArrayList<ExpressCopItem>(0);
			}
			return expressList;
		}
	}
}
