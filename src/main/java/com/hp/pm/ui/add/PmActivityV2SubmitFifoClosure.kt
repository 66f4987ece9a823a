/*
 * Around-advice closure: run casts stored slots 0 and 1 to PmActivityV2 and JoinPoint, calls
 * submitFifo_aroundBody0, returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmActivityV2SubmitFifoClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmActivityV2.submitFifo_aroundBody0(this.state[0] as PmActivityV2, this.state[1] as JoinPoint)
        return null
    }
}
