/*
 * Lists User rows by name and code, each drawn dimmed, and forwards taps to the hosting
 * ChooseMembersActivity.
 */
package com.ixrirex.pda.ui.adapter

import android.view.View
import com.ixrirex.pda.R
import com.ixrirex.pda.ui.login.ChooseMembersActivity
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.bean.User

class ChooseMemberAdapter : BaseRecyclerAdapter<User>() {
    override fun convert(viewType: Int, helper: BaseViewHolder, item: User, position: Int) {
        helper.setText(R.id.member_name_tv, item.personName)
        helper.setText(R.id.member_code_tv, item.personCode)
        helper.itemView.alpha = 0.75f
    }

    /**
     * A tap restores full opacity on the tapped row; the cast requires the adapter's context to be
     * a ChooseMembersActivity.
     */
    override fun onItemClick(view: View, data: User, position: Int) {
        view.alpha = 1f
        (context as ChooseMembersActivity).onItemClick(data, position)
    }
}
