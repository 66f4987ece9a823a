/*
 * Wires a view's click to PermissionSingleClickListener4 with a debounce time, a service code and
 * an operate code. Every overload ends in the first form, and omitting the time uses 1000L.
 */
package com.ph.arch.lib.common.business.utils

import android.view.View

/**
 * A debounced click that runs [block] only when the menu permission grants serviceCode/operateCode
 * (else a toast says so); the forms below are the argument orders the screens call it with.
 */
fun View.permissionSingleClick(serviceCode: String, operateCode: String, time: Long = 1000L, block: (View) -> Unit) =
    setOnClickListener(PermissionSingleClickListener4(this, time, this, serviceCode, operateCode, block))

/**
 * Same as the first form, with the time moved to the front.
 */
fun View.permissionSingleClick(time: Long, serviceCode: String, operateCode: String, block: (View) -> Unit) =
    permissionSingleClick(serviceCode, operateCode, time, block)

/**
 * Sets the listener on the view argument, not on the receiver.
 */
fun View.permissionSingleClick(view: View, time: Long, serviceCode: String, operateCode: String, block: (View) -> Unit) =
    view.permissionSingleClick(serviceCode, operateCode, time, block)

fun View.permissionSingleClick(block: (View) -> Unit, serviceCode: String, operateCode: String) =
    permissionSingleClick(serviceCode, operateCode, 1000L, block)

fun View.permissionSingleClick3(serviceCode: String, operateCode: String, block: (View) -> Unit) =
    permissionSingleClick(serviceCode, operateCode, 1000L, block)
