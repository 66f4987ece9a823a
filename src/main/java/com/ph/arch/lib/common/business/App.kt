package com.ph.arch.lib.common.business

/** Other spelling of [AppConfig]. */
typealias App = AppConfig
