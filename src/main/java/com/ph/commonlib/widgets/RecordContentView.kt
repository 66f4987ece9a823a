/*
 * Shows a head and content row with an optional expand button, configured from rc_head,
 * rc_expand_visible and rc_expand_rotation. Callers can set content plainly, truncated to a single
 * line of at most 12 ems, or with a custom color, size and typeface. They can also show a second
 * attached text. The expand button appears and is enabled only on request, and its click behaviour
 * comes from setExpandClickListener. contentMsg exposes the content as a String property whose
 * setter delegates to setContentMsg.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.commonlib.R

class RecordContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        initView(context)
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RecordContentView)
        val headContentStr = typeArray.getString(R.styleable.RecordContentView_rc_head)
        val expandVisibleBool =
            typeArray.getBoolean(R.styleable.RecordContentView_rc_expand_visible, false)
        // The default of -1F makes rotationExpand leave the button's rotation as the layout
        // defines it when the attribute is absent.
        val rotation =
            typeArray.getFloat(R.styleable.RecordContentView_rc_expand_rotation, -1F)
        typeArray.recycle()
        setHeadContent(headContentStr)
        setExpandState(expandVisibleBool)
        rotationExpand(rotation)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.lib_item_content_layout, this, true)
    }

    private fun rotationExpand(rotation: Float) {
        // A negative rotation means no rotation was configured
        if (rotation < 0) return
        // For example, rc_expand_rotation = 90 turns the button 90 degrees. A value of 0 is still
        // applied, because only negative values are skipped.
        findViewById<ImageButton>(R.id.expand_ib).rotation = rotation
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse. size is in sp,
     * and a null typeface with a style such as Typeface.BOLD uses the default family.
     */
    fun setContentFontStyle(color: String, size: Float, styleName: Int) {
        findViewById<TextView>(R.id.conetent_tv).setTextColor(Color.parseColor(color))
        findViewById<TextView>(R.id.conetent_tv).textSize = size
        findViewById<TextView>(R.id.conetent_tv).setTypeface(null, styleName)
    }

    fun setMaxShowContent(content: String?) {
        // maxEms, single-line mode and the END ellipsis stay on the TextView, so later
        // setContentMsg calls are truncated the same way.
        findViewById<TextView>(R.id.conetent_tv).maxEms = 12
        findViewById<TextView>(R.id.conetent_tv).setSingleLine(true)
        findViewById<TextView>(R.id.conetent_tv).ellipsize = TextUtils.TruncateAt.END
        findViewById<TextView>(R.id.conetent_tv).text = content
    }

    fun setAttachContentMsg(content: String?) = also {
        // The attached text is made visible on every call, even for null content, and no method
        // here hides it again.
        findViewById<TextView>(R.id.attach_conetent_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.attach_conetent_tv).text = content
    }

    /**
     * The setter would otherwise compile to setContentMsg(String), the same JVM signature as the
     * function below, so both accessors get explicit JVM names.
     */
    var contentMsg: String?
        @JvmName("contentMsgValue") get() = findViewById<TextView>(R.id.conetent_tv).text?.toString()
        @JvmName("assignContentMsg") set(value) {
            setContentMsg(value)
        }

    fun setContentMsg(content: String?) = also {
        findViewById<TextView>(R.id.conetent_tv).text = content
    }

    fun setHeadContent(content: String?) {
        findViewById<TextView>(R.id.left_head_tv).text = content
    }

    /**
     * INVISIBLE keeps the button's space, so the row does not shift. Disabling it also stops
     * clicks while it is hidden.
     */
    fun setExpandState(visible: Boolean) {
        findViewById<ImageButton>(R.id.expand_ib).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<ImageButton>(R.id.expand_ib).isEnabled = visible
    }

    fun setExpandClickListener(clickListener: OnClickListener) {
        findViewById<ImageButton>(R.id.expand_ib).setOnClickListener(clickListener)
    }
}
