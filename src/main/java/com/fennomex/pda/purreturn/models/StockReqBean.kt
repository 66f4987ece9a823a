/*
 * Carries the query parameters for looking up barcode information and lets them pass between
 * Android components as a Parcel. All fifteen fields are nullable strings. writeToParcel writes
 * them in one fixed order, and the Parcel constructor reads them back in exactly that order.
 * CREATOR.createFromParcel uses that constructor when the system rebuilds the object.
 */
package com.fennomex.pda.purreturn.models

import android.os.Parcel
import android.os.Parcelable

/**
 * 查询条码信息的请求参数
 * */
class StockReqBean() : Parcelable {
    //模糊查询
    var fuzzyCode: String? = null

    //单据信息
    var purchaseId: String? = null
    //条码信息
    //扫描条码
    var barcode: String? = null

    //货位信息
    var storageLocationId: String? = null
    var storageLocationName: String? = null
    //货位编码
    var storageLocationCode: String? = null

    //批次
    var batchNo: String? = null
    var prepBatchNo: String? = null

    //制批号
    var prepNo: String? = null


    //当前单据的货品ID
    var materialId: String? = null
    var materialName: String? = null

    //物料编码
    var materialCode: String? = null

    //启用第二计量单位
    var enableMaterialUnit: String? = null

    var materialUnitType: String? = null
    //不验证默认批次和制批号
    var tacitlyApprove: String? = null
    /**
     * Reads fields in the same order writeToParcel wrote them; any field added, removed or
     * reordered must change both methods together, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        // readString gives back null for a string written as null, so unset fields survive the
        // round trip as null.
        fuzzyCode = parcel.readString()
        purchaseId = parcel.readString()
        barcode = parcel.readString()
        storageLocationId = parcel.readString()
        storageLocationName = parcel.readString()
        storageLocationCode = parcel.readString()
        batchNo = parcel.readString()
        prepBatchNo = parcel.readString()
        prepNo = parcel.readString()
        materialId = parcel.readString()
        materialName = parcel.readString()
        materialCode = parcel.readString()
        enableMaterialUnit = parcel.readString()
        materialUnitType = parcel.readString()
        tacitlyApprove = parcel.readString()
    }

    /**
     * The write order here is the contract the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fuzzyCode)
        parcel.writeString(purchaseId)
        parcel.writeString(barcode)
        parcel.writeString(storageLocationId)
        parcel.writeString(storageLocationName)
        parcel.writeString(storageLocationCode)
        parcel.writeString(batchNo)
        parcel.writeString(prepBatchNo)
        parcel.writeString(prepNo)
        parcel.writeString(materialId)
        parcel.writeString(materialName)
        parcel.writeString(materialCode)
        parcel.writeString(enableMaterialUnit)
        parcel.writeString(materialUnitType)
        parcel.writeString(tacitlyApprove)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<StockReqBean> {
        override fun createFromParcel(parcel: Parcel): StockReqBean {
            return StockReqBean(parcel)
        }

        /**
         * Returns an array filled with nulls, which the caller then populates.
         */
        override fun newArray(size: Int): Array<StockReqBean?> {
            return arrayOfNulls(size)
        }
    }


}
