package com.hp.pm.ui.add

import com.ph.arch.lib.base.repository.NetState
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog

internal class NetStateHandler(val activity: PmMultiActivityV3) : (NetState?) -> Unit {
    override fun invoke(state: NetState?) {
        activity.dismissLoading()
        // Loading is dismissed for every state; a null state or any other code stops there. Only
        // code 304109 offers a resubmit choice.
        when (state?.code) {
            "304109" -> showFifoWeakControlDialog(
                activity,
                state?.msg ?: "",
                FifoForceOutOnAction(this),
                FifoForceOutOffAction(this),
            )
            "304108" -> showFifoForceControlDialog(activity, state?.msg ?: "")
            else -> Unit
        }
    }
}
