/*
 * Base activity for sale-out screens that manages two drop-down query popups, each anchored under
 * a row view passed in by the caller. The search popup shows results as text chosen by a sale
 * type, and the customer popup adds an add button that appears only with create permission. Each
 * popup is built on the first show call and reused after that. Subclasses supply result lists
 * through the data setters and get selections and button clicks through the open handler methods.
 * The data setters do nothing until the matching show method has created its popup.
 */
package com.hp.salesout.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.salesout.R
import com.hp.salesout.models.SaleRecordBean
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

/**
 * Description 销售出库基类活动
 */
abstract class SaleOutBaseActivity : PDABaseLoadingActivity() {
    /**
      销售出库搜索窗口
     */
    var saleQueryPopWindow:QueryPopWindow<SaleRecordBean>?=null

    /**
     *销售出库新增客户弹窗窗口
     */
    var saleQueryBtnPopWindow:QueryPopWindow<SaleRecordBean>?=null

    /**
     * Built on first access from a factory given this activity, then reused for as long as the
     * activity lives.
     */
    val viewModel: SaleOutViewModel by lazy {
        ViewModelProviders.of(
            this,
            SaleOutModelFactory(this)
        )
            .get(SaleOutViewModel::class.java)
    }

    /**
     * 隐藏窗口
     */
    fun hidePopWindow() {
        // Only closes the search popup; the customer popup is closed through hideBtnPopWindow.
        this.saleQueryPopWindow?.dismiss()
    }

    /**
     * 显示新增客户弹窗
     */
    fun showBtnPopWindow(
        text: CharSequence?,
        saleOutDetailView: LinearLayout) {
        try {
            // The popup is built only once; later calls skip this block and just reconfigure the
            // same instance.
            if(saleQueryBtnPopWindow == null){
                saleQueryBtnPopWindow = object: QueryPopWindow<SaleRecordBean>(this){
                    override fun getAdapter(): BaseQueryAdapter<SaleRecordBean> {
                        return object : BaseQueryAdapter<SaleRecordBean>() {
                            override fun getText(item: SaleRecordBean): String {
                                // Each row joins code and name with a comma, so code C001 and name
                                // Acme show as "C001,Acme".
                                return "${item.customerCode},${item.customerName}"
                            }
                        }
                    }

                    override fun requestLayoutId(): Int {
                        return R.layout.lib_pop_layout_common_button
                    }
                }
            }
            // The callback is set again on every call, sending row selection to
            // handleBtnPopSelectItemMethod and the add button to handleAddBtnClick.
            saleQueryBtnPopWindow?.setPopCallBack(object :PopCallBackIml<SaleRecordBean>(){
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: SaleRecordBean?,
                ) {
                    handleBtnPopSelectItemMethod(bean)
                }

                override fun onBtnClick() {
                    handleAddBtnClick()
                }
            })
            saleQueryBtnPopWindow?.apply {
                // Matching the anchor's width lines the drop-down up with the row, and the input
                // settings let the keyboard stay usable with the layout resizing around it.
                width = saleOutDetailView.width
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }
            // The permission is checked on every show, so a change in the user's rights takes
            // effect the next time the popup opens.
            if(AppConfig.hasPermission("ScmCustomer", "create")){
                saleQueryBtnPopWindow?.add_btn?.visibility  = View.VISIBLE
            }else{
                saleQueryBtnPopWindow?.add_btn?.visibility  = View.GONE
            }

            // Empty but non-null text closes the popup and returns, while null text still lets it
            // show.
            if (text != null && text.isEmpty()) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            // Nothing is shown once the activity is finishing, and posting to the anchor delays
            // the show until the anchor's queued message runs.
            if (!isFinishing) {
                saleOutDetailView.post(
                    Runnable {
                        // Tags the popup content from the anchor's tag, so an anchor tagged "row1"
                        // gives "pop_row1".
                        saleQueryBtnPopWindow?.contentView?.tag = "pop_"+saleOutDetailView.tag
                        saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                    }
                )
            }
        }catch (t:Exception){
            // Any exception is logged and swallowed, so the caller never sees a failure from
            // showing the popup.
            ErrorReporter.ErrorLogger.logError("SaleOutBaseActivity 下拉搜索异常：${t.message}", null)
        }
    }

    /**
     * 显示窗口
     */
    fun showPopWindow(
        text: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int
    ) {
        try {
            if(saleQueryPopWindow == null){
                saleQueryPopWindow = object:QueryPopWindow<SaleRecordBean>(this){
                    override fun getAdapter(): BaseQueryAdapter<SaleRecordBean> {
                        return object : BaseQueryAdapter<SaleRecordBean>() {
                            override fun getText(item: SaleRecordBean): String {
                                // The type is read when each row is drawn: 1 and 5 show the bill
                                // number, 2 the barcode, 3 the storage location code and name, 4
                                // the material code and name, 7 the bill number, 8 the customer
                                // type code and name, and any other type shows a blank row.
                                return when(saleQueryPopWindow!!.saleType){
                                    1, 5 -> item.billNo
                                    2 -> item.barcode?:""
                                    3 -> mContext.getString(R.string.lib_ll_place,item.storageLocationCode,item.storageLocationName)
                                    4 -> mContext.getString(R.string.lib_ll_place,item.materialCode,item.materialName)
                                    7 -> item.billNo?:""
                                    8 -> mContext.getString(R.string.lib_ll_place,item.customerTypeCode,item.customerTypeName)
                                    else -> ""
                                }

                            }
                        }
                    }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object :PopCallBackIml<SaleRecordBean>(){
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: SaleRecordBean?
                ) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.apply {
                width = saleOutDetailView.width
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                // The sale type is stored on every call, so rows render with the type from the
                // latest show.
                this.saleType = saleType
            }
            if (text != null && text.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                saleOutDetailView.post(
                    Runnable{
                        saleQueryPopWindow?.contentView?.tag = "pop_"+saleOutDetailView.tag
                        saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                    }
                )
            }
        }catch (t:Exception){
            ErrorReporter.ErrorLogger.logError("SaleOutBaseActivity 下拉搜索异常：${t.message}", null)
        }
    }


    /**
     * 处理选择事件
     */
    open fun handleSelectItemMethod(bean: SaleRecordBean?) {

    }


    /**
     *处理新增客户点击事件
     */
    open fun handleAddBtnClick(){
        // By default a click only closes the customer popup; an override that skips super must
        // close it itself.
        hideBtnPopWindow()
    }

    /**
     * 处理选择事件
     */
    open fun handleBtnPopSelectItemMethod(bean: SaleRecordBean?) {

    }

    /**
     * 设置新增客户列表数据
     */
    fun setBtnPopWindowData(data: List<SaleRecordBean>?) {
        // Null or empty data hides the list but leaves the popup and its add button open.
        if(data?.isNotEmpty() == true){
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }else{
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        }
        saleQueryBtnPopWindow?.updateData(data)
    }

    /**
    设置列表数据
     */
    fun setPopWindowData(data: List<SaleRecordBean>?) {
        // Does nothing if showPopWindow has not yet created the search popup.
        saleQueryPopWindow?.updateData(data)

    }

    /**
     * 隐藏新增客户窗口
     */
    fun hideBtnPopWindow(){
        saleQueryBtnPopWindow?.dismiss()
    }

    /**
     * 查无数据
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        // Passing null clears the rows left from the previous search.
        setPopWindowData(null)

    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // After the base handling, a customer error keeps both popups open and every other code
        // closes them.
        if(code != ErrorCode.CUSTOMER_ERROR.errorCode){
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }

    }
}
