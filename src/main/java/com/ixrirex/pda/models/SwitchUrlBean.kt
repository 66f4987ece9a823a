/*
 * Pairs a display name (key) with a base URL (value) for selection.
 */
package com.ixrirex.pda.models

data class SwitchUrlBean(val key: String, val value: String)
