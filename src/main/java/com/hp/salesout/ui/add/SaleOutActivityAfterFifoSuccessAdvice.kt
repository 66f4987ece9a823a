/*
 * Resumes SaleOutActivity.afterSubmitSuccessByFifo_aroundBody4 with the activity from state[0] and
 * the JoinPoint from state[1], ignoring run's argument and returning null.
 */
package com.hp.salesout.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SaleOutActivityAfterFifoSuccessAdvice(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<out Any>): Any? {
        val state = state
        SaleOutActivity.afterSubmitSuccessByFifo_aroundBody4(state[0] as SaleOutActivity, state[1] as JoinPoint)
        return null
    }
}
