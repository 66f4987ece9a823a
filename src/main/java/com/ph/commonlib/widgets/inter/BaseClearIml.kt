/*
 * Gives empty default bodies for both IClearContent methods, so implementers override only what
 * they need.
 */
package com.ph.commonlib.widgets.inter

interface BaseClearIml : IClearContent {
    override fun clearEditFocus() {

    }

    override fun clearContent(clear: Boolean) {

    }
}
