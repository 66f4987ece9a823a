/*
 * Resumes SaleOutActivityV2.submitNormal_aroundBody2 with the activity from state[0] and the
 * JoinPoint from state[1], ignoring run's argument and returning null.
 */
package com.hp.salesout.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SaleOutActivityV2SubmitNormalAdvice(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<out Any>): Any? {
        val state = state
        SaleOutActivityV2.submitNormal_aroundBody2(state[0] as SaleOutActivityV2, state[1] as JoinPoint)
        return null
    }
}
