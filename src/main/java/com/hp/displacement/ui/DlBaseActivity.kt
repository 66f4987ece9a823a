/*
 * A base screen that shows one reusable dropdown of DlRecordBean matches under a given input view
 * and passes the picked row to subclasses through handleSelectItemMethod. showPopWindow creates
 * the popup once. On every call it then resets the callback, width, input modes and saleType, and
 * saleType chooses how rows are rendered as text. Rows arrive through setPopWindowData or
 * queryEmpty. Errors close the popup unless they carry the customer error code.
 */
package com.hp.displacement.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.vm.DlViewModel
import com.hp.displacement.vm.DlViewModelFactory
import com.ph.arch.lib.common.business.utils.log.ErrorLogger
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class DlBaseActivity : PDABaseLoadingActivity() {

    /**
     * Resolved on first access and scoped to this activity, so every use on this screen shares one
     * view model.
     */
    val viewModel: DlViewModel by lazy {
        ViewModelProviders.of(this, DlViewModelFactory())
            .get(DlViewModel::class.java)
    }

    /**
     * Stays null until the first showPopWindow call, and the helpers below use safe calls, so they
     * do nothing before then.
     */
    var saleQueryPopWindow: QueryPopWindow<DlRecordBean>? = null

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }


    open fun handleSelectItemMethod(bean: DlRecordBean?) {}

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Only the customer error code keeps the list open, and any other code, including null,
        // closes it.
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    fun setPopWindowData(list: List<DlRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }


    /**
     * saleType视图类型
     */

    fun showPopWindow(keyword: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow =
                    object : QueryPopWindow<DlRecordBean>(this@DlBaseActivity) {
                        override fun getAdapter(): BaseQueryAdapter<DlRecordBean> {
                            return object : BaseQueryAdapter<DlRecordBean>() {
                                override fun getText(item: DlRecordBean): String? {
                                    // Read when each row is rendered, so the saleType last set by
                                    // showPopWindow applies. Type 1 shows the barcode, 2, 3 and 6
                                    // the storage location code and name, 4 and 7 the warehouse, 5
                                    // the material, and any other type shows an empty string.
                                    return when (saleQueryPopWindow!!.saleType) {
                                        1 -> {
                                            item.barcode
                                        }
                                        2, 3 -> {
                                            item.storageLocationCode + "," + item.storageLocationName
                                        }
                                        4 -> {
                                            item.warehouseCode + "," + item.warehouseName
                                        }
                                        5 -> {
                                            item.materialCode + "," + item.materialName
                                        }
                                        6 -> {
                                            item.storageLocationCode + "," + item.storageLocationName
                                        }
                                        7 -> {
                                            item.warehouseCode + "," + item.warehouseName
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            // Set again on every call, replacing the previous callback with an equivalent one.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<DlRecordBean>() {
                override fun <P : BasePopWindow> onSelect(popupWindow: P, bean: DlRecordBean?) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = saleType

            // A null keyword gives null here, which does not equal 0, so only an empty keyword
            // dismisses, and a null one goes on to show the popup.
            if (keyword?.length==0) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Showing is posted to the anchor view's queue, so it runs later on the UI thread
                // rather than inside this call.
                saleOutDetailView.post {
                    // The content is tagged "pop_" plus the anchor's tag, so an anchor tagged "x"
                    // gives "pop_x".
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
            // Any exception while building or showing the popup is only logged, and the caller
            // carries on.
            ErrorLogger.log("DlBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }
}
