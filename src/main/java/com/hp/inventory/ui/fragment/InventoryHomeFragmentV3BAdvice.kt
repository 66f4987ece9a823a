/*
 * Pulls the InventoryHomeFragmentV3 instance and JoinPoint from closure state slots 0 and 1, calls
 * its showCountSuccessToast_aroundBody6 helper, and returns null.
 */
package com.hp.inventory.ui.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure that runs the original method body.
class InventoryHomeFragmentV3BAdvice(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<out Any?>): Any? {
        InventoryHomeFragmentV3.`showCountSuccessToast_aroundBody6`(state[0] as InventoryHomeFragmentV3, state[1] as JoinPoint)
        return null
    }
}
