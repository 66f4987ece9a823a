/*
 * Around-advice closure: run ignores its parameter, casts this.state slots 0 and 1, invokes
 * PmActivityV2.submitNormal_aroundBody2, returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmActivityV2SubmitNormalClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmActivityV2.submitNormal_aroundBody2(this.state[0] as PmActivityV2, this.state[1] as JoinPoint)
        return null
    }
}
