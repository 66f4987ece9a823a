package com.ph.commonlib.utils

/**
 * 路由常量
 */
object ARouterConstant {
    //json 字符串传递流程 key
    const val COMMON_TYPE_KEY = ":common_type_key"

    /**
     * Login entry route. The register, choose-member and verification routes below share its first
     * segment "/login". Each value here must stay unique, because the router resolves a page by
     * this exact string.
     */
    const val LOGIN_DEV_PAGE_PATH = "/login/page"

    //注册账户
    const val LOGIN_REGISTER_ACCOUNT_PATH = "/login/register/account/page"

    //选择成员
    const val CHOOSE_MEMBER_PATH = "/login/choose/member/page"

    //消息登录
    const val INPUT_VERIFICATION_PATH = "/login/input/verification/page"

    //主页
    const val HOME_PAGE_PATH = "/home/page"

    //调拨
    const val DISPLACEMENT_PAGE_PATH = "/displacement/page"

    //调拨 切换工厂和部门
    const val DISPLACEMENT_PAGE_PATH_V3 = "/displacement/page/v3"

    //调拨 筛选
    const val DISPLACEMENT_LIST_PAGE_PATH = "/displacement/list/page"
    /**
     * Filter page for the displacement list. It shares the "/displacement" prefix with the list
     * and main pages.
     */
    const val DISPLACEMENT_FILTER_PATH = "/displacement/filter"

    //库存盘点
    const val INVENTORY_PAGE_PATH = "/inventory/page"

    //库存盘点添加码
    const val INVENTORY_CODE_PAGE_PATH = "/inventory/code/page"

    //库存盘点 筛选
    const val INVENTORY_LIST_PAGE_PATH = "/inventory/list/page"
    /**
     * Filter page for the inventory list. It shares the "/inventory" prefix with the other
     * inventory routes.
     */
    const val INVENTORY_FILTER_PATH = "/inventory/filter"

    //库存盘点添加页
    const val INVENTORY_ADD_PAGE_PATH = "/inventory/add/page"

    //库存盘点添加页 切换工厂和部门
    const val INVENTORY_ADD_PAGE_PATH_V3 = "/inventory/add/page/v3"

    //库存盘点添加页 合并单
    const val INVENTORY_ADD_PAGE_PATH_V4 = "/inventory/add/page/v4"

    //销售出库
    const val SALEOUT_PAGE_PATH = "/saleout/page"

    //销售出库
    const val SALEOUT_PAGE_PATH_V2 = "/saleout/page/v2"


    //销售出库 支持 切换工厂和车间
    const val SALEOUT_PAGE_PATH_V3 = "/saleout/page/v3"

    //销售出库列表页面
    const val SALEOUT_LIST_PAGE_PATH = "/saleout/list/page"

    //销售出库 筛选
    const val SALE_OUT_FILTER_PATH = "/saleout/filter"
    /**
     * Code entry page for sale-out. All sale-out routes start with "/saleout", even where the
     * constant name spells it SALE_OUT.
     */
    const val SALE_OUT_CODE_PAGE_PATH = "/saleout/code/page"

    /**
     * The V2 path is a separate route. The caller chooses which constant to open, and nothing here
     * maps one version to another.
     */
    const val SALE_OUT_CODE_PAGE_PATH_V2 = "/saleout/code/page/v2"
    /**
     * FIFO page for sale-out. It sits under the same prefix as the sale-out pages.
     */
    const val SALE_OUT_FIFO_PATH = "/saleout/fifo"
    /**
     * Stock selection page for sale-out.
     */
    const val SALE_OUT_SELECT_STOCK_PATH = "/saleout/select/stock"
    /**
     * Add-customer page for sale-out. The constant is prefixed SALEOUT, not SALE_OUT.
     */
    const val SALEOUT_ADD_CUSTOMER_PATH = "/saleout/add/customer"

    //销售出库 切换界面
    const val SALE_OUT_HOME_PAGE_PATH = "/saleout/home/page"
    /**
     * Second home page for sale-out. It coexists with the route above and does not replace it.
     */
    const val SALE_OUT_HOME_PAGE_PATH_V2 = "/saleout/home/page/v2"

    //点检
    const val SCRAP_PAGE_PATH = "/scrap/page"

    //点检
    const val SCRAP_PAGE_PATH_V2 = "/scrap/page/v2"

    //点检
    const val SCRAP_PAGE_PATH_V3 = "/scrap/page/v3"

    //点检 历史
    const val SCRAP_LIST_PAGE_PATH = "/scrap/list/page"

    //点检 筛选
    const val SCRAP_FILTER_PATH = "/scrap/filter"

    //采购收料 带 客户产品、
    const val PURCHASE_ORDER_PAGE_PATH = "/purchase/page"

    //采购收料 支持 "托架"
    const val PURCHASE_ORDER_PAGE_PATH_V2 = "/purchase/page/v2"

    //采购收料 支持 切换工厂和车间
    const val PURCHASE_ORDER_PAGE_PATH_V3 = "/purchase/page/v3"

    //采购收料 历史
    const val PURCHASE_ORDER_LIST_PAGE_PATH = "/purchase/list/page"

    //采购收料 筛选 条件
    const val PURCHASE_ORDER_FILTER_PATH = "/purchase/filter"

    //采购 收料 扫码 条码 下单信息
    const val PURCHASE_ORDER_RECEIPT_NO_PATH = "/purchase/receiptno"

    //生产出库 less
    const val PRODUCT_MATERIAL_PAGE_PATH = "/productionMaterial/page"

    //生产出库 less 支持 "托架"
    const val PRODUCT_MATERIAL_PAGE_PATH_V2 = "/productionMaterial/page/v2"

    //生产出库 less 单据模式
    const val PRODUCT_MATERIAL_PAGE_PATH_V2_SINGLE = "/productionMaterial/page/v2/single"

    //生产出库 less 支持 切换工厂和车间
    const val PRODUCT_MATERIAL_PAGE_PATH_V3 = "/productionMaterial/page/v3"

    //生产出库 历史
    const val PRODUCT_MATERIAL_LIST_PAGE_PATH = "/productionMaterial/list/page"

    //生产出库 筛选
    const val PRODUCT_MATERIAL_FILTER_PATH = "/productionMaterial/filter"

    //生产出库 选择库存
    const val PRODUCT_MATERIAL_SELECT_STOCK_PATH = "/productionMaterial/select/stock"

    //生产出库 FIFO
    const val PRODUCT_MATERIAL_FIFO_PATH = "/productionMaterial/fifo"

    //生产收料 带客户产品
    const val PRODUCTION_WAREHOUSING_BILL_PAGE_PATH = "/productWarehouse/bill/page"

    //生产收料 带客户产品， 支持托架
    const val PRODUCTION_WAREHOUSING_BILL_PAGE_PATH_V2 = "/productWarehouse/bill/page/v2"

    //生产收料 带客户产品， 支持切换车间和工厂
    const val PRODUCTION_WAREHOUSING_BILL_PAGE_PATH_V3 = "/productWarehouse/bill/page/v3"

    //生产收料 无单
    const val PRODUCTION_WAREHOUSING_CASE_PAGE_PATH = "/productWarehouse/case/page"

    //生产收料 无单, 支持切换车间和工厂
    const val PRODUCTION_WAREHOUSING_CASE_PAGE_PATH_V3 = "/productWarehouse/case/page/v3"

    //生产收料 历史
    const val PRODUCTION_WAREHOUSING_LIST_PAGE_PATH = "/productWarehouse/bill/list/page"

    //生产收料 筛选
    const val PRODUCTION_WAREHOUSING_FILTER_PATH = "/productWarehouse/filter"

    //余料
    const val OFFCUT_BILL_PAGE_PATH = "/offcut/bill/page"

    //余料 支持切换车间
    const val OFFCUT_BILL_PAGE_PATH_V3 = "/offcut/bill/page/v3"

    //余料 历史
    const val OFFCUT_HISTORY_PAGE_PATH = "/offcut/history/page"

    //余料 历史 筛选
    const val OFFCUT_HISTORY_FILTER_PAGE_PATH = "/offcut/history/filter/page"

    //销售收货
    const val SALE_RETURN_PATH = "/saleReturn/page"

    //销售收货 开启按生产批次管理
    const val SALE_RETURN_PATH_V2 = "/saleReturn/page/v2"

    //销售收货 开启按生产批次管理 和 切换车间
    const val SALE_RETURN_PATH_V3 = "/saleReturn/page/v3"

    //销售收货 按发货单
    const val SALE_RETURN_DELIVER_ORDER_PATH = "/saleReturn/deliverOrder/page"

    //销售收货 按销售单
    const val SALE_RETURN_SALE_ORDER_PATH = "/saleReturn/saleOrder/page"

    //采购退货
    const val PUR_RETURN_PAGE_PATH = "/purReturn/page"

    //采购退货 支持 无入库单退货
    const val PUR_RETURN_PAGE_PATH_V2 = "/purReturn/v2/page"

    //采购退货 支持 无入库单退货 和 切换车间
    const val PUR_RETURN_PAGE_PATH_V3 = "/purReturn/v3/page"

    //销售 出货单 移动
    const val SALE_RETURN_OUT_ORDER_PATH = "/saleReturn/outOrder/page"

    /**
     * Versioned routes under "/saleReturn" append the version after "/page". The purchase-return
     * routes put it before "/page".
     */
    const val SALE_RETURN_OUT_ORDER_PATH_V2 = "/saleReturn/outOrder/page/v2"

    //销售 选择序列号
    const val SALE_RETURN_SELECT_SERAIL_NUM_PATH = "/saleReturn/selectSerailNum/page"

    //销售 收货记录
    const val SALE_RETURN_RECORD_PATH = "/saleReturn/record/page"

    /**
     * Versioned record page. It sits alongside the route above.
     */
    const val SALE_RETURN_RECORD_PATH_V2 = "/saleReturn/record/page/v2"

    //销售 筛选
    const val SALE_RETURN_FILTER_PATH = "/saleReturn/filter/page"
    /**
     * Versioned filter page. It sits alongside the route above.
     */
    const val SALE_RETURN_FILTER_PATH_V2 = "/saleReturn/filter/page/v2"

    //库存查询 列表页面
    const val STOCK_INQUIRY_LIST_PAGE_PATH = "/stockInquiry/list/page"

    //库存查询 页面
    const val STOCK_INQUIRY_PAGE_PATH = "/stockInquiry/page"

    //其他入库 历史
    const val OTHER_WARE_HOUSING_HISTORY_PATH = "/otherWarehousing/history/page"

    //其他入库 页面
    const val OTHER_WARE_HOUSING_PATH = "/otherWarehousing/page"

    //其他出库历史
    const val OTHER_WARE_HOUSING_OUT_HISTORY_PATH = "/otheroutWarehousing/history/page"

    //其他出库页面
    const val OTHER_WARE_HOUSING_OUT_PATH = "/otheroutWarehousing/page"

    //原材料入库
    const val MATERIAL_RETURN_PAGE_PATH = "/materialReturn/page"
    /**
     * The list page shares the "/materialReturn" prefix. The V3 list below is a separate route.
     */
    const val MATERIAL_RETURN_LIST_PAGE_PATH = "/materialReturn/list/page"
    //原材料入库，新版
    const val MATERIAL_RETURN_LIST_PAGE_PATH_V3 = "/materialReturn/list/page/v3"

}
