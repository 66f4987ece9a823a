package com.ph.commonlib.customremark

/**
 * 自定义备注的「样式层」抽象（策略模式）。
 *
 * 接管 CustomRemarksView 的两件事：
 *  1. 整体装饰；
 *  2. 单项渲染（createRow → CustomRemarkRow 行视图）。
 *
 * 如需新增展示样式，只需新建一个实现类即可。
 */
interface CustomRemarkStyle {
    /**
     * 对 CustomRemarksView 做整体装饰的钩子。
     * 无装饰需求的样式可留空实现。
     */
    fun decorate(view: CustomRemarksView)

    /**
     * 为单个配置项创建行视图。
     * 入参说明：
     *  - [item]     ：接口配置项，取其展示文案等字段；
     */
    fun createRow(view: CustomRemarksView, item: StockAttributeItemBean): CustomRemarkRow
}
