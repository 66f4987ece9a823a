/*
 * Around-advice closure: run casts stored slots 0 and 1 to PmMultiActivityV3 and JoinPoint, calls
 * submitFifo_aroundBody0, returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmMultiActivityV3SubmitFifoClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmMultiActivityV3.submitFifo_aroundBody0(this.state[0] as PmMultiActivityV3, this.state[1] as JoinPoint)
        return null
    }
}
