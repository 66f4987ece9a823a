/*
 * Collects the header of an "other inbound" warehouse document and hands it to a follow-up screen
 * as JSON. The bill number arrives from the view model, the date comes from the device, and the
 * warehouse keeper is the logged-in user. The inbound type, department and salesperson are typed
 * into fields. In each field, typing opens a popup search of type 1, 6 or 7, while a newline or
 * scan key runs an exact barcode lookup. Resolved ids live in nullable fields and are cleared on
 * every edit. They are filled from popup selections or from LiveData observers registered in
 * inject.
 */
package com.hp.other.ui.add

import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.other.LayoutIds
import com.hp.other.StringIds
import com.hp.other.ViewIds
import com.hp.other.models.OwPrimaryEditBean
import com.hp.other.models.OwRecordBean
import com.hp.other.ui.OtherWareHousingBaseActivity
import com.hp.other.ui.remind.RemindDialog
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import java.text.SimpleDateFormat

/**
 * Description:其它入库单据录入
 */
//  弹窗类型：1:查询其它入库类型  6:查询部门  7:查询业务人员

@Route(path = "/otherWarehousing/page")
class OtherWareHousingActivity : OtherWareHousingBaseActivity() {


    private var orderNumber: String? = null//自动生成的单据编号
    private var date: String? = null//自动生成的日期
    /**
     * Each id stays null until a popup selection or barcode lookup resolves it. createAddBean
     * refuses to submit while the type or keeper id is null; department and salesperson may stay
     * null.
     */
    private var owTypeId: String? = null //其它入库类型id
    private var wareHouseMemberId: String? = null //仓管员id
    private var wareHouseMemberName: String? = null //仓管员name
    private var businessDeptId: String? = null//业务员部门id
    private var businessPersonId: String? = null //业务员id

    override fun title(): String = getString(StringIds.ow_activity_title)

    //其它入库类型输入框，这里最主要的逻辑就是如果查询不到的话，就置空type
    private val owTypeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The booleans are combined with `or`, so all three checks are evaluated. Any one of
            // them marks the input as a finished scan, which is resolved by exact lookup instead
            // of popup search.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                owTypeFill()
                reset()
            } else {
                // Editing the text invalidates the earlier match, so a stale type id cannot be
                // submitted under different text.
                owTypeId = null
                if (content.isNotEmpty()) {
                    viewModel.loadMaterialRecords(content)
                    showPopWindow(content, findViewById(ViewIds.ow_type_sd), 1)
                } else {
                    hidePopWindow()
                }
            }

        }
    }

    /**
     * 部门输入框
     */
    private val deptWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                deptFill()
                reset()
            } else {
                // The salesperson depends on the department, so a department edit also drops the
                // salesperson id and empties that field.
                businessDeptId = null
                businessPersonId = null
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).clear()
                if (content.isNotEmpty()) {
                    viewModel.loadHistoryRecords(content)
                    showPopWindow(content, findViewById(ViewIds.ow_department_sd), 6)
                } else {
                    hidePopWindow()
                }
            }

        }
    }

    /**
     * 业务员输入框
     */
    private val deptPersonWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                personFill()
                reset()
            } else {
                businessPersonId = null
                if (content.isNotEmpty()) {
                    // The current department id, which may be null, is passed so the salesperson
                    // search can be narrowed to that department.
                    viewModel.compareRecords(content, businessDeptId)
                    showPopWindow(content, findViewById(ViewIds.ow_work_person_sd), 7)
                } else {
                    hidePopWindow()
                }
            }

        }
    }

    /**
     * 创建入参
     */
    private fun createAddBean(): OwPrimaryEditBean? {
        // The checks run in order and only the first failure is reported. For example, with both
        // type and keeper missing, only the type message appears. Department, salesperson and
        // remark are optional.
        if (orderNumber.isNullOrEmpty()) {
            showToast("单据编号为空")
            return null
        } else if (date.isNullOrEmpty()) {
            showToast("日期为空")
            return null
        } else if (owTypeId.isNullOrEmpty()) {
            showToast("入库类型为空")
            return null
        } else if (wareHouseMemberId.isNullOrEmpty()) {
            showToast("仓管员为空")
            return null
        }
        // The non-null assertions rely on the checks above having rejected every null or empty
        // required value.
        return OwPrimaryEditBean(orderNumber!!, date!!, owTypeId!!, wareHouseMemberId!!, businessDeptId, businessPersonId,
                findViewById<SaleOutDetailView>(ViewIds.ow_remark).textEmptyToNull)
    }

    /**
     * 扫条形码之后，单独这么处理
     */
    private fun deptFill(data: OwRecordBean? = null) {
        // The watcher is detached so the text written below does not fire afterTextNoChanged,
        // which would null the id just set. Every path, including the early return, reattaches it.
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).removeTextWatcherListener(deptWatcher)
        if (data != null) {
            businessDeptId = data.id
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).setEditTextContent(data.deptCode + "," + data.deptName)
            findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).fillerContent()
            val content = findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).editText
            // When there is nothing to look up, only the watcher is restored; no toast is shown,
            // unlike the type field.
            if (content.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).addTextWatcherListener(deptWatcher)
                return
            }
            //查询部门信息
            viewModel.loadBindRecords(content!!)
        }
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).addTextWatcherListener(deptWatcher)
    }


    /**
     * 初始化ui之后获取数据
     */
    override fun initData2() {
        //获取仓管员信息
        getWareHouseMemberInfo()
        //这里获取单号之后自己填充
        getOrderNumber()
        //获取日期，这里也给填充进去
        date = getDate()
        //日期填充
        findViewById<SaleOutDetailView>(ViewIds.ow_date).setEditTextContent(date)
        //仓管员填充
        findViewById<SaleOutDetailView>(ViewIds.ow_warehouse_person_sd).setEditTextContent(wareHouseMemberName)
        //弹出软键盘
        showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).contentEdittext)

    }

    override fun initListener() {
        //入库类型输入框监听
        findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).addTextWatcherListener(owTypeWatcher)
        //部门输入框监听
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).addTextWatcherListener(deptWatcher)
        //业务员输入框监听
        findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).addTextWatcherListener(deptPersonWatcher)
        //提交入库
        findViewById<Button>(ViewIds.ow_tc_submit_btn).setOnClickListener {
            // Validation and navigation happen in submit; nothing is sent if a required value is
            // missing.
            submit()
        }

    }

    /**
     * 初始化数据观察
     */
    override fun inject() {
        //获取单据号
        viewModel.submitResult.observe(this, loadObserver({
            // The generated bill number is stored for createAddBean and shown in its read-only
            // field.
            orderNumber = it
            findViewById<SaleOutDetailView>(ViewIds.ow_bill_no_sd).setEditTextContent(orderNumber)
        }, false))
        //查询其它入库类型---popwindow
        viewModel.materialRecords.observe(this, loadObserver({
            // An empty list shows the empty-query state. Any other value, including null, goes to
            // the popup.
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))
        //根据条码查询其它入库类型---查询最上方
        viewModel.searchRecords.observe(this, loadObserver({
            // Only the first barcode match is used. An empty result clears the type id and asks
            // the user to check the barcode.
            if (it!!.size > 0) {
                owTypeId = it[0].id
            } else {
                owTypeId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // The second block given to loadObserver clears the type id and leaves the field text
            // as scanned.
            owTypeId = null
        }, false))
        //查询业务员部门----popwindow
        viewModel.historyRecords.observe(this, loadObserver({
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))
        //根据条码查询业务员部门-----最上方
        viewModel.bindRecords.observe(this, loadObserver({
            if (it!!.size > 0) {
                // Once the department resolves, focus moves on to the salesperson field.
                businessDeptId = it[0].id
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
            } else {
                businessDeptId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // This block also empties the department text and refocuses that field so the user can
            // rescan.
            businessDeptId = null
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
        }, false))
        //查询业务员---popwindow
        viewModel.compareRecords.observe(this, loadObserver({
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))

        //根据条码查询业务员信息----
        viewModel.mergeRecords.observe(this, loadObserver({
            if (it!!.size > 0) {
                // A salesperson match also supplies its department. personFillDept writes that
                // text without triggering deptWatcher, which would otherwise wipe both ids and the
                // salesperson field.
                businessDeptId = it[0].deptId
                businessPersonId = it[0].id
                personFillDept(it[0].deptCode + "," + it[0].deptName)
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).requestEditFocus()
            } else {
                businessPersonId = null
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // Only the department is cleared here; businessPersonId keeps whatever value it held.
            businessDeptId = null
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
        }, false))

    }

    /**
     * 扫条形码之后，单独这么处理
     */
    private fun personFill(data: OwRecordBean? = null) {
        // The same detach, write and reattach pattern as deptFill protects the resolved ids from
        // the watcher.
        findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).removeTextWatcherListener(deptPersonWatcher)
        if (data != null) {
            // Choosing a salesperson from the popup sets both ids and overwrites the department
            // text, then moves focus to the remark field.
            businessDeptId = data.deptId
            businessPersonId = data.id
            personFillDept(data.deptCode + "," + data.deptName)
            findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).setEditTextContent(data.personName)
            findViewById<SaleOutDetailView>(ViewIds.ow_remark).requestEditFocus()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).fillerContent()
            val content = findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).editText
            if (content.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).addTextWatcherListener(deptPersonWatcher)
                return
            }
            //查询业务员部门信息
            viewModel.loadMergedRecords(content!!, businessDeptId)
        }
        findViewById<SaleOutDetailView>(ViewIds.ow_work_person_sd).addTextWatcherListener(deptPersonWatcher)
    }

    /**
     * The text is written with deptWatcher detached, so the department and salesperson ids just
     * set survive.
     */
    private fun personFillDept(content: String) {
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).removeTextWatcherListener(deptWatcher)
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).setEditTextContent(content)
        findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).addTextWatcherListener(deptWatcher)
    }

    /**
     * 扫条形码之后，单独这么处理
     */
    fun owTypeFill(data: OwRecordBean? = null) {
        findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).removeTextWatcherListener(owTypeWatcher)
        if (data != null) {
            owTypeId = data.id
            // The type shows its code and name joined by a comma and a space; for example, code A1
            // and name B become "A1, B".
            findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).setEditTextContent(data.code + ", " + data.name)
            findViewById<SaleOutDetailView>(ViewIds.ow_department_sd).requestEditFocus()
        } else {
            findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).fillerContent()
            val content = findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).editText
            if (content.isNullOrEmpty()) {
                // Type is required, so an empty scan is reported, unlike the department and
                // salesperson fields.
                showToast("请输入入库类型")
                findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).addTextWatcherListener(owTypeWatcher)
                return
            }
            //查询入库类型信息
            viewModel.searchRecords(content!!)
        }
        findViewById<SaleOutDetailView>(ViewIds.ow_type_sd).addTextWatcherListener(owTypeWatcher)
    }


    /**
     * 弹窗选中条目后，按弹窗类型填充对应输入框
     */
    override fun handleSelectItemMethod(data: OwRecordBean?) {
        // The popup type numbers match the class header: 1 is the inbound type, 6 the department,
        // 7 the salesperson. Any other value, or no popup, selects nothing.
        when (saleQueryPopWindow?.saleType) {
            6 -> deptFill(data)
            1 -> owTypeFill(data)
            7 -> personFill(data)
        }
    }


    /**
     * 获取单据编号
     */
    private fun getOrderNumber() {
        // This call yields the bill number asynchronously through submitResult, which is observed
        // in inject.
        viewModel.submit()
    }

    /**
     * 获取日期
     */
    private fun getDate(): String {
        // The date is formatted in the device's default time zone as year-month-day with dashes,
        // for example 2000-01-31.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(System.currentTimeMillis())
    }

    /**
     * 获取仓管员信息
     */
    private fun getWareHouseMemberInfo() {
        // With no logged-in user both values are null, so the keeper field stays blank and
        // createAddBean rejects submission.
        wareHouseMemberName = AppConfig.getUser()?.personName
        wareHouseMemberId = AppConfig.getUser()?.personId
    }


    /**
     * 返回键逻辑
     */
    override fun onBackPressed() {
        // finish runs only when the dialog invokes this callback, so the back key alone never
        // discards the entry.
        RemindDialog.showBackConfirmDialog(this) { _, _ ->
            finish()
        }
    }

    /**
     * 提交操作
     */
    private fun submit() {
        // When useSimpleStock is on, the bean goes to the V3 screen. Both branches close this
        // screen after handing over the JSON.
        if (NewFunctionConfig.useSimpleStock()) {
            val bean = createAddBean() ?: return
            val param = JsonUtil.toJson(bean)
            OtherWareHousingSubActivityV3.start(this, param)
            finish()
        } else {
            // The barcode rule is checked before the fields are validated, so a blocked factory
            // sees only the rule message.
            if (AppConfig.getBusinessRules().barcardUseType == 1) {
                showToast("工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA入库")
                return
            }
            val bean = createAddBean()
            if (bean != null) {
                val param = JsonUtil.toJson(bean)
                OtherWareHousingSubActivity.start(this, param)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_other_in_ware

}
