/*
 * Screen for entering the header of a new outbound order: the order number, date, outbound type,
 * warehouse keeper, business department, business person and remark. The type, department and
 * person fields each have a search watcher. Typed text starts a name search that opens a popup,
 * and the popup choice comes back through handleSelectItemMethod. Pressing Enter or a scan key
 * instead sends the text to the ViewModel as a code. The lookup results arrive through the
 * LiveData observers registered in inject, and they set the stored IDs that createAddBean later
 * checks. On submit the header is turned into JSON and handed to one of several detail activities,
 * picked by configuration, and then this screen closes.
 */
package com.hp.otherout.ui.add

import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.otherout.LayoutIds
import com.hp.otherout.StringIds
import com.hp.otherout.ViewIds
import com.hp.otherout.models.OwPrimaryEditBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.ui.OtherWareHousingBaseActivity
import com.hp.otherout.ui.remind.RemindDialog
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import java.text.SimpleDateFormat

/**
 * 新增出库单
 */
@Route(path = "/otheroutWarehousing/page")
class OtherWareHousingActivity : OtherWareHousingBaseActivity() {

    //业务部门ID
    private var businessDeptId: String? = null
    //业务人员ID
    private var businessPersonId: String? = null
    //当前时间
    private var date: String? = null
    //单据编号
    private var orderNumber: String? = null
    // 出库类型ID
    private var owTypeId: String? = null
    //仓管员Id
    private var wareHouseMemberId: String? = null
    //仓管员名字
    private var wareHouseMemberName: String? = null

    /**
     * Enter, CR or a scan key treats the field text as a code through owTypeFill() with no bean.
     * Any other edit first drops owTypeId, so an ID from an earlier pick cannot outlive a manual
     * change, then searches by name and opens popup type 1.
     */
    private val owTypeWatcher = object : SearchBaseTextWatcher() {

        public override fun afterTextNoChanged(content: String) {
            when {
                content.contains("\n") or content.contains("\r") or isScanKeyCode() -> {
                    owTypeFill()
                    reset()
                }
                else -> {
                    owTypeId = null
                    if (content.isNotEmpty()) {
                        viewModel.searchOwTypeByName(content)
                        // 弹窗类型 1：出库类型
                        showPopWindow(content, findViewById<SaleOutDetailView>(ViewIds.ow_type_sd), 1)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Any manual edit to the department also clears the person ID and the person field, because a
     * person is searched together with businessDeptId.
     */
    private val deptWatcher = object : SearchBaseTextWatcher() {

        public override fun afterTextNoChanged(content: String) {
            when {
                content.contains("\n") or content.contains("\r") or isScanKeyCode() -> {
                    deptFill()
                    reset()
                }
                else -> {
                    businessDeptId = null
                    businessPersonId = null
                    findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).clear()
                    if (content.isNotEmpty()) {
                        viewModel.searchDeptByName(content)
                        // 弹窗类型 6：业务部门
                        showPopWindow(content, findViewById<SaleOutDetailView>(ViewIds.ow_department_sd), 6)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * The search passes the current businessDeptId. It is null whenever the department text was
     * edited by hand and not yet resolved again.
     */
    private val deptPersonWatcher = object : SearchBaseTextWatcher() {

        public override fun afterTextNoChanged(content: String) {
            when {
                content.contains("\n") or content.contains("\r") or isScanKeyCode() -> {
                    personFill()
                    reset()
                }
                else -> {
                    businessPersonId = null
                    if (content.isNotEmpty()) {
                        viewModel.searchPersonByName(content, businessDeptId)
                        // 弹窗类型 7：业务人员
                        showPopWindow(content, findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd), 7)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * 创建新增bean
     */
    private fun createAddBean(): OwPrimaryEditBean? {
        // Inside apply the receiver is the Boolean from isNullOrEmpty, so `this` is true when the
        // field is missing. The inlined `return null` leaves createAddBean itself, and only the
        // first missing field in this order is reported.
        orderNumber.isNullOrEmpty().apply {
            if (this) {
                showToast("单据编号为空")
                return null
            }
        }
        date.isNullOrEmpty().apply {
            if (this) {
                showToast("日期为空")
                return null
            }
        }
        owTypeId.isNullOrEmpty().apply {
            if (this) {
                showToast("出库类型为空")
                return null
            }
        }
        wareHouseMemberId.isNullOrEmpty().apply {
            if (this) {
                showToast("仓管员为空")
                return null
            }
        }

        // The four non-null assertions follow the checks above. The department ID, person ID and
        // remark are optional and may be null.
        return OwPrimaryEditBean(orderNumber!!, date!!, owTypeId!!, wareHouseMemberId!!, businessDeptId, businessPersonId,
                //备注
                findViewById<SaleOutDetailView>(ViewIds.ow_remark).textEmptyToNull)
    }

    /**
     * 填充业务部门
     * @param bean 业务部门
     */
    private fun deptFill(bean: OwRecordBean? = null) {
        // The watcher is detached while the text is set by code, so the fill does not count as a
        // user edit that would clear IDs and reopen the popup. It is reattached on both exit
        // paths. Example: deptCode "D01" and deptName "Sales" display as "D01,Sales".
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).apply {
            removeTextWatcherListener(deptWatcher)
            //有匹配值
            if (bean != null) {
                //获取业务部门ID
                businessDeptId = bean.id
                //填充业务部门
                setEditTextContent(bean.deptCode + "," + bean.deptName)
                //下一步请求焦点
                this@OtherWareHousingActivity.findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
            } else {
                //自动填充文案
                fillerContent()
                //没有值后台不做处理
                val content = editText
                // With empty text there is no code lookup, only the watcher is restored. Otherwise
                // the code lookup result arrives through deptCodeLiveData in inject.
                if (content.isNullOrEmpty()) {
                    addTextWatcherListener(deptWatcher)
                    return
                }

                // 有部门的code 才去查询部门
                viewModel.queryDeptByCode(content)
            }
            addTextWatcherListener(deptWatcher)
        }
    }

    /**
     * 获取当前时间
     * @return 格式 yyyy-MM-dd
     */
    private fun getDate(): String {
        // Zero-padded year-month-day in the default time zone. It is stored in date as well as
        // shown, and createAddBean requires it.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(System.currentTimeMillis()).toString()
    }

    /**
     * 获取单据编号
     */
    private fun getOrderNumber() {
        // The number arrives later through orderNumberLiveData. Until then orderNumber stays null
        // and submit stops at the first check.
        viewModel.requestOrderNumber()
    }

    /**
     * 获取仓管员信息
     */
    private fun getWareHouseMemberInfo() {
        // The keeper is the logged-in user. With no user, both the name and the ID stay null, so
        // the field is empty and createAddBean refuses to build the header.
        val user = AppConfig.getUser()
        wareHouseMemberName = user?.personName
        val userNew = AppConfig.getUser()
        wareHouseMemberId = userNew?.personId
    }

    /**
     * 填充出库类型
     * @param bean 出库类型
     */
    fun owTypeFill(bean: OwRecordBean? = null) {
        // The display text uses ", " with a space (code "T1", name "Out" gives "T1, Out"), unlike
        // the plain comma used for the department. Only this field shows a toast when Enter is
        // pressed on empty text.
        findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).apply {
            removeTextWatcherListener(owTypeWatcher)
            if (bean != null) {
                //获取出库类型ID
                owTypeId = bean.id
                //填充出库类型
                setEditTextContent(bean.code + ", " + bean.name)
                //请求下一步的焦点
                this@OtherWareHousingActivity.findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
            } else {
                //校验是否有值
                fillerContent()
                val content = editText
                if (content.isNullOrEmpty()) {
                    showToast("请输入出库类型")
                    addTextWatcherListener(owTypeWatcher)
                    return
                }
                viewModel.queryOwTypeByCode(content)
            }
            addTextWatcherListener(owTypeWatcher)
        }
    }

    /**
     * 填充业务人员
     * @param  bean 业务人员
     */
    private fun personFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).apply {
            removeTextWatcherListener(deptPersonWatcher)
            // A picked person also sets the department from the person's own deptId and dept text.
            // That may replace a department chosen earlier.
            if (bean != null) {
                //业务部门ID
                businessDeptId = bean.deptId
                //业务人员ID
                businessPersonId = bean.id
                //填充业务部门的值
                personFillDept(bean.deptCode + "," + bean.deptName)
                //填充业务人员
                setEditTextContent(bean.personName)
                //跳到下一步
                this@OtherWareHousingActivity.findViewById<SaleOutDetailView>(ViewIds.ow_remark).requestEditFocus()
            } else {
                //校验是否有值
                fillerContent()
                val content = editText
                if (content.isNullOrEmpty()) {
                    addTextWatcherListener(deptPersonWatcher)
                    return
                }
                viewModel.queryPersonByCode(content, businessDeptId)
            }
            addTextWatcherListener(deptPersonWatcher)
        }
    }

    /**
     * 自动填充业务人员过后的部门
     * @param content 部门
     */
    private fun personFillDept(content: String?) {
        // Detaching deptWatcher here keeps the department write from clearing businessPersonId and
        // the person field, which personFill has just set.
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).apply {
            removeTextWatcherListener(deptWatcher)
            setEditTextContent(content)
            addTextWatcherListener(deptWatcher)
        }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_oware

    /**
     * 选择类型
     * @param bean 类型
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        // saleType matches the number given to showPopWindow by the watcher that opened the popup.
        // Any value other than 1, 6 or 7 ignores the selection.
        when (saleQueryPopWindow?.saleType) {
            1 -> owTypeFill(bean)

            6 -> deptFill(bean)

            7 -> personFill(bean)

            else -> {
            }
        }
    }

    /**
     * The keeper info is read before its name is written into the warehouse field. The order
     * number request runs in the background while the rest of the form is filled.
     */
    override fun initData2() {
        //获取仓管员信息
        getWareHouseMemberInfo()
        //获取单据编号
        getOrderNumber()
        //获取当前时间
        date = getDate()
        //填充当前时间
        findViewById<SaleOutDetailView>(ViewIds.ow_date).setEditTextContent(date)
        //填充当前仓管人员
        findViewById<SaleOutDetailView>(ViewIds.ow_warehouse_person_sd).setEditTextContent(wareHouseMemberName)
        //请求第一个焦点
        showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).getContentEdittext())
    }

    /**
     * The watchers are attached once here. The fill methods detach and reattach them around every
     * programmatic text change.
     */
    override fun initListener() {
        //出库类型绑定监听
        findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).addTextWatcherListener(owTypeWatcher)
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).addTextWatcherListener(deptWatcher)
        findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).addTextWatcherListener(deptPersonWatcher)

        //提交按钮
        findViewById<Button>(ViewIds.ow_tc_submit_btn).setOnClickListener(SubmitClickListener())
    }

    /**
     * 提交单据
     */
    private fun submit() {
        // A null bean means a toast was already shown, and the form stays open.
        val addBean = createAddBean() ?: return
        val resultJson = JsonUtil.toJson(addBean)
        // The simple-stock switch takes precedence, and barcardUseType is read only when it is
        // off.
        if (NewFunctionConfig.useSimpleStock()) {
            OtherWareSubDetailBarcodeActivityV3.start(this, resultJson)
        } else {
            // barcardUseType 1 blocks outbound on the device, 3 opens the scan detail screen and 2
            // opens the one-barcode-per-material screen. Any other value asks the user to fetch
            // the rules again. The blocking branches return before finish.
            when (AppConfig.getAppDetail().barcardUseType) {
                1 -> {
                    showToast("工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA出库")
                    return
                }
                3 -> OtherWareSubDetailBarcodeActivity.start(this, resultJson) //扫码
                2 -> OtherWareSubOneMaterialOneBarcodeActivity.start(this, resultJson) //每物料分配一个条码
                else -> {
                    showToast("请重新获取工厂业务规则")
                    return
                }
            }
        }
        // The form is closed only after a detail activity has been started.
        finish()
    }

    /**
     * The second lambda given to the code-lookup observers resets the related ID. For the
     * department and person lookups it also empties the department field and focuses it.
     */
    override fun inject() {
        //获取单据编号
        viewModel.orderNumberLiveData().observe(this, loadObserver({
            orderNumber = it
            findViewById<SaleOutDetailView>(ViewIds.ow_bill_no_sd).setEditTextContent(it)
        }, false))
        // 通过类型名检查
        viewModel.owTypeListLiveData().observe(this, loadObserver({
            // Only a non-null empty list counts as no match. A null list still goes to
            // setPopWindowData.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // 通过类型编码获取信息
        viewModel.owTypeCodeLiveData().observe(this, loadObserver({
            // Only the first match is used, and the field text is left as typed.
            if (it!!.size > 0) {
                owTypeId = it[0].id
            } else {
                owTypeId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {owTypeId = null}, false))

        // 业务部门名称检查
        viewModel.deptListLiveData().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // 业务部门编码获取信息
        viewModel.deptCodeLiveData().observe(this, loadObserver({
            // A match moves focus on to the person field, as a popup pick does.
            if (it!!.size > 0) {
                businessDeptId = it[0].id
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
            } else {
                businessDeptId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            businessDeptId = null
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
        }, false))
        // 业务人员名称检查
        viewModel.personListLiveData().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // 业务人员编码获取信息
        viewModel.personCodeLiveData().observe(this, loadObserver({
            // From the first match, the person's department ID and "code,name" text overwrite the
            // department field, while the typed person text stays as entered.
            if (it!!.size > 0) {
                businessDeptId = it[0].deptId
                businessPersonId = it[0].id
                personFillDept(it[0].deptCode + "," + it[0].deptName)
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
            } else {
                // Only the person ID is cleared here; businessDeptId keeps its previous
                // value.
                businessPersonId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // Although this is the person lookup, it clears the department ID and field rather
            // than the person.
            businessDeptId = null
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
        }, false))
    }

    override fun onBackPressed() {
        // The screen closes only from the dialog's confirm callback.
        RemindDialog.showBackConfirmDialog(this@OtherWareHousingActivity) { _, _ -> finish() }
    }

    override fun title(): String {
        return getString(StringIds.ow_out_activity_title)
    }

    /**
     * 提交点击监听
     */
    private inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(it: View?) {
            submit()
        }
    }
}
