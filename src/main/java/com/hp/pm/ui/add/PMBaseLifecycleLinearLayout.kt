/*
 * A LinearLayout that acts as its own LifecycleOwner and ViewModelStoreOwner, so code inside it
 * can observe LiveData and keep view models tied to this view rather than to the screen. Attaching
 * moves the lifecycle to CREATED, window visibility drives start/resume and pause/stop, and
 * detaching destroys it and clears the store. The observer factories turn NetStateResponse updates
 * into loading-dialog, success, failure and error calls on the hosting activity. The same search
 * dropdown logic as the activity base runs in showPopWindow2. Every call that uses the activity
 * casts context, so the view must be created with a BaseActivity context.
 */
package com.hp.pm.ui.add

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.hp.pm.StringIds
import com.hp.pm.models.PmRecordBean
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode

open class PMBaseLifecycleLinearLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), ViewModelStoreOwner, LifecycleOwner {


    var saleQueryPopWindow: QueryPopWindow<PmRecordBean>? = null

    fun hidePopWindow2() {
        saleQueryPopWindow?.dismiss()
    }

    fun setPopWindowData(list: List<PmRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }

    /**
     * Subclasses override this to receive the row picked in the dropdown, which may be null. The
     * default does nothing.
     */
    open fun handleSelectItem(bean: PmRecordBean?) {}

    /**
     * Dismisses the loading dialog before running the callback. The callback therefore runs with
     * the dialog closed and may receive null data.
     */
    open fun <T> onRequestSuccess(unit: ((it: T?) -> Unit), data: T?) {
        (context as BaseActivity).dismissLoading()
        unit(data)
    }

    open fun onRequestFailed(code: String?, msg: String?) {
        (context as BaseActivity).dismissLoading()
    }

    open fun onError(errorCode: String?, errorMsg: String?) {
        (context as BaseActivity).dismissLoading()
        // A customer-error code only closes the dialog and shows no toast. Every other code shows
        // errorMsg as a toast.
        if (errorCode == ErrorCode.CUSTOMER_ERROR.errorCode) {
            val errorLog = "onError：$errorCode--->$errorMsg"
            return
        }
        (context as BaseActivity).showToast(errorMsg)
    }

    /**
     * This builds an observer like observe2, but an ERROR state also calls failed before onError.
     * A customer-error code bypasses both and only dismisses loading.
     */
    fun <T> observeWithFailure(
        unit: ((it: T?) -> Unit),
        failed: ((it: NetState) -> Unit),
        showDialog: Boolean
    ): Observer<NetStateResponse<T>> {

        return Observer { it: NetStateResponse<T>? ->
            when (it?.state?.status) {
                NetState.Status.START -> {
                    // With showDialog false no dialog is opened, but success, failure and error
                    // still call dismissLoading.
                    if (showDialog) {
                        (context as BaseActivity).showLoading()
                    }
                }
                NetState.Status.SUCCESS -> {
                    onRequestSuccess(unit, it.data)
                }
                NetState.Status.FAILED -> {
                    onRequestFailed(it.state.code, it.state.msg)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code == ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).dismissLoading()
                    } else {
                        failed.invoke(it.state)
                        onError(it.state.code, it.state.msg)
                    }
                }
            }
        }
    }

    /**
     * In this variant every ERROR state goes to onError. A customer-error code is therefore
     * silenced there instead of here.
     */
    fun <T> observe2(
        unit: ((it: T?) -> Unit),
        showDialog: Boolean
    ): Observer<NetStateResponse<T>> {
        return Observer { it: NetStateResponse<T>? ->
            when (it?.state?.status) {
                NetState.Status.START -> {
                    if (showDialog) {
                        (context as BaseActivity).showLoading()
                    }
                }
                NetState.Status.SUCCESS -> {
                    onRequestSuccess(unit, it.data)
                }
                NetState.Status.FAILED -> {
                    onRequestFailed(it.state.code, it.state.msg)
                }
                NetState.Status.ERROR -> {
                    onError(it.state.code, it.state.msg)
                }
            }
        }
    }

    /**
     * Shows the no-match toast and passes null to the dropdown's data.
     */
    fun showEmptyToast() {
        (context as BaseActivity).showToast("无匹配数据")
        setPopWindowData(null)
    }

    fun showToast2(msg: String) {
        (context as BaseActivity).showToast(msg)
    }

    /**
     * @param type 搜索类型1:物料 2:条码 3:单号 4:库位
     * @param saleOutDetailView 显示view
     */
    fun showPopWindow2(input: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<PmRecordBean>(context) {

                    override fun getAdapter(): BaseQueryAdapter<PmRecordBean> {

                        return object : BaseQueryAdapter<PmRecordBean>() {

                            override fun getText(item: PmRecordBean): String {
                                // The label is read from the current saleType, as in the activity
                                // base. Types 3 and 6 both show billNo, and an unknown type gives
                                // an empty row.
                                return when (saleQueryPopWindow!!.saleType) {
                                    1 -> item.materialCode + "," + item.materialName
                                    2 -> item.barcode
                                    3 -> item.billNo
                                    4 -> item.storageLocationCode + "," + item.storageLocationName
                                    7 -> item.cardNo
                                    8 -> mContext.getString(
                                        StringIds.lib_ll_place,
                                        item.materialCode,
                                        item.materialName
                                    )
                                    6 -> item.billNo
                                    else -> ""
                                }
                            }
                        }
                    }
                }
            }
            // The callback is replaced on every call and sends picks to handleSelectItem.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PmRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: PmRecordBean?
                ) {
                    handleSelectItem(bean)
                }

            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = 1 //popwindow 可以获取焦点即可弹出键盘
            saleQueryPopWindow?.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = type

            // Only a non-null empty input closes the popup. A null input goes on to show it.
            if (input != null && input.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }

            // This is skipped when the host activity is finishing. The show is posted to the
            // anchor's queue, and its content is tagged "pop_" plus the anchor's tag.
            if (!(context as Activity).isFinishing) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }

        } catch (e: Exception) {
            // Any exception here is logged under the activity base's message and never rethrown.
            ErrorReporter.ErrorLogger.logError(
                "PMBaseActivity 下拉搜索异常：${e.message}",
                null
            )
        }
    }

    /**
     * This registry is what getLifecycle returns. The view's attach, detach and window-visibility
     * callbacks move its state.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    private lateinit var mViewModelStore: ViewModelStore

    init {
        mViewModelStore = ViewModelStore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching moves the lifecycle to CREATED. Starting and resuming wait for the window to
        // become visible.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        // Moving to DESTROYED first ends observers that are bound to this lifecycle. After that,
        // clearing the store releases the view models held by this view.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        getViewModelStore().clear()
        super.onDetachedFromWindow()
    }

    /**
     * This follows the window's visibility, not the view's own setVisibility. For example, the
     * window turning VISIBLE sends ON_START then ON_RESUME, and turning GONE or INVISIBLE sends
     * ON_PAUSE then ON_STOP, keeping the required event order.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) { //可见
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) { //不可见
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }
}
