/*
 * Callbacks a host implements to receive quantity setup, detail completion, scan marking, delete
 * requests and check changes.
 */
package com.hp.pm.ui.add

import java.math.BigDecimal

interface OrderCallback {
    fun initOrderQty(salesNo: String?, totalQty: BigDecimal?)

    fun onDetailFinished()

    fun onMarkScan()

    fun onUnmarkScan()

    fun confirmDelete(itemId: Int)

    fun onCheckChanged(position: Int)
}
