/*
 * Base activity for sales-return screens that drives two dropdown search popups anchored under an
 * input row: one lists SaleReturnRecordBean results, the other lists PopAddBaseBean results and
 * has an add button. Subclasses call showPopWindow or showBtnPopWindow with the current text and a
 * type code, then pass results back through setPopWindowData or setBtnPopWindowData. Selections
 * and add clicks reach the open hooks handleSelectItemMethod, handleBtnPopSelectItemMethod and
 * handleAddBtnClick. Each popup is built once on first show and reused afterwards; its saleType,
 * set on every show, decides how rows are labelled and whether late data is accepted.
 */
package com.hp.salesreturn.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.StringIds
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.log.ErrorLogger
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class SaleReturnBaseActivity : PDABaseLoadingActivity() {

    /**
     * Built on first access through ViewModelProviders with this activity as owner, so repeated
     * reads return the same instance for the activity's lifecycle.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, SaleReturnModelFactory(this))
            .get<SaleReturnViewModel>(SaleReturnViewModel::class.java)
    }

    /**
     * Stays null until the first showPopWindow call, then is reused for every later search.
     */
    var saleQueryPopWindow: QueryPopWindow<SaleReturnRecordBean>? = null
    /**
     * Created on first showBtnPopWindow call; its saleType is also what currentBtnPopType reports.
     */
    var saleQueryBtnPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    /**
     * 新增按钮点击监听
     */
    open fun handleAddBtnClick() {
        // The default only closes the button popup; overrides should call super to keep that
        // behaviour.
        hideBtnPopWindow()
    }

    /**
     * 所选的item回传方法
     */
    open fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {

    }

    /**
     *  btnpop所选择的
     */
    open fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {

    }

    /**
     * 当前btnpop的类型
     */
    fun currentBtnPopType(): Int {
        // Gives -1 while the button popup has never been created.
        return saleQueryBtnPopWindow?.saleType ?: -1
    }

    /**
     * 隐藏popwindow
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()

    }

    fun hideBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    /**
     * The base handling runs first; both popups are then closed for every error code except the
     * customer error code, which leaves the lists open.
     */
    override fun onError(code: String?, message: String?) {
        super.onError(code, message)
        //避免客户已经存在的错误
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }

    }

    /**
     * Passing null clears the result popup's rows after the toast.
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    fun setPopWindowData(list: List<SaleReturnRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }

    /**
     * List visibility follows emptiness for any type, but rows are replaced only when the popup's
     * current saleType equals type. For example, if the popup was switched to 9, a late reply for
     * type 8 still toggles the list but does not replace the rows.
     */
    fun setBtnPopWindowData(list: List<PopAddBaseBean>?, type: Int) {
        if (!list.isNullOrEmpty()) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        }
        if (saleQueryBtnPopWindow != null && saleQueryBtnPopWindow!!.saleType == type) {
            saleQueryBtnPopWindow?.updateData(list)
        }

    }

    /**
     * An empty sequence dismisses the popup and returns early; a null sequence is not treated as
     * empty and still shows it.
     */
    fun showPopWindow(sequence: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow =
                    object : QueryPopWindow<SaleReturnRecordBean>(this) {
                        override fun getAdapter(): BaseQueryAdapter<SaleReturnRecordBean> {
                            return object : BaseQueryAdapter<SaleReturnRecordBean>() {
                                override fun getText(item: SaleReturnRecordBean): String {
                                    // Labels by saleType: 1, 5 and 7 show the bill number, 2 the
                                    // bar code, and 4 the material code. 3 and 10 show the
                                    // location code and name through lib_ll_place, with 10
                                    // appending the description, and 9 shows the material code and
                                    // name. The !! relies on the popup being assigned before the
                                    // adapter asks for text.
                                    return when (saleQueryPopWindow!!.saleType) {
                                        1, 5 -> item.billNo ?: ""
                                        7 -> item.billNo ?: ""
                                        2 -> item.barCode ?: ""
                                        3 -> mContext.getString(
                                            StringIds.lib_ll_place,
                                            item.storageLocationCode,
                                            item.storageLocationName
                                        )
                                        4 -> item.materialCode ?: ""
                                        9 -> mContext.getString(
                                            StringIds.lib_ll_place,
                                            item.materialCode,
                                            item.materialName
                                        )
                                        10 -> mContext.getString(
                                            StringIds.lib_ll_place,
                                            item.storageLocationCode,
                                            item.storageLocationName
                                        ) + item.storageLocationDes
                                        else -> ""
                                    }
                                }

                            }
                        }

                    }
            }
            // The callback is re-set on every call, and each selection is forwarded to
            // handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<SaleReturnRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, t: SaleReturnRecordBean?) {
                    handleSelectItemMethod(t)
                }
            })
            // The popup width matches the anchor row, and INPUT_METHOD_NEEDED with ADJUST_RESIZE
            // keeps the soft keyboard usable while the list is open.
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // Set before the post below, so labels use the new type when rows are drawn.
            saleQueryPopWindow?.saleType = type
            if (sequence != null && sequence.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            // Showing is skipped while finishing. Posting waits for the anchor's message queue,
            // and the tag becomes "pop_" plus the anchor's tag, e.g. "customer" gives
            // "pop_customer".
            if (!isFinishing) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)

                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while building or configuring the popup are logged and swallowed;
            // the posted block runs later, outside this try.
            ErrorLogger.logError(
                "SaleReturnBaseActivity 下拉搜索异常：${e.message}",
                null
            )
        }

    }

    /**
     * have_add affects only type 9; empty-text and finishing checks match showPopWindow.
     */
    fun showBtnPopWindow(sequence: CharSequence?, saleOutDetailView: LinearLayout, type: Int, have_add: Boolean = true) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                        return object : BaseQueryAdapter<PopAddBaseBean>() {
                            override fun getText(item: PopAddBaseBean): String {
                                // Only 8 (customer code and name) and 9 (material code and name)
                                // produce labels; other types show blank rows.
                                val saleType = saleQueryBtnPopWindow?.saleType
                                return when (saleType) {
                                    8 -> mContext.getString(
                                        StringIds.lib_ll_place,
                                        item.customerCode,
                                        item.customerName
                                    )
                                    9 -> mContext.getString(
                                        StringIds.lib_ll_place,
                                        item.materialCode,
                                        item.materialName
                                    )
                                    else -> {
                                        ""

                                    }
                                }
                            }

                        }

                    }

                    // Uses the layout with a button, which is where add_btn comes from.
                    override fun requestLayoutId() = LayoutIds.lib_pop_layout_common_button

                }
            }
            // Button clicks go to handleAddBtnClick, which by default closes this popup.
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun onBtnClick() {
                    handleAddBtnClick()
                }

                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, t: PopAddBaseBean?) {
                    handleBtnPopSelectItemMethod(t)
                }
            })
            saleQueryBtnPopWindow?.width = saleOutDetailView.width
            saleQueryBtnPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryBtnPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryBtnPopWindow?.saleType = type
            // Only types 8 and 9 touch add_btn; for any other type it keeps the visibility left by
            // the previous show.
            if (type == 8) {
                //客户
                //判断客户权限
                if (AppConfigHolder.hasPermission("ScmCustomer", "create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                } else {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            } else if (type == 9) {
                //物料
                val shopKind = AppConfigHolder.getShopKindInfo()?.shopKind
                val enableBase = AppConfigHolder.getShopKindInfo()?.enableBase

                //判断物料权限
                if (have_add && AppConfigHolder.hasPermission("ScmMaterial", "create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE

                    //shopKind为1且enableBase为0时，或任一为-1时，不显示新增按钮
                    if (shopKind == 1 && enableBase == 0) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                    if (shopKind == -1 || enableBase == -1) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                } else {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            }

            // An empty sequence dismisses the popup only after the button visibility above has
            // been set.
            if (sequence != null && sequence.isEmpty()) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                saleOutDetailView.post {
                    saleQueryBtnPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }

        } catch (e: Exception) {
            ErrorLogger.logError(
                "SaleReturnBaseActivity 下拉搜索异常：${e.message}",
                null
            )

        }

    }
}
