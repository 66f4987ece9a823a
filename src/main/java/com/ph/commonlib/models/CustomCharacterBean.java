/*
 * Parcelable holder for a single int customType. The class has no setter, and its only constructor
 * reads the int back from a Parcel. writeToParcel writes that same int, so a round trip through
 * CREATOR restores the value.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomCharacterBean implements Parcelable {
    private int customType;

    protected CustomCharacterBean(Parcel in) {
        customType = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<CustomCharacterBean> CREATOR = new Creator<CustomCharacterBean>() {
        @Override
        public CustomCharacterBean createFromParcel(Parcel in) {
            return new CustomCharacterBean(in);
        }

        @Override
        public CustomCharacterBean[] newArray(int size) {
            return new CustomCharacterBean[size];
        }
    };

    public int getCustomType() {
        return customType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(customType);
    }
}
