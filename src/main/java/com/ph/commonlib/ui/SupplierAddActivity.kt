/*
 * An Android screen for adding a supplier. The name field can be prefilled from the launching
 * intent, and typing in the type field starts a fuzzy lookup whose results fill a reusable
 * drop-down popup. Picking an entry writes its code and name into the field and records its id.
 * Submit requires both that id and a name before calling autoSave. A save whose result has a
 * non-empty id is posted on LiveDataBus under "supplier", and the screen then closes.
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
import com.ph.commonlib.vm.SupplierModelFactory
import com.ph.commonlib.vm.SupplierViewModel
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

import kotlinx.android.synthetic.main.activity_add_supplier_layout.*

class SupplierAddActivity : PDABaseLoadingActivity() {

    companion object{
        /**
         * The extra key "supplierName" must match the key read in initData2; a null or empty name
         * leaves the name field blank.
         */
        fun start(context: Context,supplierName: String?){
            val intent = Intent(context,SupplierAddActivity::class.java)
            intent.putExtra("supplierName",supplierName)
            context.startActivity(intent)
        }
    }

    // Set only when a popup entry is chosen and cleared on every typed (non-scan) edit, so typed
    // text alone never passes the check in submit.
    private var supplierTypeId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_supplier_layout
    }

    override fun initData2() {
        val supplierName = intent.getStringExtra("supplierName")
        if (!supplierName.isNullOrEmpty()){
            common_supplier_name.setEditTextContent(supplierName)
        }
    }

    override fun initListener() {
        common_supplier_type.addTextWatcherListener(typeTextWatcher)
        supplier_clear_btn.singleClick {
            finish()
        }
        supplier_submit_btn.singleClick {
            submit()
        }
    }

    override fun inject() {
        viewModel.fuzzySupplierTypeState.observe(this,loadObserver({
            setPopWindowData(it)
        },false))
        viewModel.saveSupplierState.observe(this,loadObserver({
            // Only a non-null result with a non-empty id counts as success; anything else shows a
            // failure toast and keeps the screen open for another try.
            if (it != null && !it.id.isNullOrEmpty()){
                // Observers must register with the same key "supplier" and class PopAddBaseBean to
                // receive the new supplier.
                LiveDataBus.get().with("supplier", PopAddBaseBean::class.java).postValue(it)
                finish()
            }else{
                ToastUtils.show(this!!, "供应商新增失败")
            }
        },true))
    }

    override fun title(): String {
        return "新增供应商"
    }

    val viewModel by lazy { ViewModelProviders.of(this,SupplierModelFactory(this)).get(SupplierViewModel::class.java) }

    var saleQueryPopWindow : QueryPopWindow<PopAddBaseBean>? = null

    private val typeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            //条码
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                querySupplierType()
                reset()
            } else {
                // Any manual edit drops the earlier choice: picking an entry and then changing one
                // character forces a new pick before submit.
                supplierTypeId = null
                if (content.isNotEmpty()){
                    viewModel.fuzzySupplierType(content)
                    // The popup opens at once, and its rows arrive later through
                    // fuzzySupplierTypeState and setPopWindowData.
                    showPopWindow(content,findViewById(R.id.common_supplier_type))
                }else{
                    hidePopWindow()
                }
            }
        }
    }

    fun submit(){
        val supplierTypeId = supplierTypeId
        if (supplierTypeId.isNullOrEmpty()){
            ToastUtils.show(this!!, "请选择供应商类别")
            return
        }
        val supplierName = common_supplier_name.content
        if (supplierName.isNullOrEmpty()){
            ToastUtils.show(this!!, "请输入供应商名称")
            return
        }
        // Both values were checked above, so the fallback empty strings are not reached here.
        viewModel.autoSave(common_supplier_name.content?:"",this.supplierTypeId?:"")
    }

    fun querySupplierType(){}

    private fun fillSupplierType(res : PopAddBaseBean? = null){
        // The watcher is detached while the text is set programmatically. Otherwise
        // afterTextNoChanged would clear the id just chosen and start another lookup. With a null
        // res, only the detach and reattach happen.
        common_supplier_type.removeTextWatcherListener(typeTextWatcher)
        res?.run {
            common_supplier_type.setEditTextContent(getString(R.string.lib_ll_place, this.supplierTypeCode, this.supplierTypeName))
            this@SupplierAddActivity.supplierTypeId = res.id
        }
        common_supplier_type.addTextWatcherListener(typeTextWatcher)
    }

    /**
     * 弹出pop(列表)
     */
    fun showPopWindow(keyWord: CharSequence?, saleOutDetailView: LinearLayout) {
        try {
            // The popup is built once and reused. Its adapter formats rows with the same string
            // resource that fillSupplierType writes into the field.
            if (saleQueryPopWindow == null) saleQueryPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {
                override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                    return object : BaseQueryAdapter<PopAddBaseBean>() {
                        override fun getText(item: PopAddBaseBean): String {
                            return mContext.getString(R.string.lib_ll_place, item.supplierTypeCode, item.supplierTypeName)
                        }
                    }
                }
            }
            // The callback is replaced on every call; a selection goes through
            // handleSelectItemMethod to fillSupplierType.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, data: PopAddBaseBean?) {
                    //保存数据
                    handleSelectItemMethod(data)
                }
            })
            saleQueryPopWindow?.apply {
                width = saleOutDetailView.width
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            // A null keyword does not count as empty here, so it still reaches the show step.
            if (keyWord?.isEmpty() == true) {
                saleQueryPopWindow?.dismiss()
                return
            }

            if (!isFinishing) {
                // Posting to the anchor defers showing until the anchor is laid out. The content
                // view is tagged "pop_" plus the anchor's tag.
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }

        } catch (e: Exception) {
            // Failures are only reported, not rethrown, so a broken popup leaves the screen
            // usable.
            ErrorReporter.ErrorLogger.report("SupplierAddActivity 下拉搜索异常：" + e.message, null)
        }

    }

    /**
     * 处理选择条目后的操作
     */
    fun handleSelectItemMethod(data: PopAddBaseBean?) {
        fillSupplierType(data)
    }

    fun setPopWindowData(dataList: List<PopAddBaseBean>?) {
        saleQueryPopWindow?.updateData(dataList)

    }

    /**
     * 关闭pop
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 查询数据为空
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        // Passing null to updateData lets the popup show no rows for a query with no matches.
        setPopWindowData(null)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Only CUSTOMER_ERROR keeps the popup open; every other error code dismisses it.
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            //出现错误代码
            hidePopWindow()
        }
    }
}
