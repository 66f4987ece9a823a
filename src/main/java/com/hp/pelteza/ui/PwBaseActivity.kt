/*
 * An abstract activity base that runs two drop-down query popups anchored under a LinearLayout.
 * One lists PwRecordBean records; the other lists PopAddBaseBean items and has an add button. Each
 * popup is created on its first show call and then reused. Subclasses push results in through the
 * set...Data methods and react through the open handle... hooks. The saleType stored on each popup
 * decides how its rows are labelled. For the button popup it also decides whether an incoming data
 * update is applied. Data setters do nothing until the matching show call has created the popup.
 */
package com.hp.pelteza.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import com.hp.pelteza.Layouts
import com.hp.pelteza.StringResIds
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.vm.PwModelFactory
import com.hp.pelteza.vm.PwViewModel
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

abstract class PwBaseActivity : PDABaseLoadingActivity() {

    /**
     * Built on first access through PwModelFactory, so the factory receives this activity only
     * when the view model is first needed.
     */
    val viewModel: PwViewModel by lazy {
        ViewModelProviders.of(this, PwModelFactory(this)).get(PwViewModel::class.java)
    }
    /**
     * Gives -1 while the button popup has not been created, so callers can tell "no popup yet"
     * apart from a real type.
     */
    fun currentBtnPopType() = saleQueryBtnPopWindow?.saleType ?: -1

    /**
     * Called with the tapped row of the button popup; bean may be null. The default does nothing.
     */
    open fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {

    }

    /**
     * The default only dismisses the button popup, so an override that skips super leaves the
     * popup open.
     */
    open fun handleAddBtnClick() {
        hideBtnPopWindow()
    }

    /**
     * 选中pop条目处理逻辑
     */
    open fun handleSelectItemMethod(bean: PwRecordBean?) {

    }

    /**
     * Both popups close on any error except CUSTOMER_ERROR. With that error code they stay open,
     * so the user can keep working in them.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        if (errorCode != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
            saleQueryBtnPopWindow?.dismiss()
        }
    }

    /**
     * List visibility is updated on every call. The contents are replaced only when saleType
     * equals the popup's current type. Example: the popup was opened for type 4 and a result for
     * type 6 arrives. The list is shown or hidden, but the type-4 rows stay.
     */
    fun setBtnPopWindowData(data: List<PopAddBaseBean>?, saleType: Int) {
        // A null or empty list hides lib_rlv only; the add button keeps its own visibility.
        if (data == null || data.size == 0) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }
        if (saleQueryBtnPopWindow != null && saleQueryBtnPopWindow!!.saleType == saleType) {
            saleQueryBtnPopWindow?.updateData(data)
        }
    }

    /**
     * Does nothing if showPopWindow has never run, because the field is still null.
     */
    fun setPopWindowData(array: List<PwRecordBean>?) {
        saleQueryPopWindow?.updateData(array)
    }

    /**
     * Clears the record list by passing null after telling the user nothing matched.
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }

    /**
     * Created lazily by showPopWindow; the setter can swap or clear it, and the next show call
     * then recreates it.
     */
    private var saleQueryPopWindow: QueryPopWindow<PwRecordBean>? = null

    fun getSaleQueryPopWindow() = saleQueryPopWindow

    fun setSaleQueryPopWindow(value: QueryPopWindow<PwRecordBean>?) {
        this.saleQueryPopWindow = value
    }

    /**
     * Created lazily by showBtnPopWindow and shared by every saleType; only its saleType field
     * changes between uses.
     */
    private var saleQueryBtnPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    fun getSaleQueryBtnPopWindow() = saleQueryBtnPopWindow

    fun setSaleQueryBtnPopWindow(value: QueryPopWindow<PopAddBaseBean>?) {
        this.saleQueryBtnPopWindow = value
    }
    fun hideBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * On every call it registers the callbacks, matches the anchor's width, sets saleType and
     * decides the add button (type 4 only). It then shows the popup unless key is empty. A
     * queryType of false always hides the add button for type 4.
     */
    fun showBtnPopWindow(key: CharSequence?,
                         saleOutDetailView: LinearLayout,
                         saleType: Int,
                         queryType: Boolean = true) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {

                    override fun requestLayoutId(): Int {
                        return Layouts.lib_pop_layout_common_button
                    }

                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {

                        return object : BaseQueryAdapter<PopAddBaseBean>() {

                            override fun getText(item: PopAddBaseBean): String {
                                // The label is read from the popup's saleType when each row is
                                // drawn. Only type 6 produces text; every other type renders an
                                // empty string.
                                return when (saleQueryBtnPopWindow?.saleType) {
                                    6 ->
                                        mContext.getString(StringResIds.lib_ll_place,
                                                item.materialCode,
                                                item.materialName)
                                    else -> ""
                                }
                            }

                        }
                    }
                }
            }
            // Registered again on every call, replacing the previous callback object.
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow,
                                                                  bean: PopAddBaseBean?) {
                    handleBtnPopSelectItemMethod(bean)
                }

                override fun onBtnClick() {
                    handleAddBtnClick()
                }

            })
            // Width follows the anchor's current width, so the drop-down lines up with the field
            // it belongs to.
            saleQueryBtnPopWindow?.width = saleOutDetailView.width
            // Lets the popup take keyboard input and resize around the soft keyboard instead of
            // being covered by it.
            saleQueryBtnPopWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            saleQueryBtnPopWindow?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            saleQueryBtnPopWindow?.saleType = saleType
            // Only type 4 changes the add button. For other types the button keeps whatever
            // visibility an earlier call left.
            when (saleType) {
                4 -> {
                    val shopKind = AppConfig.getShopKindInfo()?.shopKind
                    val featureFromApp = AppConfig.getShopKindInfo()?.enableBase
                    // The button is shown only with queryType and create permission on
                    // ScmMaterial. It is hidden again when shopKind is 1 and enableBase is 0, or
                    // when either value is -1. Example: shopKind 1 with enableBase 0 hides it;
                    // shopKind 2 with enableBase 1 keeps it visible.
                    if (queryType && AppConfig.hasPermission("ScmMaterial", "create")) {
                        //显示
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                        if (shopKind != null && shopKind == 1) {
                            if (featureFromApp == 0) {
                                saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                            }
                        }
                        if (shopKind == -1 || featureFromApp == -1) {
                            saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                        }
                    } else {
                        saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                    }
                }
            }
            //未匹配时，查询条件为空，不显示窗口
            if (key != null && key.isEmpty()) {
                // Only an empty key counts as "no query"; a null key still goes on to show the
                // popup.
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            // Nothing is shown while the activity is finishing. The show itself is posted to the
            // anchor's queue so it runs later on the UI thread.
            if (!isFinishing()) {
                saleOutDetailView.post {
                    // Tags the popup content by its anchor: an anchor tagged "batch" gives
                    // "pop_batch".
                    saleQueryBtnPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }

        } catch (e: Exception) {
            // Exceptions thrown while building or configuring the popup are reported and
            // swallowed, so the caller never sees them.
            ErrorReporter.report("PwBaseActivity" + " 下拉搜索异常：" + e.message, null)
        }
    }


    /**
     * Same create-once, configure, then show flow as showBtnPopWindow, but without the add button
     * or queryType.
     */
    fun showPopWindow(key: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int
    ) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<PwRecordBean>(this) {

                    override fun getAdapter(): BaseQueryAdapter<PwRecordBean> {

                        return object : BaseQueryAdapter<PwRecordBean>() {

                            override fun getText(item: PwRecordBean): String {
                                // Types 1, 2, 4 and 5 show one field as is; 3 gives "code,name"; 6
                                // uses the lib_ll_place string. Types 7 and 8 give "" when the
                                // field is null or empty. Type 9 appends the description directly
                                // after the name: code A1, name Shelf and description X give
                                // "A1,ShelfX". Unknown types give "".
                                return when (saleQueryPopWindow!!.saleType) {
                                    //卡号
                                    1 -> {
                                        item.cardNo
                                    }
                                    //箱号
                                    2 -> {
                                        item.boxNo
                                    }
                                    //保管地点编号
                                    3 -> {
                                        "${item.storageLocationCode},${item.storageLocationName}"
                                    }
                                    //物料号
                                    4 -> {
                                        item.materialCode
                                    }

                                    //批次号
                                    5 -> {
                                        item.batchNo
                                    }
                                    6 ->
                                        mContext.getString(StringResIds.lib_ll_place,
                                                item.materialCode,
                                                item.materialName)
                                    //单号
                                    7 ->
                                        if (item.billNo.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            "${item.billNo}"
                                        }
                                    //准备批次号
                                    8 ->
                                        if (item.prepBatchNo.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            "${item.prepBatchNo}"
                                        }
                                    //保管位置编号
                                    9 -> {
                                        "${item.storageLocationCode},${item.storageLocationName}" + "${item.storageLocationDes}"
                                    }
                                    else -> ""
                                }
                            }

                        }
                    }
                }
            }
            // Replaced on every call; only selection is forwarded, because this popup has no
            // button.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PwRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow,
                                                                  bean: PwRecordBean?) {
                    handleSelectItemMethod(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            saleQueryPopWindow?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Set before showing, because the adapter reads it when drawing rows.
            saleQueryPopWindow?.saleType = saleType

            //未匹配时，查询条件为空，不显示窗口
            if (key != null && key.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing()) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            // Uses the same message as the button popup, so a report does not say which of the two
            // popups failed.
            ErrorReporter.report("PwBaseActivity" + " 下拉搜索异常：" + e.message, null)
        }
    }
}
