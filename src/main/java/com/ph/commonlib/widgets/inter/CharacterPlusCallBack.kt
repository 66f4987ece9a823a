/*
 * Callback contract for CharacterDetailPlusView: hide the annotation popup, report dropdown clicks
 * with an optional AvailableCharacterDTOListBean, and optionally hear view changes.
 */
package com.ph.commonlib.widgets.inter

import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.widgets.CharacterDetailPlusView

interface CharacterPlusCallBack {
    /**
     * 标注弹窗 隐藏
     */
    fun hide()


    /**
     * 下拉列表点击
     */
    fun show(content: String, view: CharacterDetailPlusView, bean: AvailableCharacterDTOListBean?)

    /**
     * Has an empty default body, so implementers override it only when they need to react to the
     * view changing.
     */
    fun characterViewChange(){

    }
}
