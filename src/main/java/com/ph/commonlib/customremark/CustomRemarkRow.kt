package com.ph.commonlib.customremark

import android.view.View

/**
 * 单个配置项的行视图。由 CustomRemarkStyle.createRow 构造，
 * 行视图自身只关心“当前 value 是什么、如何绑定、如何报错、错误如何展示”。
 */
interface CustomRemarkRow {
    /** 行视图根节点，用于加入视图树 */
    val view: View

    /** 行当前值 */
    fun value(): String?

    /**
     * 把值回填到行视图 UI。
     */
    fun bindValue(value: String?)

    /**
     * 行视图移除时的清理。
     */
    fun onDetach()

    /**
     * 展示错误提示文案。
     * 文案由调用方传入，保持“视图只渲染、不决定业务文案”的职责划分。
     */
    fun showError(msg: String?)
}
