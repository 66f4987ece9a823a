/*
 * Holds one always-true switch, reached through instance, so the current stock-count screens are
 * always chosen over the old ones.
 */
package com.hp.inventory

/**
 * Chooses between the current stock-count screens and the old ones (old_* layouts, Old* delegates). Like the
 * other rolled-out switches of the app (NewFunctionConfig.useBottomLayoutNewFun), the current ones are on.
 */
object FeatureSwitch {
    val instance get() = this

    fun isEnabled() = true
}
