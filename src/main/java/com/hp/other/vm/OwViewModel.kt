/*
 * Holds one LiveData per kind of record lookup and hands each one to a RecordRepository call, so a
 * screen observes a field and then calls the matching method. Each public method only forwards its
 * arguments plus its target LiveData; no method in this class sets a value itself. The one
 * exception is loadHistory, which replaces historyPages with whatever the repository returns
 * instead of passing an existing holder in.
 */
package com.hp.other.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.hp.other.models.OwPrimaryEditBean
import com.hp.other.models.OwRecordBean
import com.hp.other.models.OwSubEditBean
import com.hp.other.models.SerialNumBean
import com.ph.arch.lib.base.repository.NetStateResponse
import app.stock.other.repository.RecordRepository

class OwViewModel : ViewModel() {
    /**
     * The repository is created on the first method call, not when the ViewModel is built, and
     * every later call shares it.
     */
    private val repository by lazy { RecordRepository() }
    val materialRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val searchRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val submitResult = MutableLiveData<NetStateResponse<String>>()
    /**
     * Unlike the other holders, this reference can change: other code can read it, but only
     * loadHistory reassigns it.
     */
    var historyPages: MutableLiveData<NetStateResponse<PagedList<OwHistoryRecordBean>>> =
        MutableLiveData()
        private set
    val fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val serialRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val primaryRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val queryRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val filterRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val historyRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val bindRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val compareRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val mergeRecords: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> = MutableLiveData()
    val editResult: MutableLiveData<NetStateResponse<OwRecordBean>> = MutableLiveData()
    val deleteResult = MutableLiveData<NetStateResponse<String>>()
    val serialNumList: MutableLiveData<NetStateResponse<ArrayList<SerialNumBean>>> = MutableLiveData()
    fun loadFilteredRecords(orgCode: String?) {
        repository.queryByNameAndState(orgCode, filterRecords)
    }
    fun loadBindRecords(materialCode: String?) {
        repository.queryByNameAndStatus(materialCode, bindRecords)
    }
    fun loadMergedRecords(orgCode: String?, category: String?) {
        repository.queryByNameAndOrg(orgCode, category, mergeRecords)
    }
    fun searchRecords(orgCode: String?) {
        repository.queryByFuzzyNameAndSite(orgCode, searchRecords)
    }
    fun queryRecords(orgCode: String?) {
        repository.queryByNameAndRegion(orgCode, queryRecords)
    }
    /**
     * A new LiveData replaces the old one, so an observer attached to historyPages before this
     * call keeps watching the old instance; callers must read historyPages again after calling
     * this and observe that.
     */
    fun loadHistory(params: OwFilterEventBean?) {
        historyPages = repository.listHistory(params)
    }
    /**
     * page is passed through unchanged, so the caller drives paging of the fuzzy material results.
     */
    fun loadFuzzyMaterial(orgCode: String?,page:Int) {
        repository.queryByNameAndBarCode(orgCode, page,fuzzyMaterialState)
    }
    fun loadHistoryRecords(orgCode: String?) {
        repository.queryByName(orgCode, historyRecords)
    }
    fun compareRecords(orgCode: String?, category: String?) {
        repository.queryByNameAndDept(orgCode, category, compareRecords)
    }
    fun loadMaterialRecords(orgCode: String?) {
        repository.queryByFuzzyName(orgCode, materialRecords)
    }
    fun loadPrimaryRecords(orgCode: String?) {
        repository.queryByNameAndSite(orgCode, primaryRecords)
    }
   
    fun fuzzyStorageLocation(location: String?) {
        repository.fuzzyStorageLocation(location, fuzzyStorageLocationState)
    }
    /**
     * editType is forwarded unchanged with both edit beans, and the outcome arrives on editResult.
     */
    fun saveEdit(
        editType: Int,
        primaryBean: OwPrimaryEditBean,
        subBean: OwSubEditBean
    ) {
        repository.submitEdit(editType, primaryBean, subBean, editResult)
    }
    /**
     * Takes no input; whatever loadStrings produces is delivered on submitResult.
     */
    fun submit() {
        repository.loadStrings(submitResult)
    }
    
    /**
     * The repository receives classificationId first and orgCode second, the reverse of this
     * method's parameter order, so keep that mapping when changing either signature.
     */
    fun loadSerialNums(orgCode: String?, classificationId: String?) {
        repository.querySerialNumbers(classificationId, orgCode, serialNumList)
    }
    
    /**
     * The delete goes through queryById, and its outcome arrives on deleteResult rather than on
     * any record list.
     */
    fun deleteRecord(id: String) {
        repository.queryById(id, deleteResult)
    }
    
    fun loadSerialRecords(orgCode: String?) {
        repository.queryByNameAndType(orgCode, serialRecords)
    }
    
}
