/*
 * getUserInfo returns AppConfig.getFactoryConfigData(), which is a fresh default while no config
 * is set.
 */
package com.ph.arch.lib.common.business

/** Reaches the factory config of [AppConfig] (qtyPrecision ...). */
class BusinessContext {
    companion object {
        fun getUserInfo() = AppConfig.getFactoryConfigData()
    }
}
