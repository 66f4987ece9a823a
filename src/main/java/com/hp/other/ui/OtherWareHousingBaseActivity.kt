/*
 * Base for warehousing screens that offers a search drop-down anchored under an input row.
 * showPopWindow builds the popup once, rewires its selection and dismiss callbacks on each call,
 * and posts the display to the anchor. Results arrive through setPopWindowData, and subclasses
 * react through handleSelectItemMethod and popWindowDismiss. Every method here shares the one
 * popup reference, and errors other than the customer error code dismiss it.
 */
package com.hp.other.ui

import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProviders

import net.http.client.core.api.error.ErrorCode
import com.hp.other.models.OwRecordBean
import com.hp.other.vm.OwModelFactory
import com.hp.other.vm.OwViewModel
import com.ph.arch.lib.common.business.utils.ErrorLogger
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow

abstract class OtherWareHousingBaseActivity : PDABaseLoadingActivity(){

    /**
     * Created on first access and scoped to this activity through OwModelFactory, so repeated
     * reads return the same instance.
     */
    val viewModel: OwViewModel by lazy {
        ViewModelProviders.of(this,OwModelFactory(this))
            .get(OwViewModel::class.java)
    }

    var saleQueryPopWindow: QueryPopWindow<OwRecordBean>? = null


    /**
     * 隐藏弹框
     */
    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    override fun onError(code: String?, message: String?) {
        super.onError(code, message)
        // Customer errors leave the drop-down open, while any other code, including null, closes
        // it.
        if(code!=ErrorCode.CUSTOMER_ERROR.errorCode){
            saleQueryPopWindow?.dismiss()
        }
    }

    open fun handleSelectItemMethod(selectItem:OwRecordBean?){}

    /**
     *设置下拉弹窗数据
     */
    fun setPopWindowData(data: List<OwRecordBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    /**
     * 展示下拉弹窗
     *
     * @param inputStr 输入的内容
     * @param saleOutDetailView 下拉控件
     */
    fun showPopWindow(inputStr: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {
        try {
            // The popup is built once and reused. The adapter reads saleType at render time, so
            // the type set below on each call decides the label format.
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<OwRecordBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<OwRecordBean>
                        = object : BaseQueryAdapter<OwRecordBean>() {
                            override fun getText(item: OwRecordBean): String {
                                // For example, type 4 shows "materialCode,materialName", and type
                                // 9 puts the description straight after the location name with no
                                // separator. Types with no match show an empty string.
                                when (saleQueryPopWindow!!.saleType) {
                                    1 -> return item.code + "," + item.name
                                    2 -> return item.boxNo
                                    3 -> return item.storageLocationCode + "," + item.storageLocationName
                                    4 -> return item.materialCode + "," + item.materialName
                                    5 -> return item.warehouseCode + "," + item.warehouseName
                                    6 -> return item.deptCode + "," + item.deptName
                                    7 -> return item.personCode + "," + item.personName
                                    8 -> return item.materialCode.toString()
                                    9 -> return item.storageLocationCode + "," + item.storageLocationName + item.storageLocationDes
                                }
                                return ""
                            }
                        }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<OwRecordBean>() {
                override fun <P : BasePopWindow> onSelect(pop: P, item: OwRecordBean?) {
                    handleSelectItemMethod(item)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        popWindowDismiss()
                    }
                })
            saleQueryPopWindow?.setSaleType(saleType)
            // An empty string closes the popup and skips showing it, while null input still shows
            // it.
            if (inputStr != null && inputStr.length == 0) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!isFinishing) {
                // Posting defers the show to the anchor's message queue. The content view gets the
                // tag "pop_" plus the anchor's tag, so an anchor tag of 3 gives "pop_3".
                saleOutDetailView.post { // 更新锚定View的tag信息
                    saleQueryPopWindow?.getContentView()?.setTag("pop_" + saleOutDetailView.getTag())
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the screen continues without the drop-down.
            ErrorLogger.log("OtherWareHousingBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     * 下拉弹窗关闭时回调
     */
    open fun popWindowDismiss() {}

    /**
     * Shows a no-match toast and clears the list by passing null to updateData.
     */
    fun queryEmpty() {
        showToast("无匹配数据")
        setPopWindowData(null)
    }
}
