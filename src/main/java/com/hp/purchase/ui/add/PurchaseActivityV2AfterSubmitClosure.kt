/*
 * Lets AspectJ around advice proceed into PurchaseActivityV2.afterSubmitSuccess_aroundBody0 using
 * the activity and join point kept in its state.
 */
package com.hp.purchase.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class PurchaseActivityV2AfterSubmitClosure(params: Array<Any?>) : AroundClosure(params) {

    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        // The state array must hold a PurchaseActivityV2 at index 0 and the JoinPoint at index 1.
        val activity = state[0] as PurchaseActivityV2
        val joinPoint = state[1] as JoinPoint
        PurchaseActivityV2.afterSubmitSuccess_aroundBody0(activity, joinPoint)
        // The args passed to run are ignored, and null is always returned.
        return null
    }
}
