/*
 * AspectJ around-advice closure that runs the afterSubmitSuccess body of
 * OtherWareSubDetailBarcodeActivityV3 when the advice proceeds.
 */
package com.hp.otherout.ui.add

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 环绕通知的闭包，执行原始的 afterSubmitSuccess 方法体
 */
class OtherWareSubDetailBarcodeV3SubmitAction(os: Array<Any>) : AroundClosure(os) {
    override fun run(os: Array<Any>): Any? {
        val state = this.state
        // The casts need the activity at state index 0 and the JoinPoint at index 1.
        OtherWareSubDetailBarcodeActivityV3.afterSubmitSuccess_aroundBody0(state[0] as OtherWareSubDetailBarcodeActivityV3,state[1] as JoinPoint)
        return null
    }
}
