/*
 * Base list adapter for query popups: subclasses only supply getText, and convert writes that text
 * into the row's TextView, coloring any of the listed suffix markers.
 */
package com.ph.commonlib.widgets.querypop

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ph.commonlib.R

abstract class BaseQueryAdapter<T>(
    list: List<T>? = null
) : BaseQuickAdapter<T, QueryViewHolder>(R.layout.lib_pop_list_item_layout, list) {

    /**
     * Row index last passed to notifyChooseData; -1 means nothing has been chosen yet.
     */
    var selectedPosition = -1

    abstract fun getText(item: T): String?

    override fun convert(helper: QueryViewHolder, item: T) {
        val content = getText(item)
        // TextUtils.isEmpty is true for both null and "", so either case shows an empty row
        // instead of leaving text from a recycled view.
        when {
            TextUtils.isEmpty(content) -> {
                setRedTextSuffix(helper.getView<TextView>(R.id.pop_item_content_tv), "")
            }

            content != null -> {
                setRedTextSuffix(helper.getView<TextView>(R.id.pop_item_content_tv), content)
            }
        }

    }

    private fun setRedTextSuffix(view: TextView, s: String) {
        val msp = SpannableString(s)
        // Only the first match of each marker is colored, because indexOf finds a single position.
        val suffixList = listOf("(推荐)", "(默认)")
        for (ns in suffixList) {
            val index = s.indexOf(ns)
            if (index != -1) { //查到这个字符串：
                msp.setSpan(
                    //设置颜色ForegroundColorSpan(颜色int值)
                    ForegroundColorSpan(mContext.resources.getColor(R.color.color_2599F8)),
                    //设置关键字在那里开始
                    index,
                    index + ns.length,
                    //设置不扩展此Span
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The text is set even when no marker matched, so the row always shows the current item.
        view.text = msp
    }

    /**
     * 增加选中效果
     */
    fun notifyChooseData(position: Int) {
        // Refreshing the old row first lets it redraw without the selection, then the new row
        // redraws with it.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }
}
