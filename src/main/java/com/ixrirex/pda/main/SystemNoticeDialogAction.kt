/*
 * Shows each non-null system notice in a tip dialog whose button marks that notice read; a null
 * notice shows nothing.
 */
package com.ixrirex.pda.main

import com.ph.arch.lib.common.business.bean.SystemNotice
import com.ph.lib.common.ui.tip.TipUtil

class SystemNoticeDialogAction(val mainActivity: MainActivityKt) : (SystemNotice?) -> Unit {
    override fun invoke(notice: SystemNotice?) {
        if (notice != null) {
            TipUtil.showTipDialog(mainActivity, notice.title, "知道了", NoticeAckClickListener(notice, this))
        }
    }
}
