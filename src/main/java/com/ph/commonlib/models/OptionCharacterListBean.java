/*
 * Carries a code and value string pair that Android can pass between components in a Parcel.
 * CREATOR rebuilds instances through the protected constructor, which reads the fields in the
 * order writeToParcel writes them.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionCharacterListBean implements Parcelable {

    private String code;
    private String value;

    /**
     * Reads code before value, and this order must match writeToParcel, or the two strings would
     * swap on the receiving side.
     */
    protected OptionCharacterListBean(Parcel in) {
        code = in.readString();
        value = in.readString();
    }

    public String getCode() {
        return code;
    }


    public String getValue() {
        return value;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OptionCharacterListBean> CREATOR = new Creator<OptionCharacterListBean>() {
        @Override
        public OptionCharacterListBean createFromParcel(Parcel in) {
            return new OptionCharacterListBean(in);
        }

        @Override
        public OptionCharacterListBean[] newArray(int size) {
            return new OptionCharacterListBean[size];
        }
    };
}
