/*
 * Holds one shared serial rule, which stays null until a caller assigns it.
 */
package com.ph.commonlib.utils

import com.ph.commonlib.models.SerialRuleBean

object SerialRuleMng {
    /**
     * Renaming the getter avoids a JVM signature clash with the explicit getSerialRule().
     */
    @get:JvmName("serialRuleValue")
    var serialRule: SerialRuleBean? = null

    fun getSerialRule(): SerialRuleBean? = serialRule
}
