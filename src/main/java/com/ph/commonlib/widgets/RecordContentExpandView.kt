/*
 * Shows a head and content row whose optional icon opens HistoryFeatureActivity with a character
 * payload string. The head comes from rc_head in the RecordContentView styleable, and content is
 * set in code. The list overload of iconVisible serializes the beans to JSON with JsonUtil and
 * passes the result to the string overload, which either shows the icon and binds its click or
 * hides it.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.R
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.ui.HistoryFeatureActivity

class RecordContentExpandView @JvmOverloads constructor(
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
        LayoutInflater.from(context).inflate(R.layout.lib_item_expand_content_layout, this, true)
    }

    /**
     * also returns this view, so calls can be chained. The safe call does nothing if the layout
     * lacks content_tv.
     */
    fun setContentMsg(content: String?) = also {
        findViewById<TextView>(R.id.content_tv)?.text = content
    }

    fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = content
    }

    /**
     * If serialization throws, the stack trace is printed and an empty string is passed on, so a
     * visible icon still opens the activity, with empty data.
     */
    fun iconVisible(characterList: List<BindedCharacterBean>?, visible: Boolean) {
        val data = try {
            JsonUtil.toJson(characterList)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        iconVisible(data, visible)
    }

    fun iconVisible(character: String?, visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.content_icon)?.visibility = View.VISIBLE
            // The listener captures character as it is at this call, and a null character is sent
            // as an empty string. Each call with visible true replaces the previous listener.
            findViewById<TextView>(R.id.content_icon)?.setOnClickListener {
                HistoryFeatureActivity.start(context, character ?: "")
            }
        } else {
            findViewById<TextView>(R.id.content_icon)?.visibility = View.GONE
        }
    }
}
