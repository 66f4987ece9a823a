/*
 * Provides a shared base for inventory screens: a view model created on first use and a single
 * dropdown query popup shown under an input row. showPopWindow builds the popup once, rebinds its
 * selection callback to handleSelectItemMethod, sizes it to the anchor view and sets saleType,
 * which picks how the adapter renders each record. Subclasses fill the popup through
 * setPopWindowData or queryEmpty. The popup is dismissed on empty query text, on hidePopWindow, or
 * on errors other than the customer error code.
 */
package com.hp.inventory.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.vm.InventModelFactory
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

/**
 * 基础activity
 */
abstract class InventBaseActivity : PDABaseLoadingActivity() {
    /**
     * The activity keeps one popup and reuses it across calls; its saleType is overwritten on each
     * call, so the latest caller decides how rows render.
     */
    var saleQueryPopWindow: QueryPopWindow<InventRecordBean>? = null

    /**
     * Built on first access with InventModelFactory, which is given this activity.
     */
    val viewModel: InventViewModel by lazy {
        ViewModelProviders.of(this, InventModelFactory(this)).get(
            InventViewModel::class.java
        )
    }

    /**
     * 进行相关item的点击
     */
    open fun handleSelectItemMethod(result: InventRecordBean?) {

    }

    fun showPopWindow(text: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<InventRecordBean>(this@InventBaseActivity) {
                    /**
                     * 相关的数据创建adapter
                     */
                    override fun getAdapter(): BaseQueryAdapter<InventRecordBean> {
                        return object : BaseQueryAdapter<InventRecordBean>() {
                            override fun getText(item: InventRecordBean): String {
                                // saleType chooses the row text: type 4 with material code A1 and
                                // name Bolt shows "A1,Bolt", type 2 fills the place string
                                // resource, and any unlisted type shows an empty string.
                                return when (saleQueryPopWindow!!.saleType) {
                                    1 -> item.barcode
                                    2 -> context.getString(
                                        R.string.lib_ll_place,
                                        item.storageLocationCode, item.storageLocationName
                                    )
                                    3 -> item.warehouseCode
                                    4 -> item.materialCode + "," + item.materialName
                                    5 -> item.storageLocationCode
                                    6 -> item.personCode + "," + item.personName
                                    else -> ""
                                }
                            }
                        }
                    }
                }
            }
            // The callback is set again on every call, so a selection always reaches
            // handleSelectItemMethod of this activity.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<InventRecordBean>() {
                override fun <P : BasePopWindow> onSelect(popupWindow: P, result: InventRecordBean?) {
                    handleSelectItemMethod(result)
                }
            })
            // Matching the anchor's width makes the dropdown line up with the input row it belongs
            // to.
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED //主动弹出输入法
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = type
            // A non-null empty query closes the popup and returns before showing it; null text
            // still goes on to show it.
            if (text != null && text.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Posting defers showing until the anchor has been laid out. The content view's
                // tag copies the anchor's tag with a "pop_" prefix.
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag

                    saleQueryPopWindow?.showAsDropDown(
                        saleOutDetailView,
                        0,
                        0,
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception while building or showing the popup is reported rather than thrown.
            ErrorReporter.report("InventBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     *  隐藏弹窗
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    override fun onError(code: String?, message: String?) {
        super.onError(code, message)
        // Errors that carry the customer error code leave the popup open; every other error closes
        // it.
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * Does nothing if showPopWindow has not yet created the popup.
     */
    fun setPopWindowData(data: List<InventRecordBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    fun queryEmpty() {
        // Tells the user there is no matching data, then clears the popup's list.
        showToast("无匹配数据")
        setPopWindowData(null)
    }
}
