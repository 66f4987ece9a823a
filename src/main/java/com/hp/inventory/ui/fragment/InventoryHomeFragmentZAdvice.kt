/*
 * Pulls the InventoryHomeFragment instance and JoinPoint from closure state slots 0 and 1, calls
 * its showCountSuccessToast_aroundBody6 helper, and returns null.
 */
package com.hp.inventory.ui.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure that runs the original method body.
class InventoryHomeFragmentZAdvice(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<out Any?>): Any? {
        InventoryHomeFragment.`showCountSuccessToast_aroundBody6`(state[0] as InventoryHomeFragment, state[1] as JoinPoint)
        return null
    }
}
