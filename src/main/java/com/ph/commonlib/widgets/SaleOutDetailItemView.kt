/*
 * Shows a labelled detail row whose value text can be tapped to switch between one truncated line
 * and full wrapped text. Construction inflates the layout into this view, then reads the head,
 * hint and click-expand XML attributes and applies them through the same setters that callers use.
 * Every accessor looks up the value TextView by id each time it runs, and the value can be read as
 * text or parsed as a BigDecimal.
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

class SaleOutDetailItemView : LinearLayout , IClearContent,View.OnClickListener{

    /**
     * Records whether the value is expanded; because it starts false, the first qualifying tap
     * lifts the single-line limit.
     */
    private var isShowing = false

    var sdClickExpand: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(R.id.content_tv).setOnClickListener(this)
            } else {
                findViewById<TextView>(R.id.content_tv).setOnClickListener(null)
            }
        }

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,-1)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come first, since the attribute setters in initAttr look up child views
        // by id.
        initView(context)
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailItemView)
        val head = typedArray.getString(R.styleable.SaleOutDetailItemView_sdv_head)
        val hint = typedArray.getString(R.styleable.SaleOutDetailItemView_sdv_hint)
        sdClickExpand = typedArray.getBoolean(R.styleable.SaleOutDetailItemView_sdv_click_expand,false)
        typedArray.recycle()

        setHeadContent(head)
        setHint(hint)
    }

    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_layout,this,true)
    }

    override fun clearContent(isDisplay: Boolean) {
        findViewById<TextView>(R.id.content_tv).text = null
    }

    override fun clearEditFocus() {

    }

    /**
     * The JVM names on these properties keep their getters and setter from clashing with the
     * explicit getContent, getContentMsg, setContentMsg and getNumber functions.
     */
    val content: String?
        @JvmName("contentValue") get() = getContent()

    fun getContent(): String? = findViewById<TextView>(R.id.content_tv).text?.toString()

    var contentMsg: CharSequence?
        @JvmName("contentMsgValue") get() = getContentMsg()
        /**
         * Assigning converts the value to a String first, so any styling spans on it are lost.
         */
        @JvmName("contentMsgAssign") set(value) = setContentMsg(value?.toString())

    fun getContentMsg(): CharSequence? = findViewById<TextView>(R.id.content_tv).text

    val number: BigDecimal
        @JvmName("numberValue") get() = getNumber()

    fun getNumber() : BigDecimal {
        val content = findViewById<TextView>(R.id.content_tv).text?.toString()
        // Empty or unparsable text gives zero: "3" gives 3, and "3 pcs" gives 0.
        if (TextUtils.isEmpty(content)){
            return BigDecimal.ZERO
        } else {
            try {
                return BigDecimal(content!!)
            }catch (e : Exception){
                return BigDecimal.ZERO
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.content_tv)){
            val width = findViewById<TextView>(R.id.content_tv).width
            val ds = findViewById<TextView>(R.id.content_tv).paint.measureText(findViewById<TextView>(R.id.content_tv).text.toString())
            // The text toggles only when it overflows the view's width, for example text measuring
            // 500 px in a 350 px view; shorter text leaves the tap with no effect.
            if (ds >= width){
                // When expanded, a tap restores one line ending in an ellipsis; otherwise it
                // removes both the line limit and the ellipsis.
                if (isShowing){
                    findViewById<TextView>(R.id.content_tv).setSingleLine()
                    findViewById<TextView>(R.id.content_tv).ellipsize = TextUtils.TruncateAt.END
                }else{
                    findViewById<TextView>(R.id.content_tv).setSingleLine(false )
                    findViewById<TextView>(R.id.content_tv).ellipsize = null
                }
                isShowing = !isShowing
            }
        }

    }

    fun setContentMsg(content: String?) {
        findViewById<TextView>(R.id.content_tv).text = content
    }

    fun setHeadContent(head: String?) {
        findViewById<TextView>(R.id.item_head_tv).text = head
    }

    fun setHint(hint: String?) {
        findViewById<TextView>(R.id.content_tv).hint = hint
    }
}
