/*
 * Base screen that owns one reusable drop-down search popup of OwRecordBean rows. Callers open it
 * with showPopWindow, then fill it with setPopWindowData or clear it with queryEmpty. A picked row
 * goes to handleSelectItemMethod for subclasses to act on. A type stored on the popup decides
 * which fields each row shows.
 */
package com.hp.otherout.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import net.http.client.core.api.error.ErrorCode
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.vm.OwModelFactory
import com.hp.otherout.vm.OwViewModel
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

abstract class OtherWareHousingBaseActivity() : PDABaseLoadingActivity() {

    val viewModel: OwViewModel by lazy {
        ViewModelProviders.of(this, OwModelFactory(this)).get(OwViewModel::class.java)
    }

    /**
     * Null until showPopWindow first runs; the other methods call it null-safely, so they do
     * nothing before then.
     */
    var saleQueryPopWindow: QueryPopWindow<OwRecordBean>? = null

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    override fun onError(errCode: String?, message: String?) {
        super.onError(errCode, message)
        // A customer error leaves the popup open; any other code, including null, dismisses it.
        if (errCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * 提示查询不到数据
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        // Passing null empties the popup's list after the message is shown.
        setPopWindowData(null)
    }

    fun setPopWindowData(list: List<OwRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }


    fun showPopWindow(
        sequence: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int
    ) {
        try {
            if (saleQueryPopWindow == null) {
                // The popup and its adapter are created only once; later calls reuse them and only
                // reset the callback, size, type and visibility.
                saleQueryPopWindow = object : QueryPopWindow<OwRecordBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<OwRecordBean> {
                        return object : BaseQueryAdapter<OwRecordBean>() {
                            override fun getText(item: OwRecordBean): String {
                                // The type is read from the popup each time a row is drawn, so the
                                // value set further down in this method applies to every row drawn
                                // after it.
                                val saleType = saleQueryPopWindow?.getSaleType() ?: throw  NullPointerException()
                                // Types 1 to 8 each pick the fields shown: type 6 with deptCode
                                // "D01" and deptName "Sales" gives "D01,Sales". Any other type
                                // shows an empty string.
                                return when (saleType) {
                                    1 -> {
                                        "${item.code},${item.name}"
                                    }
                                    2 -> {
                                        item.boxNo
                                    }
                                    3 -> {
                                        "${item.storageLocationCode},${item.storageLocationName}"
                                    }
                                    4 -> {
                                        "${item.materialCode},${item.materialName}"
                                    }
                                    5 -> {
                                        "${item.warehouseCode},${item.warehouseName}"
                                    }
                                    6 -> {
                                        "${item.deptCode},${item.deptName}"
                                    }
                                    7 -> {
                                        "${item.personCode},${item.personName}"
                                    }
                                    8 -> {
                                        item.barcode ?: ""
                                    }
                                    else -> ""
                                }
                            }
                        }
                    }
                }
            }
            // The callback is replaced on every call and forwards the picked bean, possibly null,
            // to handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object :
                PopCallBackIml<OwRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: OwRecordBean?
                ) {
                    this@OtherWareHousingBaseActivity.handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            // Keeps the soft keyboard available while the popup shows, and the window resizes
            // around it.
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // 设置下拉搜索类型
            saleQueryPopWindow?.setSaleType(saleType)
            // Non-null empty text closes the popup and stops here, while null text still goes on
            // to show it.
            if (sequence != null && sequence.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Showing is posted to the anchor's message queue instead of done at once, and is
                // skipped if the activity is finishing.
                saleOutDetailView.post {
                    // The content view is tagged from the anchor's tag: anchor tag "dept" gives
                    // "pop_dept".
                    saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception during setup is logged with its message and not rethrown.
            ErrorReporter.ErrorLogger.logError(
                "OtherWareHousingBaseActivity 下拉搜索异常：${e.message}",
                null
            )
        }
    }


    /**
     * Does nothing by default; subclasses override it to act on the row picked in the popup.
     */
    open fun handleSelectItemMethod(bean: OwRecordBean?) {

    }
}
