package com.ph.commonlib.customremark

/**
 * 内置备注“只读样式”类型：由 [CustomRemarkStyleFactory.viewStyle] 转换为具体只读样式对象。
 */
enum class CustomRemarkViewStyleType {
    /** 默认只读风格（RecordContentView 行） */
    DEFAULT,
    /** 退料明细风格（CustomRemarkMrRow 行） */
    MR_DETAIL,
}
