package com.ixrirex.pda.main.models

import com.ph.arch.lib.base.utils.Callback

/**
 * A drawer row. Type 1 is the user header (name, shop, department); type 2 is an entry with an
 * icon, a name and the action run on click.
 */
class SettingBean(
    val type: Int,
    val icon: Int = 0,
    val name: String = "",
    val callback: Callback<SettingBean>? = null
)
