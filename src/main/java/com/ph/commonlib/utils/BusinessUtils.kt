/*
 * Builds the barcode field label, the optional label and the empty-input prompt from AppConfig's
 * barcardUseType, and keeps a small in-memory key/value cache. Every getter reads the config on
 * each call, so a changed setting shows up the next time a label is built. The plain versions
 * switch to the material-code-barcode text only when NewFunctionConfig.addBarCodeTextChangeFun()
 * is on and the type is 2. The V2 versions ignore that flag and branch on types 1, 2 and any other
 * value.
 */
package com.ph.commonlib.utils

import com.ph.arch.lib.common.business.AppConfig

object BusinessUtils {


    /**
     * A barcardUseType of exactly 1 counts as the no-barcode mode.
     */
    fun noBarcode() = AppConfig.getInstance().barcardUseType == 1


    fun getBarCodeLabelString() = if (NewFunctionConfig.addBarCodeTextChangeFun() && AppConfig.getInstance().barcardUseType == 2) {
        "*物料编码条码"
    } else {
        "*条码"
    }


    val barCodeLabelString: String
        @JvmName("barCodeLabelStringValue") get() = getBarCodeLabelString()

    val barCodeLabelUnMustString: String
        @JvmName("barCodeLabelUnMustStringValue") get() = getBarCodeLabelUnMustString()

    val barCodeLabelToastString: String
        @JvmName("barCodeLabelToastStringValue") get() = getBarCodeLabelToastString()

    fun getBarCodeLabelStringV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "*产品编码"
            2 -> "*物料编码条码"
            else -> "*条码"
        }
    }

    /**
     * Same as getBarCodeLabelStringV2 except for type 1, which gets the material-code text instead
     * of the product-code text.
     */
    fun getBarCodeLabelStringProductV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "*物料编码"
            2 -> "*物料编码条码"
            else -> "*条码"
        }
    }

    fun getBarCodeLabelUnMustString(): String {
        return if (NewFunctionConfig.addBarCodeTextChangeFun() && AppConfig.getInstance().barcardUseType == 2) {
            "物料编码条码"
        } else {
            "条码"
        }
    }


    fun getBarCodeLabelUnMustStringV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "产品编码"
            2 -> "物料编码条码"
            else -> "条码"
        }
    }

    fun getBarCodeLabelUnMustStringProductV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "物料编码"
            2 -> "物料编码条码"
            else -> "条码"
        }
    }

    fun getBarCodeLabelToastString(): String {
        return if (NewFunctionConfig.addBarCodeTextChangeFun() && AppConfig.getInstance().barcardUseType == 2) {
            "请输入物料编码条码"
        } else {
            "请输入条码"
        }
    }


    fun getBarCodeLabelToastStringV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "请输入产品编码"
            2 -> "请输入物料编码条码"
            else -> "请输入条码"
        }
    }

    fun getBarCodeLabelToastStringProductV2(): String {
        return when (AppConfig.getInstance().barcardUseType) {
            1 -> "请输入物料编码"
            2 -> "请输入物料编码条码"
            else -> "请输入条码"
        }
    }

    /**
     * This map lives as long as the process and is not synchronized. A key saved twice keeps only
     * its last value.
     */
    private val businessCacheMap = HashMap<String, Any>()


    /**
     * Returns null for a key that was never saved.
     */
    fun getBusinessCache(key:String): Any? {
        return businessCacheMap[key]
    }

    fun saveBusinessCache(key: String, value: Any) {
        businessCacheMap[key] = value
    }



}
