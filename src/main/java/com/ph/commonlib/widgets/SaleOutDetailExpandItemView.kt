/*
 * Shows a labelled detail row whose value text can be tapped to switch between one truncated line
 * and full wrapped text, plus an optional icon whose taps go to a registered callback.
 * Construction inflates the layout into this view, then applies the XML head, hint and
 * click-expand attributes through the same setters that callers use. Every accessor looks up the
 * value TextView by id each time it runs. Taps on the value and on the icon both reach the single
 * onClick, which tells them apart by comparing the view. Clearing empties only the value, not the
 * head.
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
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

class SaleOutDetailExpandItemView : LinearLayout , IClearContent, View.OnClickListener{

    /**
     * Records whether the value is currently expanded to several lines; it starts false, so the
     * first tap that qualifies expands the text.
     */
    private var isShowing = false

    var sdClickExpand: Boolean = false
    set(value) {
        field = value
        // Enabling sends value taps to onClick for expand and collapse; disabling removes the
        // listener, so taps on the value do nothing.
        if (value) {
            findViewById<TextView>(R.id.content_tv).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.content_tv).setOnClickListener(null)
        }
    }

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,-1)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated before initAttr runs, because the sdClickExpand setter,
        // setHeadContent and setHint look up child views that exist only after inflation.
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
        LayoutInflater.from(context).inflate(R.layout.lib_detail_expand_item_layout,this,true)
    }

    override fun clearContent(isDisplay: Boolean) {
        findViewById<TextView>(R.id.content_tv).text = null
    }

    override fun clearEditFocus() {

    }

    /**
     * The JVM name is changed because the default getter name would clash with the getContent()
     * function below; contentMsg is renamed for the same reason.
     */
    val content: String?
        @JvmName("contentValue") get() = getContent()

    fun getContent(): String? = findViewById<TextView>(R.id.content_tv).text?.toString()

    val contentMsg: CharSequence?
        @JvmName("contentMsgValue") get() = getContentMsg()

    fun getContentMsg(): CharSequence? = findViewById<TextView>(R.id.content_tv).text

    fun getNumber() : BigDecimal {
        val content = findViewById<TextView>(R.id.content_tv).text?.toString()
        // Empty text gives zero, and so does text that BigDecimal cannot parse: "12.50" gives
        // 12.50, while "abc" gives 0.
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

    /**
     * 图标显示隐藏
     */
    fun iconVisible(visible : Boolean){
        if (visible){
            findViewById<TextView>(R.id.content_icon)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.content_icon)?.setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.content_icon)?.visibility = View.GONE
            findViewById<TextView>(R.id.content_icon)?.setOnClickListener(null)
            // Hiding the icon also drops the callback, so registerIconClick must be called again
            // after the icon is shown.
            callBack = null
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.content_tv)){
            val width = findViewById<TextView>(R.id.content_tv).width
            val ds = findViewById<TextView>(R.id.content_tv).paint.measureText(findViewById<TextView>(R.id.content_tv).text.toString())
            // The text toggles only when it is at least as wide as the view: text measuring 420 px
            // in a 300 px view toggles, while 200 px does nothing.
            if (ds >= width){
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
        // Icon taps only forward to the callback; with none registered, the tap is ignored.
        if (v == findViewById<TextView>(R.id.content_icon)){
            callBack?.onClick()
        }

    }

    private var callBack : ClickCallBack? = null
    fun registerIconClick(callBack: ClickCallBack){
        this.callBack = callBack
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
