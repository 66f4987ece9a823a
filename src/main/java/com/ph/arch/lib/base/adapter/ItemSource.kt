/*
 * Exposes a list of untyped items and access to them by position.
 */
package com.ph.arch.lib.base.adapter

interface ItemSource {
    fun getItems():List<Any>
    fun getItem(position: Int):Any
}
