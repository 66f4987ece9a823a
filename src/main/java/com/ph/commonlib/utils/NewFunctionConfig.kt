/*
 * Builds the feature switches and the source-type choice lists used by document screens. Most
 * switches return a fixed true, while the rest ask AppConfig.instance by a function key at call
 * time. sourceType picks a template list for each modelType and reads a source-type parameter from
 * the basic config. It keeps only the beans whose flag shares a bit with a mask chosen by that
 * parameter, then copies each kept bean with defaultSelected set and a sourceType value stamped on
 * it. clickType can either return the template early or reset the parameter before it is applied.
 */
package com.ph.commonlib.utils

import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.models.SourceTypeBean

/**
 * Holds no fields, so every result comes from a constant or from AppConfig at the moment of the
 * call.
 */
object NewFunctionConfig {

    /**
     * This switch and the constant ones below it return true on every call, so any caller branch
     * that needs a false result from them never runs.
     */
    fun useLocationTips(): Boolean {
        return true
    }

    fun characterFlowWhiteList(): Boolean {
        return true
    }

    fun enableCharacterPicture(): Boolean {
        return true
    }

    fun usePmSequenceNo(): Boolean {
        return true
    }

    fun useBottomLayoutNewFun(): Boolean = true

    fun useBottomLayoutNewFunOffCut(): Boolean = true

    fun addKeyBoardShowFun(): Boolean = true

    /**
     * 是否启用清空库位的功能
     */
    fun addClearLocationFun(): Boolean = true



    /**
     * Unlike the constant switches, this asks AppConfig on each call. The !! throws
     * NullPointerException if AppConfig.instance is still null, so call it only after that
     * instance has been set.
     */
    fun useRecommendStorage():Boolean{
        return AppConfig.instance!!.isFunctionEnabled("RecommendStorageLocation")
    }

    /**
     * Fixed to true, with no config lookup.
     */
    fun projectDecouplingPpStockV2():Boolean{
        return true
    }

    /**
     * Looked up by the "MesDecouplingWhiteList" key, and needs AppConfig.instance to be non-null,
     * as above.
     */
    fun projectDecouplingV2():Boolean{
        return AppConfig.instance!!.isFunctionEnabled("MesDecouplingWhiteList")
    }

    /**
     * 是否启用快速出库
     */
    fun quickOutStock():Boolean{
        return AppConfig.instance!!.isFunctionEnabled("QuickOutStock")
    }

    /**
     * 是否启用数量输入框
     */
    fun stockQtyInput():Boolean{
        return AppConfig.instance!!.isFunctionEnabled("StockQtyInput")
    }

    /**
     * Fixed to true, like the other constant switches.
     */
    fun addBarCodeTextChangeFun():Boolean{
        return true
    }

    fun useSimpleStock():Boolean{
        return AppConfig.instance!!.isFunctionEnabled("SimpleStock")
    }

    /**
     * Fixed to true, like the other constant switches.
     */
    fun addFilterNewFun():Boolean{
        return true
    }

    /**
     * Returns the choices for one screen type. If the caller's sourceType equals a kept code, only
     * that bean is marked defaultSelected. Otherwise a fallback rule that depends on the config
     * parameter picks one. An unknown modelType returns a single code-0 bean that is already
     * selected.
     */
    fun sourceType(modelType: String, sourceType: Int, clickType:Int = -1):List<SourceTypeBean>{
        /*
        * modelType 类型名称
        * sourceType 默认来源
        * clickType 自动或者手动选择 -1表示不判断 1表示按照系统参数走 2表示重新选
        */
        when(modelType){
            // 采购收货
            "PurDeliver" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"采购订单"),
                    SourceTypeBean(4,20,"采购收货"),
                )
                // The !! throws if the instance, its basic config or this field is null. This read
                // happens before the clickType check, so even clickType 1 needs the config.
                val saleShipSourceType = AppConfig.instance?.getBasicConfig()?.purDeliverSourceType!!
                // clickType 1 returns the template as constructed, without filtering or copying,
                // so defaultSelected and sourceType keep their constructor defaults.
                if (clickType == 1){
                    return dataMutableList
                }
                // The parameter chooses the mask. A value of 0 uses 7 and keeps flags 1, 2 and 4.
                // A value of 1 uses 6, which drops flag 1. A value of 2 uses 4, which keeps only
                // flag 4. Any other value keeps the whole list.
                val tempDataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> beans.flag and (1 + 2 + 4) != 0 }
                    1 -> dataMutableList.filter { beans-> beans.flag and (2 + 4) != 0 }
                    2 -> dataMutableList.filter { beans-> beans.flag and 4 != 0 }
                    else -> dataMutableList
                }
                // For example, with parameter 1 and sourceType 20, the code-20 bean is selected
                // and every returned bean gets sourceType 1.
                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    // Fallback rule: parameter 0 selects code 0, parameter 1 selects code 10, and
                    // parameter 2 selects code 20. For any other parameter value, no bean is
                    // selected.
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = saleShipSourceType == 0 && it.code == 0 || saleShipSourceType == 1 && it.code == 10 || saleShipSourceType == 2 && it.code == 20, sourceType = saleShipSourceType)
                    }
                    newList
                }
            }
            // 销售发货
            /*
                saleShipSourceType 销售发货来源参数
            */
            "SaleShip" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"销售订单"),
                    SourceTypeBean(4,20,"销售发货单"),
                )
                var saleShipSourceType = AppConfig.instance?.getBasicConfig()?.saleShipSourceType!!
                // A manual reselect forces the parameter to 0. The full mask 7 then applies, and 0
                // is the value stamped into every sourceType.
                if (clickType == 2){
                    saleShipSourceType = 0
                }
                val tempDataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> beans.flag and (1 + 2 + 4) != 0 }
                    1 -> dataMutableList.filter { beans-> beans.flag and (2 + 4) != 0 }
                    2 -> dataMutableList.filter { beans-> beans.flag and 4 != 0 }
                    else -> dataMutableList
                }
                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = saleShipSourceType == 0 && it.code == 0 || saleShipSourceType == 1 && it.code == 10 || saleShipSourceType == 2 && it.code == 20, sourceType = saleShipSourceType)
                    }
                    newList
                }

            }
            "SaleWholeShip" ->{
                var dataMutableList  = listOf(
                    SourceTypeBean(2,10,"销售订单"),
                    SourceTypeBean(4,20,"销售发货单"),
                )
                val saleShipSourceType = AppConfig.instance?.getBasicConfig()?.saleShipSourceType!!
                // Parameters 0 and 1 share mask 6 here, so both give the same result for this
                // template.
                dataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> beans.flag and (2 + 4) != 0 }
                    1 -> dataMutableList.filter { beans-> beans.flag and (2 + 4) != 0 }
                    2 -> dataMutableList.filter { beans-> beans.flag and 4 != 0 }
                    else -> dataMutableList
                }
                return if (dataMutableList.any { it.code == sourceType }){
                    val newList = dataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    // The stamped sourceType differs from the other branches. Parameter 0 selects
                    // code 10 but stamps 10, not 0, and every unselected bean also gets 10. For
                    // example, parameter 2 with an unmatched sourceType gives code 20 selected
                    // with sourceType 2, and code 10 unselected with sourceType 10.
                    val newList = dataMutableList.map {
                        when {
                            saleShipSourceType == 1 && it.code == 10 -> it.copy(defaultSelected = true, sourceType = saleShipSourceType)
                            saleShipSourceType == 0 && it.code == 10 -> it.copy(defaultSelected = true, sourceType = 10)
                            saleShipSourceType == 2 && it.code == 20 -> it.copy(defaultSelected = true, sourceType = saleShipSourceType)
                            else -> it.copy(defaultSelected = false, sourceType = 10)
                        }
                    }
                    newList
                }

            }
            "PdaSaleReturn" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"销售订单"),
                    SourceTypeBean(4,20,"销售发货单"),
                )
                // This early return comes before any config read, so clickType 1 works even when
                // the config is absent.
                if (clickType == 1){
                    return dataMutableList
                }
                val saleShipSourceType = AppConfig.instance?.getBasicConfig()?.saleShipSourceType!!
                val soReturnNoSourceAllowed = AppConfig.instance?.getBasicConfig()?.soReturnNoSourceAllowed!!

                // Only soReturnNoSourceAllowed drives the filter: a value of 2 uses mask 6, and
                // any other value uses mask 7. saleShipSourceType is used only as the stamped
                // sourceType.
                val tempDataMutableList = dataMutableList.filter {beans-> if (soReturnNoSourceAllowed == 2) beans.flag and (2 + 4) != 0 else beans.flag and ( 1 + 2 + 4) != 0}

                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        // Fallback rule: a value of 2 selects code 10, and a value of 1 selects
                        // code 0. Any other value, such as 0, leaves nothing selected.
                        it.copy(defaultSelected = soReturnNoSourceAllowed == 2 && it.code == 10 || soReturnNoSourceAllowed == 1 && it.code == 0, sourceType = saleShipSourceType)
                    }
                    newList
                }
            }
            /*
                ppStockSourceType 生产入库单来源参数
                mustEnableFlowcard 必须启用流转卡
            */
            "PpFlowCardStock"->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"生产订单"),
                    SourceTypeBean(4,20,"流转卡"),
                )
                // 参数的主要作用 取数据范围
                var saleShipSourceType = AppConfig.instance?.getBasicConfig()?.ppStockSourceType!!
                // Declared var so that a manual reselect can clear it below.
                var mustEnableFlowcard = AppConfig.instance?.getBasicConfig()?.mustEnableFlowcard!! // 1: 启动流转卡  0: 不启动流转卡
                // clickType 2 zeroes both values, which leads to mask 7 and the code-0 fallback.
                // Other clickType values, including 1, keep the config values.
                when(clickType){
                    2 ->{ // 手动
                        saleShipSourceType = 0
                        mustEnableFlowcard = 0
                    }
                }
                // The mask depends on both values. Parameter 0 uses mask 5 when mustEnableFlowcard
                // is 1 and mask 7 otherwise. Parameter 1 uses mask 4 when it is 1 and mask 6
                // otherwise. Any other parameter keeps the whole list.
                val tempDataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> if (mustEnableFlowcard == 1) beans.flag and (1 + 4) != 0 else beans.flag and ( 1 + 2 + 4) != 0}
                    1 -> dataMutableList.filter { beans-> if (mustEnableFlowcard == 1) beans.flag and 4 != 0 else beans.flag and ( 2 + 4) != 0}
                    else -> dataMutableList
                }

                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        // Fallback rule: parameter 0 selects code 0, and parameter 1 selects code
                        // 20. Any other parameter leaves nothing selected.
                        it.copy(defaultSelected = saleShipSourceType == 0 && it.code == 0 || saleShipSourceType == 1 && it.code == 20, sourceType = saleShipSourceType)
                    }
                    newList
                }
            }
            "PpReturnPicking"->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"生产订单"),
                    SourceTypeBean(4,20,"流转卡"),
                    SourceTypeBean(8,30,"生产领料单"),
                    SourceTypeBean(16,40,"生产退料单"),
                )

                // No config is read and clickType is ignored. The mask 31 is the sum of every flag
                // value listed above.
                val tempDataMutableList = dataMutableList.filter { beans-> beans.flag and (1 + 2 + 4 + 8 + 16) != 0 }

                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        // The stamped sourceType is always 0 for this type.
                        it.copy(defaultSelected = sourceType == it.code, sourceType = 0)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        // When nothing matches, code 0 is the default.
                        it.copy(defaultSelected = it.code == 0, sourceType = 0)
                    }
                    newList
                }
            }

            "PpScrapStock" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"生产订单"),
                    SourceTypeBean(4,20,"流转卡"),
                )
                // 参数的主要作用 取数据范围
                if (clickType == 1){ // 自动
                    // Automatic mode returns the raw template before reading the config, unlike
                    // PpFlowCardStock.
                    return dataMutableList
                }
                // The mask rules are the same as for PpFlowCardStock, but there is no manual
                // reset, so clickType 2 behaves like -1.
                val saleShipSourceType = AppConfig.instance?.getBasicConfig()?.ppStockSourceType!!
                val mustEnableFlowcard = AppConfig.instance?.getBasicConfig()?.mustEnableFlowcard!! // 1: 启动流转卡  0: 不启动流转卡
                val tempDataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> if (mustEnableFlowcard == 1) beans.flag and (1 + 4) != 0 else beans.flag and ( 1 + 2 + 4) != 0}
                    1 -> dataMutableList.filter { beans-> if (mustEnableFlowcard == 1) beans.flag and 4 != 0 else beans.flag and ( 2 + 4) != 0}
                    else -> dataMutableList
                }

                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = saleShipSourceType == 0 && it.code == 0 || saleShipSourceType == 1 && it.code == 20, sourceType = saleShipSourceType)
                    }
                    newList
                }
            }
            /*
                * saleShipSourceType 生产领料来源参数
            */
            "PpPicking" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"生产订单"),
                    SourceTypeBean(4,20,"流转卡"),
                    SourceTypeBean(8,30,"生产领料单"),
                )
                // 参数的主要作用 取数据范围
                val saleShipSourceType = AppConfig.instance?.getBasicConfig()?.pickingOutOrderSourceType!!
                // The parameter chooses the mask: 0 uses 15, 1 uses 14, and 2 uses 8. Any other
                // value keeps the whole list. clickType has no effect here.
                val tempDataMutableList = when (saleShipSourceType){
                    0 -> dataMutableList.filter { beans-> beans.flag and (1 + 2 + 4 + 8) != 0 }
                    1 -> dataMutableList.filter { beans-> beans.flag and (2 + 4 + 8) != 0 }
                    2 -> dataMutableList.filter { beans-> beans.flag and 8 != 0 }
                    else -> dataMutableList
                }
                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        it.copy(defaultSelected = sourceType == it.code, sourceType = saleShipSourceType)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        // Fallback rule: parameter 0 selects code 0, parameter 1 selects code 10,
                        // and parameter 2 selects code 30.
                        it.copy(defaultSelected = saleShipSourceType == 0 && it.code == 0 || saleShipSourceType == 1 && it.code == 10 || saleShipSourceType == 2 && it.code== 30, sourceType = saleShipSourceType)
                    }
                    newList
                }
            }
            "PdaPurReturn" ->{
                val dataMutableList  = listOf(
                    SourceTypeBean(1,0,"无来源"),
                    SourceTypeBean(2,10,"采购订单"),
                    SourceTypeBean(4,20,"采购收货"),
                )
                var purReturnNoSourceAllowed = AppConfig.instance?.getBasicConfig()?.purReturnNoSourceAllowed!!
                // A manual reselect forces the value to 1. That gives mask 7 and makes code 0 the
                // fallback choice.
                if (clickType == 2){
                    purReturnNoSourceAllowed = 1
                }
                val tempDataMutableList = dataMutableList.filter {beans-> if (purReturnNoSourceAllowed == 2) beans.flag and (2 + 4) != 0 else beans.flag and ( 1 + 2 + 4) != 0}
                return if (tempDataMutableList.any { it.code == sourceType }){
                    val newList = tempDataMutableList.map {
                        // The stamped sourceType is always 0, whatever the config value is.
                        it.copy(defaultSelected = sourceType == it.code, sourceType = 0)
                    }
                    newList
                }else{
                    val newList = tempDataMutableList.map {
                        // Fallback rule: a value of 2 selects code 10, and a value of 1 selects
                        // code 0. Any other value leaves nothing selected.
                        it.copy(defaultSelected = purReturnNoSourceAllowed == 2 && it.code == 10 || purReturnNoSourceAllowed == 1 && it.code == 0, sourceType = 0)
                    }
                    newList
                }
            }
            else ->return  listOf(SourceTypeBean(1,0,"无来源", defaultSelected  = true))
        }
    }

}
