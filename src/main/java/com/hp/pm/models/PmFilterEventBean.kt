package com.hp.pm.models

/**
 * Equality covers all five fields, so two events differing only in sourceType are distinct;
 * sourceType may be omitted and then stays null.
 */
data class PmFilterEventBean(
    val materialId: String?,

    /*
        sourceId可能是物料清单明细的id，也可能是领料申请单明细的id
        具体能用明细id来过滤哪一个fragment是由sourceType来控制的
     */
    val sourceId: String?,

    /**
     *  0符合条件的不完整领料申请单中条码表
     *  1符合条件的不完整领料申请单中单包条码表
     *  2产品条码表
     *  3产品单包条码表
     *
     *  5制造订单生产汇报
     *  6采购申请单入库
     *  7完工入库
     *  8制造订单备料提交 产品条码表
     *  9采购申请 产品条码表
     *  10新建物料清单 物料条码表 采购条码表 经装树条码表
     *  100入站单物料条码表
     *  101入站单包装条码表
     *
     *  条码表单条简单过滤条件
     *  （requisitionApplyOrderMaterialList，requisitionApplyOrderList列表）（productStockMaterialList，productStockList列表）
     *  materialList页面下方tab为 物料条码表、经纬树条码表、采购条码表、备料申请单 才需要在列表下方进行入库标志符显示
     */
    val barcode: String?,

    /**
     * 0不筛选
     * 1筛选多边形
     * 2筛选大于零的
     * 5生产汇报筛选符合条件的
     */
    val selectType: Int,
    val sourceType:Int?=null
)
