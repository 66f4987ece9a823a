/*
 * Handles network error states for the multi-item activities. It always dismisses the loading
 * indicator first and then branches on the state code. Code "304109" opens the weak FIFO dialog
 * and "304108" opens the forced FIFO dialog. A null state or any other code only dismisses the
 * loading indicator.
 */
package com.hp.pm.ui.add

import com.ph.arch.lib.base.repository.NetState
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog

internal class NetStateHandler(
    private val activity: PmMultiActivity
) : (NetState?) -> Unit {
    override fun invoke(state: NetState?) {
        activity.dismissLoading()
        when {
            state?.code == "304109" -> {
                // The first callback sets `mFifoForceOut` and submits again with it. The second
                // only clears the flag, so no request is sent.
                showFifoWeakControlDialog(activity, state.msg ?: "", {
                    activity.mFifoForceOut = true
                    activity.submit()
                }, {
                    activity.mFifoForceOut = false
                })
            }
            state?.code == "304108" -> {
                showFifoForceControlDialog(activity, state.msg ?: "")
            }
        }
    }
}

internal class NetStateHandlerV3(val activity: PmMultiActivityV3) : (NetState?) -> Unit {
    override fun invoke(state: NetState?) {
        activity.dismissLoading()
        // This is the same branching for PmMultiActivityV3, with the dialog callbacks passed as
        // action objects built from this handler.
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
