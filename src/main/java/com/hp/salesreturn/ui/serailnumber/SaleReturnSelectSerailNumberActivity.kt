/*
 * Lists the serial numbers for the id passed in the intent and returns the one the user taps.
 * initView reads the extras, then builds the delegate with a click listener, then builds the
 * adapter, all before super.initView. initData2 fetches the serial numbers by id and source type
 * through the shared view model. inject copies each loaded list into the adapter. A tap posts the
 * chosen bean on the "serial_number" bus channel and finishes the activity.
 */
package com.hp.salesreturn.ui.serailnumber

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.adapter.SerialNumSelectDelegate
import com.hp.salesreturn.models.SerialNumBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 序列号列表
 */
@Route(path = "/saleReturn/selectSerailNum/page")
class SaleReturnSelectSerailNumberActivity :
    PDABaseRefreshListActivity() {
    private var id: String? = null
    private var serailNumberId: String? = null
    /**
     * Stays -1 when the caller gives no source type.
     */
    private var outboundSourceType: Int = -1
    // 创建viewmodel
    private val viewModel: SaleReturnViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this))
            .get(SaleReturnViewModel::class.java)
    }

    private lateinit var delegate: SerialNumSelectDelegate
    private lateinit var adapter: BaseListAdapter<SerialNumBean>

    override fun initData2() {
        viewModel.fetchSerialNums(id,outboundSourceType)
    }

    override fun initView() {
        this.id = intent.getStringExtra("id")
        this.serailNumberId = intent.getStringExtra("serailNumberId")
        this.outboundSourceType = intent.getIntExtra("outboundSourceType",-1)
        // A null serial number id becomes "" for the delegate.
        delegate = SerialNumSelectDelegate(serailNumberId ?: "").also { delegate ->
            delegate.setListener(object : SerialNumSelectDelegate.OnItemClickListener {
                override fun onItemClick(position: Int, bean: SerialNumBean) {
                    // The value is posted before finish, so the screen that opened this one
                    // receives the selection when it returns.
                    LiveDataBus.get().with("serial_number", SerialNumBean::class.java)
                        .postValue(bean)
                    finish()
                }

            })
        }
        // Starts with an empty list, which setList fills in when the data arrives.
        adapter = BaseListAdapter(
            arrayListOf(),
            delegate,
            LayoutIds.sreturn_select_serial_num_list_item_layout
        )
        super.initView()
    }

    override fun title(): String {
        return "请选择序列号"
    }

    override fun inject() {
        viewModel.serialNumState.observe(this, loadObserver({
            // A null value is ignored, so the list stays as it was.
            it?.let(adapter::setList)
        }, true))
    }

    override fun initListener() {
    }

    override fun refresh() {
        // Does nothing until a state value with a refresh callback has arrived.
        viewModel.serialNumState.value?.refresh?.invoke()
    }

    override fun getRecyclerViewAdapter(): BaseListAdapter<SerialNumBean> {
        return adapter
    }

    companion object

}
