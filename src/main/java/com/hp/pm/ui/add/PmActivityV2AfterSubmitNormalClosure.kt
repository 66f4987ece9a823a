/*
 * Around-advice closure whose run casts this.state[0] and [1] and calls
 * afterSubmitSuccessByNormal_aroundBody6, always returning null, ignoring its argument.
 */
package com.hp.pm.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PmActivityV2AfterSubmitNormalClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(state: Array<Any?>): Any? {
        PmActivityV2.afterSubmitSuccessByNormal_aroundBody6(this.state[0] as PmActivityV2, this.state[1] as JoinPoint)
        return null
    }
}
