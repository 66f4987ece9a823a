/*
 * Shows each HomeBean's name and icon in a tile and marks one tile selected through the item
 * view's selected state.
 */
package com.ixrirex.pda.main.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrirex.pda.R
import com.ixrirex.pda.main.models.HomeBean

/**
 * The home grid: one tile per module; the last clicked tile is shown selected.
 */
class HomeAdapter(data: List<HomeBean>?) : BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.item_home_module, data) {
    /**
     * -1 means no tile is selected yet, because no adapter position equals it.
     */
    private var choosePosition = -1

    fun notifyChooseData(position: Int) {
        choosePosition = position
        // A full refresh rebinds every tile, which clears the old selection and applies the new
        // one.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: HomeBean?) {
        helper.getView<TextView>(R.id.tv_module_name).text = item?.name
        // A null item passes 0, which leaves the tile without an image.
        helper.getView<ImageView>(R.id.iv_module_icon).setImageResource(item?.icon ?: 0)
        helper.itemView.isSelected = helper.adapterPosition == choosePosition
    }
}
