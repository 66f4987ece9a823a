/*
 * Builds a filter screen for offcut history that picks a flow card, a material and a batch, then
 * posts the chosen filter over LiveDataBus and closes. Each field's text watcher runs an exact
 * lookup when the text holds a line break or isScanKeyCode() is true, and a fuzzy lookup with a
 * popup otherwise. The observers in inject either store the first result into the shared
 * HistoryFilterEventBean (scan mode) or fill the popup. Picking a popup item goes through
 * handleSelectItemMethod. The isScan flag and the three fuzzy flags are state shared by the
 * watchers, the observers and the selection handler.
 */
package com.ph.offcut.ui.filter

import android.text.Editable
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.offcut.R
import com.ph.offcut.models.BatchData
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.HistoryFilterEventBean
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.QueryPopData
import com.ph.offcut.ui.OffcutBaseActivity
import kotlinx.android.synthetic.main.offcut_activity_history_filter.*
import kotlin.text.contains

class OffcutHistoryFilterActivity : OffcutBaseActivity() {

    /**
     * Set by whichever watcher fired last and read by all three observers, so every result is
     * handled in the mode of the most recent input, whichever field it came from.
     */
    private var isScan = false
    /**
     * Holds the values posted on query; an empty string leaves that field unfiltered.
     */
    private var historyFilterEventBean = HistoryFilterEventBean()
    /**
     * Turned off while a selected item's text is written back, so the watcher only hides the popup
     * instead of clearing the stored value and searching again.
     */
    private var isNeedFlowCardFuzzy = true
    private var isNeedMaterialFuzzy = true
    private var isNeedBatchFuzzy = true

    override fun getLayoutId(): Int {
        return R.layout.offcut_activity_history_filter
    }

    override fun initListener() {
        sosdv_flowcard.addTextWatcherListener(cardNoTextWatcher)
        sosdv_material_code.addTextWatcherListener(materialTextWatcher)
        sosdv_batch_no.addTextWatcherListener(batchTextWatcher)
        // The bean is posted before finish() so receivers listening on OFFCUT_HISTORY_FILTER_INFO
        // get the filter as the screen closes.
        btn_query.setOnClickListener {
            LiveDataBus.get().with(OFFCUT_HISTORY_FILTER_INFO, HistoryFilterEventBean::class.java)
                .postValue(historyFilterEventBean)
            finish()
        }

        txt_clear.setOnClickListener {
            clear()
        }
    }

    override fun inject() {
        // Only a non-null empty list counts as no result. A null list falls through, so in scan
        // mode the stored card is cleared via fillFlowCardData(null).
        viewModel.flowCardState.observe(this, loadObserver({ datas ->
            if (datas != null && datas.size == 0) {
                queryEmpty()
            } else {
                if (isScan) {
                    fillFlowCardData(datas?.get(0))
                } else {
                    //弹出层
                    setPopWindowData(datas)
                }
            }
        }, {}, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({ datas ->
            if (datas != null && datas.size == 0) {
                queryEmpty()
            } else {
                if (isScan) {
                    fillMaterialData(datas?.get(0))
                } else {
                    //弹出层
                    setPopWindowData(datas)
                }
            }
        }, {}, false))
        viewModel.batchState.observe(this, loadObserver({ datas ->
            if (datas != null && datas.size == 0) {
                queryEmpty()
            } else {
                if (isScan) {
                    fillBatchData(datas?.get(0))
                } else {
                    //弹出层
                    setPopWindowData(datas)
                }
            }
        }, {}, false))
    }

    /**
     * Each branch sets the text with its fuzzy flag off, restores the flag, then stores the value,
     * so the watcher fired by setEditTextContent cannot clear what is stored next.
     */
    override fun handleSelectItemMethod(data: QueryPopData?) {
        data ?: return
        when (data) {
            is FlowCardData -> {
                isNeedFlowCardFuzzy = false
                sosdv_flowcard.setEditTextContent(data.cardNo)
                isNeedFlowCardFuzzy = true
                fillFlowCardData(data)
            }

            is MaterialData -> {
                isNeedMaterialFuzzy = false
                sosdv_material_code.setEditTextContent(data.materialCode)
                isNeedMaterialFuzzy = true
                fillMaterialData(data)
            }

            is BatchData -> {
                isNeedBatchFuzzy = false
                sosdv_batch_no.setEditTextContent(data.batchNo)
                isNeedBatchFuzzy = true
                fillBatchData(data)
            }
        }
    }

    private val cardNoTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val input = s?.toString() ?: ""
            // `or` evaluates all three checks; any one true treats the input as scanned, and the
            // lookup then uses getEditText() rather than the raw input.
            if (input.contains("\n") or input.contains("\r") or isScanKeyCode()) {
                sosdv_flowcard.fillerContent()
                isScan = true
                viewModel.loadFlowCards(sosdv_flowcard.getEditText())
                reset()
            } else if (isNeedFlowCardFuzzy) {
                isScan = false
                // Clears the stored card on every typed change so no stale id survives an edit;
                // e.g. editing a chosen card's number to "A1" leaves cardNo as "" until a popup
                // item is picked.
                fillFlowCardData(null)
                if (input.isNotEmpty()) {
                    viewModel.loadFlowCards(input)
                    showPopWindow(input, sosdv_flowcard)
                } else {
                    hidePopWindow()
                }
            } else {
                hidePopWindow()
            }
        }
    }
    private val materialTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val input = s?.toString() ?: ""
            if (input.contains("\n") or input.contains("\r") or isScanKeyCode()) {
                sosdv_material_code.fillerContent()
                isScan = true
                // The second argument is always passed as an empty string here.
                viewModel.loadMaterials(sosdv_material_code.getEditText(), "")
                reset()
            } else if (isNeedMaterialFuzzy) {
                isScan = false
                fillMaterialData(null)
                if (input.isNotEmpty()) {
                    viewModel.loadMaterials(input, "")
                    showPopWindow(input, sosdv_material_code)
                } else {
                    hidePopWindow()
                }
            } else {
                hidePopWindow()
            }
        }
    }
    private val batchTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val input = s?.toString() ?: ""
            if (input.contains("\n") or input.contains("\r") or isScanKeyCode()) {
                sosdv_batch_no.fillerContent()
                isScan = true
                viewModel.loadBatches(sosdv_batch_no.getEditText())
                reset()
            } else if (isNeedBatchFuzzy) {
                isScan = false
                fillBatchData(null)
                if (input.isNotEmpty()) {
                    viewModel.loadBatches(input)
                    showPopWindow(input, sosdv_batch_no)
                } else {
                    hidePopWindow()
                }
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Null clears the card to "", otherwise the card's id, not its cardNo, is stored.
     */
    private fun fillFlowCardData(data: FlowCardData?) {
        data ?: run {
            historyFilterEventBean.cardNo = ""
            return
        }
        historyFilterEventBean.cardNo = data.id
    }

    /**
     * Null clears materialId to "", otherwise the material's id is stored.
     */
    private fun fillMaterialData(data: MaterialData?) {
        data ?: run {
            historyFilterEventBean.materialId = ""
            return
        }
        historyFilterEventBean.materialId = data.id
    }

    /**
     * Unlike the other two, this stores the batch's batchNo text rather than an id.
     */
    private fun fillBatchData(data: BatchData?) {
        data ?: run {
            historyFilterEventBean.batchNo = ""
            return
        }
        historyFilterEventBean.batchNo = data.batchNo
    }

    /**
     * Resets the three stored values before clearing the three views.
     */
    private fun clear() {
        historyFilterEventBean.cardNo = ""
        historyFilterEventBean.materialId = ""
        historyFilterEventBean.batchNo = ""
        sosdv_flowcard.clear()
        sosdv_material_code.clear()
        sosdv_batch_no.clear()
    }

    override fun initData2() {

    }

    companion object {
        /**
         * LiveDataBus key that receivers must use with HistoryFilterEventBean to get the posted
         * filter.
         */
        const val OFFCUT_HISTORY_FILTER_INFO = "OFFCUT_HISTORY_FILTER_INFO"
    }

}
