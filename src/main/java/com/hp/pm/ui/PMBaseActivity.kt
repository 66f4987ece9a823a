/*
 * Shows one reusable dropdown of PmRecordBean search results under an input row and hands the
 * picked row to subclasses. showPopWindow builds the popup once, then on every call resets its
 * callback, width, keyboard mode and search type before showing it. Callers fill it through
 * setPopWindowData or queryEmpty and close it with hidePopWindow. The view model is created on
 * first access and scoped to this activity.
 */
package com.hp.pm.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.hp.pm.StringIds
import com.hp.pm.models.PmRecordBean
import com.hp.pm.vm.PMModelFactory
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class PMBaseActivity : PDABaseLoadingActivity() {

    val viewModel: PMViewModel by lazy {
        ViewModelProviders.of(this, PMModelFactory(this)).get(PMViewModel::class.java)
    }

    var saleQueryPopWindow: QueryPopWindow<PmRecordBean>? = null

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun setPopWindowData(it: List<PmRecordBean>?) {
        saleQueryPopWindow?.updateData(it)
    }

    /**
     * Subclasses override this to react to a pick. It receives the tapped row, which may be null,
     * and the default does nothing.
     */
    open fun handleSelectItemMethod(bean: PmRecordBean?) {}

    override fun onError(errorCode: String?, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        // A customer-error code returns here after the base handling and leaves the popup open.
        // Any other code, including null, dismisses it.
        if (errorCode == ErrorCode.CUSTOMER_ERROR.errorCode) {
            return
        }
        saleQueryPopWindow?.dismiss()
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    /**
     * @param type 搜索类型1:物料 2:条码 3:单号 4:库位
     * @param saleOutDetailView 显示view
     */
    fun showPopWindow(input: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        try {
            if (saleQueryPopWindow == null) {
                // The popup is built only once and reused by later calls, so the adapter reads the
                // type when it draws each row rather than keeping it.
                saleQueryPopWindow = object : QueryPopWindow<PmRecordBean>(this@PMBaseActivity) {
                    override fun getAdapter(): BaseQueryAdapter<PmRecordBean> {
                        return object : BaseQueryAdapter<PmRecordBean>() {
                            override fun getText(item: PmRecordBean): String {
                                // The label follows the popup's current saleType, which is reset
                                // on every call. Types 3 and 6 both show billNo, 8 formats code
                                // and name through a string resource, and an unknown type gives an
                                // empty row.
                                return when (saleQueryPopWindow!!.saleType) {
                                    1 -> item.materialCode + "," + item.materialName
                                    2 -> item.barcode
                                    3, 6 -> item.billNo
                                    4 -> item.storageLocationCode + "," + item.storageLocationName
                                    7 -> item.cardNo
                                    8 -> mContext.getString(
                                        StringIds.lib_ll_place,
                                        item.materialCode,
                                        item.materialName
                                    )
                                    else -> ""
                                }
                            }
                        }
                    }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PmRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: PmRecordBean?
                ) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = 1 //popwindow 可以获取焦点即可弹出键盘
            saleQueryPopWindow?.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = type
            // Only a non-null empty input closes the popup. A null input still shows it.
            if (input != null && input.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Showing is posted to the anchor's queue and is skipped once the activity is
                // finishing.
                saleOutDetailView.post {
                    // For example, an anchor tagged "code" gives the tag "pop_code".
                    saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            // Any failure while building or showing the popup is only logged, so the caller never
            // sees it.
            ErrorReporter.ErrorLogger.logError(
                "PMBaseActivity 下拉搜索异常：${e.message}",
                null
            )
        }
    }
}
