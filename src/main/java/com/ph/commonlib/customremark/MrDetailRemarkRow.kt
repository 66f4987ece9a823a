/*
 * Adapts a read-only CustomRemarkMrRow: reads and writes go to its content, empty binds as null,
 * and showError and onDetach do nothing.
 */
package com.ph.commonlib.customremark

import android.view.View

/** [CustomRemarkMrRow]，无错误展示与浮层 */
internal class MrDetailRemarkRow(
    private val mr: CustomRemarkMrRow,
) : CustomRemarkRow {
    override val view: View get() = mr
    override fun value(): String? = mr.getContent()
    override fun bindValue(value: String?) = mr.setContentMsg(if (value.isNullOrEmpty()) null else value)
    override fun showError(error: String?) {}
    override fun onDetach() {}
}
