/*
 * Shows a refreshable paged list of stock records filtered by a JSON filter passed in the start
 * intent. The method initData2 decodes the filter and hands it to the view model. The method
 * inject observes the view model's paged records, submits each loaded list to the adapter and then
 * runs verifyDatas. The method refresh calls the refresh action carried by the latest response.
 */
package com.hp.stock.ui.record

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.stock.R.string as SiStringIds
import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.hp.stock.ui.add.SiActivity
import com.hp.stock.vm.SiModelFactory
import com.hp.stock.vm.SiViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.PDABaseRefreshListActivity

/**
 *    desc   : 记录分页列表页面
 */
class SiRecordListActivity : PDABaseRefreshListActivity() {

    private val adapter by lazy(SiRecordAdapterFactory)

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SiRecordBean>>>

    /**
     * NONE mode skips locking, so this must only be read on one thread, here the main thread.
     */
    private val viewModel: SiViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, SiModelFactory(this)).get(SiViewModel::class.java)
    }
    override fun initData2() {
       // The extra key comes from SiActivity.getFilterInfo(), the same key that start() writes.
       val bean = JsonUtil.fromJson(intent.getStringExtra(SiActivity.getFilterInfo()),SiEditBean::class.java)
        viewModel.updateRecord(bean)
    }

    override fun initListener() {
    }

    override fun inject() {
        mObserver = loadObserver({ list ->
            adapter.submitList(list)
            verifyDatas()
        }, true)
        viewModel.getPagedRecords().observe(this, mObserver)
    }

    override fun refresh() {
        // Nothing happens until the view model has emitted a response, or when that response
        // carries no refresh action.
        viewModel.getPagedRecords().value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(SiStringIds.si_activity_title)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<SiRecordBean> =adapter


    companion object {
        /**
         * The value in path is the filter JSON string that initData2 reads back with the same key.
         */
        fun start(context: Context, path: String?) {
            val intent = Intent(context, SiRecordListActivity::class.java)
            intent.putExtra(SiActivity.getFilterInfo(), path)
            context.startActivity(intent)
        }

    }
}
