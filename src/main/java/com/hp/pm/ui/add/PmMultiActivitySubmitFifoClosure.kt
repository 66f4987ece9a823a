/*
 * Around-advice closure: run casts stored slots 0 and 1 to PmMultiActivity and JoinPoint, calls
 * submitFifo_aroundBody0, returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmMultiActivitySubmitFifoClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmMultiActivity.submitFifo_aroundBody0(this.state[0] as PmMultiActivity, this.state[1] as JoinPoint)
        return null
    }
}
