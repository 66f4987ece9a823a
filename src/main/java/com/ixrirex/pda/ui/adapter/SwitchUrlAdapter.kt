/*
 * Shows each SwitchUrlBean as one text row from item_env_url, bound through a custom holder that
 * writes name and URL.
 */
package com.ixrirex.pda.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrirex.pda.R
import com.ixrirex.pda.models.SwitchUrlBean

class SwitchUrlAdapter(data: List<SwitchUrlBean>) : BaseQuickAdapter<SwitchUrlBean, SwitchUrlAdapter.SwitchUrlHolder>(R.layout.item_env_url, data) {
    inner class SwitchUrlHolder(view: View) : BaseViewHolder(view) {
        fun bindBean(bean: SwitchUrlBean?) {
            // Name and URL are separated by four spaces; a null bean renders as "null    null".
            getView<AppCompatTextView>(R.id.tv_url).text = "${bean?.key}    ${bean?.value}"
        }
    }

    override fun convert(helper: SwitchUrlHolder, bean: SwitchUrlBean?) {
        helper.bindBean(bean)
    }
}
