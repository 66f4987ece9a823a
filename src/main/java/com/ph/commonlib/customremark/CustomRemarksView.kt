/*
 * A vertical LinearLayout that stacks one row per remark item; its companion holds rowError, a
 * per-item check that can be called without a view instance.
 */
package com.ph.commonlib.customremark

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 自定义备注容器：纵向排列各配置项的行视图，由 [CustomRemarkStyle] 决定装饰与行的样式。
 */
class CustomRemarksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Null or empty values pass; only a NUMBER value that isValidRemarkNumber rejects yields the
     * item name followed by the fixed suffix.
     */
    companion object {
        /**
         * 单项校验：NUMBER 项的非空值须为数字（见 [isValidRemarkNumber]），否则返回错误文案；合法时返回 null。
         */
        fun rowError(config: StockAttributeItemBean, value: String?): String? =
            if (CustomRemarkType.fromDataType(config.dataType) == CustomRemarkType.NUMBER &&
                !value.isNullOrEmpty() && !isValidRemarkNumber(value)
            ) "${config.stockAttributeName.orEmpty()}请输入正确的数字" else null
    }
}
