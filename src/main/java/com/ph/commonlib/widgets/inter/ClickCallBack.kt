/*
 * Single click hook, with an empty default so implementing it is optional.
 */
package com.ph.commonlib.widgets.inter

interface ClickCallBack {
    fun onClick(){}
}
