/*
 * Click listener that marks one system notice as read, by its id, through the activity's user view
 * model.
 */
package com.ixrirex.pda.main

import android.view.View
import com.ph.arch.lib.common.business.bean.SystemNotice

class NoticeAckClickListener(private val notice: SystemNotice, private val owner: SystemNoticeDialogAction) : View.OnClickListener {
    override fun onClick(itt: View) {
        owner.mainActivity.getUserViewModel().markNoticeRead(arrayOf(notice.id!!))
    }
}
