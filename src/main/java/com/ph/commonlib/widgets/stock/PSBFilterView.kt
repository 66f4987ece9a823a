package com.ph.commonlib.widgets.stock

/**
 * Field types shared with order types 5 to 8 and must stay distinct.
 */
const val STORE_HOUSE=3
const val BAR_CODE=2
const val PRODUCT_CODE=4
