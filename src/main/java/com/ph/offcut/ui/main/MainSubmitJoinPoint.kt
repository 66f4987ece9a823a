/*
 * The state array must hold an OffcutMainActivity in slot 0 and the JoinPoint in slot 1; run
 * ignores its arguments and returns null.
 */
package com.ph.offcut.ui.main

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * afterSubmitSuccess 的环绕通知闭包, 执行原方法体
 */
class MainSubmitJoinPoint(state: Array<Any?>) : AroundClosure(state) {

    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        OffcutMainActivity.afterSubmitSuccess_aroundBody0(state[0] as OffcutMainActivity, state[1] as JoinPoint)
        return null
    }

}
