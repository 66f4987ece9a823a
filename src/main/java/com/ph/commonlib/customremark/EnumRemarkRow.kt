/*
 * Presents an enum remark as a CustomRemarkRow whose enum view, when asked to open, drops down a
 * QueryPopWindow listing the config's option values; choosing one writes it into the view. The
 * popup is built on first open and reused after that, while its select callback and display
 * settings are set again on every open. value reads the view's content, bindValue stores null for
 * empty input, showError hides the error text or shows it with the message, and onDetach closes
 * any popup already built.
 */
package com.ph.commonlib.customremark

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

/** 枚举行：点击后弹出 [QueryPopWindow]（自定义备注枚举行） */
internal class EnumRemarkRow(
    private val context: Context,
    private val config: StockAttributeItemBean,
    private val root: LinearLayout,
    private val enumView: CustomRemarkEnumView,
    private val errorTv: TextView,
) : CustomRemarkRow {
    override val view: View get() = root
    /**
     * Null until the first open, then kept for reuse.
     */
    private var popWindow: QueryPopWindow<String>? = null

    init {
        enumView.onOpenOptions = { showOptionsPop() }
    }

    private fun showOptionsPop() {
        // The popup needs an Activity window, so any other context, or an activity that is
        // finishing, returns with nothing shown.
        val act = context as? Activity ?: return
        if (act.isFinishing) return
        val pop = popWindow ?: object : QueryPopWindow<String>(context) {
            override fun getAdapter(): BaseQueryAdapter<String> = object : BaseQueryAdapter<String>() {
                override fun getText(item: String): String = item
            }
        }.also { popWindow = it }
        pop.setPopCallBack(object : PopCallBackIml<String>() {
            // A null selection leaves the current content as it is.
            override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: String?) {
                if (bean != null) {
                    enumView.setContent(bean)
                }
            }
        })
        pop.width = enumView.width
        // These let the popup take the soft keyboard and let the window resize around it.
        pop.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        pop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        pop.isOutsideTouchable = true
        val toShow = pop
        // The show call is posted, so updateData below has already filled the list by the time it
        // runs; the tag takes the attribute code, so code "A1" gives "pop_remark_A1".
        enumView.post {
            toShow.contentView?.tag = "pop_remark_${config.stockAttributeCode}"
            toShow.showAsDropDown(enumView, 0, 0, Gravity.CENTER)
        }
        pop.updateData(config.optionValues())
    }

    override fun value(): String? = enumView.getContent()
    override fun bindValue(value: String?) = enumView.setContent(if (value.isNullOrEmpty()) null else value)
    override fun showError(error: String?) {
        if (error.isNullOrEmpty()) {
            errorTv.visibility = View.GONE
        } else {
            errorTv.text = error
            errorTv.visibility = View.VISIBLE
        }
    }

    override fun onDetach() {
        // Does nothing if the popup was never opened.
        popWindow?.dismiss()
    }
}
