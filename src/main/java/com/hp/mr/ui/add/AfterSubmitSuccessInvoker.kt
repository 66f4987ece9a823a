package com.hp.mr.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AfterSubmitSuccessInvoker(targets: Array<out Any?>) : AroundClosure(targets) {
    override fun run(targets: Array<out Any?>): Any? {
        // Runs the advised method on the target, element 0 of the array given at construction.
        (state[0] as MRActivity).afterSubmitSuccess()
        return null
    }
}
