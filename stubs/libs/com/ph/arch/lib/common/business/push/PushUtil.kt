package com.ph.arch.lib.common.business.push

import android.app.Application

/**
 * Stand-in for the cloud push channel (Aliyun push, which can't be had): it keeps the bound account
 * and the pages whose push logs are not reported; no message ever arrives.
 */
object PushUtil {
    var boundAccount: String? = null
        private set
    private val notUpdateLogPages = HashSet<String>()

    fun initCloudChannel(app: Application) {}

    fun bindAccount(account: String) { boundAccount = account }

    fun unbindAccount() { boundAccount = null }

    fun addPageToNotUpdateLog(page: String) { notUpdateLogPages.add(page) }
}
