package com.hp.pm.models

import java.io.Serializable

/**
 * 物料信息
 */
data class StockFilterDataCacheBean(
        val barcode: String?,
        val id: String?,
        val materialCode: String?,
        val materialName: String?) : Serializable
