package com.hp.pelteza.ui.add

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(),
    ClickCallBack {

    /**
     * Set when a recommended location query can be made; the location command click below skips
     * the query while this is null.
     */
    private var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage: Boolean = false
    private var materialId: String? = null
    /**
     * Both serial flags are reset to false whenever the source type code changes.
     */
    private var isNewSerial: Boolean = false
    private var isMaterialSupportSerial: Boolean = false

    private val cardNoTextWatcher = CardNoTextWatcher(this)
    private val locationTextWatcher = LocationTextWatcher(this)
    private val productCodeWatcher = ProductCodeWatcher(this)
    private val handNumberWatcher = HandNumberWatcher(this)
    private val workOrderNoWatcher = WorkOrderNoWatcher(this)
    private val productBatchNoWatcher = ProductBatchNoWatcher(this)
    private val reservedBatchNoWatcher = ReservedBatchNoWatcher(this)

    override fun handleSourceTypeSelect(
        stb: SourceTypeBean,
        hideList: Boolean
    ) {
        // A list reset happens only when the chosen source type code differs from the current one.
        // Then both serial flags go back to false and empty(true) runs. Picking the same type
        // again only refreshes the bean and the displayed name, so the list is kept.
        if (findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeCode != stb.code) {
            isNewSerial = false
            isMaterialSupportSerial = false
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.editTextContent = stb.name
            // 清空列表
            empty(true)
        } else {
            // 列表数据不需要清空
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.editTextContent = stb.name
        }
        // hideList hides the source type selector itself but still applies the field layout below.
        if (hideList) {
            findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The chosen code is saved under the key "sourceTypeCode_PpFlowCardStock" on every
        // selection, including when it did not change.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", stb.code)
        // Only codes 0, 10 and 20 are handled. Each shows its own set of input fields and moves
        // focus to the first one: source order number, work order number or bill number. Any other
        // code leaves visibility and focus unchanged.
        when (stb.code) {
            0 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.GONE

                // Focus is requested before the keyboard is shown, so typed input goes to the
                // source order number field.
                val lineSd = findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)
                if (lineSd != null) {
                    lineSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd).contentEdittext)
            }
            10 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.VISIBLE

                val workOrderNoSd = findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)
                if (workOrderNoSd != null) {
                    workOrderNoSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd).contentEdittext)
            }
            20 -> {
                findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_to_outgo_num_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_done_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_in_stock_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_pc_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_batch_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView?>(R.id.pw_tc_rbn_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView?>(R.id.pw_tc_mto_no_sv)?.visibility = View.VISIBLE


                val billNoSd = findViewById<SaleOutDetailView?>(R.id.pw_tc_bill_no_sd)
                if (billNoSd != null) {
                    billNoSd.requestEditFocus()
                }
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).contentEdittext)
            }
        }
    }

    override fun initData2() {
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQtyTitle("*入库数量")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).checkDoubleUnit()
        initSourceType("PpFlowCardStock")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                // Empty text closes the unit popup. Non-empty text needs a material id first;
                // without one, only a toast is shown and no query is made.
                if (content.isNotEmpty()) {
                    val materialId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).materialId
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        // The unit query and the popup both use the typed text. The popup is
                        // opened as SECONDARY_UNIT_TYPE (2) and anchored to the warehouse unit
                        // name view.
                        getCommonVm().queryUnitInfo(materialId ?: "", content)
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).showPopWindow(
                            content,
                            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getWarehouseUnitNameView(),
                            SECONDARY_UNIT_TYPE
                        )
                    }
                } else {
                    findViewById<DoubleUnitInputViewV4>(R.id.double_unit).hidePopWindow()
                }
            }
        })
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(value: PricingUnitInfoBean) {
                // A missing material id is passed as an empty string rather than null.
                getCommonVm().autoCreateDeleteAssistantUnit(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).materialId ?: "", value)
            }
        })

        magicMto(-1, "")
        serialNumberClear()
    }

    override fun initListener() {
        findViewById<SourceTypeView?>(R.id.pw_tc_outbound_source_type_stv)?.let {
            it.setCallback(object : SourceTypeView.imgClickCallback {
                override fun onClick() {
                    autoPop(findViewById(R.id.pw_tc_outbound_source_type_stv))
                }
            })
        }

        // Clear clicks go through SingleClickListener with a value of 1000, and this activity
        // receives the callback.
        findViewById<Button>(R.id.pw_tc_clear_btn).setOnClickListener(SingleClickListener(findViewById(R.id.pw_tc_clear_btn), 1000, this))

        // serviceCode 或 operateCode 为空时权限配置失败
        if (TextUtils.isEmpty("PpFlowCardStock") || TextUtils.isEmpty("submit")) {
            // The failure is reported before the throw, so it is recorded even though initListener
            // stops here. Every listener registered below would then stay unattached.
            ErrorReporter.report(
                "权限配置失败",
                "serviceCode:" + "PpFlowCardStock",
                "operateCode:" + "submit",
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // The service and operation codes here must match the ones checked just above. The submit
        // click is routed through PermissionSingleClickListener with those codes and a value of
        // 1000.
        findViewById<Button>(R.id.pw_tc_submit_btn).setOnClickListener(
            PermissionSingleClickListener(
                findViewById<Button>(R.id.pw_tc_submit_btn),
                1000,
                findViewById<Button>(R.id.pw_tc_submit_btn),
                "PpFlowCardStock",
                "submit",
                this
            )
        )

        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandClick(View.OnClickListener {
            // The recommended location query is sent only once a material id is known.
            // mFillRecommendStorage is cleared first. The location popup opens in every case, even
            // with no material id.
            if (null != mMaterialIdRecommendStorage) {
                mFillRecommendStorage = false
                getCommonVm().queryRecommendStorage(mMaterialIdRecommendStorage!!)
            }
            showPopWindow("content", findViewById(R.id.pw_tc_location_sd), MATERIAL_LOCATION)
        })

        // The bill number and location views are looked up as non-null, while the other fields may
        // be absent and are skipped. Each watcher is a single field instance, so each field always
        // gets the same watcher object.
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).addTextWatcherListener(cardNoTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView?>(R.id.pw_tc_work_order_no_sd)?.let {
            it.addTextWatcherListener(workOrderNoWatcher)
        }
        findViewById<SaleOutDetailViewTwoLine?>(R.id.pw_tc_source_order_number_sd)?.let {
            it.addTextWatcherListener(handNumberWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_product_code_sd)?.let {
            it.addTextWatcherListener(productCodeWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_product_batch_no_sd)?.let {
            it.addTextWatcherListener(productBatchNoWatcher)
        }
        findViewById<SaleOutDetailView?>(R.id.pw_tc_reserved_batch_no_sd)?.let {
            it.addTextWatcherListener(reservedBatchNoWatcher)
        }

    }

    /**
     * These values select the popup kind: 2 for the secondary unit list and 9 for material
     * locations.
     */
    companion object {
        private const val SECONDARY_UNIT_TYPE = 2
        private const val MATERIAL_LOCATION = 9
    }

}
