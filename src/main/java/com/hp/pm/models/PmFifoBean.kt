/*
 * Holds one bill row's material identity and description, plus a list of batch numbers and a list
 * of storage location names; every field is nullable.
 */
package com.hp.pm.models

import java.io.Serializable
import java.util.ArrayList

/**
 * Implements Serializable; ArrayList, unlike the List interface, is itself a serializable type.
 */
data class PmFifoBean(
    /**
     * billNo
     */
    val billNo: String?,
    /**
     * 物料编码
     */
    val materialCode: String?,
    /**
     * 物料ID
     */
    val materialId: String?,
    /**
     * 物料名称
     */
    val materialName: String?,
    /**
     * 规格型号
     */
    val materialSpec: String?,
    /**
     * MTO
     */
    val mto: String?,
    /**
     * rowNo
     */
    val rowNo: String?,

    val batchNoList: ArrayList<String>?,

    val storageLocationNameList: ArrayList<String>?
) : Serializable
