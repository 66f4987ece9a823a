package com.hp.pelteza.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure that runs the original afterSubmitSuccess body
class AfterSubmitSuccessClosure(args: Array<Any?>?) : AroundClosure(args) {
    override fun run(args: Array<Any?>?): Any? {
        // state holds the target activity at index 0 and the join point at index 1.
        PwActivity.afterSubmitSuccess(
        state[0] as PwActivity,
        state[1] as JoinPoint)
        return null
     }
}
