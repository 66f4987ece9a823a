/*
 * A Parcelable pair of start and end time strings, both nullable and mutable.
 */
package com.ph.maintenance.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The maintenance window the server reports.
 */
class MaintenanceStatusInfo(var startTime: String? = null, var endTime: String? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startTime)
        dest.writeString(endTime)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up;
     * reads follow the write order, startTime then endTime.
     */
    companion object CREATOR : Parcelable.Creator<MaintenanceStatusInfo> {
        override fun createFromParcel(source: Parcel) = MaintenanceStatusInfo(source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<MaintenanceStatusInfo>(size)
    }
}
