package com.brivazo.codeblue;

import android.os.Parcel;

/**
 * The app's guarder information, set with SafeMode.onsetGuarderInfo and passed to the repair
 * service.
 */
public class GuarderInfo implements IGuarder {

    public static final Creator<GuarderInfo> CREATOR = new Creator<GuarderInfo>() {
        @Override
        public GuarderInfo createFromParcel(Parcel source) {
            return new GuarderInfo();
        }

        @Override
        public GuarderInfo[] newArray(int size) {
            return new GuarderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
