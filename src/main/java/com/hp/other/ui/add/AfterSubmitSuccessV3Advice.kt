/*
 * Gives AspectJ around advice a closure that calls
 * OtherWareHousingSubActivityV3.afterSubmitSuccess_aroundBody0 when it proceeds.
 */
package com.hp.other.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure that runs the original afterSubmitSuccess body
class AfterSubmitSuccessV3Advice(state: Array<Any?>) : AroundClosure(state) {

    override fun run(state: Array<Any?>): Any? {
        // Reads the stored state, not the run argument: slot 0 is the V3 activity and slot 1 the
        // join point. The result is always null.
        val _this = this.state[0] as OtherWareHousingSubActivityV3
        OtherWareHousingSubActivityV3.afterSubmitSuccess_aroundBody0(_this, this.state[1] as JoinPoint)
        return  null
    }

}
