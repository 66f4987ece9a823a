/*
 * Screen for adding a customer: the user types a customer name, picks a customer type from a
 * drop-down of fuzzy search results, and submits both through CustomerViewModel. Typing in the
 * type field runs typeTextWatcher, which asks the view model for matches and shows
 * saleQueryPopWindow. The results arrive through fuzzyCustomerTypeState and fill the pop-up.
 * Choosing an entry stores its id in customerTypeId, and submit refuses to send without it. A
 * successful insert posts the new bean on the LiveDataBus "customer" channel and closes the
 * screen.
 */
package com.ph.commonlib.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.R
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.vm.CustomerModelFactory
import com.ph.commonlib.vm.CustomerViewModel
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

import net.http.client.core.api.error.ErrorCode

import kotlinx.android.synthetic.main.activity_add_customer_layout.*

/**
 * @Description:  新增客户
 */
class CustomerAddActivity : PDABaseLoadingActivity() {

    override fun title(): String = "新增客户"

    override fun getLayoutId(): Int = R.layout.activity_add_customer_layout

    // Created on first use from CustomerModelFactory; inject observes its state, while the text
    // watcher and submit call into it.
    val viewModel: CustomerViewModel by lazy {
        ViewModelProviders.of(this, CustomerModelFactory(this)).get(
            CustomerViewModel::class.java
        )
    }

    // Id of the customer type picked from the pop-up. It is cleared to null whenever the type
    // field is edited by hand, so submit only accepts a type that was chosen from the list.
    private var customerTypeId: String? = null

    override fun initData2() {
        // Optional prefill passed by start; a null or empty name leaves the name field untouched.
        val customerName = intent.getStringExtra("customerName")
        if (customerName.isNullOrEmpty().not()) {
            sout_customer_name.setEditTextContent(customerName)
        }
    }

    private val typeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // A newline, a carriage return or a scan key ends the input. The text is then handed
            // to queryCustomerType and the watcher is reset instead of searching.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()
            ) {
                queryCustomerType()
                reset()
            } else {
                // Any manual edit drops an earlier selection. For example, choosing a type and
                // then deleting one character leaves customerTypeId null until another entry is
                // picked.
                customerTypeId = null
                if (content.isNotEmpty()) {
                    //搜索客户类型
                    viewModel.fuzzyCustomerType(content)
                    showPopWindow(content, sout_customer_type)
                } else {
                    hidePopWindow()
                }
            }
        }

    }

    override fun initListener() {
        sout_customer_type.addTextWatcherListener(typeTextWatcher)
        sout_clear_btn.singleClick(1000L) {
            finish()
        }
        sout_submit_btn.singleClick(1000L) {
            submit()
        }
    }

    override fun inject() {
        // Search results go straight into the pop-up adapter.
        viewModel.fuzzyCustomerTypeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.insertCustomerState.observe(this, loadObserver({
            // A missing result, or one without an id, counts as a failure and keeps the screen
            // open for another try.
            if (it == null || it.id.isNullOrEmpty()) {
                toast.ToastUtils.show(this, "客户新增失败")
            } else {
                LiveDataBus.get().with("customer", PopAddBaseBean::class.java).postValue(it)
                finish()
            }
        }, true))
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Errors with the customer error code leave the pop-up open; any other error closes it.
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * 拼接客户类型、
     */
    private fun fillCustomerType(mPopAddBaseBean: PopAddBaseBean? = null) {
        // The watcher is detached while the field is filled, so the set text does not run it;
        // running it would null customerTypeId and start a new search. It is reattached
        // afterwards. A null bean leaves both the field and the id unchanged.
        sout_customer_type.removeTextWatcherListener(typeTextWatcher)
        mPopAddBaseBean?.let {
            sout_customer_type.setEditTextContent(
                getString(
                    R.string.lib_ll_place, it.customerTypeCode, it.customerTypeName
                )
            )
            this.customerTypeId = it.id
        }
        sout_customer_type.addTextWatcherListener(typeTextWatcher)
    }

    fun submit() {
        if (customerTypeId.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请选择客户类别")
            return
        }
        if (sout_customer_name.getContent().isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入客户名称")
            return
        }

        // Both values are non-empty after the checks above; the elvis fallbacks only satisfy the
        // nullable types.
        viewModel. insertComCustomer(sout_customer_name.getContent() ?: "",customerTypeId ?: "")
    }

    fun showPopWindow(
        searchWord: CharSequence?, saleOutDetailView: LinearLayout
    ) {
        try {
            // The pop-up is built once and then reused; its adapter labels each row with the type
            // code and name through lib_ll_place.
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow =
                    object : QueryPopWindow<PopAddBaseBean>(this@CustomerAddActivity) {
                        override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                            return object : BaseQueryAdapter<PopAddBaseBean>() {
                                override fun getText(item: PopAddBaseBean): String =
                                    mContext.getString(
                                        R.string.lib_ll_place, item.customerTypeCode,
                                        item.customerTypeName
                                    )
                            }
                        }

                    }
            }

            // The select callback is installed again on every call and routes the chosen item to
            // handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object :
                PopCallBackIml<PopAddBaseBean>() {
                override fun <T : BasePopWindow> onSelect(
                    popWindow: T,
                    item: PopAddBaseBean?
                ) {
                    handleSelectItemMethod(item)
                }
            })
            // The pop-up takes the anchor's width, and the input mode keeps the soft keyboard
            // usable while the list is showing.
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // An empty search word only dismisses the pop-up; a null one still shows it.
            if (searchWord != null && searchWord.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Showing is posted to the anchor's queue so it runs after pending layout, and it
                // is skipped while the activity is finishing.
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: java.lang.Exception) {
            // A failure while building or showing the pop-up is logged instead of crashing the
            // screen.
            ErrorReporter.ErrorLogger.log("CustomerAddActivity 下拉搜索异常：${e.message}", null)
        }
    }

    var saleQueryPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 设置数据
     */
    fun setPopWindowData(data: List<PopAddBaseBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    fun queryCustomerType() {

    }

    fun handleSelectItemMethod(item: PopAddBaseBean?) {
        //处理类别
        fillCustomerType(item)
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    companion object {
        /**
         * customerName may be null, and initData2 then leaves the name field empty.
         */
        fun start(context: Context, customerName: String?) {
            val intent = Intent(context, CustomerAddActivity::class.java)
            intent.putExtra("customerName", customerName)
            context.startActivity(intent)
        }
    }

}
