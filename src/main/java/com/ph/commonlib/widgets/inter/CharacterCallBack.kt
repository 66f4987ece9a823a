/*
 * Callback contract for a CharacterDetailView dropdown: hiding the annotation popup, item clicks
 * carrying the text and an optional CharacterRuleBean, and an optional outside-click hook.
 */
package com.ph.commonlib.widgets.inter

import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.widgets.CharacterDetailView

interface CharacterCallBack {
    /**
     * 标注弹窗 隐藏
     */
    fun hide()


    /**
     * 下拉列表点击
     */
    fun show(content: String, view: CharacterDetailView, bean: CharacterRuleBean?)


    /**
     * 点击下拉列表之外时会回调
     */
    fun outOfFocus(){

    }
}
