/*
 * Runs a single stock-count entry form in which the user fills in a barcode, a storage location
 * and a material, then submits the counted quantity. Three text watchers either start a fuzzy
 * search, whose results appear in a popup owned by the host activity, or, when Enter or a scan key
 * is detected, resolve the field to the first match. Results come back through LiveData from
 * InventViewModel and CommonViewModel, and observeData reads the search-type fields to decide
 * between filling the popup and taking the first item. A record chosen elsewhere arrives over
 * LiveDataBus, and fillFromRecord copies it into private fields and views and then locks the
 * fields. submit gathers those fields and the view texts into an InventEditBean, and a successful
 * edit toasts, clears the form and, when stkCountType is 1, closes the host.
 */
package com.hp.inventory.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.hp.inventory.R
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.add.InventoryHistoryActivity
import com.hp.inventory.ui.main.InventoryAddActivityV3ToV4
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV3ToV4
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal
import toast.ToastUtils

class InventoryHomeFragmentV4 : Fragment() {
    /**
     * Host captured in onAttach and cast to InventBaseActivity in nearly every handler, so a host
     * of any other type makes those casts throw ClassCastException.
     */
    private var attachedActivity: Activity? = null

    /**
     * Copied from the selected record. fillFromRecord checks whether it is 0 to decide which
     * quantity is shown as the stock figure, the zero-stock toggles ignore taps when it is 2, and
     * buildEditBean sends it as the bean's state.
     */
    private var fromType = 0

    /**
     * fillFromRecord copies the record's value into this field, turning a missing value into 2.
     * resetForm sets it back to 1, and buildEditBean sends it unchanged as stockStatus.
     */
    private var stockStatus = 1 //1 库存为零，2库存 默认为1

    /**
     * When true, the ll_zero_yes and ll_zero_no rows ignore taps. It is set from the selected
     * record and cleared by resetForm.
     */
    private var stockState = false

    /**
     * Required by buildEditBean. The material watcher clears it on every edit, so only a popup
     * selection, a first-match lookup or a filled record can set it.
     */
    private var materialId: String? = null

    /**
     * Filled from the selected record's id in copyRecordFields, not from a sub field, and sent as
     * subId.
     */
    private var subId: String? = null

    /**
     * Required by buildEditBean. The location watcher nulls it on every keystroke, so text that
     * was typed but never resolved cannot be submitted with an old id.
     */
    private var storageLocationId: String? = null

    private var warehouseId: String? = null

    /**
     * Set and cleared together with storageLocationId and warehouseId whenever a location is
     * chosen or dropped.
     */
    private var storageLocationCode: String? = null

    //0 模糊搜索弹窗  1 回车后取第一条匹配数据
    private var materialSearchType = 0

    /**
     * Works the same way as materialSearchType, but for the location field.
     * handleLocationSelect(null) sets it to 1 and the watcher sets it back to 0.
     */
    private var locationSearchType = 0

    /**
     * Written only through setRecordId by callers of this fragment, and sent as the bean's id.
     */
    private var recordId: String? = null

    /**
     * Falls back to 1 when the selected record has no value, and resetForm also restores 1.
     */
    private var stockAttribute = 1

    private var rowNo = 0

    /**
     * This value, together with supplierId, sequenceNo and snInfoId, is copied from the selected
     * record and passed through to the submit bean without being read anywhere else. resetForm
     * nulls all four.
     */
    private var customerId: String? = null

    private var supplierId: String? = null

    private var sequenceNo: String? = null

    private var snInfoId: String? = null

    /**
     * Barcode field watcher. Its result decides whether the text finishes a scan or starts a fuzzy
     * stock-account search.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(s: String) {
            //扫码最后 会带有回车键\n
            var isEnterKey=s.contains("\n") or s.contains("\r") or (attachedActivity as InventBaseActivity).isScanKeyCode()
            if (isEnterKey){//扫码框为空，有回车字符表示扫码结束／扫码框有内容回车表示搜索输入结束
               // On Enter, setBarcodeFromRecord() with no bean keeps the typed text and moves
               // focus to the material field, and then the host's reset() runs.
               setBarcodeFromRecord()
                (attachedActivity as InventBaseActivity)?.reset()
            }else{
                if (s.isNotEmpty()){
                    // The same text is passed for both query arguments. Results arrive in the
                    // fuzzyStockAccountBarcodeState observer, which fills the popup anchored here,
                    // with mode 1.
                    inventViewModel.loadFuzzyStockAccountBarcodes(s, s)
                    val startView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                    (attachedActivity as InventBaseActivity)?.showPopWindow(s, startView, 1)
                }else{
                    (attachedActivity as InventBaseActivity)?.hidePopWindow()
                }

            }

        }
    }

    /**
     * Location field watcher. Every edit drops the previously resolved location before anything
     * else happens.
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(s: String) {
            //扫码最后 会带有回车键\n
            var isEnterKey=s.contains("\n") or s.contains("\r") or (attachedActivity as InventBaseActivity).isScanKeyCode()
            if (isEnterKey){//扫码框为空，有回车字符表示扫码结束／扫码框有内容回车表示搜索输入结束
                // Passing null tells handleLocationSelect to resolve the current text through a
                // first-match query, not through a popup choice.
                handleLocationSelect(null)
                (attachedActivity as InventBaseActivity)?.reset()
            }else{
                setStorageLocationId(null)
                setStorageLocationCode(null)
                setWarehouseId(null)
                // Mode 0 makes the fuzzyStorageLocationState observer fill the popup rather than
                // pick a result automatically.
                locationSearchType = 0
                if (s.isNotEmpty()) {
                    val startView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                    // The location search is narrowed by the barcode text currently in the barcode
                    // field, which may be empty.
                    val barcode: String? = startView.getEditText()
                    inventViewModel.loadFuzzyStorageLocations(s, barcode, 0)
                    val endView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
                    (attachedActivity as InventBaseActivity)?.showPopWindow(s, endView, 2)
                }else{
                    (attachedActivity as InventBaseActivity)?.hidePopWindow()
                }

            }

        }
    }

    /**
     * Material field watcher. Empty text resets the material state, Enter resolves the text to a
     * first match, and anything else searches.
     */
    private val materialWatcher = object : SearchBaseTextWatcher(){
        override fun afterTextNoChanged(s: String) {

            // The empty case returns before the Enter check, so a cleared field never starts a
            // lookup, and the header goes back to the default barcode label.
            if (s.isEmpty()){
                updateBarcodeHeader(-1)
                setMaterialId(null)
                (attachedActivity as InventBaseActivity)?.hidePopWindow()
                return
            }
            //扫码最后 会带有回车键\n
            var isEnterKey=s.contains("\n") or s.contains("\r") or (attachedActivity as InventBaseActivity).isScanKeyCode()
            if (isEnterKey){//扫码框为空，有回车字符表示扫码结束／扫码框有内容回车表示搜索输入结束
                (attachedActivity as InventBaseActivity)?.reset()
                handleMaterialSelect(null)
            }else{

                setMaterialId(null)
                materialSearchType = 0
                // The findViewById check guards the popup anchor. Results come back through
                // fuzzyMaterialState, where mode 0 fills popup 4.
                if (s.isNotEmpty() && requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code) != null) {
                    inventViewModel.loadFuzzyMaterials(s, 0)
                    val endView = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
                    (attachedActivity as InventBaseActivity)?.showPopWindow(s, endView, 4)
                }else{
                    (attachedActivity as InventBaseActivity)?.hidePopWindow()
                }

            }

        }
    }

    /**
     * Scoped to this fragment. The NONE lazy mode assumes access from the main thread only, which
     * holds for the lifecycle and view callbacks that use it.
     */
    private val inventViewModel: InventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        //初始化viewmodel方式
        ViewModelProviders.of(this).get(InventViewModel::class.java)
    }

    /**
     * Used only for the assistant-unit lookup started from the warehouse-unit callback in
     * initData.
     */
    private val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        //初始化viewmodel方式
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        attachedActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent, and the Fragment then attaches the returned view
        // to its container.
        return inflater.inflate(R.layout.inventory_home_fragment_new_v3_to_v4, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the watchers and the host's fillPreData run, so any
        // result those trigger has a listener on viewLifecycleOwner.
        observeData()
        initListener()
        initData()
        (attachedActivity as InventoryAddActivityV3ToV4).fillPreData()
        showSoftKeyBoard(requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getContentEdittext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the field titles, input types, the zero-stock choice and the warehouse-unit lookup.
     * It runs once each time the view is created.
     */
    private fun initData(){
        setZeroStockSelected(false)
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setQtyTitle("*实际盘点量")
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setWarehouseQtyTitle("仓库单位数量")
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).checkDoubleUnit()
        // The operation-number field accepts digits only.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv).getContentEdittext().inputType = InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<LinearLayout>(R.id.ll_yes).setOnClickListener {
            setZeroStockSelected(true)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_no).setOnClickListener {
            setZeroStockSelected(false)
        }
        // Non-empty warehouse-unit text starts an assistant-unit query for the current material,
        // and the result is shown by the queryAssistantUnitState observer in popup mode 2. Empty
        // text hides that popup.
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setWarehouseUnitCallback(object :ResultCallback<String>{
            override fun onCall(s: String) {
                if (s.isNotEmpty()){
                    // This local shadows the field. It reads the id from the double-unit view,
                    // which fillFromRecord and copyMaterialRecord set, so the lookup is refused
                    // with a toast until a material is chosen.
                    val materialId: String = requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        if (attachedActivity != null) {
                            LoadingDialogFactory.showToast(attachedActivity!!, "请选择正确的物料编码")
                        }
                    } else {
                        commonViewModel.queryAssistantUnitInfo(materialId, s)
                        val showView = requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).getWarehouseUnitNameView()
                        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).showPopWindow(s, showView, 2)
                    }
                }else{
                    requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).hidePopWindow()
                }
            }
        })

    }

    /**
     * Separate from stockStatus. This flag only chooses the 1 or 0 passed to
     * InventoryHistoryActivity, and swaps which of iv_yes and iv_no shows the selected icon.
     */
    private fun setZeroStockSelected(selected: Boolean){
        zeroStockSelected=selected
        if (selected){
            requireView().findViewById<ImageView>(R.id.iv_yes).setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_selected))
            requireView().findViewById<ImageView>(R.id.iv_no).setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_normal))
        }else{
            requireView().findViewById<ImageView>(R.id.iv_yes).setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_normal))
            requireView().findViewById<ImageView>(R.id.iv_no).setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_selected))
        }
    }

    private fun initListener(){
        requireView().findViewById<Button>(R.id.invent_clear_btn).singleClick{
            resetForm()
        }
        // Submission runs only after a permission check for the StkCounting service with the
        // submit operation.
        requireView().findViewById<Button>(R.id.invent_submit_btn).permissionSingleClick(serviceCode = "StkCounting", operateCode = "submit"){
            submit()
        }

        requireView().findViewById<TextView>(R.id.sout_tv_choose_stock).singleClick{
            // The history screen receives the current location id, the barcode text, the material
            // id and the zero-stock flag as 1 or 0.
            val zeroStock = if (zeroStockSelected) 1 else 0
            attachedActivity?.let { activity ->
                InventoryHistoryActivity.launch(activity,storageLocationId,requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText(),materialId,zeroStock)
            }
        }


        requireView().findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener {
            // The toggle is ignored while the record is in stock state or fromType is 2, so the
            // stockStatus of such a record cannot be changed here.
            if (!isStockState() && fromType!=2 ){
                stockStatus=1
                updateZeroStockIcons(stockStatus)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener {
            if (!isStockState() && fromType!=2){
                stockStatus=2
                updateZeroStockIcons(stockStatus)
            }
        }

        // These watchers are detached and reattached by fillFromRecord, the handle methods,
        // setBarcodeFromRecord and resetForm, so that setting text in code does not start
        // searches.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).addTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).addTextWatcherListener(materialWatcher)

    }

    private var zeroStockSelected=false


    /**
     * Every ViewModel result goes through the host's loadObserver, so the code inside runs with
     * the list or result that callback passes in.
     */
    private fun observeData() {
        //模糊查询库存账实
        inventViewModel.fuzzyStockAccountBarcodeState.observe(viewLifecycleOwner,(attachedActivity as InventBaseActivity).loadObserver({
            // An empty list shows the no-match toast and clears the popup. A null list is passed
            // to setPopWindowData as it is.
            if (null != it&&it.size==0) {
                showNoMatchData()
            } else {
                (attachedActivity as InventBaseActivity)?.setPopWindowData(it)
            }
        }, false)
    )
        //模糊查询库位
        inventViewModel.fuzzyStorageLocationState.observe(viewLifecycleOwner,(attachedActivity as InventBaseActivity).loadObserver({
            // Example: typing "A1" sets the type to 0 and the results fill popup 2. Pressing Enter
            // runs handleLocationSelect(null), which sets the type to 1, so the first result is
            // applied directly.
            when(locationSearchType){
                0->
                    if (null != it&& it.size == 0) {
                        showNoMatchData()
                    } else {
                        (attachedActivity as InventBaseActivity)?.setPopWindowData(it)
                    }
                1->
                    if (null != it && !it.isEmpty()) {
                        // Only the ids and the code are stored. The field keeps the text the user
                        // typed, and focus moves on to the quantity input.
                        val fuzzyBean = it!![0]
                        setStorageLocationId(fuzzyBean?.id)
                        setStorageLocationCode(fuzzyBean?.storageLocationCode)
                        setWarehouseId(fuzzyBean?.warehouseId)
                        val inputView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
                        inputView.clearFocus()
                        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).qtyRequestFocus()
                    } else {
                        if (attachedActivity != null) {
                            LoadingDialogFactory.showToast(attachedActivity!!, "无匹配数据")
                        }
                    }

            }

       }, false)
        )

        //盘点完成
        inventViewModel.editState.observe(viewLifecycleOwner,(attachedActivity as InventBaseActivity).loadObserver({
            // After a successful edit the form is always cleared. Only when stkCountType is 1 are
            // the two bus events posted and the host finished, and any other value leaves the
            // screen open for the next count.
            afterSubmitSuccess()
            if( AppConfig.getConfig().stkCountType ==1){
                LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
                LiveDataBus.get().with("add_inventory_success", String::class.java).postValue("")
                attachedActivity?.finish()
            }

        }, true)
        )
        //模糊查询物料
        inventViewModel.fuzzyMaterialState.observe(viewLifecycleOwner,(attachedActivity as InventBaseActivity).loadObserver({
            // Same branching as the location observer: 0 fills popup 4, and 1 applies the first
            // result.
            when(materialSearchType){
                0 ->if (null != it&& it.size == 0) {
                showNoMatchData()
            } else {
                (attachedActivity as InventBaseActivity)?.setPopWindowData(it)
            }
                1->if (null != it && !it.isEmpty()) {
                    val materialBean = it!![0]
                    // copyMaterialRecord takes the material id from this item's id field, and
                    // focus then moves to the location field.
                    copyMaterialRecord(materialBean)
                    requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
                }else{
                    if (attachedActivity != null) {
                        LoadingDialogFactory.showToast(attachedActivity!!, "无匹配数据")
                    }
                }
            }
        }, false)
        )



        //清空储位信息
        LiveDataBus.get().with("clear_storage_location", String::class.java).observe(viewLifecycleOwner,
                object : Observer<String> {
                    override fun onChanged(it: String?) {
                        setStorageLocationId(null)
                        setStorageLocationCode(null)
                        setWarehouseId(null)
                        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).clear()
                        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
                    }
                })

        LiveDataBus.get().with("select_inventory_record", InventRecordBean::class.java).observe(viewLifecycleOwner, object: Observer<InventRecordBean>{
            override fun onChanged(it: InventRecordBean?) {
                // fromType and stockState must be set before fillFromRecord, because it reads
                // fromType to choose which quantity fills which field.
                setFromType(it?.fromType ?: 0)
                setStockState(it?.isStockState ?: false)

               fillFromRecord(it)

            }
        })

        //copy计量数据
        commonViewModel.queryAssistantUnitState.observe(viewLifecycleOwner,(attachedActivity as InventBaseActivity).loadObserver({
            // Assistant-unit results feed the double-unit view's own popup in mode 2, not the
            // host's popup.
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setPopWindowData(it,2)
        },false))

    }

    /**
     * Copies a selected record into the fields and views and then locks the form. When `from` is
     * true, the stock conversion fields are used instead of the plain ones.
     */
    fun fillFromRecord(it: InventRecordBean?,from:Boolean?=false){
        copyRecordFields(it)
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setMaterialId(materialId)
        //更改条码类型
        updateBarcodeHeader(it?.getbarcodeType())

        // Example: with from=true and stockConversionMode null, conversionMode becomes -1 and the
        // rate comes from stockUnitConversionRate. Otherwise the rate comes from stockUnitRate.
        val response = DoubleUnitResponseBean()
        response.id = it?.assistantUnitId
        response.unitId = it?.unitId
        if (from==true){
            response.conversionMode = it?.stockConversionMode ?: -1
            response.conversionRate = it?.stockUnitConversionRate
        }else{
            response.conversionRate = it?.stockUnitRate
            response.conversionMode = it?.conversionMode ?: -1
        }

        response.unitName = it?.stockUnitName
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setDoubleUnitParamNullable(response)
        //减少每次textchanged的次数
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).removeTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).removeTextWatcherListener(materialWatcher)


       // Example: a record status of 1 stays 1, 3 stays 3, and null becomes 2.
       if (it?.stockStatus==1) stockStatus=1 else stockStatus=it?.stockStatus ?: 2
        updateZeroStockIcons(stockStatus)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditTextContent(it?.barcode ?: "")
        // The location text is formatted from the record's code and name using the lib_ll_place
        // string.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it?.storageLocationCode, it?.storageLocationName))
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).setEditTextContent(it?.materialCode ?: "")

        requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv).setEditTextContent(it?.batchNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv).setEditTextContent(it?.mto ?: "")

        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_batch_no_sv).setEditTextContent(it?.prepBatchNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_identify_no_sv).setEditTextContent(it?.prepNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv).setEditTextContent(it?.cardNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv).setEditTextContent(it?.processNo ?: "")

        requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn).setEditTextContent(it?.lpn ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv).setEditTextContent(it?.boxNo ?: "")

        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name).setContentMsg(it?.materialName ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec).setContentMsg(it?.materialSpec ?: "")
        requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv).setHeadText(it?.serialNoPre ?: "")?.setFirstNumberText(it?.startSerialno ?: "")?.setLastNumberText(it?.endSerialno ?: "")
        // Locks the direct SaleOutDetailView children of invent_ll, the serial input and the
        // double-unit focus. Only the quantity is focused afterwards.
        setEditable(false)

        // When fromType is 0, the record's qty is shown as the book stock and the count starts
        // empty. In every other case qty prefills the count and stockAccountQty is shown as the
        // book stock.
        if (fromType == 0) {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).setContentMsg(it?.qty ?: "")
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setQty("")
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).qtyRequestFocus()
        } else {
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setQty(it?.qty)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).setContentMsg(it?.stockAccountQty ?: "")
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).qtyRequestFocus()
        }

    }

    /**
     * Only type 2 selects the material-code barcode label. Every other value, including null and
     * -1, shows the plain barcode label.
     */
    private fun updateBarcodeHeader(barCodeType : Int?){
        if(barCodeType == 2){
            // 2物料编码
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)?.setHeadContent("物料编码条码")
        }else{
            // 1条码，默认
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)?.setHeadContent("条码")
        }
    }

    /**
     * 1 highlights iv_zero_yes, and any other value highlights iv_zero_no.
     */
    private fun updateZeroStockIcons(stockStatus: Int) {
        if (stockStatus==1){
            requireView().findViewById<ImageView>(R.id.iv_zero_yes).setImageResource(R.drawable.inventory_icon_stock_zero_selected)
            requireView().findViewById<ImageView>(R.id.iv_zero_no).setImageResource(R.drawable.inventory_icon_stock_zero_normal)
        }else{
            requireView().findViewById<ImageView>(R.id.iv_zero_yes).setImageResource(R.drawable.inventory_icon_stock_zero_normal)
            requireView().findViewById<ImageView>(R.id.iv_zero_no).setImageResource(R.drawable.inventory_icon_stock_zero_selected)
        }
    }

    /**
     * Applies a material that was chosen or matched: it stores the id, shows the name and spec,
     * and loads the first assistant unit, or null when the list is empty or missing, into the
     * double-unit view.
     */
    fun copyMaterialRecord(it: InventRecordBean){
        materialId=it.id
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name).setContentMsg(it.materialName ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec).setContentMsg(it.materialSpec ?: "")
        //更改条码类型
        if(it.getbarcodeType() == 2){
            //根据物料编码生产条码  可修改
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditTextContent(it.materialCode ?: "")
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditEanble(true)
        // 2 物料编码
        updateBarcodeHeader(it.getbarcodeType())
        //默认计量数据回写:取列表第一条
        val doubleUnitInfo = if (it.materialAssistantUnitList?.isNotEmpty() == true) {
            it.materialAssistantUnitList?.get(0)
        } else null
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setMaterialId(materialId)
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setDoubleUnitParamNullable(doubleUnitInfo,true)

    }

    /**
     * Only direct children of invent_ll that are SaleOutDetailView are switched, so views nested
     * deeper keep their own state. When locked, they show a "cannot be edited" hint in the
     * transparent colour.
     */
    fun setEditable(editable: Boolean){
        requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.setEnable(editable)
        if(editable){
            requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.setHeadHintText("请输入序列号前缀")
        }else{
            requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.setHeadHintText("自动带出序列号前缀")
        }
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setFocusEanble(editable)
        // A missing container gives a count of 0, and then only the serial and double-unit views
        // change.
        var count = requireView().findViewById<LinearLayout>(R.id.invent_ll)?.childCount ?: 0
        for (i in 0 until count){
            val currentChild = requireView().findViewById<LinearLayout>(R.id.invent_ll)?.getChildAt(i)
            if(currentChild is SaleOutDetailView){
                currentChild.apply {
                   setEdit(editable)
                    if(!editable){
                        setClearIConFocus()
                        setHintsMsg("当前字段不能编辑")
                        setTextHintsColor(context.resources.getColor(R.color.trans_color))
                        setContentEditViewColor(context.resources.getColor(R.color.color_666666))
                    }else{
                        setTextHintsColor(context.resources.getColor(R.color.color_C6C9CD))
                        setContentEditViewColor(context.resources.getColor(R.color.color_303030))
                    }
                    setFocusEanble(editable)
                }
            }
        }
    }

    fun setFromType(fromType: Int) {
        this.fromType = fromType
    }

    fun getFromType():Int{
       return fromType
    }

    fun getLocationSearchType(): Int {
        return locationSearchType
    }

    fun getMaterialSearchType(): Int {
        return materialSearchType
    }

    fun isStockState(): Boolean {
        return stockState
    }

    fun setStockState(stockState: Boolean) {
        this.stockState = stockState
    }

    /**
     * Shows the no-match toast and empties the host popup with null.
     */
    fun showNoMatchData(){
        if (attachedActivity != null) {
            LoadingDialogFactory.showToast(attachedActivity!!, "无匹配数据")
        }
        (attachedActivity as InventBaseActivity)?.setPopWindowData(null)
    }

    /**
     * With a bean, stores the location and shows its code and name. With null, starts a
     * first-match query (type 1) from the field text and the barcode. The watcher is detached
     * during this so that writing the text does not clear the ids it has just set.
     */
    fun handleLocationSelect(it: InventRecordBean?) {
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).removeTextWatcherListener(locationTextWatcher)
        if (it != null) {
            locationSearchType = 0
            storageLocationId = it!!.id
            storageLocationCode = it!!.storageLocationCode
            warehouseId = it!!.warehouseId
            val abc = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            abc.setEditTextContent(getString(R.string.lib_ll_place, it!!.storageLocationCode, it!!.storageLocationName))
            val inputView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            inputView.clearFocus()
            requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).qtyRequestFocus()
        }
        // fillerContent runs on both paths before the text is read, so the null-path query uses
        // the text as it is afterwards.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).fillerContent()
        val text = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).getEditText()
        if (it == null) {
            locationSearchType = 1
            inventViewModel.loadFuzzyStorageLocations(text, requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText(),1)
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).addTextWatcherListener(locationTextWatcher)

    }

    /**
     * Works the same way as handleLocationSelect but for the material field. A bean is applied
     * through copyMaterialRecord, while null starts a first-match query (type 1) on the field
     * text.
     */
    fun handleMaterialSelect(it: InventRecordBean?) {
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)?.removeTextWatcherListener(materialWatcher)
        if (it != null) {
            materialSearchType = 0
            requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)?.setEditTextContent(it!!.materialCode)
            copyMaterialRecord(it!!)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)?.fillerContent()
        val text = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)?.getEditText()
        if (it == null) {
            materialSearchType = 1
            inventViewModel.loadFuzzyMaterials(text,1)
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)?.addTextWatcherListener(materialWatcher)

    }

    /**
     * With a bean, writes its barcode. Empty text then shows the field's header as a toast and
     * keeps focus here, and otherwise focus moves to the material field. The watcher is reattached
     * on both paths.
     */
    fun setBarcodeFromRecord(bean: InventRecordBean?=null) {
        val inputView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        inputView.removeTextWatcherListener(barcodeWatcher)
        if (bean != null) {
            inputView.setEditTextContent(bean.barcode)
        }
        inputView.fillerContent()
        val content = inputView.getEditText()
        if (TextUtils.isEmpty(content)) {
            if (attachedActivity != null) {
                LoadingDialogFactory.showToast(attachedActivity!!, inputView.getHeadContent())
            }
            inputView.addTextWatcherListener(barcodeWatcher)
        } else {
            inputView.clearFocus()
            requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).requestEditFocus()
            inputView.addTextWatcherListener(barcodeWatcher)
        }

    }

    //盘点成功
    @BusEvent(eventKey = "StkCountingSuccess")
    private fun afterSubmitSuccess() {
        // Reached only from the editState observer after a successful edit. resetForm then
        // reenables fields and watchers for the next entry.
        ToastUtils.show(attachedActivity as Context, "盘点成功")
        resetForm()
    }


    /**
     * 构建提交
     */
    private fun buildEditBean(): InventEditBean? {
        // Validation checks the location id, then the material id, then the quantity. The first
        // failure shows its toast and returns null, so submit sends nothing.
        val barcodeEt = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText()
        if (TextUtils.isEmpty(storageLocationId)) {
            if (attachedActivity != null) {
                LoadingDialogFactory.showToast(attachedActivity!!, "请输入库位")
            }
            return null
        }
        if (TextUtils.isEmpty(materialId)) {
            if (attachedActivity != null) {
                LoadingDialogFactory.showToast(attachedActivity!!, "请输入物料编码")
            }
            return null
        }

        //盘点量校验
        val qty = BigDecimal.ZERO
        val qtyBean = requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit)
        // An empty count is rejected by the else branch. A count is accepted when it is zero or
        // more, so "0" passes and "-1" or a lone "-" is rejected.
        if (!TextUtils.isEmpty(qtyBean?.getQty())) {
            // toBigDecimalOrNull returns null for text it cannot parse. For example, "1.5" is
            // accepted, while "abc" and "1,5" are rejected with the invalid-quantity toast.
            val bigQty = if((qtyBean?.getQty()) != null) qtyBean?.getQty()?.toBigDecimalOrNull() else null
            if (bigQty == null || bigQty.compareTo(qty)<0) {
                if (attachedActivity != null) {
                    ToastUtils.show(attachedActivity!!, "请输入有效的盘点量")
                }
                return null
            }

            // The conversion rate, the assistant unit id and the warehouse-unit quantity come from
            // the double-unit view as it stands when the user submits.
            val builder = InventEditBean.Builder()
                    .barcode(barcodeEt)
                    .qty(bigQty.toString())
                    .storageLocationId(storageLocationId)
                    .assistantUnitId(requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).getDoubleId())
                    .stockUnitConversionRate(requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).getRate())
                    .stockUnitQty(requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).getWarehouseQty())

            // Serial values use safe calls, so a missing serial view sends nulls for the prefix,
            // start and end.
            builder.serialNoPre(requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.serialNum())
            builder.startSerialNo(requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.startSerialNum())
            // Most remaining fields are the displayed texts. stockAccountQty is the book figure
            // written by fillFromRecord, and state carries fromType.
            builder.endSerialNo(requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)?.endSerialNum())
                    .barcode(barcodeEt)
                    .batchNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv).getEditText())
                    .cardNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv).getEditText())
                    .boxNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv).getEditText())
                    .lpn(requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn).getEditText())
                    .materialId(materialId)
                    .mto(requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv).getEditText())
                    .prepBatchNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_batch_no_sv).getEditText())
                    .prepNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_identify_no_sv).getEditText())
                    .stockStatus(stockStatus)
                    .processNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv).getEditText())
                    .stockAccountQty(requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).getContent())
                    .warehouseId(warehouseId)
                    .sequenceNo(sequenceNo)
                    .supplierId(supplierId)
                    .customerId(customerId)
                    .id(recordId)
                    .snInfoId(snInfoId)
                    .subId(subId)
                    .stockAttribute(stockAttribute)
                    .rowNo(rowNo)
                    .state(fromType)

            return builder.build()

        }else{
            if (attachedActivity!= null) {
                ToastUtils.show(attachedActivity!!, "请输入实际盘点量")
            }
            return null
        }
    }

    /**
     * 重置基础信息
     */
    private fun resetForm() {
        // Brings the form back to a new-entry state. After it runs, rowNo is 1, fromType is 0,
        // stockStatus is 1 and the pass-through ids are null.
        setStorageLocationId(null)
        materialId = null
        stockAttribute = 1
        rowNo = 1
        fromType = 0
        customerId = null;supplierId = null;sequenceNo = null;snInfoId = null;subId = null
        stockState=false
        stockStatus=1
        updateZeroStockIcons(stockStatus)
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).setMaterialId(null)
        updateBarcodeHeader(-1)
        requireView().findViewById<DoubleUnitInputViewV3ToV4>(R.id.double_unit).clearDoubleUnitContent()
        // Clears every field inside invent_ll. setEditable(true) then restores the editable
        // colours and hints that fillFromRecord replaced.
        ClearContentUtil.clearViewContentIml(requireView().findViewById<LinearLayout>(R.id.invent_ll))
        setEditable(true)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditEanble(true)
        // The watchers that fillFromRecord detached are attached again here, and focus returns to
        // the barcode field for the next scan.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).addTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).addTextWatcherListener(materialWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).requestEditFocus()
    }

    /**
     * 提交
     */
    private fun submit() {
        // A null bean means validation has already shown its toast. Otherwise the edit result
        // arrives in the editState observer.
        val response = buildEditBean()
        if (response != null) {
            inventViewModel.editInvent(response)
        }
    }

    fun setRecordId(it: String?) {
        recordId = it
    }

    /**
     * A null record clears every id. stockAttribute falls back to 1 and rowNo to 0, and subId
     * takes the record's own id.
     */
    fun copyRecordFields(it: InventRecordBean?) {
        materialId = it?.materialId
        storageLocationId = it?.storageLocationId
        subId = it?.id
        storageLocationCode = it?.storageLocationCode
        warehouseId = it?.warehouseId
        stockAttribute = it?.stockAttribute ?: 1
        rowNo = it?.rowNo ?: 0
        customerId=it?.customerId
        sequenceNo=it?.sequenceNo
        supplierId=it?.supplierId
        snInfoId=it?.snInfoId
    }

    /**
     * These private setters only assign. The watchers and handlers call them so that the three
     * location values change together.
     */
    private fun setStorageLocationId(storageId: String?) {
        this.storageLocationId = storageId

    }

    private fun setWarehouseId(it: String?) {
        this.warehouseId = it
    }

    private fun setStorageLocationCode(it: String?) {
        this.storageLocationCode =it
    }
    private fun setMaterialId(it: String?) {
        this.materialId = it
    }

}
