/*
 * Resource ids from this module's R, exposed as static fields.
 */
package com.ph.offcut

object LayoutIds {
    @JvmField val offcut_item_history = R.layout.offcut_item_history
}

object Strings {
    @JvmField val lib_ll_place = R.string.lib_ll_place
}
