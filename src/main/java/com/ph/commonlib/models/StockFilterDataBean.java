/*
 * A Parcelable filter value whose id, code and name are mutable, while otherId is fixed at
 * construction, either by the four-argument constructor or by the parcel.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stock filter condition (barcode, storage location or material): id, code and name.
 */
public class StockFilterDataBean implements Parcelable {
    private String id;
    private String code;
    private String name;
    private String otherId;

    /**
     * The empty constructor leaves all fields null.
     */
    public StockFilterDataBean() {
    }

    public StockFilterDataBean(String id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public StockFilterDataBean(String id, String code, String name, String otherId) {
        this(id, code, name);
        this.otherId = otherId;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with createFromParcel (id, code, name, otherId); a new
        // field must be appended here and read back at the same position there.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(otherId);
    }

    public static final Creator<StockFilterDataBean> CREATOR = new Creator<StockFilterDataBean>() {
        @Override
        public StockFilterDataBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads map back to id, code, name
            // and otherId in the order they were written.
            return new StockFilterDataBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public StockFilterDataBean[] newArray(int size) {
            return new StockFilterDataBean[size];
        }
    };
}
