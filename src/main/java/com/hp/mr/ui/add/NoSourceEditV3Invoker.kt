package com.hp.mr.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NoSourceEditV3Invoker(targets: Array<out Any?>) : AroundClosure(targets) {
    override fun run(targets: Array<out Any?>): Any? {
        // Reads the array given at construction, with the target at 0 and the join point at 1.
        MRNoSourceEditViewV3.handleSubmitSuccess(state[0] as MRNoSourceEditViewV3, state[1] as JoinPoint)
        return null
    }
}
