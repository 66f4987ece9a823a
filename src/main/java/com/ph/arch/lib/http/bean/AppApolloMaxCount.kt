package com.ph.arch.lib.http.bean

/** The MES config: how many requests may start per second (0 = no limit). */
data class AppApolloMaxCount(var maxCount: Int = 0)
