/*
 * Shows a tip label next to a checkbox icon and stores the checked state in AppShareUtil under the
 * key from the sp_key attribute. initView inflates the layout and reads the attributes. When
 * NewFunctionConfig.quickOutStock() is true, it loads the stored state, lets the tip row toggle
 * it, and shows the view; otherwise the view is GONE. toggle flips the flag, writes it back, then
 * redraws the icon through updateCheckbox.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.R
import com.ph.commonlib.utils.NewFunctionConfig

class SelectableItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * In-memory state, also passed as the fallback in initChecked, so a key with nothing stored
     * reads as unchecked.
     */
    private var checked = false
    /**
     * Preference key, overwritten in initView by the sp_key attribute, or by the empty string when
     * that attribute is missing.
     */
    private var spType: String = "default"

    init {
        initView(attrs)
    }

    private fun initChecked() {
        checked = AppShareUtil.get().getBoolean(spType, checked)
        updateCheckbox()
    }

    private fun toggle() {
        // With no key from the sp_key attribute a click changes nothing: no write, no redraw.
        if (spType.isEmpty()) {
            return
        }
        checked = !checked
        // Written before the redraw, so a view created later with the same key picks up the new
        // value in initChecked.
        AppShareUtil.get().putBoolean(spType, checked)
        updateCheckbox()
    }

    private fun updateCheckbox() {
        val newResource = if (checked) {
            R.drawable.lib_ic_checkbox_checked
        } else {
            R.drawable.lib_ic_checkbox_normal
        }
        findViewById<ImageView>(R.id.common_location_check)?.setImageResource(newResource)
    }

    fun checkVisible() = this.visibility == View.VISIBLE

    /**
     * True only while the feature flag is on; with the flag off this returns false even if true
     * was stored.
     */
    fun checked(): Boolean {
        return NewFunctionConfig.quickOutStock() && checked
    }

    fun initView(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableItemView)
        spType = (typedArray.getString(R.styleable.SelectableItemView_sp_key) ?: "")
        val tips = (typedArray.getString(R.styleable.SelectableItemView_label_tip) ?: "")
        LayoutInflater.from(context).inflate(R.layout.lib_selectable_item_view, this, true)

        findViewById<TextView>(R.id.common_location_tips)?.text = tips

        typedArray.recycle()

        if (NewFunctionConfig.quickOutStock()) {
            initChecked()
            // singleClick is given a 1000 ms time; toggle runs from its callback.
            findViewById<LinearLayout>(R.id.common_ll_location_tips)?.singleClick(time = 1000L) {
                toggle()
            }
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

}
