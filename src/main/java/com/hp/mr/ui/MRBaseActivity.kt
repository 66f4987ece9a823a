/*
 * Base activity for MR screens that shares one lazily created MRViewModel and one reusable
 * drop-down query list of MRRecordBean rows. showPopWindow creates the list on first use,
 * registers the selection callback, sizes the list to an anchor view and shows it below that view.
 * A pick in the list goes to handleSelectItemMethod, which subclasses override. Results reach the
 * list through setPopWindowData or queryEmpty, and hidePopWindow or onError close it. The saleType
 * stored on the window decides which bean fields each row shows.
 */
package com.hp.mr.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

/**
 *  MR的Base类
 */
abstract  class MRBaseActivity : PDABaseLoadingActivity() {
    /**
     * Built on first access with an MRModelFactory bound to this activity, so every later read
     * returns the same view model instance.
     */
    val viewModel: MRViewModel by lazy {
        ViewModelProviders.of(this, MRModelFactory(this))
                .get(MRViewModel::class.java)
    }
    // 复用的查询弹出列表
    var saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = null

    // 处理选中的值
    open fun handleSelectItemMethod(bean: MRRecordBean?) {
    }

    /**
     * Does nothing while the list has not been created yet.
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    override fun onError(code: String?, info: String?) {
        super.onError(code, info)
        // Only errors whose code matches ErrorCode.CUSTOMER_ERROR leave the list open; any other
        // code, null included, closes it after the base handling.
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * Shows the no-match toast, then sends null to the list as its new data.
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }


    /**
     * Has no effect until showPopWindow has created the list at least once.
     */
    fun setPopWindowData(data: List<MRRecordBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    /**
     * 调用弹出列表
     */
    fun showPopWindow(sequence: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int, allowEmpty: Boolean = false) {
        // Any exception while building or showing the list is logged and swallowed, so callers get
        // no failure signal.
        try {
            // The list is created once per activity and then reused; later calls only change its
            // callback, width, saleType and visibility.
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<MRRecordBean>(this@MRBaseActivity) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean> {
                        return object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String? {
                                // saleType is read from the window each time a row is drawn, so
                                // each showPopWindow call can change the row text. For example,
                                // saleType 4 with location code A1 and name Main shows "A1,Main",
                                // while 5, 8 and unlisted values show "".
                                return when (saleQueryPopWindow!!.saleType) {
                                    1 -> "${item.rowNo},${item.materialCode}"
                                    2 -> item.barcode
                                    3 -> item.billNo
                                    4 -> "${item.storageLocationCode},${item.storageLocationName}"
                                    6 -> item.materialCode
                                    7 -> item.batchNo
                                    9 -> item.billNo
                                    10 -> item.cardNo
                                    11 -> item.billNo
                                    else -> ""
                                }
                            }
                        }
                    }
                }
            }
            // The callback is replaced on every call, and each selection passes the chosen bean,
            // possibly null, to handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.run {
                // The anchor's current width is used; an anchor that has not been laid out yet
                // gives 0.
                setWidth(saleOutDetailView.width)
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                this.saleType = saleType
                // When allowEmpty is false, an empty non-null sequence closes the list and returns
                // from showPopWindow; a null sequence still shows it.
                if (!allowEmpty) {
                    sequence?.run {
                        if (isEmpty()) {
                            saleQueryPopWindow?.dismiss()
                            return
                        }
                    }
                }
                // Showing is skipped for a finishing activity and posted to the anchor so it runs
                // after pending layout; the content tag becomes "pop_" plus the anchor's tag, for
                // example "pop_qty".
                if (!isFinishing) {
                    saleOutDetailView.post {
                        saleQueryPopWindow?.apply {
                            contentView?.tag = "pop_${saleOutDetailView.tag}"
                        }
                        saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                    }
                }

            }
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.logError("MRBaseActivity 下拉搜索异常：" + e.message, null)

        }

    }
}
