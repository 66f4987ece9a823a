/*
 * Copies remarks into the JSON object keyed by stockAttributeCode, skipping items without a code
 * and writing a null remark as an empty string.
 */
package com.ph.commonlib.customremark

import org.json.JSONObject

/**
 * 自定义备注编码扩展：以 stockAttributeCode 为键、remark 为值写入
 */
fun JSONObject.putAllCustomRemarks(customRemarks: List<StockAttributeItemBean>?) {
    customRemarks?.forEach {
        this.put(it.stockAttributeCode ?: return@forEach, it.remark ?: "")
    }
}
