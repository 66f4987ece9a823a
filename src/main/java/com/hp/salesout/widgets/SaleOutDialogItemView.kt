/*
 * Builds a LinearLayout row that inflates a head label and a content text, then reads the head,
 * hint and click-to-expand flag from the SaleOutDetailItemView XML attributes. Its accessors read
 * and write the content text, including parsing it as a BigDecimal. When click-to-expand is on,
 * tapping the content switches it between an ellipsized single line and full multi-line text, but
 * only when the text is too wide for the view. Clearing through IClearContent empties the content
 * text.
 */
package com.hp.salesout.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.salesout.LayoutIds
import com.hp.salesout.SaleOutStyleableRes
import com.hp.salesout.ViewIds
import com.ph.commonlib.widgets.inter.IClearContent
import java.math.BigDecimal

class SaleOutDialogItemView : LinearLayout, IClearContent, View.OnClickListener {

    private var sdClickExpand = false // 是否可点击展开隐藏
    /**
     * True after a click has expanded the content to multi-line; false while it is collapsed or
     * has not yet been toggled.
     */
    private var isShowing: Boolean = false
    private var mContext: Context? = null

    constructor(mContext: Context) : this(mContext, null) {
        this.mContext = mContext
    }

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, -1) {
        this.mContext = mContext
    }

    /**
     * The other constructors chain here: a missing attrs becomes null and a missing defStyleAttr
     * becomes -1. The layout is inflated before initAttr because initAttr's setters look up the
     * inflated child views.
     */
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        initView(mContext)
        initAttr(attrs)
    }


    /**
     * The typed array is recycled once read. If the expand flag is absent it defaults to false,
     * and an absent head or hint sets null, leaving that text empty.
     */
    private fun initAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, SaleOutStyleableRes.SaleOutDetailItemView)
        val head = typedArray.getString(SaleOutStyleableRes.SaleOutDetailItemView_sdv_head)
        val hint = typedArray.getString(SaleOutStyleableRes.SaleOutDetailItemView_sdv_hint)
        setSdClickExpand(typedArray.getBoolean(SaleOutStyleableRes.SaleOutDetailItemView_sdv_click_expand, false))

        typedArray.recycle()

        setHeadContent(head)
        setHint(hint)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.sout_dialog_item_layout, this, true)
    }

    /**
     * 设置 hint
     */
    private fun setHint(hint: String?) {
        findViewById<TextView>(ViewIds.content_tv).hint = hint
    }

    /**
     * 清空
     */
    override fun clearContent(delete: Boolean) {
        // The delete flag is ignored; the content is cleared either way.
        findViewById<TextView>(ViewIds.content_tv).text = null
    }

    fun getContent(): String? {
        return findViewById<TextView>(ViewIds.content_tv).text?.toString()
    }

    /**
     * Returns the raw CharSequence, keeping any spans, while getContent converts it to a String.
     */
    fun getContentMsg(): CharSequence{
        return findViewById<TextView>(ViewIds.content_tv).text
    }

    /**
     * 获取数字
     */
    fun getNumber(): BigDecimal {
        // Empty or null text gives ZERO, and unparsable text such as "12a" is caught and also
        // gives ZERO. "3.50" becomes 3.50 with its scale kept.
        val content = findViewById<TextView>(ViewIds.content_tv).text?.toString()
        if (TextUtils.isEmpty(content)) return BigDecimal.ZERO
        return try {
            BigDecimal(content)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    fun getSdClickExpand(): Boolean {
        return sdClickExpand
    }

    override fun onClick(v: View?) {
        // Compares the measured text width with the view width. With a 300px view, a 420px text
        // toggles, while a 200px text leaves the view unchanged.
        if (v == findViewById<TextView>(ViewIds.content_tv)){
            val content_with = findViewById<TextView>(ViewIds.content_tv).width
            // 文本长度
            val content_length = findViewById<TextView>(ViewIds.content_tv).paint.measureText(findViewById<TextView>(ViewIds.content_tv).text.toString())
            // 文本长度大于控件长度
            if (content_length >= content_with){
                // 展开折叠隐藏
                if (isShowing){
                    findViewById<TextView>(ViewIds.content_tv).setSingleLine()
                    findViewById<TextView>(ViewIds.content_tv).ellipsize = TextUtils.TruncateAt.END
                }else{
                    findViewById<TextView>(ViewIds.content_tv).setSingleLine(false)
                    findViewById<TextView>(ViewIds.content_tv).ellipsize = null
                }
                // Flipped only after a toggle, so the next qualifying click reverses it.
                isShowing = !isShowing
            }
        }
    }

    fun setContentMsg(s: String?) {
        findViewById<TextView>(ViewIds.content_tv).text = s
    }

    fun setHeadContent(headContent: String?) {
        findViewById<TextView>(ViewIds.item_head_tv).text = headContent
    }

    /**
     * onClick fires only while the flag is true, because the listener is set here or removed.
     */
    fun setSdClickExpand(sdClickExpand: Boolean) {
        this.sdClickExpand = sdClickExpand
        if (sdClickExpand){
            findViewById<TextView>(ViewIds.content_tv).setOnClickListener(this)
        }else{
            findViewById<TextView>(ViewIds.content_tv).setOnClickListener(null)
        }
    }

    fun setTextContentColor(color: Int) {
        // The same color goes to both the content and the head text.
        findViewById<TextView>(ViewIds.content_tv).setTextColor(color)
        findViewById<TextView>(ViewIds.item_head_tv).setTextColor(color)
    }

    override fun clearEditFocus() {
        // 不需要实现
    }
}
