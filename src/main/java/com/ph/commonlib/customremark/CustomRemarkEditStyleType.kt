package com.ph.commonlib.customremark

/**
 * 内置备注“可编辑样式”类型：由 [CustomRemarkStyleFactory.editStyle] 转换为具体可编辑样式对象。
 *
 * - [DEFAULT]：默认字号
 * - [SMALL]：小字号
 */
enum class CustomRemarkEditStyleType {
    /** 默认可编辑风格 */
    DEFAULT,
    /** 小字号可编辑风格 */
    SMALL,
}
