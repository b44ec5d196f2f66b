/*
 * Response pairing an AddressInfo contact block with a list of express entries, each a code and a
 * name. getResult, getAddressInfo and getExpressList each create and store an empty default on
 * first null access, so getResult().getExpressList() chains without null checks. ExpressCopItem is
 * Parcelable and writes and reads its two strings in a fixed order.
 */
package com.brivazo.uni.biz.data.neworder;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressCopsData extends MGBaseData {
  private Result result;
  public Result getResult() {
    if (result == null) {
      result = new Result();
    }
    return result;
  }

  public static class Result {
    private AddressInfo addressInfo;
    private List<ExpressCopItem> expressList;
    public AddressInfo getAddressInfo() {
      if (addressInfo == null) {
        addressInfo = new AddressInfo();
      }
      return addressInfo;
    }

    public List<ExpressCopItem> getExpressList() {
      if (expressList == null) {
        // Capacity 0 keeps the unused default small. The list still grows when items are added,
        // and it is stored for later calls.
        expressList = new ArrayList<ExpressCopItem>(0);
      }
      return expressList;
    }
  }


  public static class AddressInfo {
    /**
     * These fields start as empty strings, but the setters accept null, which is why the getters
     * still wrap them.
     */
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

    public void setContact(String contact) {
      this.contact = contact;
    }

    public void setPhone(String phone) {
      this.phone = phone;
    }

    public void setAddress(String address) {
      this.address = address;
    }
  }

  public static class ExpressCopItem implements Parcelable {
    private String expressCode = "";
    private String expressName = "";

    public ExpressCopItem() {
    }

    /**
     * Reads in the same order writeToParcel writes, code then name. Swapping either side would put
     * each value into the other field.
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
      // 0 reports that the parcel holds no file descriptors, which matches writing only two
      // strings.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(expressCode);
      dest.writeString(expressName);
    }

    /**
     * Android uses this static CREATOR to rebuild items and item arrays from a Parcel; it
     * delegates to the Parcel constructor.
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
  }
}
