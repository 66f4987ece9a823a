package com.ph.commonlib.customremark

/**
 * 自定义备注类型
 */
enum class CustomRemarkType {
    /** 文本输入框 */
    TEXT,

    /** 数字输入框 */
    NUMBER,

    /** 选择框/弹窗 */
    ENUM;


    companion object {

        /**
         * 接口返回 dataType → 映射为业务类型
         * 2 = 数字，3 = 枚举，其余（含 null）按文本处理
         * @param integer 入参为 null 或其他值按文本处理
         * @return CustomRemarkType
         */
        fun fromDataType(integer: Int?): CustomRemarkType =
            when (integer) {
                // Any new dataType code needs its own branch here. Otherwise it falls through to
                // TEXT.
                2 -> NUMBER
                3 -> ENUM
                else -> TEXT
            }
    }
}
