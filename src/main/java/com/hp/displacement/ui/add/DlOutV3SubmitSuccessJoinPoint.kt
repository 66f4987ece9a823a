/*
 * Unpacks a DlOutActivityV3 and a join point from the closure's stored state, in that order,
 * passes them to the static around-body method, and returns null.
 */
package com.hp.displacement.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * Around-advice closure that runs the original body of afterSubmitSuccess.
 */
class DlOutV3SubmitSuccessJoinPoint(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        val activity = this.state[0] as DlOutActivityV3
        val joinPoint = this.state[1] as JoinPoint
        DlOutActivityV3.afterSubmitSuccess_aroundBody0(activity, joinPoint)
        return null
    }
}
