/*
 * Around-advice closure: run ignores its argument, casts stored state slots 0 and 1, calls
 * afterSubmitSuccessByFifo_aroundBody4, returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmActivityV2AfterSubmitFifoClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmActivityV2.afterSubmitSuccessByFifo_aroundBody4(this.state[0] as PmActivityV2, this.state[1] as JoinPoint)
        return null
    }
}
