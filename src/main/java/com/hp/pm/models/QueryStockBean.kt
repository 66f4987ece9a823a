package com.hp.pm.models

/**
 * filterOnlyOrder has no default and must always be passed; omitted optional fields give
 * sourceType 30, the production return inbound source, with both tip flags enabled.
 */
data class QueryStockBean(
    /**
     * 当此次请求主体为领料申请单时 为billId
     *             为入站单明细时 为storageMaterialId
     *               为生产退料明细时 为materialId
     * 作用:用于过滤掉没有被用到的库存 ps:不可为空
     */
    val billId: String?,

    /**
     * 箱号
     */
    val barcode: String?,

    /**
     * 库位id
     */
    val storageLocationId: String?,

    /**
     * 按条件匹配是否用全部(筛选)
     * 当值是true 物料需要按条件过滤掉部分
     * 当值是false 物料需全部显示
     * 当值是null 物料需要根据物料总库存过滤掉不可以高
     */
    val filterFullStockOut: Boolean?,

    /**
     * 物料id
     */
    val materialId: String?,

    /**
     * 当此次请求主体为领料申请单时 为false  领料申请单需要全部库存
     *             为入站单明细时 为true   表示只有足够数量的库存才可以被选中
     */
    val filterOnlyOrder: Boolean,

    /**
     * 是否提示物料被禁用
     */
    val forbiddenMaterialTip: Boolean = true,

    /**
     * 库存来源 0:其他来源 10:经纬树调拨单 20:生产结转出库单 30:生产退料入库单 40:领料申请单
     */
    val sourceType: Int = 30,

    /**
     * 是否需要提示
     */
    val needTips: Boolean = true,
)
