package com.ixrirex.pda.main.models

/**
 * One home tile: its display name, icon, route path (rewritten on click) and service code.
 */
class HomeBean(val name: String, val icon: Int, var path: String, val code: String)
