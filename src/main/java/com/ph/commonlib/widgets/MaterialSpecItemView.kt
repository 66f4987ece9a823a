/*
 * Shows a head label and a content text from a spec layout, set once from the
 * SaleOutDetailItemView head, hint and click-expand attributes. The layout is inflated before
 * attributes are read, because the sdClickExpand setter and the text setters look up children that
 * exist only after inflation. The head and hint setters are private and fixed at construction, but
 * click-expansion can be switched at runtime through sdClickExpand, which adds or removes the
 * content click listener. Tapping overflowing content toggles it between an ellipsized single line
 * and full multi-line text, tracked by isShowing.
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

class MaterialSpecItemView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), IClearContent, View.OnClickListener {

    /**
     * Assigning true makes this view the content text's click listener, and assigning false
     * removes it, so onClick runs only while this is true. The initializer sets the field
     * directly, but the assignment in initAttr goes through this setter.
     */
    var sdClickExpand: Boolean = false
        set(value) {
            field = value
            if (field) findViewById<TextView>(R.id.conetent_tv).setOnClickListener(this)
            else findViewById<TextView>(R.id.conetent_tv).setOnClickListener(null)
        }


    init {
        initView(context)
        initAttr(attrs)
    }


    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailItemView)
        val headContentStr = typeArray.getString(R.styleable.SaleOutDetailItemView_sdv_head)
        val contentHintStr = typeArray.getString(R.styleable.SaleOutDetailItemView_sdv_hint)
        sdClickExpand =
            typeArray.getBoolean(R.styleable.SaleOutDetailItemView_sdv_click_expand, false)

        // Released before the setters run, once the head, hint and flag values have been copied
        // out.
        typeArray.recycle()

        setHeadContent(headContentStr)
        setHint(contentHintStr)

    }

    /**
     * False means collapsed. Its initializer runs after the init block, which leaves it untouched.
     */
    private var isShowing = false

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_item_content_spec_layout, this, true)
    }


    private fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = content
    }

    fun setContentMsg(content: String?) {
        findViewById<TextView>(R.id.conetent_tv).text = content
    }

    private fun setHint(content: String?) {
        findViewById<TextView>(R.id.conetent_tv).hint = content
    }

    fun getContentMsg(): CharSequence? = findViewById<TextView>(R.id.conetent_tv).text

    fun getContent() = findViewById<TextView>(R.id.conetent_tv).text?.toString()

    override fun clearEditFocus() {

    }

    /**
     * Only the text is nulled, which brings back the hint from sdv_hint. isChildrenView is
     * ignored.
     */
    override fun clearContent(isChildrenView: Boolean) {
        findViewById<TextView>(R.id.conetent_tv).text = null
    }


    /**
     * Falls back to ZERO for blank or malformed content. For example, "-3" gives -3, "1e3" gives
     * 1E+3, and "abc" gives ZERO.
     */
    fun getNumber(): BigDecimal {
        val content = findViewById<TextView>(R.id.conetent_tv).text?.toString()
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
        if (v == findViewById<TextView>(R.id.conetent_tv)) {
            findViewById<TextView>(R.id.conetent_tv).let {
                val width = it.width
                // Compares the full text's single-line pixel width with the view width. Text
                // narrower than the view is left alone.
                val length = it.paint.measureText(findViewById<TextView>(R.id.conetent_tv).text.toString())
                // Only text wider than the view can be expanded or collapsed
                if (length < width) {
                    return
                }
                // An expanded text returns to one line ending in an ellipsis, and a collapsed one
                // is opened to wrap on several lines.
                if (isShowing) {
                    findViewById<TextView>(R.id.conetent_tv).setSingleLine()
                    findViewById<TextView>(R.id.conetent_tv).ellipsize = TextUtils.TruncateAt.END
                } else {
                    findViewById<TextView>(R.id.conetent_tv).setSingleLine(false)
                    findViewById<TextView>(R.id.conetent_tv).ellipsize = null
                }
                isShowing = !isShowing
            }
        }
    }
}
