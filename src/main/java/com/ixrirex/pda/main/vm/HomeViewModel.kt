/*
 * Requests the serial-number rule through AppConfigRepository and publishes the result in one
 * LiveData, which the home page observes through getSerialRuleLiveData().
 */
package com.ixrirex.pda.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.arch.lib.common.business.repository.AppConfigRepository
import com.ph.commonlib.models.SerialRuleBean

/**
 * The home page's own call: the factory's serial-number rule.
 */
class HomeViewModel : ViewModel() {
    private val repository = DataRepository()
    /**
     * The service is created lazily, on the first requestSerialRule call.
     */
    private val service by lazy { AppConfigRepository() }
    private val serialRule = MutableLiveData<NetStateResponse<SerialRuleBean>>()

    /**
     * The same LiveData is given to both the callback wrapper and dataConvertResponse, so both
     * report into what getSerialRuleLiveData returns.
     */
    fun requestSerialRule() =
        repository.dataConvertResponse({ service.querySerialRule(ResponseCallbacks.wrap(serialRule)) }, serialRule)

    fun getSerialRuleLiveData() = serialRule
}
