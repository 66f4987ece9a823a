/*
 * Base activity for purchase screens that lazily obtains a PurchaseViewModel and manages two
 * reusable drop-down search popups anchored under a LinearLayout. The first popup lists
 * PurchaseRecordBean rows whose label depends on an integer saleType. The second lists
 * PopAddBaseBean rows and may show an add button, gated by permissions and shop settings. Callers
 * first call showPopWindow or showBtnPopWindow, which create, configure and stamp the popup with
 * the current saleType, then push results through setPopWindowData or setBtnPopWindowData, which
 * apply only data whose type matches that stamp. Selections and add clicks reach open hooks for
 * subclasses to override, and errors other than customer errors dismiss both popups.
 */
package com.hp.purchase.ui

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.hp.purchase.R
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class PurchaseBaseActivity : PDABaseLoadingActivity() {

    /**
     * Built on first access, with this activity as the ViewModel owner and as the factory's
     * argument.
     */
    val viewModel: PurchaseViewModel by lazy {

        ViewModelProviders.of(this, PurchaseModelFactory(this))
            .get(PurchaseViewModel::class.java)
    }


    /**
     * Null until the first showPopWindow call, then reused; each later show call only changes its
     * saleType, callback and size.
     */
    var saleQueryPopWindow: QueryPopWindow<PurchaseRecordBean>? = null
    var saleQueryBtnPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    /**
     * setPopWindowData does nothing while the popup has never been shown.
     */
    fun setPopWindowData(data: List<PurchaseRecordBean>?, saleType: Int?) {

        // A result whose type differs from the popup's current type is dropped: if the popup was
        // last shown with type 3, data sent with type 1 is ignored. A null type always applies,
        // which queryEmpty uses to clear the list.
        if (saleQueryPopWindow?.saleType == saleType || saleType == null) {
            saleQueryPopWindow?.updateData(data)
        }
    }

    /**
     * 下弹
     * @param searchKey 时有值，当值为空字符时，隐藏，为 null 时不隐藏
     * @param saleOutDetailView 显示的位置
     * @param saleType  类型
     */
    fun showPopWindow(searchKey: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {

        try {
            // The popup is created once, and its adapter reads saleType at bind time, so a later
            // type change relabels rows without recreating the popup.
            if (saleQueryPopWindow == null) {

                saleQueryPopWindow = object : QueryPopWindow<PurchaseRecordBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<PurchaseRecordBean> {

                        return object : BaseQueryAdapter<PurchaseRecordBean>() {
                            override fun getText(item: PurchaseRecordBean): String {
                                // This local shadows the method parameter; it holds the popup's
                                // type at the moment a row is bound.
                                val saleType = saleQueryPopWindow!!.saleType
                                // Types 4 and 7 format a code and a name through lib_ll_place,
                                // type 9 appends the storage location description, and any
                                // unlisted type, such as 6, falls through to an empty label.
                                when (saleType) {

                                    1 -> //物料
                                        return item?.materialCode ?: ""
                                    2 -> return item?.barcode ?: ""
                                    3 -> return item?.billNo ?: ""
                                    4 -> //库位
                                        return mContext.getString(
                                            R.string.lib_ll_place,
                                            item?.storageLocationCode,
                                            item?.storageLocationName
                                        )
                                    5 -> return item?.receiveNo ?: ""
                                    7 -> return mContext.getString(
                                        R.string.lib_ll_place,
                                        item?.materialCode,
                                        item?.materialName
                                    )
                                    8 -> return item?.billNo ?: ""
                                    9 -> return mContext.getString(
                                        R.string.lib_ll_place,
                                        item?.storageLocationCode,
                                        item?.storageLocationName
                                    ) + item?.storageLocationDes
                                }

                                return ""
                            }
                        }
                    }


                }
            }

            // The callback is replaced on every show call, so selections always reach the current
            // handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PurchaseRecordBean>() {

                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, data: PurchaseRecordBean?) {
                    handleSelectItemMethod(data)
                }

            })
            // The width is copied from the anchor at call time so the drop-down lines up with it.
            saleQueryPopWindow?.width = saleOutDetailView.width
            // INPUT_METHOD_NEEDED together with SOFT_INPUT_ADJUST_RESIZE keeps the soft keyboard
            // usable for typing while the list is open.
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // The type is stored before the hide check, so even a hiding call updates which
            // results setPopWindowData will accept.
            saleQueryPopWindow?.saleType = saleType
            // An empty key, such as a cleared search box, hides the popup; a null key falls
            // through and shows it.
            if (searchKey != null && searchKey.length == 0) {
                saleQueryPopWindow?.dismiss()
                return
            }
            // Showing is posted to the anchor's message queue and skipped once the activity is
            // finishing. The content view gets the anchor's tag with a prefix, so an anchor tagged
            // "supplier" yields "pop_supplier".
            if (!isFinishing) saleOutDetailView.post(Runnable {
                saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
            })
        } catch (e: Exception) {
            // Any exception is logged with its message and swallowed, so a failed show leaves the
            // screen as it was.
            ErrorReporter.ErrorLogger.log("PurchaseBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     * Default does nothing; subclasses override it to react to a chosen record.
     */
    open fun handleSelectItemMethod(purchaseRecordBean: PurchaseRecordBean?) {

    }

    fun setBtnPopWindowData(
        list: List<PopAddBaseBean>?,
        saleType: Int
    ) {
        // An empty or null list hides only the list view, lib_rlv, leaving the add button
        // reachable. This visibility change happens even when the type check below drops the data.
        if (list == null || list.size == 0) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }
        // Unlike setPopWindowData, a null type does not bypass this check.
        if (saleQueryBtnPopWindow?.saleType == saleType) {
            saleQueryBtnPopWindow?.updateData(list)
        }
    }


    /**
     * 下弹
     * @param searchKey 时有值，当值为空字符时，隐藏，为 null 时不隐藏
     * @param saleOutDetailView 显示的位置
     * @param saleType  类型
     * @param isNeedAdd  是否需要增加按钮
     */
    fun showBtnPopWindow(
        searchKey: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int,
        isNeedAdd: Boolean = true
    ) {

        try {
            if (saleQueryBtnPopWindow == null) {

                // Uses the button layout, which supplies add_btn and lib_rlv.
                saleQueryBtnPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {

                        return object : BaseQueryAdapter<PopAddBaseBean>() {
                            override fun getText(item: PopAddBaseBean): String {
                                // Type 7 labels rows by material code and name, type 6 by supplier
                                // code and name, and all other types give an empty label.
                                return when (saleQueryBtnPopWindow?.saleType) {
                                    7 -> {
                                        mContext.getString(
                                            R.string.lib_ll_place,
                                            item?.materialCode,
                                            item?.materialName
                                        )
                                    }
                                    6 -> {
                                        mContext.getString(
                                            R.string.lib_ll_place,
                                            item?.supplierCode,
                                            item?.supplierName
                                        )
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                    override fun requestLayoutId(): Int {
                        return R.layout.lib_pop_layout_common_button
                    }
                }
            }

            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {

                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, data: PopAddBaseBean?) {
                    handleBtnPopSelectItemMethod(data)
                }

                // The add button routes to handleAddBtnClick, whose default closes the popup.
                override fun onBtnClick() {
                    handleAddBtnClick()
                }
            })
            saleQueryBtnPopWindow?.width = saleOutDetailView.width
            saleQueryBtnPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryBtnPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryBtnPopWindow?.saleType = saleType

            // Only types 6 and 7 set the add button here; any other type keeps whatever visibility
            // an earlier call left.
            if (saleType == 6) {//供应商新建
                if (AppConfig.hasPermission("ScmSupplier", "create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                } else {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            } else if (saleType == 7) {//物料新建
                val shopKind = AppConfig?.getShopKindInfo()?.getShopKind()
                val enableBase = AppConfig?.getShopKindInfo()?.getEnableBase()
                // For type 7 the button shows only when isNeedAdd holds and the create permission
                // exists, then hides again when shopKind is 1 with enableBase 0, or when either is
                // -1. With shopKind 1 and enableBase 1 it stays visible. Null settings match
                // neither hiding test, so the button stays visible.
                if (isNeedAdd && AppConfig.hasPermission("ScmMaterial", "create")) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                    if (shopKind==1 && enableBase==0 ) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                    if (shopKind==-1 || enableBase==-1 ) {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                } else {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            }

            if (searchKey != null && searchKey.length == 0) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            if (!isFinishing) saleOutDetailView.post(Runnable {
                saleQueryBtnPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
            })
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.log("PurchaseBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }


    open fun handleBtnPopSelectItemMethod(data: PopAddBaseBean?) {

    }

    /**
     * Overrides that skip super leave the popup open.
     */
    open fun handleAddBtnClick() {
        hideBtnPopWindow()
    }

    /**
     * 查询为空
     */
    fun queryEmpty() {
        // Shows a no-match toast, then empties the record popup regardless of its current type by
        // passing a null type.
        showToast("无匹配数据")
        setPopWindowData(null, null)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Customer errors leave both popups open; every other error code closes them.
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }
    }

    fun currentBtnPopType(): Int {
        // Returns -1 while the button popup has never been created.
        return saleQueryBtnPopWindow?.saleType ?: -1
    }


    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun hideBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }


    /** Hooks of the v3 screen; no-ops here. */
    open fun onItemClick(source: Int, view: View) {}
    open fun qrcodePermissionSuccess(code: Int?) {}
    open fun qrcodePermissionFailure(code: Int?) {}
    var cancelDisMiss: Boolean? = null
    open fun dismiss() {}
    open fun getItemContent(): String = ""
    open fun fillerContent(text: String?) {}
    open fun bindBarcodeVmEvent() {}
    open fun barcodeParse(result: String) {}
    open fun linkUi() {}
    open fun linkUi(tag: String, purRcvBarcodeDetailsId: String?) {}
    open fun OcrTextRrecognition(result: String?) {}
    open fun clickByCallBack(view: View?) {}
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
}
