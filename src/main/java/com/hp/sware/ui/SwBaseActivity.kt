/*
 * Base activity that runs two drop-down search popups under an input row. The first lists
 * SwRecordBean records. The second lists PopAddBaseBean items and has an add button. Each popup is
 * built on first show and then reused. Every show call resets the select callback, matches the
 * popup width to the anchor row and stores a type code. The adapter reads that type code whenever
 * it builds row text. Results arrive later through setPopWindowData and setBtnPopWindowData, and
 * selections go to open hooks that subclasses override.
 */
package com.hp.sware.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import com.hp.pelteza.vm.SwModelFactory
import com.hp.pelteza.vm.SwViewModel
import com.hp.sware.SwLayoutIds
import com.hp.sware.SwStringIds
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class SwBaseActivity : PDABaseLoadingActivity() {

    /**
     * Stays null until the first showPopWindow call, so every access uses safe calls.
     */
    var saleQueryPopWindow: QueryPopWindow<SwRecordBean>? = null
    var saleQueryBtnPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    /**
     * Created on first access, through SwModelFactory, and bound to this activity's ViewModel
     * store.
     */
    val viewModel: SwViewModel by lazy {
        ViewModelProviders.of(this, SwModelFactory(this)).get(SwViewModel::class.java)
    }

    /**
     * Returns -1 when the button popup has never been shown.
     */
    fun currentBtnPopType():Int{
        return saleQueryBtnPopWindow?.saleType?:-1
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun hideBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    /**
     * Empty by default; bean may be null, as the popup callback passes it through unchanged.
     */
    open fun handleSelectItemMethod(bean: SwRecordBean?) {

    }

    open fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {

    }

    /**
     * Each call replaces the popup's callback and type, so the latest caller's type decides how
     * rows are labelled.
     */
    fun showPopWindow(input: CharSequence?, saleOutDetailView: LinearLayout,type:Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<SwRecordBean>(this) {

                    override fun getAdapter(): BaseQueryAdapter<SwRecordBean> {
                        return object : BaseQueryAdapter<SwRecordBean>() {

                            override fun getText(item: SwRecordBean): String {
                                // The type is read when rows are drawn, not when the popup is
                                // built; codes other than those listed give an empty label. For
                                // example, type 2 with code "A01" and name "Shelf" shows
                                // "A01,Shelf", while type 9 appends the description directly after
                                // the name.
                                when (saleQueryPopWindow!!.saleType) {
                                    1 -> return item.cardNo
                                    2 -> return item.storageLocationCode + "," + item.storageLocationName
                                    3 -> return item.materialCode
                                    4 -> return item.batchNo
                                    7 -> return item.billNo ?: ""
                                    8 -> return item.prepBatchNo ?: ""
                                    9 -> return item.storageLocationCode + "," +
                                            item.storageLocationName + item.storageLocationDes
                                }
                                return ""
                            }
                        }
                    }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<SwRecordBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: SwRecordBean?) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            // Keeps the soft keyboard usable while the popup has focus, so the user can keep
            // typing into the search field.
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            saleQueryPopWindow?.saleType = type
            // Only a non-null empty input dismisses; a null input still falls through and shows
            // the popup.
            if (input != null && input.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }

            // Posting delays the show until the anchor's queued work has run; nothing is shown
            // once the activity is finishing.
            if (!isFinishing)
                saleOutDetailView.post {
                    // If the anchor has no tag, Kotlin string concatenation makes this "pop_null".
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.getTag()
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, leaving the popup in whatever state it had
            // reached.
            ErrorReporter.ErrorLogger.logError("SwBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * authCheck only matters for type 3, where it can hide the add button regardless of
     * permission.
     */
    fun showBtnPopWindow(input: CharSequence?, saleOutDetailView: LinearLayout,type:Int, authCheck:Boolean = true) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {

                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                        return object : BaseQueryAdapter<PopAddBaseBean>() {

                            override fun getText(item: PopAddBaseBean): String {
                                // Only type 5 produces a label, formatted from material code and
                                // name; every other type shows blank rows.
                                when (saleQueryBtnPopWindow?.saleType) {
                                    5 -> return mContext.getString(SwStringIds.lib_ll_place, item.materialCode, item.materialName)
                                }
                                return ""
                            }
                        }
                    }

                    override fun requestLayoutId(): Int {
                        return SwLayoutIds.lib_pop_layout_common_button
                    }
                }
            }
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun <T : BasePopWindow> onSelect(popupWindow: T, bean: PopAddBaseBean?) {
                    handleBtnPopSelectItemMethod(bean)
                }

                // The popup's add button goes through handleAddBtnClick, so subclasses can replace
                // its behaviour.
                override fun onBtnClick() {
                    handleAddBtnClick()
                }
            })

            saleQueryBtnPopWindow?.width = saleOutDetailView.width
            saleQueryBtnPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryBtnPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            saleQueryBtnPopWindow?.saleType = type
            // Button visibility is set only for type 3; other types keep whatever visibility a
            // previous call left.
            if (type == 3) {
                val shopKind = AppConfig.AppConfigHolder?.getShopKindInfo()?.shopKind
                val enableBase = AppConfig.AppConfigHolder?.getShopKindInfo()?.enableBase
                // The button shows only with authCheck and create permission, and when neither
                // shop value is -1 and not (shopKind 1 with enableBase 0). For example, shopKind 1
                // with enableBase 1 shows it, while shopKind 1 with enableBase 0 hides it.
                if (authCheck && AppConfig.AppConfigHolder!!.hasPermission("ScmMaterial","create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                    if (shopKind == 1 && enableBase == 0) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                    if (shopKind == -1 || enableBase == -1) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                } else
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
            }

            if (input != null && input.isEmpty()) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }

            if (!isFinishing)
                saleOutDetailView.post {

                    saleQueryBtnPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.getTag()
                    saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.logError("SwBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * Default only closes the button popup; overrides that still want it closed must call super.
     */
    open fun handleAddBtnClick() {
        hideBtnPopWindow()
    }

    /**
     * Customer errors leave both popups open; every other error code closes them.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        if (errorCode != ErrorCode.CUSTOMER_ERROR.getErrorCode()) {
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }
    }

    /**
     * Passing null clears the record popup's rows after the toast.
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    fun setPopWindowData(list: List<SwRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }

    /**
     * The list view is hidden for a null or empty list even when the type differs. Rows are
     * replaced only if the type still matches, so a late reply for type 3 can't fill a popup now
     * set to type 5.
     */
    fun setBtnPopWindowData(list: List<PopAddBaseBean>?, type:Int) {
        if (list == null || list.size == 0) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }
        if (saleQueryBtnPopWindow?.saleType == type)
            saleQueryBtnPopWindow?.updateData(list)
    }


}
