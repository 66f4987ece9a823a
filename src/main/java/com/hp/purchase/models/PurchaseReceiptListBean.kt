/*
 * Holds a possibly null list of purchase receipt beans.
 */
package com.hp.purchase.models

import java.util.ArrayList

data class PurchaseReceiptListBean(
    val list: ArrayList<PurchaseReceiptBean>?
)
