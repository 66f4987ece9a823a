/*
 * Lets around advice proceed into SaleReturnActivityV3's afterSubmitSuccess body: run casts
 * state[0] to the activity and state[1] to the JoinPoint, then returns null.
 */
package com.hp.salesreturn.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SaleReturnActivityV3AfterSubmitSuccessBody(state: Array<Any?>) : AroundClosure(state) {

    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        SaleReturnActivityV3.afterSubmitSuccess_aroundBody0(state[0] as SaleReturnActivityV3, state[1] as JoinPoint)
        return null
    }

}
