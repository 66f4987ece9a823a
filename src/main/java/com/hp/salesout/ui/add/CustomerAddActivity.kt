/*
 * Screen for adding a customer: it takes an optional name from the launching intent, lets the user
 * pick a customer type through a fuzzy-search popup, and submits the name and type id to the view
 * model. Typing in the type field clears any picked id and asks the view model for matches, and
 * inject feeds the results into the popup. Picking an item from the type-8 popup fills the field
 * and the id. On a successful insert, the new record is posted on the "customer" bus channel and
 * the screen closes.
 */
package com.hp.salesout.ui.add

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesout.R
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import toast.ToastUtils
import kotlinx.android.synthetic.main.activity_sale_out_add_customer_layout.*

@Route(path = "/saleout/add/customer")
class CustomerAddActivity : SaleOutBaseActivity() {

    @Suppress("UNUSED")
    companion object {
        /**
         *  @param context 上下文
         */
        fun start(context: Context, customerName: String?) {
            val intent = Intent(context, CustomerAddActivity::class.java)
            intent.putExtra("customerName", customerName)
            context.startActivity(intent)
        }
    }

    /**
     * 客户类别id
     */
    private var customerTypeId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_out_add_customer_layout
    }

    override fun title(): String {
        return "新增客户"
    }

    override fun initData2() {
        // The name extra may be null, and the field is only prefilled when it is non-empty.
        val customerName = intent.getStringExtra("customerName")
        if (!customerName.isNullOrEmpty()){
            sout_customer_name.setEditTextContent(customerName)
        }
    }


    /**
     * 扫码或回车输入客户类别时调用，暂无处理
     */
    fun queryCustomerType(){
    }

    override fun initListener() {
        sout_customer_type.addTextWatcherListener(typeTextWatcher)
        sout_clear_btn.singleClick(1000) {
            finish()
        }
        sout_submit_btn.singleClick(1000) {
            submit()
        }
    }

    /**
     * 提交
     */
    private fun submit(){
        // customerTypeId is set only by picking from the popup and is cleared on every typed edit,
        // so a typed but unpicked type is rejected here.
        if (customerTypeId.isNullOrEmpty()){
            ToastUtils.show(this, "请选择客户类别")
            return
        }

        if (sout_customer_name.getContent().isNullOrEmpty()){
            ToastUtils.show(this, "请输入客户名称")
            return
        }

        // Both values are non-empty after the checks above; the result arrives through
        // insertCustomerState, observed in inject.
        viewModel.insertComCustomer(sout_customer_name.getContent() ?: "", customerTypeId ?: "")
    }




    override fun handleSelectItemMethod(item: SaleRecordBean?) {
        // 8 is the popup type the type watcher passes to showPopWindow, so only picks from that
        // popup fill the customer type.
        if (saleQueryPopWindow?.getSaleType() == 8){
            fillCustomerType(item)
        }
    }

    /**
     * 客户类别搜索
     */
    private val typeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            // A newline or scan input goes to queryCustomerType and resets the watcher instead of
            // running a fuzzy search.
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                queryCustomerType()
                reset()
            } else {
                // Any manual edit drops the previously picked id, so the text and the id cannot
                // drift apart.
                customerTypeId = null
                if (s.isNotEmpty()) {
                    viewModel.fuzzyCustomerType(s)
                    showPopWindow(s, sout_customer_type, 8)
                } else {
                    hidePopWindow()
                }
            }
        }

    }

    private fun fillCustomerType(customerTypeBean: SaleRecordBean? = null) {
        // The watcher is detached while the text is set in code, so the new text does not start a
        // search or clear customerTypeId; it is attached again afterwards.
        sout_customer_type.removeTextWatcherListener(typeTextWatcher)
        if (customerTypeBean != null) {
            // The field shows the code and name through lib_ll_place, but only the id is sent on
            // submit.
            sout_customer_type.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    customerTypeBean.customerTypeCode,
                    customerTypeBean.customerTypeName
                )
            )
            customerTypeId = customerTypeBean.id
        }
        sout_customer_type.addTextWatcherListener(typeTextWatcher)
    }

    override fun inject() {
        viewModel.fuzzyCustomerTypeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        viewModel.insertCustomerState.observe(this, loadObserver({
            // A null result, or one without an id, counts as a failure and keeps the screen open.
            if (it == null || it.id.isNullOrEmpty()){
                ToastUtils.show(this, "客户新增失败")
                return@loadObserver
            }

            // Subscribers to the "customer" channel receive the created record before the screen
            // finishes.
            LiveDataBus.get().with("customer", SaleRecordBean::class.java).postValue(it)
            finish()
        }, true))
    }

}
