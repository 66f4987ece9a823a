/*
 * Lets AspectJ around advice proceed into PurchaseActivity.afterSubmitSuccess_aroundBody0 with the
 * activity and join point stored in the closure.
 */
package com.hp.purchase.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class PurchaseActivityAfterSubmitClosure(params: Array<Any?>) : AroundClosure(params) {

    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        // The state array must hold the activity at index 0 and the JoinPoint at index 1.
        val activity = state[0] as PurchaseActivity
        val joinPoint = state[1] as JoinPoint
        PurchaseActivity.afterSubmitSuccess_aroundBody0(activity, joinPoint)
        // The args passed to run are ignored, and null always goes back to the advice.
        return null
    }
}
