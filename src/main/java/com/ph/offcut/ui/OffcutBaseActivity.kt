/*
 * Base screen for the offcut flow. It shares an OffcutViewModel and a single drop-down search
 * popup. showPopWindow creates the popup on first use, sends each chosen row to
 * handleSelectItemMethod, which subclasses override, and sizes the popup to the anchor view.
 * setPopWindowData and queryEmpty fill or clear the popup's rows, and hidePopWindow and onError
 * close it.
 */
package com.ph.offcut.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.ph.offcut.models.QueryPopData
import com.ph.offcut.vm.OffcutViewModel

import net.http.client.core.api.error.ErrorCode

/**
 * @description: 裁切界面基类
 */
abstract class OffcutBaseActivity : PDABaseLoadingActivity() {

    /**
     * Scoped to this activity, so repeated reads return the same ViewModel instance.
     */
    val viewModel: OffcutViewModel by lazy {
        ViewModelProviders.of(this).get(OffcutViewModel::class.java)
    }

    /**
     * Stays null until the first showPopWindow call, so earlier data updates or dismiss calls do
     * nothing.
     */
    var saleQueryPopWindow: QueryPopWindow<QueryPopData>? = null

    /**
     *处理下拉框点击事件
     */
    open fun handleSelectItemMethod(selectData: QueryPopData?) {
    }

    /**
     * 设置数据源
     */
    fun setPopWindowData(mList: List<QueryPopData>?) {
        saleQueryPopWindow?.updateData(mList)
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        // Keeps the popup open only for the CUSTOMER_ERROR code and closes it for any other code,
        // including null.
        if(errorCode != ErrorCode.CUSTOMER_ERROR.errorCode){
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * 展示筛选框
     */
    fun showPopWindow(query: CharSequence?, view: LinearLayout) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<QueryPopData>(this@OffcutBaseActivity) {
                    override fun getAdapter(): BaseQueryAdapter<QueryPopData> {
                        return object : BaseQueryAdapter<QueryPopData>() {
                            override fun getText(item: QueryPopData): String {
                                return item.getText()
                            }
                        }
                    }
                }
            }
            // Set again on every call, replacing the previous callback on the reused popup.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<QueryPopData>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, item: QueryPopData?) {
                    handleSelectItemMethod(item)
                }
            })
            saleQueryPopWindow?.width = view.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // An empty query closes the popup and returns before it is shown, but a null query is
            // not treated as empty and still shows it.
            if(query?.isEmpty() == true){
                saleQueryPopWindow?.dismiss()
                return
            }
            // Tags the content with the anchor's tag: an anchor tagged "sku" gives "pop_sku".
            saleQueryPopWindow?.contentView?.tag = "pop_${view.tag}"
            saleQueryPopWindow?.showAsDropDown(view, 0, 0, Gravity.CENTER)
        } catch (e: Exception) {
            // Any exception while building or showing the popup is reported here and not rethrown.
            ErrorReporter.reportError("OffcutBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

}
