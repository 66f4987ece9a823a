/*
 * Builds a labelled row from an inflated layout, with a head text, a content text with a hint, and
 * a bottom divider, all set from the SaleOutDetailItemView attributes during construction.
 * Inflation must come before attribute reading because every setter finds its child with
 * findViewById, and that lookup fails before the layout exists. Content can be read back as text
 * or parsed as a BigDecimal, and cleared through IClearContent. When click-expand is on, tapping
 * overflowing content switches it between one ellipsized line and full text, and isShowing
 * remembers which of the two is current.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.commonlib.R
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

class MRDetailItemView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), IClearContent, View.OnClickListener {

    /**
     * Read from sdv_click_expand once, in initAttr, which is also the only place the content click
     * listener is attached, so changing this later does not add or remove that listener.
     */
    var sdClickExpand: Boolean = false

    private var showDivider = false
    init {
        initView(context)
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        // Every string and boolean is copied out before recycle, so the TypedArray is released
        // before any setter touches the layout.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailItemView)
        val headContentStr = typeArray.getString(R.styleable.SaleOutDetailItemView_sdv_head)
        val contentHintStr = typeArray.getString(R.styleable.SaleOutDetailItemView_sdv_hint)
        sdClickExpand =
            typeArray.getBoolean(R.styleable.SaleOutDetailItemView_sdv_click_expand, false)

        showDivider = typeArray.getBoolean(R.styleable.SaleOutDetailItemView_sdv_show_divider, false)
        typeArray.recycle()

        setHeadContent(headContentStr)
        setHint(contentHintStr)

        setDividerShow(showDivider)
        // onClick does anything only when this view has been registered as the content text's
        // listener here.
        if (sdClickExpand) findViewById<TextView>(R.id.content_tv).setOnClickListener(this)

    }

    /**
     * False means collapsed. It is declared after the init block, so its initializer runs after
     * initAttr, which never reads or writes it.
     */
    private var isShowing = false

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_mr_detail_item_layout, this, true)
    }


    fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.item_head_tv).text = content
    }

    fun setContentMsg(content: String?) {
        findViewById<TextView>(R.id.content_tv).text = content
    }

    fun setHint(content: String?) {
        findViewById<TextView>(R.id.content_tv).hint = content
    }

    /**
     * Returns the CharSequence as the TextView holds it, while getContent below flattens it to a
     * String, or null.
     */
    fun getContentMsg(): CharSequence? = findViewById<TextView>(R.id.content_tv).text

    fun getContent() = findViewById<TextView>(R.id.content_tv).text?.toString()

    override fun clearEditFocus() {

    }

    /**
     * Emptying the text lets the sdv_hint hint show again. The isChildrenView flag is not read.
     */
    override fun clearContent(isChildrenView: Boolean) {
        findViewById<TextView>(R.id.content_tv).text = null
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
     */
    fun setDividerShow(show: Boolean) {
        if (show) findViewById<View>(R.id.line_bottom).visibility = View.VISIBLE
        else findViewById<View>(R.id.line_bottom).visibility = View.GONE
    }

    fun setTitleTextAlign(textAlign: Int) {
        findViewById<TextView>(R.id.item_head_tv).gravity = textAlign
    }

    /**
     * Empty, null and unparsable text all map to zero, so a blank field and a typed 0 look the
     * same. For example, "12.50" gives 12.50 with scale 2, while "12,5" throws inside the
     * constructor and gives ZERO.
     */
    fun getNumber(): BigDecimal {
        val content = findViewById<TextView>(R.id.content_tv).text?.toString()
        return if (TextUtils.isEmpty(content)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(content)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }
    }


    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.content_tv)) {
            findViewById<TextView>(R.id.content_tv).let {
                val width = it.width
                // Measures the whole text as one line, in pixels, with the TextView's own paint.
                // For example, text measuring 240px in a 300px-wide view returns without any
                // change.
                val length = it.paint.measureText(findViewById<TextView>(R.id.content_tv).text.toString())
                // Only text wider than the view can be expanded or collapsed
                if (length < width) {
                    return
                }
                // When isShowing is true, the text is currently expanded, so this branch collapses
                // it to one ellipsized line. The else branch removes the line limit and the
                // ellipsis.
                if (isShowing) {
                    findViewById<TextView>(R.id.content_tv).setSingleLine()
                    findViewById<TextView>(R.id.content_tv).ellipsize = TextUtils.TruncateAt.END
                } else {
                    findViewById<TextView>(R.id.content_tv).setSingleLine(false)
                    findViewById<TextView>(R.id.content_tv).ellipsize = null
                }
                // The state flips only after an actual toggle, so taps on short text leave it
                // unchanged.
                isShowing = !isShowing
            }
        }
    }
}
