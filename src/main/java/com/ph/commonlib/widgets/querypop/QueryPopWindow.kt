/*
 * Popup that lists query results through a subclass-supplied BaseQueryAdapter and reports events
 * to an optional PopCallBack. initWidgets finds the views, creates the adapter and wires clicks;
 * attach and detach of the content view become onShow and onDismiss. Selecting a row marks it,
 * calls onSelect, then closes the popup. updateData has effect only after initWidgets has set the
 * adapter and the empty-state view.
 */
package com.ph.commonlib.widgets.querypop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ph.commonlib.R
import com.ph.commonlib.utils.LinearDrawableItemDecoration
import com.ph.commonlib.watcher.WatcherUtils
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBack

@SuppressLint("CheckResult")
abstract class QueryPopWindow<T>(context: Context) : BasePopWindow(context),
    View.OnAttachStateChangeListener {
    var lib_rlv: RecyclerView? = null
    var empty_tv: TextView? = null
    var add_btn: LinearLayout? = null

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setPopCallBack
     * below, which has the same signature.
     */
    @set:JvmName("assignPopCallBack")
    var popCallBack: PopCallBack<T>? = null

    fun setPopCallBack(callBack: PopCallBack<T>?) {
        popCallBack = callBack
    }

    // 销售方式
    @get:JvmName("saleTypeValue") @set:JvmName("assignSaleType")
    var saleType : Int = -1

    fun getSaleType(): Int = saleType

    fun setSaleType(type: Int) {
        saleType = type
    }

    override fun dismiss() {
        // Emptying the adapter before closing leaves no stale rows if the popup is shown again.
        mAdapter?.setNewData(null) // 精确回收数据
        super.dismiss()
    }

    override fun initWidgets(view: View?) {
        // Registering this window as the attach listener is what makes onShow and onDismiss reach
        // popCallBack.
        view?.addOnAttachStateChangeListener(this)
        lib_rlv = view?.findViewById(R.id.lib_rlv)
        empty_tv = view?.findViewById(R.id.empty_tv)
        // A failure while looking up or wiring the custom add button is printed and does not stop
        // the list setup that follows.
        try {
            // 自定义表单标项
            add_btn = view?.findViewById(R.id.ll_custom_add)
            add_btn?.setOnClickListener {
                popCallBack?.onBtnClick()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        lib_rlv?.layoutManager = LinearLayoutManager(context)
        lib_rlv?.addItemDecoration(LinearDrawableItemDecoration(mContext, 1f))
        mAdapter = getAdapter()
        lib_rlv?.adapter = mAdapter
        // getItem returns null for an out-of-range position, so such a click does nothing;
        // otherwise the popup closes after the callback runs.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)?.let { nItem ->
                mAdapter?.notifyChooseData(position)
                popCallBack?.onSelect(this, nItem)
                WatcherUtils.clearHandler()
                dismiss()
            }
        }
        // The empty message starts hidden; updateData shows it when the list is null or empty.
        empty_tv?.visibility = View.GONE
    }

    private var mAdapter: BaseQueryAdapter<T>? = null

    override fun onViewDetachedFromWindow(v: View?) {
        if (popCallBack != null) {
            popCallBack!!.onDismiss()
        }
    }

    override fun onViewAttachedToWindow(v: View?) {
        if (popCallBack != null) {
            popCallBack!!.onShow()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.lib_pop_layout_common
    }

    abstract fun getAdapter(): BaseQueryAdapter<T>

    fun updateData(data: List<T>?) {
        // Data is cleared before the empty state is worked out, so an empty or null list never
        // leaves old rows visible.
        mAdapter?.setNewData(null)
        val visible = if (data.isNullOrEmpty()) View.VISIBLE else View.GONE
        empty_tv?.visibility = visible
        mAdapter?.setNewData(data)
    }
}
