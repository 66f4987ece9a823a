/*
 * Holds one inventory record as a plain data holder with no behaviour of its own. Most quantities
 * are nullable strings; toPickQty and barcodeQty are BigDecimal. Category, attribute, status, FIFO
 * and conversion mode are Int codes that are not interpreted here. Callers that compute with qty,
 * sendQty or the other string quantities must parse them and handle null.
 */
package com.hp.pm.models

import java.math.BigDecimal

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, including
 * the var fields checked, pickingOutQty, stockAccountQty and barcodeType, so changing one after
 * the instance is put in a hash set or map key breaks lookup. The serial number fields and
 * snInfoId are non-null with no default and must always be passed. Omitted parameters fall back to
 * checked false, stockConversionMode 0 and isOnPickingOrder true. Because defaulted and required
 * parameters are interleaved, named arguments are the practical way to construct it.
 */
data class StockAccountRecordBean(
        var checked:Boolean = false,
        val barcode: String?,
        val batchNo: String?,
        val boxNo: String?,
        val cardNo: String?,
        val customerCode: String?,
        val customerId: String?,
        val customerName: String?,
        val deliveryQty: String?,//待发货数量
        val gmtCreate: String?,//创建时间
        val gmtModified: String?,//修改时间


        val id: String?,//库存货物ID
        val initialQty: String?,//初始数量
        val lpn: String?,
        val materialCategory: Int,
        val materialCode: String?,
        val materialId: String?,
        val materialName: String?,
        val materialSpec: String?,
        val materialTypeCode: String?,
        val materialTypeName: String?,
        val mto: String?,
        val netWeight: String?,
        val prepBatchNo: String?,
        val prepNo: String?,
        val processNo: String?,
        val qty: String?,//库存货物数量  库存数量
        val sendQty: String?,//待发货数量
        val sequenceNo: String?,
        val sourceInitialId: String?,
        val stockAccountState: String?,
        val stockAttribute: Int,
        val stockStatus: Int,
        val storageLocationCode: String?,//库位代码
        val storageLocationId: String?,//库位id
        val storageLocationName: String?,//库位名称
        val storageLocationQty: String?,//库位库存数量
        val supplierCode: String?,//供应商代码
        val supplierId: String?,//供应商id
        val supplierName: String?,//供应商名称
        val sysQty: String?,//系统数量
        val unitCode: String?,//单位代码
        val unitId: String?,//单位ID
        val unitName: String?,//单位名称
        val warehouseCode: String?,//仓库代码
        val warehouseId: String?,//仓库ID
        val warehouseName: String?,//仓库名称
        val enableFifo: Int,


        //辅助单位 start
        val stockUnitName: String?,
        val stockUnitQty: String?,
        val billNo: String?,
        val rowNo: String?,
        val assistantUnitId: String?,
        val stockConversionMode: Int = 0,
        val stockUnitConversionRate: String?,
        val stockUnitCode: String?,
        val toPickQty: BigDecimal? = null,
        val unitNameSecond: String?, //辅助单位 库存单位
        val barcodeQty:BigDecimal? = null, //条码数量
        val stockUnitRate:String? = null,
        //辅助单位 end

        val isOnPickingOrder: Boolean = true,  //是否存在于配货单物料里
        var pickingOutQty:String?,

        var stockAccountQty:String?,

        var barcodeType:Int? = null,
        var serialNoPre: String,//序列号前缀
        var startSerialno: String,//起始值
        var endSerialno: String,//结束值
        var snInfoId: String
) {

}
