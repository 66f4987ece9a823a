/*
 * Around-advice closure: run ignores its parameter, casts this.state slots 0 and 1, invokes
 * PmMultiActivityV3.submitNormal_aroundBody2, always returning null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmMultiActivityV3SubmitNormalClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmMultiActivityV3.submitNormal_aroundBody2(this.state[0] as PmMultiActivityV3, this.state[1] as JoinPoint)
        return null
    }
}
