/*
 * Keys each Module by its service code in a LinkedHashMap, so lookups go by code while iteration
 * follows declaration order.
 */
package com.ixrirex.pda.main.utils

import com.ixrirex.pda.R

/**
 * The home modules by service code: each has one permission bit (flag), its tile name and icon,
 * and the route it opens. Insertion order is the tile order.
 */
object ModuleRegistry {

    class Module(val flag: Long, val name: String, val icon: Int, val path: String, val code: String)

    /**
     * Each flag is the next power of two, from 1 to 32768, so the sixteen flags are distinct bits
     * that can be combined with or; for example, 1 or 4 gives 5 for the first and third modules.
     */
    val moduleMap: LinkedHashMap<String, Module> = linkedMapOf(
        module(1L, "销售出库", R.drawable.pda_saleout, "/saleout/page", "SaleShip"),
        module(2L, "采购入库", R.drawable.pda_purchase, "/purchase/page", "PurDeliver"),
        module(4L, "生产领料", R.drawable.pda_pm, "/productionMaterial/page", "PpPicking"),
        module(8L, "采购退货", R.drawable.pda_pur_return, "/purReturn/page", "PdaPurReturn"),
        module(16L, "生产入库", R.drawable.pda_production_warehousing, "/productWarehouse/bill/page", "PpFlowCardStock"),
        module(32L, "生产入库-按箱号", R.drawable.pda_production_case, "/productWarehouse/case/page", "PpBoxStock"),
        module(64L, "生产退料", R.drawable.pda_material_return, "/materialReturn/list/page", "PpReturnPicking"),
        module(128L, "报废入库", R.drawable.pda_scrap, "/scrap/page", "PpScrapStock"),
        module(256L, "销售整单出库", R.drawable.pda_sale_whole, "/saleout/home/page", "SaleWholeShip"),
        module(512L, "边角料入库", R.drawable.pda_production_warehousing, "/offcut/bill/page", "PpByProductStock"),
        module(1024L, "销售退货", R.drawable.pda_sale_return, "/saleReturn/page", "PdaSaleReturn"),
        module(2048L, "移位", R.drawable.pda_displacement, "/displacement/page", "StockMarkAdjust"),
        module(4096L, "盘点", R.drawable.pda_inventory, "/inventory/add/page", "StkCounting"),
        module(8192L, "其他入库", R.drawable.pda_other_in, "/otherWarehousing/page", "PdaStockOtherIn"),
        module(16384L, "其他出库", R.drawable.pda_other_out, "/otheroutWarehousing/page", "PdaStockOtherOut"),
        module(32768L, "库存查询", R.drawable.pda_stock_query, "/stockInquiry/page", "StockAccountFind")
    )

    /**
     * Pairs the code with its Module so the entries feed linkedMapOf directly. A repeated code
     * would replace the earlier Module but keep the position of its first occurrence.
     */
    private fun module(flag: Long, name: String, icon: Int, path: String, code: String) =
        code to Module(flag, name, icon, path, code)
}
