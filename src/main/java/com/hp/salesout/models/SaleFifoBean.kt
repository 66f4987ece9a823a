/*
 * Describes a bill row's material with its batch numbers and storage location names.
 */
package com.hp.salesout.models

import java.io.Serializable

/**
 * Implements Serializable, and its ArrayList<String> fields keep the whole object serializable.
 */
data class SaleFifoBean(
    val billNo: String?,
    val materialCode: String?,
    val materialId: String?,
    val materialName: String?,
    val materialSpec: String?,
    val mto: String?,
    val rowNo: String?,
    val batchNoList: ArrayList<String>?,
    val storageLocationNameList: ArrayList<String>?
) : Serializable
