/*
 * Base activity for purchase-return screens that manages two drop-down query popups anchored under
 * an input row: a plain result list and a list with an add button. Subclasses open one with
 * showPopWindow or showBtnPopWindow, then feed results in through setPopWindowData or
 * setBtnPopWindowData. Selections and add clicks come back through the open handler methods that
 * subclasses override. Each popup is created on first show and then reused, and its saleType is
 * overwritten on every show. setBtnPopWindowData and currentBtnPopType read that saleType to match
 * incoming data to the popup currently in use.
 */
package com.fennomex.pda.purreturn.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.PurReturnStringIds
import com.fennomex.pda.purreturn.models.IQueryPopData
import com.fennomex.pda.purreturn.vm.PurReturnViewModel
import net.http.client.core.api.error.ErrorCode

abstract class PurReturnBaseActivity : PDABaseLoadingActivity() {
    /**
     * 弹出查单窗口
     */
    var saleQueryPopWindow: QueryPopWindow<IQueryPopData>? = null
    /**
     * Its saleType is read by the adapter each time a row's text is built, so it decides how rows
     * are labelled.
     */
    var saleQueryBtnPopWindow: QueryPopWindow<PopAddBaseBean>? = null
    /**
     * Resolved on first access and scoped to this activity; NONE means no locking, so the first
     * access should come from a single thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(PurReturnViewModel::class.java)
    }

    override fun onError(code: String?, error: String?) {
        super.onError(code, error)
        // An error carrying the customer error code leaves both popups open; any other code,
        // including null, dismisses both.
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }
    }

    /**
     * 隐藏查单弹窗
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun hideBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    fun queryEmpty() {
        showToast("无匹配数据")
        // Passing null clears the list that was shown for the previous query.
        setPopWindowData(null)
    }

    fun setPopWindowData(datas: List<IQueryPopData>?) {
        saleQueryPopWindow?.updateData(datas)
    }

    fun setBtnPopWindowData(datas: List<PopAddBaseBean>?, type: Int) {
        // Visibility of the list view is set whatever the type, so an empty result hides the list
        // even when the type does not match.
        if (datas.isNullOrEmpty()) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }
        // Data is applied only when the type matches the popup's current saleType. For example, a
        // popup last shown with type 7 ignores data passed with type 3.
        if (saleQueryBtnPopWindow?.saleType == type) {
            saleQueryBtnPopWindow?.updateData(datas)
        }
    }

    /**
     * 获取当前展示的btnPop类型
     */
    fun currentBtnPopType(): Int {
        // Returns -1 when the button popup has never been created.
        return saleQueryBtnPopWindow?.saleType ?: -1
    }

    fun showPopWindow(name: CharSequence?, saleOutDetailWin: LinearLayout, type: Int) {
        try {
            // Built only once; later calls reuse the same window and only refresh the callback,
            // size, input modes and type.
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<IQueryPopData>(this@PurReturnBaseActivity) {
                    override fun getAdapter(): BaseQueryAdapter<IQueryPopData> {
                        return object : BaseQueryAdapter<IQueryPopData>() {
                            override fun getText(item: IQueryPopData): String {
                                return item.getShowData()
                            }
                        }
                    }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<IQueryPopData>() {
                override fun <T : BasePopWindow> onSelect(basePopWindow: T, data: IQueryPopData?) {
                    handleSelectItemMethod(data)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailWin.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = type
            // A non-null empty name closes the popup and skips showing it; a null name still shows
            // it.
            if (name?.isEmpty() == true) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Showing is posted to the anchor's message queue rather than done right away. The
                // content view is tagged "pop_" plus the anchor's tag, so an anchor tagged
                // "supplier" gives "pop_supplier".
                saleOutDetailWin.post(Runnable {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailWin.tag
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailWin, 0, 0, Gravity.CENTER)
                })
            }
        } catch (e: Exception) {
            // Any exception while building or configuring the popup is logged instead of being
            // thrown to the caller.
            ErrorReporter.ErrorLogger.logError("PurReturnBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     *
     * 下拉选中   子类重写
     */
    open fun handleSelectItemMethod(data: IQueryPopData?) {
    }

    /**
     * 显示pop添加 订单弹窗
     */
    fun showBtnPopWindow(name: CharSequence?, saleOutDetailWin: LinearLayout, type: Int, isShowAdd: Boolean = true) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<PopAddBaseBean>(this@PurReturnBaseActivity) {
                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                        return object : BaseQueryAdapter<PopAddBaseBean>() {
                            override fun getText(item: PopAddBaseBean): String {
                                return when {
                                    // Only type 7 rows get text, formatted from the supplier code
                                    // and name; any other type renders an empty string.
                                    saleQueryBtnPopWindow?.saleType == 7 -> {
                                        mContext.getString(PurReturnStringIds.lib_ll_place, item.supplierCode, item.supplierName)
                                    }
                                    else -> ""
                                }
                            }
                        }
                    }

                    // Swaps in the layout that holds the add button and the list referenced above.
                    override fun requestLayoutId(): Int {
                        return LayoutRes2.lib_pop_layout_common_button
                    }

                }
            }
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun <T : BasePopWindow> onSelect(basePopWindow: T, data: PopAddBaseBean?) {
                    handleBtnPopSelectItemMethod(data)
                }

                override fun onBtnClick() {
                    handleAddBtnClick()
                }
            })
            saleQueryBtnPopWindow?.width = saleOutDetailWin.width
            saleQueryBtnPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryBtnPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryBtnPopWindow?.saleType = type
            // Add-button visibility is only changed for type 7, where it depends on the supplier
            // create permission. Other types keep whatever visibility was last set.
            if (type == 7) {
                //新增供应商权限按钮
                if (AppConfig.checkPermission("ScmSupplier", "create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                } else {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            }
            if (name?.isEmpty() == true) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                saleOutDetailWin.post(Runnable {
                    saleQueryBtnPopWindow?.contentView?.tag = "pop_" + saleOutDetailWin.tag
                    saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailWin, 0, 0, Gravity.CENTER)
                })
            }
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.logError("PurchaseBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     *
     * 添加按钮点击事件
     */
    open fun handleAddBtnClick() {
        // By default the button popup is closed; an override that still wants it closed must call
        // super.
        hideBtnPopWindow()
    }

    /**
     *
     * 添加按钮下拉填充 点击事件  子类实现
     */
    open fun handleBtnPopSelectItemMethod(data: PopAddBaseBean?) {
    }
}
