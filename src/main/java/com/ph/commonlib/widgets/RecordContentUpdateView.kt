/*
 * Shows a head and content row with an optional update icon and a warning message, inflated from
 * its own layout and headed by the rc_head attribute. The update icon shows with an optional click
 * handler bound through singleClick. Hiding the icon also nulls its click listener, while showWarn
 * only toggles the warning text's visibility.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.R

class RecordContentUpdateView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        initView(context)
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RecordContentView)
        val headContentStr = typeArray.getString(R.styleable.RecordContentView_rc_head)
        typeArray.recycle()
        setHeadContent(headContentStr)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_item_update_content_layout, this, true)
    }

    /**
     * Returns this view through also, so setters can be chained.
     */
    fun setContentMsg(content: String?) = also {
        findViewById<TextView>(R.id.content_tv)?.text = content
    }

    fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = content
    }

    /**
     * If visible is true and clickListener is null, the icon shows but no new handler is bound.
     * Hiding sets the icon's click listener to null.
     */
    fun updateIconVisible(visible: Boolean, clickListener: View.OnClickListener? = null) {
        if (visible) {
            findViewById<TextView>(R.id.update_icon)?.visibility = View.VISIBLE
            clickListener?.let {
                findViewById<TextView>(R.id.update_icon)?.singleClick(it)
            }
        } else {
            findViewById<TextView>(R.id.update_icon)?.visibility = View.GONE
            findViewById<TextView>(R.id.update_icon)?.setOnClickListener(null)
        }
    }

    /**
     * GONE, so a hidden warning takes no space in the row.
     */
    fun showWarn(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.tv_warning_message)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_warning_message)?.visibility = View.GONE
        }
    }
}
