/*
 * Two radio buttons in a RadioGroup report each selection change to an optional listener as index
 * 0 for the left button and 1 for the right one. resetCheckStatus returns the group to the left
 * button.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ph.commonlib.R

/**
 * 可单选类型(最多两个), 默认选中第一个条目
 */
class SingleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    // 结果监听
    private var resultListener : OnResultListener ?= null

    init {
        initView(context)
    }

    private fun initView(context: Context){
        LayoutInflater.from(context).inflate(R.layout.lib_single_select_view, this, true)
        // Checked before the change listener is attached, so this initial selection is never
        // reported.
        findViewById<RadioButton>(R.id.rb_left).isChecked = true
        findViewById<RadioGroup>(R.id.rg_content).setOnCheckedChangeListener{_, checkedId ->
            when(checkedId){
                // Branches compare against the button ids; any other id is ignored.
                findViewById<RadioButton>(R.id.rb_left).id -> resultListener?.onSelect(0)
                findViewById<RadioButton>(R.id.rb_right).id -> resultListener?.onSelect(1)
            }
        }
    }

    // 重置选择
    fun resetCheckStatus(){
        // If the right button was selected, this fires the listener with 0; if the left one
        // already is, RadioGroup.check returns early and nothing is reported.
        findViewById<RadioGroup>(R.id.rg_content).check(findViewById<RadioButton>(R.id.rb_left).id)
    }

    fun setListener(listener: OnResultListener){
        // Replaces any earlier listener; only one is held at a time.
        this.resultListener = listener
    }

    interface OnResultListener{
        fun onSelect(index : Int)
    }
}
