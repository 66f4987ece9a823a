/*
 * Carries a max and min string pair across Android Parcels, with CREATOR rebuilding instances
 * through the protected constructor.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RangeCharacterBean implements Parcelable {

    /**
     * Both bounds are held as strings, with no parsing and no check that min is not above max.
     */
    private String max;
    private String min;

    /**
     * Reads max before min to match writeToParcel, and changing the order on only one side would
     * swap the two bounds.
     */
    protected RangeCharacterBean(Parcel in) {
        max = in.readString();
        min = in.readString();
    }

    public String getMax() {
        return max;
    }


    public String getMin() {
        return min;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max);
        dest.writeString(min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RangeCharacterBean> CREATOR = new Creator<RangeCharacterBean>() {
        @Override
        public RangeCharacterBean createFromParcel(Parcel in) {
            return new RangeCharacterBean(in);
        }

        @Override
        public RangeCharacterBean[] newArray(int size) {
            return new RangeCharacterBean[size];
        }
    };
}
