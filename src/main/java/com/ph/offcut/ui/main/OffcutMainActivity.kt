/*
 * Runs the offcut stock-in screen, where the user types or scans a flow card, a product code, a
 * process and a storage location. Each field's text watcher starts a query on viewModel or
 * commonVm, and the observers in inject either take the first result straight away (scan) or feed
 * it to the popup list, whose pick comes back through handleSelectItemMethod. Every choice is kept
 * in submitData, which submit checks together with the double unit quantities before sending. The
 * shared flags isScan, the isNeedXxxFuzzy set and isQueryProcessAfterSelectMaterial decide how
 * each asynchronous result is handled, so they must be set before the matching load call.
 */
package com.ph.offcut.ui.main

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.clearViewContentIml
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.offcut.R
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutEditBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.QueryPopData
import com.ph.offcut.models.StorageLocationData
import com.ph.offcut.ui.OffcutBaseActivity
import com.ph.offcut.ui.history.OffcutHistoryActivity
import toast.ToastUtils
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.offcut_activity_main.*
import java.math.BigDecimal
import java.util.ArrayList

@Route(path = "/offcut/bill/page")
class  OffcutMainActivity:OffcutBaseActivity(){
    /**
     * Set by a text watcher when scanner input is detected, and cleared by whichever observer
     * handles the result, so that observer fills the first hit instead of showing the popup;
     * fuzzyMaterial and fuzzyProcessCode also clear it when they refuse to query.
     */
    private var isScan=false

    /** 是否需要调用获取仓库接口填充 **/
    private var mFillRecommendStorage=false
    /** 记录获取推荐库位接口的物料ID **/
    private var mMaterialIdRecommendStorage:String?=null

    /** 输入流转卡 */
    private var isNeedFlowCardFuzzy=true
    /** 输入物料编码 */
    private var isNeedMaterialFuzzy=true
    /** 输入工序编码 */
    private var isNeedProcessFuzzy=true
    /** 输入库位 */
    private var isNeedWarehouseFuzzy:Boolean=true

    /**
     * True only while a process query started by a material selection is pending; the processState
     * observer then fills the process only when exactly one comes back and shows no popup.
     */
    private var isQueryProcessAfterSelectMaterial=false

    /**
     * Shares this activity's CommonViewModel, created on first use through CommonModelFactory.
     */
    private val commonVm:CommonViewModel by lazy {
        ViewModelProviders.of(this@OffcutMainActivity, CommonModelFactory(this@OffcutMainActivity))[CommonViewModel::class.java]
    }

    //region 临时记录用户当前扫描的流转卡 物料编码 工序 批次 存储库位
    private var submitData=OffcutEditBean()
    /**
     * The raw material list from the last material query, replaced by handlerMaterialData on each
     * result.
     */
    private var allMaterialList=arrayListOf<MaterialData>()
    /**
     * The first entry for each distinct materialCode, in arrival order; this is what the popup
     * shows and what a scan picks from.
     */
    private var filterMaterialList= arrayListOf<MaterialData>()
    /**
     * Groups every entry of allMaterialList by materialCode, keeping arrival order.
     */
    private var materialProcessMap=linkedMapOf<String,ArrayList<MaterialData>>()

    /**
     * A null card resets the whole form, including material and location, because the other fields
     * depend on the card. A non-null card only replaces the card and its quantity and batch texts,
     * so an already chosen material stays and its recommended locations are requested again. After
     * the null branch, clearData has set mMaterialIdRecommendStorage to null, so no request is
     * made.
     */
    private fun fillFlowCardData(data:FlowCardData?){
        if(data==null){
            clearData()
            if(!TextUtils.isEmpty(sodv_product_code.editText)){
                sodv_product_code.clear()
            }
            if(!TextUtils.isEmpty(sodv_process_code.editText)){
                sodv_process_code.clear()
            }
            if(!TextUtils.isEmpty(sodv_storage_location.editText)){
                sodv_storage_location.clear()
            }
            double_unit.clearDoubleUnitContent()
            sodiv_finish_qty.setContentMsg("")
            sodiv_product_name.setContentMsg("")
            sodiv_product_specifications.setContentMsg("")
            sodiv_batch_no.setContentMsg("")
            sodiv_pre_batch_no.setContentMsg("")
        }else{
            submitData.flowcard=data
            sodiv_finish_qty.setContentMsg(data.finishQty)
            sodiv_batch_no.setContentMsg(data.batchNo)
            sodiv_pre_batch_no.setContentMsg(data.prepBatchNo)
        }
        //当物料ID存在 获取推荐库位
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage=true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Unlocks the process field in both branches. Null drops the material, the process and the
     * recommendation id. A material triggers a storage lookup by material id when recommended
     * storage is off, reloads processes when a card is known, and passes the first assistant unit,
     * or null when there is none, to the double unit view.
     */
    private fun fillMaterialData(data:MaterialData?){
        sodv_process_code.setEditEanble(true)
        if(data==null){
            submitData.material=null
            mMaterialIdRecommendStorage=null
            submitData.process=null
            sodv_process_code.setEditTextContent("")
            sodiv_product_name.setContentMsg("")
            sodiv_product_specifications.setContentMsg("")
            double_unit.clearDoubleUnitContent()
        }else{
            submitData.material=data
            mMaterialIdRecommendStorage=data.materialId
            sodiv_product_name.setContentMsg(data.materialName)
            sodiv_product_specifications.setContentMsg(data.materialSpec)
            //判断是否使用推荐库位
            if (!NewFunctionConfig.useRecommendStorage()) {
                if (!data.materialId.isNullOrEmpty()) {
                    commonVm.queryStorageLocByMaterialId(data.materialId)
                }
            }
            // The flag is set before the load so that the processState observer treats the answer
            // as an auto-fill and not as a popup list.
            if (submitData.flowcard != null) {
                isQueryProcessAfterSelectMaterial=true
                viewModel.loadProcesses(submitData.flowcard?.workOrderId, submitData.material?.materialId, submitData.flowcard?.id)
            }
            double_unit.setMaterialId(data.materialId)
            val assistantUnitList=data.materialAssistantUnitList
            if(assistantUnitList!=null && assistantUnitList.isNotEmpty()){
                double_unit.setDoubleUnitParam(assistantUnitList[0])
            }else double_unit.setDoubleUnitParam(null)
        }
        //当物料ID存在 获取推荐库位
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage=true
                commonVm.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Shows the process as code and name joined by a comma, for example code P01 with name Cut
     * becomes "P01,Cut". The fuzzy flag is off during the write so the watcher does not null the
     * process that was just stored.
     */
    private fun fillProcessData(data:ProcessData?){
        if(data==null){
            submitData.process=null
        }else{
            isNeedProcessFuzzy=false
            submitData.process=data
            sodv_process_code.setEditTextContent(data.processCode+","+data.processName)
            sodv_process_code.setSelectionCur()
            isNeedProcessFuzzy=true
        }
    }

    private fun fillStorageLocationData(data:StorageLocationData?){
        submitData.storageLocation=data
    }

    /**
     * Material queries are scoped to the chosen card's id; without a card it shows a toast and
     * clears isScan so a scan is not left pending.
     */
    private fun fuzzyMaterial(content:String){
        if(submitData.flowcard == null){
            isScan=false
            showToast("请先输入流转卡号")
        } else viewModel.loadMaterials(content, submitData.flowcard!!.id)
    }

    /**
     * Clears the material-selection flag so the result takes the normal popup or scan path; a card
     * and a material are both required.
     */
    private fun fuzzyProcessCode(content:String){
        isQueryProcessAfterSelectMaterial=false
        if(submitData.flowcard != null && submitData.material!=null){
            viewModel.loadProcesses(submitData.flowcard?.workOrderId,submitData.material?.materialId,submitData.flowcard?.id)
        }else{
            isScan=false
            showToast("请先输入流转卡编号和产品编码")
        }
    }

    /**
     * For example, entries A/p1, B/p1 and A/p2 give filterMaterialList [A/p1, B/p1] and the map
     * {A: [A/p1, A/p2], B: [B/p1]}. The argument list itself becomes allMaterialList.
     */
    private fun handlerMaterialData(materialList:ArrayList<MaterialData>){
        allMaterialList=materialList
        filterMaterialList.clear()
        materialProcessMap.clear()
        val listSize=allMaterialList.size

        var materialCode:String
        for (i in 0 until listSize){
            materialCode=allMaterialList[i].materialCode
            if(materialProcessMap.containsKey(allMaterialList[i].materialCode)){
                materialProcessMap.getValue(materialCode).add(allMaterialList[i])
            }else{
                filterMaterialList.add(allMaterialList[i])
                materialProcessMap[materialCode]= arrayListOf(allMaterialList[i])
            }
        }
    }

    /**
     * Resets only the selections in submitData and the recommendation id; quantity, unit fields
     * and views are untouched.
     */
    private fun clearData(){
        submitData.flowcard=null
        submitData.material=null
        mMaterialIdRecommendStorage=null
        submitData.process=null
        submitData.storageLocation=null
    }

    /**
     * Full reset after a clear click or a successful submit: selections, the location field's
     * command type, the contents of pw_tc_ll and the double unit state.
     */
    fun clear(){
        clearData()
        sodv_storage_location.setCommandType(3)
        clearViewContentIml(pw_tc_ll)
        double_unit.checkDoubleUnit()
    }

    /**
     * Checks run in order (card, material, location, quantity, then unit fields), and the first
     * failure shows its toast and stops. A quantity of "0" gives compareTo 0 and is rejected,
     * while "1.5" passes.
     */
    fun submit(){
        if(submitData.flowcard==null){
            showToast("请输入正确的流转卡编号")
            return
        }
        if(submitData.material==null){
            showToast("请输入正确的产品编码")
            return
        }
        if(submitData.storageLocation==null){
            showToast("请输入正确的入库库位")
            return
        }
        submitData.qty=double_unit.qty ?: ""

        if(TextUtils.isEmpty(submitData.qty)){
            showToast("请输入入库数量")
            return
        }
        if(BigDecimal(submitData.qty!!).compareTo(BigDecimal.ZERO)<=0){
            showToast("入库数量必须大于0")
            return
        }
        //判断是否启用计量单位功能
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            if (TextUtils.isEmpty(double_unit.rate)) {
                showToast("换算率不能为空")
                return
            }
            if (TextUtils.isEmpty(double_unit.warehouseQty)) {
                showToast("仓库单位数量不能为空")
                return
            }

            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return
            }
            submitData.assistantUnitId = double_unit.doubleId
            submitData.stockUnitQty = double_unit.warehouseQty
            submitData.stockUnitConversionRate = double_unit.rate
        } else {
            submitData.assistantUnitId = null
            submitData.stockUnitQty = null
            submitData.stockUnitConversionRate = null
        }
        viewModel.submitEdit(submitData)
    }

    /**
     * Reached from the submitState observer and also marked as the bus event handler for this key;
     * it confirms with a toast and resets the form.
     */
    @BusEvent(eventKey = "PpByProductStockSuccess")
    private fun afterSubmitSuccess(){
        ToastUtils.show(this, "边角料入库成功")
        clear()
    }
    //endregion

    override fun inject() {
        // Converts each recommended bean into a StorageLocationData, turning null fields into ""
        // and marking it as a recommendation. A null or empty list hides the popup, resets the
        // command type and returns without touching the popup data. Otherwise the first entry is
        // auto-filled only when mFillRecommendStorage is set and the location field is empty, and
        // the list is always handed to the popup.
        commonVm.queryRecommendStorage.observe(this@OffcutMainActivity, loadObserver { storageLocByMaterialIdBeanList: ArrayList<StorageLocByMaterialIdBean>? ->
            val storageLocationDataList: java.util.ArrayList<StorageLocationData> = ArrayList<StorageLocationData>()
            if (storageLocByMaterialIdBeanList == null || storageLocByMaterialIdBeanList.isEmpty()) {
                hidePopWindow()
                sodv_storage_location.setCommandType(3)
                return@loadObserver
            } else {
                for (bean in storageLocByMaterialIdBeanList) {
                    val storageLocationData = StorageLocationData()
                    storageLocationData.storageLocationCode =
                        if (bean!!.storageLocationCode == null) "" else bean.storageLocationCode.toString() + ""
                    storageLocationData.storageLocationName =
                        if (bean.storageLocationName == null) "" else bean.storageLocationName.toString() + ""
                    storageLocationData.defaultMaterialLocation = bean.defaultMaterialLocation
                    storageLocationData.id =
                        if (bean.storageLocationId == null) "" else bean.storageLocationId.toString() + ""
                    storageLocationData.warehouseId =
                        if (bean.warehouseId == null) "" else bean.warehouseId.toString() + ""
                    storageLocationData.fromRecommendLocation = true
                    storageLocationDataList.add(storageLocationData)
                }
                if (storageLocationDataList.size > 0) {
                    if (mFillRecommendStorage) {
                        isNeedWarehouseFuzzy = false
                        //不选中表，当编辑框没有数据时 自动填充第一条
                        isNeedWarehouseFuzzy = true
                        if (TextUtils.isEmpty(sodv_storage_location.editText)) {
                            // Command type 1 marks the filled entry as the material's default
                            // location and 2 as a non-default one, going by the comments on these
                            // lines.
                            if (storageLocationDataList[0].defaultMaterialLocation) {
                                sodv_storage_location.setCommandType(1) //默认物料库位
                            } else {
                                sodv_storage_location.setCommandType(2) //非默认物料库位
                            }
                            fillStorageLocationData(storageLocationDataList[0])
                            // The watcher is detached while the text is written, otherwise it
                            // would clear the location that fillStorageLocationData just stored.
                            sodv_storage_location.removeTextWatcherListener(warehouseTextWatcher)
                            sodv_storage_location.setEditTextContent(storageLocationDataList[0].storageLocationCode + "," + storageLocationDataList[0].storageLocationName)
                            sodv_storage_location.setSelectionCur()
                            sodv_storage_location.addTextWatcherListener(warehouseTextWatcher)
                        } else {
                            sodv_storage_location.setCommandType(3)
                        }
                        // One auto-fill per request; later results only refresh the popup.
                        mFillRecommendStorage = false
                    }
                } else {
                    hidePopWindow()
                    sodv_storage_location.setCommandType(3)
                }
            }
            setPopWindowData(storageLocationDataList)
        })
        // An empty list after a scan tells the user, empties the card field with fuzzy off,
        // refocuses it and calls reset(); an empty list while typing calls queryEmpty. A non-empty
        // or null result fills the first card on a scan (null clears the form) or lists the cards
        // otherwise.
        viewModel.flowCardState.observe(this@OffcutMainActivity,loadObserver({
            if(it!=null && it.size==0){
                if(isScan){
                    isScan=false
                    showToast("请扫描正确的流转卡编号")
                    setPopWindowData(null)
                    isNeedFlowCardFuzzy=false
                    sodv_flowcard.setEditTextContent("")
                    sodv_flowcard.requestEditFocus()
                    isNeedFlowCardFuzzy=true
                    reset()
                }else queryEmpty()
            }else{
                if(isScan){
                    isScan=false
                    fillFlowCardData(if(it==null) null else it[0])
                }else setPopWindowData(it)
            }

            sodv_flowcard.addTextWatcherListener(cardNoTextWatcher)
        }, false))
        // Null and empty are handled alike here. On a scan the first distinct material code is
        // taken, otherwise only the distinct codes are listed.
        viewModel.fuzzyMaterialState.observe(this@OffcutMainActivity,loadObserver({
            if(it==null || it.size==0){
                if(isScan){
                    isScan=false
                    showToast("请扫描正确的产品编码")
                    setPopWindowData(null)
                    isNeedMaterialFuzzy=false
                    sodv_product_code.setEditTextContent("")
                    sodv_product_code.requestEditFocus()
                    isNeedMaterialFuzzy=true
                }else queryEmpty()
            }else{
                handlerMaterialData(it)
                if(isScan){
                    isScan=false
                    fillMaterialData(filterMaterialList[0])
                }else setPopWindowData(filterMaterialList)
            }
        }, false))
        // After a material selection, only a single process is auto-filled and any other count is
        // ignored. An empty list ends a scan without a toast, unlike the other fields.
        viewModel.processState.observe(this@OffcutMainActivity,loadObserver({
            if(isQueryProcessAfterSelectMaterial){
                isQueryProcessAfterSelectMaterial=false
                if(it!=null && 1==it.size)fillProcessData(it[0])
            } else if(it!=null && it.size==0){
                if(isScan){
                    isScan=false
                }
                queryEmpty()
            }else{
                if(isScan){
                    isScan=false
                    fillProcessData(if(it==null) null else it[0])
                }else setPopWindowData(it)
            }
        }, false))
        // Same scan and typing split as the card observer, but an empty scan result only clears
        // the location text and does not move focus.
        viewModel.fuzzyStorageLocationState.observe(this@OffcutMainActivity,loadObserver({
            if(it!=null && it.size==0){
                if(isScan){
                    isScan=false
                    showToast("请扫描正确的库位")
                    setPopWindowData(null)
                    isNeedWarehouseFuzzy=false
                    sodv_storage_location.setEditTextContent("")
                    isNeedWarehouseFuzzy=true
                }else queryEmpty()
            }else {
                if(isScan){
                    isScan=false
                    fillStorageLocationData(if(it==null) null else it[0])
                }else setPopWindowData(it)
            }
        }, false))
        viewModel.submitState.observe(this@OffcutMainActivity, loadObserver({
            afterSubmitSuccess()
        }, true))

        // Shows the first location's name with the watcher detached, and stores a location only
        // when both its warehouse id and location id are present; otherwise the stored location is
        // nulled. The second callback clears both the stored location and the field.
        commonVm.queryStorageLocByMaterialIdState.observe(this@OffcutMainActivity,
            loadObserver({
            if (null!=it&&it.size>0) {
                sodv_storage_location.removeTextWatcherListener(warehouseTextWatcher)
                sodv_storage_location.setEditTextContent(it[0].storageLocationName)
                sodv_storage_location.addTextWatcherListener(warehouseTextWatcher)
                if (it[0].warehouseId.isNullOrEmpty() || it[0].storageLocationId.isNullOrEmpty()) {
                    fillStorageLocationData(null)
                } else {
                    val storageLocationData=StorageLocationData()
                    storageLocationData.warehouseId = it[0].warehouseId!!
                    storageLocationData.id = it[0].storageLocationId!!
                    fillStorageLocationData(storageLocationData)
                }
            }
        }, {
            fillStorageLocationData(null)
            sodv_storage_location.clear()
        }))
    }

    //region UI操作
    override fun getLayoutId(): Int=if (NewFunctionConfig.useBottomLayoutNewFunOffCut()) R.layout.offcut_activity_main_new else R.layout.offcut_activity_main

    override fun title(): String="边角料入库"

    override fun getOptionMenu(): Int=R.menu.offcut_main_menu

    /**
     * Handles a popup pick by its type. Each branch writes the field text with fuzzy off and then
     * stores the pick. For a process the code is written first, with the watcher detached, and
     * fillProcessData then replaces it with "code,name".
     */
    override fun handleSelectItemMethod(data: QueryPopData?) {
        if(data==null)return
        if(data is FlowCardData){
            isNeedFlowCardFuzzy=false
            sodv_flowcard.setEditTextContent(data.cardNo)
            sodv_flowcard.setSelectionCur()
            isNeedFlowCardFuzzy=true
            fillFlowCardData(data)
        } else if(data is MaterialData){
            isNeedMaterialFuzzy=false
            sodv_product_code.setEditTextContent(data.materialCode)
            sodv_product_code.setSelectionCur()
            isNeedMaterialFuzzy=true
            fillMaterialData(data)
        } else if(data is ProcessData){
            isNeedProcessFuzzy=false
            sodv_process_code.removeTextWatcherListener(processTextWatcher)
            sodv_process_code.setEditTextContent(data.processCode)
            sodv_process_code.setSelectionCur()
            isNeedProcessFuzzy=true
            sodv_process_code.addTextWatcherListener(processTextWatcher)
            fillProcessData(data)
        } else if(data is StorageLocationData){
            isNeedWarehouseFuzzy=false
            sodv_storage_location.setEditTextContent(data.storageLocationCode+","+data.storageLocationName)
            sodv_storage_location.setSelectionCur()
            isNeedWarehouseFuzzy=true
            fillStorageLocationData(data)
        }
    }

    /**
     * In the bottom-layout variant the keyboard opens on the card field so typing can start at
     * once.
     */
    override fun initData2() {
        double_unit.checkDoubleUnit()
        double_unit.setQtyTitle("*入库数量")
        if (NewFunctionConfig.useBottomLayoutNewFunOffCut()) {
            showSoftKeyBoard(sodv_flowcard.contentEdittext)
        }
    }

    override fun initListener() {
        //region 流转卡
        sodv_flowcard.addTextWatcherListener(cardNoTextWatcher)
        //endregion

        //region 产品编码
        sodv_product_code.addTextWatcherListener(materialTextWatcher)
        //endregion

        //region 工序编码
        sodv_process_code.addTextWatcherListener(processTextWatcher)
        //endregion

        //region 存储库位
        sodv_storage_location.addTextWatcherListener(warehouseTextWatcher)
        //endregion

        sodv_storage_location.setCommandClick(object :View.OnClickListener{
            // Requests recommendations for the popup only (mFillRecommendStorage false), then
            // opens the popup; without a material no request is made.
            override fun onClick(v: View?) {
                mMaterialIdRecommendStorage?.let {
                    mFillRecommendStorage = false
                    commonVm.queryRecommendStorage(it)
                }
                showPopWindow("content",sodv_storage_location)
            }

        })
        btn_clear.singleClick {
            clear()
        }
        btn_submit.permissionSingleClick("PpByProductStock", "submit") {
            submit()
        }

        // Focusing the process field outside a scan needs both a card and a material; it then
        // opens the popup and loads the processes for them.
        sodv_process_code.setEdittextOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus || isScan) {
                    return
                }
                if (submitData.flowcard == null || submitData.material==null) {
                    showToast("请先输入流转卡编号和产品编码")
                    return
                }
                showPopWindow("search",sodv_process_code)
                fuzzyProcessCode("")
            }

        })
    }
    //endregion

    private val cardNoTextWatcher=object :SearchBaseTextWatcher(){
        override fun afterTextNoChanged(content: String) {
            if (!content.contains("\n") and !content.contains("\r") and !isScanKeyCode() and !isScan) {
                if (isNeedFlowCardFuzzy) {
                    fillFlowCardData(null)
                    if (content.isNotEmpty()) {
                        viewModel.loadFlowCards(content)
                        showPopWindow(content,sodv_flowcard)
                    } else hidePopWindow()
                } else hidePopWindow()
            } else if (isScan) {
                val cardNo=sodv_flowcard.editText
                viewModel.loadFlowCards(cardNo)
                ScanKeyCodeUtils.traceScan()
            } else {
                isScan=true
                sodv_flowcard.fillerContent()
                sodv_flowcard.setSelectionCur()
                reset()
            }
        }
    }

    /**
     * Same three branches as the card watcher, but queries go through fuzzyMaterial, and the scan
     * branch uses the callback content rather than the field text.
     */
    private val materialTextWatcher=object :SearchBaseTextWatcher(){
        override fun afterTextNoChanged(content: String) {
            if (!content.contains("\n") and !content.contains("\r") and !isScanKeyCode() and !isScan) {
                if (isNeedMaterialFuzzy) {
                    fillMaterialData(null)

                    if (content.isNotEmpty()) {
                        fuzzyMaterial(content)
                        showPopWindow(content,sodv_product_code)
                    } else hidePopWindow()
                } else hidePopWindow()
            } else if (isScan) {
                fuzzyMaterial(content)
                ScanKeyCodeUtils.traceScan()
            } else {
                isScan=true
                sodv_product_code.fillerContent()
                sodv_product_code.setSelectionCur()
                reset()
            }
        }
    }

    /**
     * Same scheme for processes; typed input first nulls the stored process, and each query goes
     * through fuzzyProcessCode, which needs a card and a material.
     */
    private val processTextWatcher=object :SearchBaseTextWatcher(){
        override fun afterTextNoChanged(content: String) {
            if (!content.contains("\n") and !content.contains("\r") and
                !isScanKeyCode() and !isScan) {
                if (isNeedProcessFuzzy) {
                    fillProcessData(null)

                    if (content.isNotEmpty()) {
                        fuzzyProcessCode(content)
                        showPopWindow(content,sodv_process_code)
                    } else hidePopWindow()
                } else hidePopWindow()
            } else if (isScan) {
                fuzzyProcessCode(content)
                ScanKeyCodeUtils.traceScan()
            } else {
                isScan=true
                sodv_process_code.fillerContent()
                sodv_process_code.setSelectionCur()
                reset()
            }
        }
    }

    /**
     * Same scheme for locations, except that empty content resets the command type in every
     * branch.
     */
    private val warehouseTextWatcher=object :SearchBaseTextWatcher(){
        override fun afterTextNoChanged(content: String) {
            if (!content.contains("\n") and !content.contains("\r") and !isScanKeyCode() and !isScan) {
                if (isNeedWarehouseFuzzy) {
                    fillStorageLocationData(null)

                    if (content.isNotEmpty()) {
                        viewModel.fuzzyStorageLocation(content)
                        showPopWindow(content,sodv_storage_location)
                    } else hidePopWindow()
                } else hidePopWindow()
            } else if (isScan) {
                viewModel.fuzzyStorageLocation(content)
                ScanKeyCodeUtils.traceScan()
            } else {
                isScan=true
                sodv_storage_location.fillerContent()
                sodv_storage_location.setSelectionCur()
                reset()
            }
            if (TextUtils.isEmpty(content)) {
                sodv_storage_location.setCommandType(3)
            }
        }
    }

    /**
     * The history item returns true whatever the permission check decides; the history screen
     * opens only when the check passes.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(
                getActivity(),
                "PpByProductStock",
                "history"
            ) {
                OffcutHistoryActivity.start(this)
            }
            true
        } else {
            return super.onMenuItemClick(item)
        }
    }
}
