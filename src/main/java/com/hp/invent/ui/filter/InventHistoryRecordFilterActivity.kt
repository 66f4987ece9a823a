/*
 * Shows a full-height panel pinned to the right edge that collects a material, a person, a date
 * range and a belong-type choice. Pressing the query button posts them as one event on the
 * "INVENT_HISTORY_FILTER_INFO" LiveDataBus channel and closes the screen. Typing in the material
 * or person field starts a view-model search, and its results fill a shared pop window. A picked
 * item comes back through handleSelectItemMethod, routed by the pop window's saleType. Scanned or
 * newline-ended material text skips the pop window and is resolved by a direct lookup. The fill
 * methods detach their field's text watcher while they write to it, so that write does not start a
 * new search.
 */
package com.hp.invent.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.models.InventRecordFilterEventBean
import com.hp.inventory.ui.InventBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.datepicker.Callback
import com.ph.commonlib.widgets.datepicker.CustomDatePicker
import com.ph.commonlib.widgets.datepicker.DateFormatUtil
import java.util.Calendar

class InventHistoryRecordFilterActivity : InventBaseActivity() {

    /**
     * Decides how fuzzyMaterialState results are used in inject: 0 sends them to the pop window,
     * and 1 takes the first match's id as materialId.
     */
    var materialType: Int = 0;
    /**
     * The two states of the date icon; dateFlag decides whether tapping iv_date clears the range
     * or opens the picker.
     */
    private val FLAG_CLEAR = 1
    private val FLAG_CHOOSE_DATE = 2
    private var dateFlag = FLAG_CHOOSE_DATE
    /**
     * These ids go into the filter event, and null means nothing is chosen. Each watcher nulls its
     * id on every text change, so an id only survives if it was picked or resolved after the last
     * edit.
     */
    private var materialId:String? =null
    private var peopleId:String? =null
    /**
     * Both are set from the picker callbacks through DateFormatUtil.long2Str, and both are null
     * when no range is set.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * The index reported by ssv_belong. It keeps its initial 0 until the user makes a selection.
     */
    private var selectType: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.invent_history_record_filter_layout
    }

    override fun handleSelectItemMethod(bean: InventRecordBean?) {
        // These values match the third argument the watchers pass to showPopWindow: 4 for the
        // material field and 6 for the person field. Any other saleType is ignored.
        when(saleQueryPopWindow?.saleType){
            4->{
                materialFill(bean)
            }
            6->{
                peopleFill(bean)
            }
        }
    }

    override fun initData2() {
        // Stretches the window to full size with right gravity, so the filter appears as a side
        // panel.
        val window: Window = this.window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.RIGHT
        window.attributes = lp;

        // ssv_belong is shown only when NewFunctionConfig.addFilterNewFun() returns true. While it
        // is hidden, the user cannot change selectType.
        if (NewFunctionConfig.addFilterNewFun()){
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.VISIBLE
        }else{
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.GONE

        }
    }

    override fun initListener() {
        findViewById<View>(R.id.finish).setOnClickListener {
            finish()
        }
        findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutSearchDetailView>(R.id.invent_people).addTextWatcherListener(peopleWatcher)
        // Posts the current fields as one event, with any nulls included, and then closes the
        // screen.
        findViewById<Button>(R.id.invent_filter_queery_btn).setOnClickListener {
            LiveDataBus.get().with("INVENT_HISTORY_FILTER_INFO", InventRecordFilterEventBean::class.java).postValue(
                InventRecordFilterEventBean(peopleId,materialId,startDate,endDate,selectType)
            )
            finish()
        }

        // Nulls both ids, empties every field inside query_cl, clears the date range, resets the
        // belong choice and returns focus to the person field.
        findViewById<TextView>(R.id.invent_history_clear_tv).setOnClickListener {
            materialId=null
            peopleId=null
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl))
            clearDate()
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            findViewById<SaleOutSearchDetailView>(R.id.invent_people).requestEditFocus()
        }

        findViewById<ImageView>(R.id.iv_date).setOnClickListener {
            // dateFlag is FLAG_CLEAR after a full range has been picked, so the same icon then
            // works as a close button.
            if (dateFlag == FLAG_CLEAR)
                clearDate()
            else
                chooseDate()
        }
        // The time field cannot take focus, so its text comes only from the date picker.
        findViewById<SaleOutSearchDetailView>(R.id.invent_time).getContentEdittext()?.isFocusable = false

        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(i: Int) {
                selectType = i
            }
        })
    }

    /**
     * Opens the picker at the current time. The picker callbacks store the start date and the end
     * date.
     */
    private fun chooseDate() {
        datePicker.show(System.currentTimeMillis())
    }

    private fun clearDate() {
        startDate = null
        endDate = null
        findViewById<SaleOutSearchDetailView>(R.id.invent_time).setEditTextContent(null);
        clearOrChooseDate(FLAG_CHOOSE_DATE)
    }


    /**
     * Stores the flag and swaps the icon to match: a calendar for choosing a date, a close mark
     * for clearing.
     */
    private fun clearOrChooseDate(flag: Int) {
        if (flag == FLAG_CHOOSE_DATE) {
            dateFlag = flag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.invent_icon_date))
        } else {
            dateFlag = flag
            findViewById<ImageView>(R.id.iv_date).setImageDrawable(getDrawable(R.drawable.ic_close))

        }

    }


    override fun inject() {
        // A non-null empty list shows the empty hint. Any other result, including null, is handed
        // to the pop window.
        viewModel.stockRecordState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // materialType 0: fuzzy search for the pop window, 1: exact lookup of the filled material code
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            when(materialType){
                0->{
                    if (it != null && it.size == 0) {
                        queryEmpty()
                    } else {
                        setPopWindowData(it)
                    }
                }
                // Exact lookup: an empty result shows a toast and leaves materialId null.
                // Otherwise the id of the first match is taken.
                1->{
                    if (it != null && it.size == 0) {
                        showToast("无匹配数据")
                    } else {
                        if (it?.size!! > 0){
                            materialId = it?.get(0)?.id
                        }
                    }
                }
            }

        }, false))
    }


    /**
     * With a bean, writes its material code to the field and keeps its id. Without one, it sends
     * the field's text to loadFuzzyMaterials with mode 1, so inject sets materialId when the
     * result arrives.
     */
    fun materialFill(bean: InventRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).removeTextWatcherListener(materialWatcher)
        if (bean != null) {
            materialType = 0
            findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).setEditTextContent(bean.materialCode)
            materialId = bean.id

        }
        findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).fillerContent()
        val content = findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).getEditText()
        if (bean == null) {
            materialType = 1
            viewModel.loadFuzzyMaterials(content,1)
        }
        findViewById<SaleOutSearchDetailView>(R.id.invent_material_code_sv).addTextWatcherListener(materialWatcher)

    }

    /**
     * With a bean, shows the person as code and name joined by a comma: code P01 and name Ann
     * become "P01,Ann". Without one, only the field is refreshed and peopleId stays null.
     */
    fun peopleFill(bean: InventRecordBean?=null) {
        findViewById<SaleOutSearchDetailView>(R.id.invent_people).removeTextWatcherListener(peopleWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.invent_people).setEditTextContent(bean?.personCode+","+bean?.personName)
            peopleId = bean.id
        }
        findViewById<SaleOutSearchDetailView>(R.id.invent_people).fillerContent()
        findViewById<SaleOutSearchDetailView>(R.id.invent_people).addTextWatcherListener(peopleWatcher)
    }


    /**
     * A newline, a carriage return or isScanKeyCode() counts as finished input and triggers
     * reset() and the exact lookup. Any other non-empty text starts a fuzzy search in mode 0 and
     * opens the pop window as type 4.
     */
    val materialWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId =null
            if (content.length == 0) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                materialFill()
            } else if (content.length > 0) {
                materialType = 0
                viewModel.loadFuzzyMaterials(content,0)
                showPopWindow(content, findViewById(R.id.invent_material_code_sv), 4)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Follows the same flow as the material watcher, but searches with loadStockRecords. Those
     * results arrive through stockRecordState and open the pop window as type 6.
     */
    val peopleWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            peopleId=null
            if (content.length == 0) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                peopleFill()
            } else if (content.length > 0) {
                viewModel.loadStockRecords(content)
                showPopWindow(content, findViewById(R.id.invent_people), 6)
            } else {
                hidePopWindow()
            }
        }
    }





    override fun isToolbarVisible(): Boolean = false

    override fun isCurrentToolbarEnable(): Boolean = false

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    companion object {
        /**
         * Starts this screen with the boolean passed in as the "style" extra.
         */
        fun start(context: Context, style: Boolean) {
            val intent = Intent(context, InventHistoryRecordFilterActivity::class.java)
            intent.putExtra("style", style)
            context.startActivity(intent)
        }
    }

    /**
     * Built on the first chooseDate call, with a range from January 1 of yearNow - 20 to December
     * 31 of yearNow + 20.
     */
    private val datePicker: CustomDatePicker by lazy {
        val yearNow = Calendar.getInstance().get(Calendar.YEAR)
        val defaultStartTime = "${yearNow - 20}-01-01"
        val defaultEndTime = "${yearNow + 20}-12-31"
        CustomDatePicker(this, object : Callback {
            override fun onCanceled() {
                // Cancelling the picker drops any half-picked range as well as the shown text.
                clearDate()
            }

            override fun onEndDate(timestamp: Long) {
                // Shows "start - end", using the startDate set by onStartDate, and switches the
                // icon to clear mode.
                endDate = DateFormatUtil.long2Str(timestamp, false)
                findViewById<SaleOutSearchDetailView>(R.id.invent_time).setEditTextContent("$startDate - $endDate");
                clearOrChooseDate(FLAG_CLEAR)
            }

            override fun onStartDate(timestamp: Long) {
                startDate = DateFormatUtil.long2Str(timestamp, false)
            }

        }, DateFormatUtil.str2Long(defaultStartTime, false), DateFormatUtil.str2Long(defaultEndTime, false)).apply {
            // The picker cannot be dismissed by a cancel outside its own buttons, does not loop
            // its wheels and shows no animation.
            setCancelable(false)
            setScrollLoop(false)
            setCanShowAnim(false)
        }
    }

}
