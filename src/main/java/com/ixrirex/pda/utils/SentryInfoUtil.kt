/*
 * Builds a Sentry user from the current login and sets it globally, so later events carry it.
 */
package com.ixrirex.pda.utils

import android.content.Context
import com.ph.arch.lib.common.business.AppConfig
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * Tags crash reports with the logged-in user and shop once a login reaches home.
 */
class SentryInfoUtil {
    fun report(context: Context) {
        val user = User()
        user.id = AppConfig.getUser()?.personId
        user.username = AppConfig.getUser()?.personName
        // Missing shop info becomes empty strings rather than nulls in the extra map.
        user.others = mapOf("shopId" to (AppConfig.getShopInfo()?.shopId ?: ""), "shopName" to (AppConfig.getShopInfo()?.shopName ?: ""))
        Sentry.setUser(user)
    }
}
