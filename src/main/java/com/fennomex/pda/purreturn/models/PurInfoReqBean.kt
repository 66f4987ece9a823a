/*
 * Request bean of six optional strings that Android can pass between components inside a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order, because values are read
 * back by position. CREATOR is the hook the platform calls to rebuild instances.
 */
package com.fennomex.pda.purreturn.models

import android.os.Parcel
import android.os.Parcelable

class PurInfoReqBean() : Parcelable {
    var receiveNo: String? = null
    var barcode: String? = null
    var enableMaterialUnit: String? = null
    var materialUnitType: String? = null
    var tacitlyApprove: String? = null
    var materialId: String? = null

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a new field must go at the
     * same position in both.
     */
    constructor(parcel: Parcel) : this() {
        receiveNo = parcel.readString()
        barcode = parcel.readString()
        enableMaterialUnit = parcel.readString()
        materialUnitType = parcel.readString()
        tacitlyApprove = parcel.readString()
        materialId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(receiveNo)
        parcel.writeString(barcode)
        parcel.writeString(enableMaterialUnit)
        parcel.writeString(materialUnitType)
        parcel.writeString(tacitlyApprove)
        parcel.writeString(materialId)
    }

    /**
     * No file descriptors are written, so no special content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurInfoReqBean> {
        override fun createFromParcel(parcel: Parcel): PurInfoReqBean {
            return PurInfoReqBean(parcel)
        }

        /**
         * Lets the platform build arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PurInfoReqBean?> {
            return arrayOfNulls(size)
        }
    }
}
