/*
 * Parcelable pair of a character id and a column name, with getters and no setters. The only
 * constructor reads both strings from a Parcel, and writeToParcel writes them in the same order,
 * so values are restored only by passing through CREATOR.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicTableColumnListBean implements Parcelable {
    private String characterId;//特征Id
    private String columnName;//匹配的特征名称

    /**
     * Reads characterId first, then columnName, which matches the write order below; swapping
     * either side would swap the two values.
     */
    protected DynamicTableColumnListBean(Parcel in) {
        characterId = in.readString();
        columnName = in.readString();
    }

    /**
     * Android's hook for rebuilding instances; newArray returns an array of null slots.
     */
    public static final Creator<DynamicTableColumnListBean> CREATOR = new Creator<DynamicTableColumnListBean>() {
        @Override
        public DynamicTableColumnListBean createFromParcel(Parcel in) {
            return new DynamicTableColumnListBean(in);
        }

        @Override
        public DynamicTableColumnListBean[] newArray(int size) {
            return new DynamicTableColumnListBean[size];
        }
    };

    public String getCharacterId() {
        return characterId;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(characterId);
        parcel.writeString(columnName);
    }
}
