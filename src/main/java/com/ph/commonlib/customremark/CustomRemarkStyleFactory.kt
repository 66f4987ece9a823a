/*
 * Maps each style enum value to a new style object on every call, so callers never share an
 * instance.
 */
package com.ph.commonlib.customremark

/**
 * 备注样式工厂：根据 [CustomRemarkViewStyleType] / [CustomRemarkEditStyleType] 返回对应样式的新实例。
 */
object CustomRemarkStyleFactory {

    /** 按类型创建只读展示样式实例 */
    fun viewStyle(type: CustomRemarkViewStyleType): CustomRemarkViewStyle {
        return when (type) {
            CustomRemarkViewStyleType.DEFAULT -> DefaultViewStyle()
            CustomRemarkViewStyleType.MR_DETAIL -> MrDetailViewStyle()
        }
    }

    /** 按类型创建可编辑样式实例 */
    fun editStyle(type: CustomRemarkEditStyleType): CustomRemarkEditStyle {
        return when (type) {
            CustomRemarkEditStyleType.DEFAULT -> DefaultEditStyle()
            // SMALL reuses the default edit style with the small row text style rather than a
            // separate class.
            CustomRemarkEditStyleType.SMALL -> DefaultEditStyle(RemarkRowTextStyle.SMALL)
        }
    }
}
