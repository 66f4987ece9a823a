/*
 * AspectJ around closure: run takes the PmActivity from state slot 0 and the join point from slot
 * 1, calls afterSubmitSuccessByFifo_aroundBody4 with them, and returns null.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AfterSubmitFifoClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>?): Any? {
        val self = this.state[0] as PmActivity
        val thisJoinPoint = this.state[1] as JoinPoint
        PmActivity.afterSubmitSuccessByFifo_aroundBody4(self, thisJoinPoint)
        return null
    }
}
