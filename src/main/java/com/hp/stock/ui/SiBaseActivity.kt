/*
 * Base activity that shows a drop-down search popup of SiRecordBean results under an anchor layout
 * and passes the picked row to subclasses. The showPopWindow method builds the popup once. On each
 * call it then resets the popup's width, keyboard mode, query type and selection callback before
 * showing it. The methods setPopWindowData, queryEmpty and hidePopWindow work on that same shared
 * popup. Each row's label depends on the saleType stored on the popup, so a new type changes how
 * every listed row is labelled. Errors with any code except the customer error code close the
 * popup.
 */
package com.hp.stock.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import net.http.client.core.api.error.ErrorCode
import com.hp.stock.models.SiRecordBean
import com.hp.stock.vm.SiModelFactory
import com.hp.stock.vm.SiViewModel
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

/**
 *    desc   : 带查询弹框的页面父类
 */
abstract class SiBaseActivity : PDABaseLoadingActivity() {

    /**
     * Built on first use through SiModelFactory and scoped to this activity, so getViewModel
     * returns one instance for the activity's lifetime.
     */
    private val vm: SiViewModel by lazy {
        ViewModelProviders.of(this, SiModelFactory(this)).get(SiViewModel::class.java)
    }
    fun getViewModel() = vm



    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Errors with the customer error code leave the popup open.
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * 隐藏搜索弹窗
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    /**
     * 设置查询结果的数据到搜索弹框
     */
    fun setPopWindowData(data: List<SiRecordBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    /**
     * 选择弹窗中的数据，需要重写该方法
     * @param data SiRecordBean
     */
    open fun handleSelectItemMethod(data: SiRecordBean?) {

    }

    /**
     * 查询弹框窗口
     */
    var saleQueryPopWindow: QueryPopWindow<SiRecordBean>? = null

    /**
     * 显示查询弹框
     * @param key CharSequence 可以为null，为空字符串时关闭弹框
     * @param saleOutDetailView LinearLayout 对齐的锚点布局
     * @param saleType Int 查询方式 1 条码 2 批次号 3 仓库 4 库位 5 物料 6 序列号
     */
    fun showPopWindow(key: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {

        try {

            // The popup is created once and reused, so later calls only reconfigure it.
            if (null == saleQueryPopWindow) {
                //初始化弹窗
                saleQueryPopWindow = object : QueryPopWindow<SiRecordBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<SiRecordBean> {
                        return object : BaseQueryAdapter<SiRecordBean>() {
                            override fun getText(item: SiRecordBean): String {

                                val name: String
                                // The type is read from the popup when a row is drawn, so the
                                // latest showPopWindow call decides it. For example, type 4 with
                                // code L01 and name Shelf A gives "L01,Shelf A". Unknown types
                                // give an empty label.
                                when (saleQueryPopWindow!!.saleType) {
                                    //条码
                                    1 -> name = item.barcode
                                    //批次号
                                    2 -> name = item.batchNo
                                    //仓库
                                    3 -> name = item.warehouseName
                                    4 -> {
                                        //库位编码和库位名称
                                        name = item.storageLocationCode + "," + item.storageLocationName
                                    }
                                    5 -> {
                                        //物料编码和物料名称
                                        name = item.materialCode + "," + item.materialName
                                    }
                                    6 -> //序列号
                                        name = item.serialNoPre
                                    else ->
                                        name = ""
                                }
                                return name
                            }
                        }
                    }
                }

            }
            //设置回调
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<SiRecordBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, data: SiRecordBean?) {
                    handleSelectItemMethod(data)
                }
            })
            //设置宽度和可编辑的展示
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            // This must be set before rows are shown, because getText reads it.
            saleQueryPopWindow?.saleType = saleType

            // An empty key closes the popup and stops here, but a null key still shows it.
            if (null != key && key.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }

            // A finishing activity does not show the popup, but the settings above are still
            // applied.
            if (isFinishing) return

            // Showing is deferred to the anchor's message queue. The popup content is tagged with
            // "pop_" plus the anchor's tag.
            saleOutDetailView.post {
                saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
            }
        } catch (e: Exception) {
            // Exceptions thrown before the post are logged, not rethrown. The posted block runs
            // later, outside this try.
            ErrorReporter.logError("SiBaseActivity 下拉搜索异常：${e.message}", null)
        }

    }


}
