/*
 * Lets an around advice resume SwActivityV3's after-submit body: run casts state[0] to the
 * activity and state[1] to the join point, then returns null.
 */
package com.hp.sware.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SwActivityV3AfterSubmitClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        SwActivityV3.afterSubmitSuccess_aroundBody0(state[0] as SwActivityV3, state[1] as JoinPoint)
        return null
    }
}
