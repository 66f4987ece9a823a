/*
 * Shows a full-screen, right-anchored filter panel where a barcode, storage location and material
 * are entered by typing or by scanning. Each field's text watcher clears that field's stored value
 * on every edit. Scanner input goes straight to the matching fill method; typed text loads fuzzy
 * suggestions into a popup tagged 1, 4 or 5. A popup pick returns through handleSelectItemMethod,
 * while scanned locations and materials are resolved by the observers in inject. The query button
 * posts the collected values on the bus and closes the panel.
 */
package com.hp.invent.ui.filter

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.hp.inventory.R.layout as InventoryLayouts
import com.hp.inventory.InventoryViewIds
import com.hp.inventory.models.InventFilterEventBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import kotlinx.android.synthetic.main.invent_query_record_layout.*

class InventFilterActivity : InventBaseActivity(){

	companion object

	// Holds the barcode text itself, taken from the field by barcodeFill.
	private var barcode: String? = null
	private var materialId: String? = null
	private var stockId: String? = null
	private var storageLocationId: String? = null
	/**
	 *  物料 0 代表输入改变搜索 1 扫码直接搜索
	 */
	var materialType = 0
	/**
	 *  库位 0 代表输入改变搜索 1 扫码直接搜索
	 */
	var locationType = 0
	override fun getLayoutId(): Int {
		return InventoryLayouts.invent_query_record_layout
	}

	override fun getRootViewBackground(): Int {
		return 0
	}

	// Reassigning the attributes applies the full-size, right-gravity layout to the window. The
	// belong selector is shown only when addFilterNewFun returns true.
	override fun initData2() {
		window.attributes =
			window.attributes.apply {
				width = WindowManager.LayoutParams.MATCH_PARENT
				height = WindowManager.LayoutParams.MATCH_PARENT
				gravity = Gravity.RIGHT
			}
		findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd).setHeadContent(BusinessUtils.barCodeLabelUnMustString)
		if (NewFunctionConfig.addFilterNewFun()) {
			ssv_belong.visibility = View.VISIBLE
		} else {
			ssv_belong.visibility = View.GONE
		}
	}

	override fun initListener() {
		finish.setOnClickListener {
			finish()
		}
		// The fill methods detach and reattach these watchers around their own text changes, so
		// programmatic filling does not start a new search.
		findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd).addTextWatcherListener(barcodeWatcher)
		findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd).addTextWatcherListener(locationWatcher)
		findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_material_code_sd).addTextWatcherListener(materialWatcher)
		// Any field that was edited but neither picked nor resolved is still null here, because
		// each watcher clears its value on edit.
		invent_queery_btn.setOnClickListener {
			LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java)
				.postValue(
					InventFilterEventBean(
					barcode,
					materialId,
					stockId,
					storageLocationId
				)
				)
			finish()
		}

		invent_clear_tv.setOnClickListener {
			barcode = null
			stockId = null
			storageLocationId = null
			materialId = null
			ssv_belong.resetCheckStatus()
			// Stored values are nulled above, and the view contents are cleared here; focus then
			// returns to the barcode field.
			ClearContentUtil.clearViewContentIml(query_cl)
			findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd).requestEditFocus()
		}
		ssv_belong.setListener(BelongSelectListener())
	}

	override fun isToolbarVisible(): Boolean {
		return false
	}

	override fun getStatusBarColor(): Int {
		return 0
	}

	override fun isCurrentToolbarEnable(): Boolean {
		return false
	}

	// A newline, a carriage return or a scan key code marks scanner input, which goes to
	// barcodeFill with no bean; other text loads fuzzy barcodes into a popup of type 1.
	val barcodeWatcher = object : SearchBaseTextWatcher() {
		override fun afterTextNoChanged(content: String) {
			barcode = null
			if (content.isEmpty()) {
				hidePopWindow()
			} else {
				if(content.contains("\n") or content.contains("\r") or isScanKeyCode()){
					reset()
					barcodeFill()
					return
				}
				if (content.isNotEmpty()) {
					viewModel.loadFuzzyStockAccountBarcodes(content)
					showPopWindow(
						content,
						findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd),
						1
					)
				} else {
					hidePopWindow()
				}
			}
		}
	}

	val locationWatcher = object : SearchBaseTextWatcher() {
		override fun afterTextNoChanged(content: String) {
			storageLocationId = null
			if (content.isEmpty()) {
				hidePopWindow()
			} else {
				if(content.contains("\n") or content.contains("\r") or isScanKeyCode()){
					reset()
					locationFill()
					return
				}
				if (content.isNotEmpty()) {
					locationType = 0
					// The mode argument is 0 here and 1 from locationFill, matching locationType.
					viewModel.loadFuzzyStorageLocations(content, null,0)
					showPopWindow(
						content,
						findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd),
						5
					)
				} else {
					hidePopWindow()
				}
			}
		}
	}

	// Sets materialType to 0 so that the observer lists the results in a type 4 popup instead of
	// resolving them.
	val materialWatcher = object : SearchBaseTextWatcher() {
		override fun afterTextNoChanged(content: String) {
			materialId = null
			if (content.isEmpty()) {
				hidePopWindow()
			} else {
				if(content.contains("\n") or content.contains("\r") or isScanKeyCode()){
					reset()
					materialFill()
					return
				}
				if (content.isNotEmpty()) {
					materialType = 0
					viewModel.loadFuzzyMaterials(content,0)
					showPopWindow(
						content,
						findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_material_code_sd),
						4
					)
				} else {
					hidePopWindow()
				}
			}
		}
	}

	override fun inject() {
		viewModel.fuzzyStockAccountBarcodeState.observe(
			this,
			loadObserver(
				{
					// The check is false for a null list, so null goes to setPopWindowData.
					if (it?.size == 0) {
						queryEmpty()
					} else {
						setPopWindowData(it)
					}
				},
				false
			)
		)

		viewModel.fuzzyMaterialState.observe(
			this,
			loadObserver(
				{
					// In mode 0, results fill the popup. In mode 1, set by a scan, an empty list
					// shows a toast and a non-empty one takes the first item's id. For example, a
					// scan matching three materials keeps the first one's id.
					when (materialType) {
						0 -> if (it?.size == 0) {
							queryEmpty()
						} else {
							setPopWindowData(it)
						}
						1 -> if (it?.size == 0) {
							showToast("无匹配数据")
						} else {
							if (it?.size!! > 0) {
								val data: InventRecordBean? = it?.get(0)
								materialId = data?.id

							}
						}
					}
				},
				false
			)
		)

		viewModel.fuzzyStorageLocationState.observe(
			this,
			loadObserver(
				{
					// In scan mode an empty result shows a toast and clears the field for
					// rescanning. A match takes the first item's id and moves focus on to the
					// material field.
					when (locationType) {
						0 -> if (it?.size == 0) {
							queryEmpty()
						} else {
							setPopWindowData(it)
						}
						1 -> if (it?.size == 0) {
							showToast("未查询到库位信息，请检查${BusinessUtils.barCodeLabelUnMustString}")
							findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd).clearAndRequestFocus()
						} else {
							if (it?.size!! > 0) {
								val data: InventRecordBean? = it?.get(0)
								storageLocationId = data?.id
								findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd).clearFocus()
								findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_material_code_sd).requestEditFocus()
							}
						}
					}
				},
				false
			)
		)
	}

	// The type was set when the popup was shown: 1 for barcode, 4 for material, 5 for location.
	// The keyboard is closed via the barcode view whatever the type.
	override fun handleSelectItemMethod(bean: InventRecordBean?) {
		closeKeyBord(findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd), this)
		when (saleQueryPopWindow?.getSaleType()) {
			1 -> barcodeFill(bean)
			4 -> materialFill(bean)
			5 -> locationFill(bean)
		}
	}

	/**
	 * @param bean
	 * 条码搜索  bean 不为空为弹框选中，为空为刷枪扫码
	 */
	fun barcodeFill(bean: InventRecordBean? = null){
		val barcodeView = findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_bar_code_sd)
		// Detaching first stops setEditTextContent and fillerContent from re-running
		// barcodeWatcher.
		barcodeView.removeTextWatcherListener(barcodeWatcher)
		if (bean != null) {
			barcode = bean?.barcode
			barcodeView.setEditTextContent(bean?.barcode)
			barcodeView.clearFocus()
			findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd).requestEditFocus()
		}
		barcodeView.fillerContent()
		// Read after fillerContent, this text replaces the value assigned from the bean above.
		barcode = barcodeView.getEditText()
		barcodeView.addTextWatcherListener(barcodeWatcher)
	}


	/**
	 * @param bean
	 * * 库位搜索  bean 不为空为弹框选中，为空为刷枪扫码
	 */
	fun locationFill(bean: InventRecordBean? = null){
		// A bean gives the id directly. With no bean, the field text is queried in mode 1 and the
		// observer fills storageLocationId later.
		val locationView = findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_location_sd)
		locationView.removeTextWatcherListener(locationWatcher)
		if (null != bean) {
			locationType = 0
			locationView.setEditTextContent(bean.storageLocationCode)
			storageLocationId = bean.id
			locationView.clearFocus()
			findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_material_code_sd).requestEditFocus()
		}
		locationView.fillerContent()
		val locationStr: String? = locationView.getEditText()
		if (null == bean) {
			//扫了二维码后，需要请求后台，查询库位信息
			locationType = 1
			// The result arrives asynchronously; locationType must be 1 beforehand so the observer
			// treats it as a scan.
			viewModel.loadFuzzyStorageLocations(locationStr, null,1)
		}
		locationView.addTextWatcherListener(locationWatcher)
	}

	/**
	 * @param bean
	 * 物料搜索  bean 不为空为弹框选中，为空为刷枪扫码
	 */
	fun materialFill(bean: InventRecordBean? = null){
		// Works like locationFill, but a picked material does not move focus.
		val materialView = findViewById<SaleOutSearchDetailView>(InventoryViewIds.invent_material_code_sd)
		materialView.removeTextWatcherListener(materialWatcher)
		if (bean != null) {
			materialType = 0
			materialView.setEditTextContent(bean?.materialCode)
			materialId = bean?.id
		}
		materialView.fillerContent()
		val materialStr: String? = materialView.getEditText()
		if (null == bean) {
			//扫了二维码后，需要请求后台，查询物料信息
			materialType = 1
			// The reply lands in the fuzzyMaterialState observer, which sets materialId only when
			// the list is non-empty.
			viewModel.loadFuzzyMaterials(materialStr,1)
		}
		materialView.addTextWatcherListener(materialWatcher)
	}

}
