/*
 * Screen for creating a material record from a category, a base unit, a name, a spec and optional
 * character rows. The category and unit fields run fuzzy searches through the view model, and the
 * results appear in one shared query popup. Choosing a category rebuilds the CharacterDetailView
 * rows inside ll_material_parent, and edits in those rows drive local code generation, derived
 * spec text or a reverse fill from a typed code. Submitting first uploads the character pictures.
 * It then either asks the server for a fresh code and inserts with it, or inserts directly. A
 * successful insert posts the new entry on the "materialAdd" bus channel and closes the screen.
 */
package com.ph.commonlib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.luck.picture.lib.entity.LocalMedia
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.bean.OSSStoreRespInfo
import com.ph.arch.lib.common.business.oss.OssUploadUtils
import com.ph.arch.lib.common.business.repository.OssStoreRepository
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.R
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.QueryMaterialAddBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.vm.MaterialAddModelFactory
import com.ph.commonlib.vm.MaterialAddViewModel
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.CharacterDetailView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.CharacterCallBack
import com.ph.commonlib.widgets.inter.FocusCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import toast.ToastUtils
import net.http.client.core.api.error.ErrorCode
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Arrays
import kotlin.random.Random

/**
 * Acts as the CharacterCallBack and FocusCallBack for each character row and for the code field,
 * so their popup, hide and focus-loss events land in show, hide and both outOfFocus overloads
 * below.
 */
class MaterialAddActivity : PDABaseLoadingActivity(), CharacterCallBack, FocusCallBack {
    /**
     * One popup is created lazily and then reused for every list. Its saleType is 1 for category,
     * 2 for unit and 3 for character options, and it decides both the row text and the branch that
     * handles a selection.
     */
    var saleQueryPopWindow: QueryPopWindow<PopAddBaseBean>? = null
    /**
     * Built on first access and tied to this activity through MaterialAddModelFactory; all network
     * calls and the LiveData observed in inject go through it.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, MaterialAddModelFactory(this))
            .get(MaterialAddViewModel::class.java)
    }
    /**
     * Unit fields are filled together when a type 2 item is picked. Clearing the unit text resets
     * only unitGroupId and unitId, and submit rejects an empty value in either one.
     */
    private var unitGroupId: String? = null
    private var unitId: String? = null
    private var unitName: String? = null
    /**
     * Stays -1 until a unit is chosen, and falls back to -1 when the chosen bean is null.
     */
    private var conversionMode = -1
    private var conversionRate: BigDecimal? = null
    /**
     * Null before any choice and set to "" when the category text is cleared; most checks use
     * isNullOrEmpty, so both count as no category.
     */
    private var materialTypeId: String? = null
    private var materialName: String? = null
    /**
     * Holds the code field content captured when a character row reports focus loss, so a reverse
     * lookup is requested only after the code differs from that value.
     */
    private var materialCode : String? = null
    private var materialSpec: String? = null

    /**
     * The row whose option popup is open; a type 3 selection is written back into it.
     */
    private var currentView: CharacterDetailView? = null
    /**
     * Values snapshot taken by every default getCharacterItems call, which is the last state used
     * for local encoding. submit compares it with characterValuesFromSubmit.
     */
    private var characterValues: JSONArray = JSONArray() // 输入框输入的特征项
    /**
     * Values snapshot taken by getCharacterItems(true) at submit. If it differs element by element
     * from characterValues, submit asks the server for a new code.
     */
    private var characterValuesFromSubmit: JSONArray = JSONArray() // 新增物料时的特征项

    /** 自动编码全局开关 */
    private var globalEnableEncode: Boolean = false

    /**
     * Rebuilt on every submit from the rows that hold images; after an upload each LocalMedia
     * carries its storage key in customData.
     */
    var mPictureList =  ArrayList<LocalMedia>()
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MaterialAddActivity::class.java))
        }
    }

    /**
     * Starts as true and is replaced by the storage query result inside fillMaterialType before
     * the rule list is requested, so every row built afterwards receives that value.
     */
    private var capacityOverLimit : Boolean = true

    override fun getLayoutId(): Int = R.layout.lib_material_add_layout
    override fun title(): String = "新增物料"

    /**
     * Only one spec widget is visible: the item view showing text derived from the characters when
     * that config is on, or the editable view otherwise.
     */
    override fun initData2() {
        if (enableCharacterCoverSpec()) {
            findViewById<SaleOutDetailItemView>(R.id.lib_material_specifications_siv)?.visibility =
                View.VISIBLE
            findViewById<SaleOutDetailView>(R.id.lib_material_specifications_sv)?.visibility =
                View.GONE
        } else {
            findViewById<SaleOutDetailItemView>(R.id.lib_material_specifications_siv)?.visibility =
                View.GONE
            findViewById<SaleOutDetailView>(R.id.lib_material_specifications_sv)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * The category and unit watchers are removed and re-added around programmatic text changes in
     * fillMaterialType and fillBasicUnit, so filling a field does not start another search.
     */
    override fun initListener() {
        findViewById<SaleOutDetailView>(R.id.material_category_sv).run {
            addTextWatcherListener(materialCategoryTextWatcher)
        }
        findViewById<SaleOutDetailView>(R.id.lib_basic_unit_sv).run {
            addTextWatcherListener(basicUnitTextWatcher)
        }
        findViewById<SaleOutDetailView>(R.id.lib_material_code_siv)?.run {
            addTextWatcherListener(materialCodeTextWatcher)
        }
        findViewById<Button>(R.id.m_add_clear_btn).singleClick {
            finish()
        }
        // Gathers the pictures of every image-type character row and passes submit to
        // uploadImgThenExec, which runs it at once if there are no pictures.
        findViewById<Button>(R.id.m_add_submit_btn).singleClick {
            // Cleared first so the pictures from a previous attempt are not added a second time.
            mPictureList.clear()
            val llMaterialParent: LinearLayout? = findViewById(R.id.ll_material_parent)
            val childCount = llMaterialParent?.childCount ?: 0
            if (findViewById<LinearLayout>(R.id.ll_material_parent) != null) {
                for (i in 0 until childCount) {
                    if (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) is CharacterDetailView) {
                        if ((findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) as CharacterDetailView).imgCharacter()){
                            mPictureList.addAll((findViewById<LinearLayout>(R.id.ll_material_parent)
                                .getChildAt(i) as CharacterDetailView).characterImg() )
                        }
                    }
                }
            }
            uploadImgThenExec { submit() }
        }
        findViewById<SaleOutDetailView>(R.id.lib_material_code_siv)?.registerCallBack(this)
    }

    /**
     * Each observer gets a success lambda and an error lambda. Errors go through httpError, which
     * skips the toast for CUSTOMER_ERROR.
     */
    override fun inject() {
        /** 模糊查找物料类别 */
        viewModel.getFuzzyMaterialTypeState.observe(this, loadObserver({
            // The result is shown only if the popup is still in category mode (type 1); see
            // setPopWindowData.
            setPopWindowData(it, 1)
        }, {
            httpError(it?.code, it?.msg)
        }, false))
        /** 模糊查询单位 */
        viewModel.fuzzyUnitState.observe(this, loadObserver({
            setPopWindowData(it, 2)
        }, {
            httpError(it?.code, it?.msg)

        }, false))
        /** 根据物料类别查找物料特征规则 */
        viewModel.getEncodedRuleCharacterListState.observe(this, loadObserver(
            {
                // Rows are appended in rule order and numbered from 1, and each one gets this
                // activity as its callback and the current capacityOverLimit.
                if (!it.isNullOrEmpty()) {
                    it.forEachIndexed { index, characterRuleBean ->
                        findViewById<LinearLayout?>(R.id.ll_material_parent)?.addView(
                            CharacterDetailView(
                                this,
                                characterRuleBean,
                                index + 1,
                                this,
                                capacityOverLimit
                            )
                        )
                    }
                }
                // With an empty code, outOfFocus() derives the spec and requests a locally
                // generated code. With a typed code, outOfFocus(false) takes the reverse path and
                // fills the rows from that code.
                val code = findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)
                if (code?.content.isNullOrEmpty()) {
                    /** 请求编码完成，焦点到规格/编码 */
                    outOfFocus()
                }else{
                    outOfFocus(false)
                }
            },
            {
                httpError(it?.code, it?.msg)
            }, true
        ))

        /** 获取某一个类别在本地可生成的编码规则 */
        viewModel.encodedMaterialState.observe(this, loadObserver({
            // A locally generated code overwrites the code field; a null result leaves it
            // unchanged.
            it?.let {
                findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)?.run {
                    setContentMsg(it)
                }
            }

        }, {
            // Takes the first brace pair in the message without greed. For example, "fill {Color}"
            // yields "Color", and warnCharacterItems then marks that row; this path shows no
            // toast.
            it?.msg.takeIf { !it.isNullOrEmpty() }?.let { msg ->
                val pattern = "\\{(.*?)\\}".toRegex()
                pattern.find(msg)?.groupValues?.get(1).takeUnless { it.isNullOrEmpty() }
                    ?.let { characterName ->
                        warnCharacterItems(characterName, msg)
                    }
            }
        },false))

        /** 获取物料编码 */
        viewModel.submitEncodedMaterialState.observe(this, loadObserver({
            // Fires only after submit chose the server-code path. The returned code is written to
            // the field and used in the insert together with the fields submit already validated.
            it?.let { code ->
                findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)?.run {
                    setContentMsg(code)
                }
                viewModel.insertMaterialByPdaSaleStock(
                    QueryMaterialAddBean(
                        unitId,
                        unitGroupId,
                        materialTypeId,
                        code,
                        materialName,
                        materialSpec
                    ), doubleUnitDetails(),getCharacterItems()
                )
            }
        }, {
            // Same brace parsing as the local encode error, but this path also shows the message
            // through httpError.
            it?.msg.takeIf { !it.isNullOrEmpty() }?.run {
                val pattern = "\\{(.*?)\\}".toRegex()
                pattern.find(this)?.groupValues?.get(1).takeUnless { it.isNullOrEmpty() }
                    ?.let {
                        warnCharacterItems(it, this)
                    }
            }
            httpError(it?.code, it?.msg)
        },true))

        /** 新增物料 */
        viewModel.insertMaterialState.observe(this, loadObserver({
            // The first returned entry is posted on the "materialAdd" channel for whichever screen
            // listens there, and the activity then finishes; an empty or null list only shows a
            // toast.
            if (!it.isNullOrEmpty() && it.size > 0) {
                LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java).postValue(it[0])
                finish()
            } else {
                ToastUtils.show(this, "新增物料失败")
            }
        }, {
            httpError(it?.code, it?.msg)
        },true))

        //根据物料类别+物料编码 查找物料特征信息(反向填充)
        viewModel.materialEncodedReverseState.observe(this, loadObserver({
            // An empty or null list is ignored; otherwise every row picks its value from the
            // returned list.
            it?.run {
                if (it.isNullOrEmpty()) {
                    return@run
                }
                characterReverseFill(it)
            }

        }, {
            httpError(it?.code, it?.msg)
        },true))
    }

    /** 模糊查找物料类别 */
    private val materialCategoryTextWatcher = object : SearchBaseTextWatcher() {
        // A newline, a carriage return or a scan key event calls reset. Other non-empty text
        // starts a category search and opens the popup in type 1. Empty text clears the category
        // with everything derived from it.
        override fun afterTextNoChanged(content: String) {
            //                              \n                  \r                扫码
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.getFuzzyMaterialType(content)
                showPopWindow(
                    content,
                    findViewById<SaleOutDetailView>(R.id.material_category_sv),
                    1
                )
            } else {
                // Clearing the category turns off the per-category encode switch, removes the
                // rows, and empties the code and the derived spec, so no values from the old
                // category are left.
                globalEnableEncode = false
                val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
                removeCharacterDetailView(parentView)
                //物料类别清空时 同时清空物料编码和物料规格
                findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)?.run {
                    setContentMsg("")
                }
                if (enableCharacterCoverSpec()) {
                    materialSpec = ""
                    findViewById<SaleOutDetailItemView?>(R.id.lib_material_specifications_siv)?.run {
                        setContentMsg("")
                    }
                }
                materialTypeId = ""
                hidePopWindow()
            }
        }
    }

    /** 模糊查找单位 */
    private val basicUnitTextWatcher = object : SearchBaseTextWatcher() {
        // Same three cases as the category watcher, but it searches units and uses popup type 2.
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyUnit(content)
                showPopWindow(
                    content, findViewById(R.id.lib_basic_unit_sv),
                    2
                )
            } else {
                // Only the ids are cleared; unitName and the conversion fields keep their last
                // values until another unit is picked.
                unitGroupId = ""
                unitId = ""
                hidePopWindow()
            }
        }
    }

    /** 物料编码文本监听 */
    private val materialCodeTextWatcher = object : SearchBaseTextWatcher() {
        // An emptied code field only refreshes the characterValues snapshot; the returned array is
        // discarded.
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                getCharacterItems()
            }
        }
    }

    /**
     * Runs func directly when there are no pictures. Otherwise it uploads every picture under the
     * "character" service code, keyed by LocalMedia id, and runs func on the UI thread from a
     * success callback after which no picture still lacks customData.
     */
    fun uploadImgThenExec(func: () -> Unit) {
        if (mPictureList.isEmpty())
            func()
        else {
            val files = ArrayList<OSSFileInfo>()
            // 要上传
            mPictureList.forEach {
                files.add(OSSFileInfo().apply {
                    path = it.realPath
                    id = it.id.toString()
                })
            }
            // Counts both successful and failed callbacks, so the loading indicator is dismissed
            // once every file has reported back. For example, with 3 files, 2 successes and 1
            // failure, the count reaches 3, loading closes, the failure toast appears and func
            // does not run.
            var currentNum = 0 // 当前上传个数
            showLoading()
            OssUploadUtils.uploadFiles(this, "character", null, files,
                object : ResultCallback<OSSFileInfo> {
                    override fun onCall(t: OSSFileInfo) {
                        currentNum += 1

                        // Matches the uploaded file back to its LocalMedia by the id string set
                        // above and stores the returned storage key in customData.
                        val l = mPictureList.filter {
                            it.id.toString() == t.id
                        }
                        if (l.size > 0) {
                            l[0].customData = t.ossKey
                        }
                        // Any LocalMedia still without a key means func must wait.
                        val f = mPictureList.filter {
                            TextUtils.isEmpty(it.customData)
                        }
                        if (f.isEmpty()) {
                            dismissLoading()
                            // 成功回调
                            runOnUiThread {
                                func()
                            }
                        } else if (currentNum == files.size) {
                            dismissLoading()
                        }

                    }
                },
                object : ResultCallback<OSSFileInfo> {
                    // A failed upload adds nothing to customData, so the success check can no
                    // longer pass for this batch; the user has to submit again.
                    override fun onCall(t: OSSFileInfo) {
                        currentNum += 1
                        if (currentNum == files.size) {
                            dismissLoading()
                        }
                        // 失败回调

                        runOnUiThread {
                            showToast("特征图片上传失败，请检查网络情况并重试")
                        }
                    }
                }
            )
        }
    }

    /**
     * 1\根据物料类别选择器监听 fillMaterialType
     * 2\获取物料规则中的规则特征项  GetEncodedRuleCharacterList
     */
    private fun fillMaterialType(t: PopAddBaseBean? = null) {
        // The watcher is detached so that setting the category text below does not start a new
        // search. A null bean skips straight to re-attaching the watcher and focusing the spec
        // field.
        findViewById<SaleOutDetailView>(R.id.material_category_sv)?.removeTextWatcherListener(
            materialCategoryTextWatcher
        )
        // Old rows are removed before anything else so rows from two categories never mix. The
        // category text is formatted from the bean's code and name, and the name field is filled
        // only when it is still empty.
        t?.run {
            val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
            removeCharacterDetailView(parentView)
            findViewById<SaleOutDetailView>(R.id.material_category_sv)?.setEditTextContent(
                getString(
                    R.string.lib_ll_place, materialTypeCode, materialTypeName
                )
            )

            val matCon = findViewById<SaleOutDetailView>(R.id.lib_material_name_sv)?.content
            if (matCon.isNullOrEmpty())
                findViewById<SaleOutDetailView>(R.id.lib_material_name_sv)?.setContentMsg(
                    materialTypeName
                )

            /** 全局开关 */
            this@MaterialAddActivity.globalEnableEncode = globalEnableEncode == 1

            // Both snapshots are reset, so values from the previous category cannot make submit
            // see a change.
            characterValuesFromSubmit = JSONArray()
            characterValues = JSONArray()
            // Rows are loaded only when characters are on in the app config and the chosen
            // category's flag is 1. The storage capacity query runs first so capacityOverLimit is
            // set before the rule list response builds the rows.
            if (enableCharacterItems() && globalEnableCharacter == 1) {
                OssStoreRepository.queryStoreInfo(JSONObject()
                    .put("serviceCode", "character")
                    .put("checkLimit", true)
                    , object : ResponseCallback<OSSStoreRespInfo> {
                        override fun onError(error: BaseResponse<OSSStoreRespInfo>) {
                            // 抬头：物料类别，清除
                            findViewById<SaleOutDetailView?>(R.id.material_category_sv)?.clear()

                            // 抬头：物料名称，清除
                            findViewById<SaleOutDetailView?>(R.id.lib_material_name_sv)?.clear()
                            httpError(error.code, error.errorMsg)
                        }

                        override fun onSucess(result: BaseResponse<OSSStoreRespInfo>) {
                            // Defaults to false when the response has no data.
                            capacityOverLimit = result.data?.capacityOverLimit?:false
                            viewModel.getEncodedRuleCharacterList(
                                id,
                                NewFunctionConfig.enableCharacterPicture()
                            )
                        }

                        @SuppressLint("EmptyMethodCast")
                        override fun onFilter(filter: BaseResponse<OSSStoreRespInfo>) {
                        }
                    })
            } else {
                // With no character rows, outOfFocus() still derives an empty spec and requests a
                // local code for the category.
                outOfFocus()
            }
        }
        findViewById<SaleOutDetailView>(R.id.material_category_sv)?.run {
            addTextWatcherListener(materialCategoryTextWatcher)
        }
        findViewById<SaleOutDetailView>(R.id.lib_material_specifications_sv)?.requestEditFocus()
    }

    /**
     * Builds one assistant unit entry for each enabled business area, each copying the chosen base
     * unit with its own type code. Purchase uses 1, warehousing 3, production 4 and charge 5, and
     * every entry is marked as default with state 0.
     */
    private fun doubleUnitDetails() : JSONArray{
        val jsonArray = JSONArray()
        var index = 0
        val purchaseUnitId = 1
        val productionUnitId = 4
        val warehousingUnitId = 3
        val tacitlyApprove = 1 // 是否默认 0不默认 1默认
        val state = 0
        val saleUnitId = 5

        // 生成5个互不重复的7位随机ID
        val idList = ArrayList<Int>()
        // Draws 5 distinct ids in 1000000..9999999 by retrying on duplicates; each slot below uses
        // a fixed index, so the ids are unique within this array.
        for (i in 0 until 5) {
            var randomId: Int
            do {
                randomId = Random.nextInt(1000000, 10000000)
            } while (idList.contains(randomId))
            idList.add(randomId)
        }

        // index counts only the entries actually added. For example, with purchase off and
        // warehousing and production on, the entries get index 0 with idList[1] and index 1 with
        // idList[2].
        if (AppConfig.config.enablePurOrderAssistantUnit == 1) {// 采购、退货订单
            val item = JSONObject()
                .put("index", index)
                .put("unitId", unitId) // 非必填
                .put("unitName", unitName)
                .put("unitGroupId", unitGroupId)
                .put("conversionMode", conversionMode)
                .put("conversionRate", conversionRate)
                .put("materialUnitType", purchaseUnitId)
                .put("id", idList[0].toString())
                .put("tacitlyApprove", tacitlyApprove)
                .put("state", state)
            jsonArray.put(item)
            index+=1
        }
        // The warehousing entry is skipped in simple-stock mode even when its config flag is 1.
        if (!NewFunctionConfig.useSimpleStock() && AppConfig.config.enableWarehouseAssistantUnit == 1){ // 入库、退货
            val item = JSONObject()
                .put("index", index)
                .put("unitId", unitId) // 非必填
                .put("unitName", unitName)
                .put("unitGroupId", unitGroupId)
                .put("conversionMode", conversionMode)
                .put("conversionRate", conversionRate)
                .put("materialUnitType",  warehousingUnitId)
                .put("id", idList[1].toString())
                .put("tacitlyApprove", tacitlyApprove)
                .put("state", state)
            jsonArray.put(item)
            index+=1
        }
        if (AppConfig.config.enableProductionAssistantUnit == 1) { // 生产/委外订单
            val item = JSONObject()
                .put("index", index)
                .put("unitId", unitId) // 非必填
                .put("unitName", unitName)
                .put("unitGroupId", unitGroupId)
                .put("conversionMode", conversionMode)
                .put("conversionRate", conversionRate)
                .put("materialUnitType", productionUnitId)
                .put("id", idList[2].toString())
                .put("tacitlyApprove", tacitlyApprove)
                .put("state", state)
            jsonArray.put(item)
            index+=1
        }
        // Added when either purchase or sale pricing units are on. It is always last, so index is
        // not advanced, and its conversionRate is fixed at 1 instead of the unit's rate.
        if (AppConfig.config.purchaseEnableChargeUnit == 1 || AppConfig.config.saleEnableChargeUnit == 1) { // 是否计价单位
            val item = JSONObject()
                .put("index", index)
                .put("unitId", unitId) // 非必填
                .put("unitName", unitName)
                .put("unitGroupId", unitGroupId)
                .put("conversionMode", conversionMode)
                .put("conversionRate", 1)//计价单位转换率强制为1
                .put("materialUnitType", saleUnitId)
                .put("id", idList[3].toString())
                .put("tacitlyApprove", tacitlyApprove)
                .put("state", state)
            jsonArray.put(item)
        }
        return jsonArray
    }

    /**是否根据特征值命名*/
    private fun enableCharacterCoverSpec ():Boolean {
        return AppConfig.config.enableCharacterCoverSpec == 1
    }

    /**是否启用特征项*/
    private fun enableCharacterItems () :Boolean {
        return AppConfig.config.enableCharacter == 1
    }

    /**是否启用自动编码*/
    private fun enableEncode () :Boolean {
        // Needs both the app-wide flag and the switch copied from the chosen category in
        // fillMaterialType; clearing the category turns it off.
        return AppConfig.config.enableMaterialEncoded == 1 && globalEnableEncode
    }

    /**是否启用根据物料编码反向生成特征*/
    private fun enableEncodeReverse () :Boolean {
        return AppConfig.config.enableEncodeReverse == 1
    }

    /** 填充基本单位 */
    private fun fillBasicUnit(bean: PopAddBaseBean? = null) {
        // Same detach, set and re-attach pattern as fillMaterialType, so filling the unit name
        // does not start another unit search.
        findViewById<SaleOutDetailView?>(R.id.lib_basic_unit_sv)?.removeTextWatcherListener(
            basicUnitTextWatcher
        )
        bean?.run {
            findViewById<SaleOutDetailView?>(R.id.lib_basic_unit_sv)?.setEditTextContent(
                unitName
            )
        }
        findViewById<SaleOutDetailView?>(R.id.lib_basic_unit_sv)?.addTextWatcherListener(
            basicUnitTextWatcher
        )
    }

    // 物料类别/单位/特征等列表POP
    fun showPopWindow(sequence: CharSequence?, saleOutDetailView: LinearLayout, type: Int) {
        // Any exception while building or showing the popup is reported through ErrorReporter and
        // not rethrown.
        try {
            if (saleQueryPopWindow == null) {
                // The adapter reads saleType each time it renders a row, so the single popup lists
                // category code and name, unit name or option value according to the current mode.
                saleQueryPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {
                    override fun getAdapter() =
                        object : BaseQueryAdapter<PopAddBaseBean>() {
                            override fun getText(item: PopAddBaseBean): String {
                                return when (saleQueryPopWindow?.saleType) {
                                    1 -> mContext.getString(
                                        R.string.lib_ll_place,
                                        item.materialTypeCode,
                                        item.materialTypeName
                                    )
                                    2 -> item.unitName ?: ""
                                    3 -> item.optionCharacterValue ?: ""
                                    else -> ""
                                }
                            }
                        }
                }
            }
            // The callback is set again on each call, but it always routes to
            // handleSelectItemMethod, which dispatches on the current saleType.
            saleQueryPopWindow?.let { pw ->
                pw.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                    override fun <P : BasePopWindow> onSelect(
                        popupWindow: P,
                        bean: PopAddBaseBean?
                    ) {
                        handleSelectItemMethod(bean)
                    }
                })
            }
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = type
            // Outside touches close the popup for category and unit lists but not for character
            // options (type 3).
            saleQueryPopWindow?.isOutsideTouchable = type != 3

            // An empty query dismisses the popup and returns after saleType has already been
            // updated. A null query still shows it.
            sequence?.takeIf {
                it.isEmpty()
            }?.run {
                // 没有内容，隐藏界面
                saleQueryPopWindow?.dismiss()
                return
            }
            // Showing is posted to the anchor's queue and skipped once the activity is finishing;
            // the content view is tagged "pop_" plus the anchor's tag.
            if (!isFinishing) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryPopWindow?.showAsDropDown(
                        saleOutDetailView,
                        0,
                        0,
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report("MaterialAddActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     * Type 1 stores the category id and rebuilds the rows, type 2 stores every unit field, and
     * type 3 writes the chosen option into the row that opened the popup.
     */
    fun handleSelectItemMethod(bean: PopAddBaseBean?) {
        when (saleQueryPopWindow?.saleType) {
            1 -> {
                materialTypeId = bean?.id
                fillMaterialType(bean)
            }
            2 -> {
                unitId = bean?.id
                unitGroupId = bean?.unitGroupId
                unitName = bean?.unitName
                conversionMode = bean?.conversionMode ?: -1
                conversionRate = bean?.conversionRate
                fillBasicUnit(bean)
            }
            3 -> {
                /**选择了下拉框 根据特征生成规格、编码*/
                currentView?.fillContent(bean?.optionCharacterValue)
            }
        }
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    fun setPopWindowData(list: List<PopAddBaseBean>?, type: Int) {
        // Results for another mode are dropped. For example, a category search answer that arrives
        // after the unit field has switched the popup to type 2 is ignored.
        if (saleQueryPopWindow?.saleType == type) {
            saleQueryPopWindow?.updateData(list)
        }
    }

    /**
     * Loading is always dismissed, but the popup stays open for CUSTOMER_ERROR codes.
     */
    override fun onError(code: String?, msg: String?) {
        dismissLoading()
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    /**
     * Called when focus leaves the character area. It refreshes the characterValues snapshot and
     * the derived spec. It then requests a local code only when a category is chosen and encoding
     * is enabled.
     */
    override fun outOfFocus() {
        hide()
        val array = getCharacterItems()
        if (enableCharacterCoverSpec()) {
            materialSpec = getCharacterItemsSpec()
            findViewById<SaleOutDetailItemView?>(R.id.lib_material_specifications_siv)?.run {
                setContentMsg(materialSpec ?: "")
            }
        }
        // The toast appears when no category is chosen, but the spec above has already been
        // refreshed.
        if (materialTypeId.isNullOrEmpty()){
            showToast("请输入正确的物料类别")
        } else if (enableEncode()) {
            materialTypeId?.let { viewModel.encodedMaterial(it, array) }
        }
    }

    /** 根据物料类别获取物料特征数组 */
    @Synchronized
    private fun getCharacterItems(useForSubmit: Boolean = false): JSONArray {
        // Walks the rows in child order and collects each row's characterItem JSON plus its
        // "value" string, with "" when the value is missing. useForSubmit picks which snapshot
        // field receives the values; the JSON list is returned in both cases.
        val characterList = JSONArray()
        // This local shadows the field of the same name; it is assigned to the chosen field at the
        // end.
        val characterValues = JSONArray() // 本地编码用的特征值
        val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
        val childCount = parentView?.childCount ?: 0
        if (findViewById<LinearLayout>(R.id.ll_material_parent) != null) {
            for (i in 0 until childCount) {
                if (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) is CharacterDetailView) {
                    characterList.put(
                        (findViewById<LinearLayout>(R.id.ll_material_parent)
                            .getChildAt(i) as CharacterDetailView).characterItem()
                    )
                    characterValues.put(
                        (findViewById<LinearLayout>(R.id.ll_material_parent)
                            .getChildAt(i) as CharacterDetailView).characterItem().optString("value","")
                    )
                }
            }
        }

        if (useForSubmit) {
            characterValuesFromSubmit = characterValues
        } else {
            this.characterValues = characterValues
        }
        return characterList
    }

    /**
     * Joins the non-empty specs of all rows with ";" and drops the trailing separator. For
     * example, specs "Red", "" and "L" give "Red;L", and no rows give "".
     */
    private fun getCharacterItemsSpec(): String {
        var messageSpec = StringBuilder()
        val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
        val childCount = parentView?.childCount ?: 0
        if (findViewById<LinearLayout>(R.id.ll_material_parent) != null) {
            for (i in 0 until childCount) {
                if (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) is CharacterDetailView) {
                    val spec =
                        (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) as CharacterDetailView).characterSpec()
                    if (spec.isNullOrEmpty()) {
                    } else {
                        messageSpec.append(spec).append(";")
                    }
                }
            }
        }
        val result = messageSpec.toString()
        messageSpec = StringBuilder()
        messageSpec.append(
            if (result.endsWith(";")) result.substring(
                0,
                result.length - 1
            ) else result
        )
        return messageSpec.toString()
    }


    /**
     * The message is shown as a toast unless the code is CUSTOMER_ERROR; a null message gives an
     * empty toast.
     */
    private fun httpError(code: String?, msg: String?) {
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            showToast(msg ?: "")
        }
    }

    /**
     * flag is not read. true records the current code as the last known code. false handles a code
     * typed by hand: an empty code only refreshes the snapshot, and a new non-empty code asks for
     * a reverse fill of the rows.
     */
    override fun outOfFocus(isCharacterItems: Boolean, flag: Int) {
        if (isCharacterItems) {
            //获取规则的物料编码
            materialCode = findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)?.content
        } else {
            //反向生成
            val code = findViewById<SaleOutDetailView?>(R.id.lib_material_code_siv)?.content
            val enableCodeReverse = enableEncodeReverse()
            if (enableCodeReverse && code.isNullOrEmpty()){
                getCharacterItems()
            }
            // This check tests materialTypeId only against null, so an id cleared to "" still
            // passes it.
            if (materialTypeId != null && enableEncodeReverse() && !code.isNullOrEmpty() && code != materialCode) {
                viewModel.materialEncodedReverse(materialTypeId!!, code)
            }
        }
    }

    override fun hide() {
        hidePopWindow()
    }

    /**
     * 清空以前编辑的特征内容
     */
    fun removeCharacterDetailView(rootView: ViewGroup) {
        // Walks backward from the last child and stops at the first view that is not a row. Only
        // the trailing block of rows is removed, and any fixed views placed before the rows are
        // kept.
        for (i in rootView.childCount - 1 downTo 0) {
            val view = rootView.getChildAt(i)
            if (view is CharacterDetailView) {
                rootView.removeViewAt(i)
            } else {
                // 如果遇到非 CharacterDetailView，停止删除操作
                break
            }
        }
    }

    /**
     * Opens the popup in option mode under the row, then lists every option whose value contains
     * the query. The match is a case-sensitive substring test, so an empty query lists all
     * options.
     */
    override fun show(query: String, characterView: CharacterDetailView, bean: CharacterRuleBean?) {
        showPopWindow("show", characterView, 3)
        val list = ArrayList<PopAddBaseBean>()
        bean?.takeIf { !bean.optionCharacterList.isNullOrEmpty() }?.apply {
            optionCharacterList.forEach {
                if (it?.value?.contains(query) == true) {
                    list.add(PopAddBaseBean().apply {
                        this.optionCharacterValue = it.value
                    })
                }
            }
            // currentView and the list are set only when the rule has options; otherwise the popup
            // opens without new data.
            currentView = characterView
            setPopWindowData(list, 3)
        }


    }

    /**
     * Each row receives the full returned list and takes its own value from it; the spec text is
     * then rebuilt from the filled rows.
     */
    private fun characterReverseFill(popList: ArrayList<CharacterRuleBean>) {
        val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
        val childCount = parentView?.childCount ?: 0
        if (findViewById<LinearLayout>(R.id.ll_material_parent) != null) {
            for (i in 0 until childCount) {
                if (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) is CharacterDetailView) {
                    (findViewById<LinearLayout>(R.id.ll_material_parent)
                        .getChildAt(i) as CharacterDetailView).reversFill(
                        popList
                    )
                }
            }
        }
        // Writes the derived spec to the item view without checking enableCharacterCoverSpec.
        materialSpec = getCharacterItemsSpec()
        findViewById<SaleOutDetailItemView>(R.id.lib_material_specifications_siv)?.setContentMsg(
            materialSpec ?: ""
        )
    }

    /**
     * Walks the rows in order. Each row can claim the warning through showWarnMsg until one
     * returns true, and every row after that has its warning hidden.
     */
    @Synchronized
    private fun warnCharacterItems(characterName: String, msg: String) {
        var flag = false
        val parentView = findViewById<LinearLayout>(R.id.ll_material_parent)
        val childCount = parentView?.childCount ?: 0
        if (findViewById<LinearLayout>(R.id.ll_material_parent) != null) {
            for (i in 0 until childCount) {
                if (findViewById<LinearLayout>(R.id.ll_material_parent).getChildAt(i) is CharacterDetailView) {
                    if (flag) {
                        (findViewById<LinearLayout>(R.id.ll_material_parent)
                            .getChildAt(i) as CharacterDetailView).hideWarn()
                    } else {
                        flag = (findViewById<LinearLayout>(R.id.ll_material_parent)
                            .getChildAt(i) as CharacterDetailView).showWarnMsg(
                            characterName,
                            msg
                        )
                    }
                }
            }
        }
    }

    fun submit() {
        getCharacterItems(true) // true 对新增物料操作单独保存 characterValuesFromSubmit
        // Compares the submit snapshot with the last characterValues. For example, ["Red","L"]
        // against a submit of ["Red","M"] counts as changed, equal arrays do not, and any read
        // error counts as unchanged.
        val changed = try {
            val values = Array(characterValues.length()) { characterValues.getString(it) }
            val submitValues = Array(characterValuesFromSubmit.length()) { characterValuesFromSubmit.getString(it) }
            !Arrays.equals(values, submitValues)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        // Validation runs in a fixed order: unit, then category, then name. The name check comes
        // after the spec is computed, so the derived spec field updates even when submit stops at
        // the name.
        if (unitId.isNullOrEmpty() || unitGroupId.isNullOrEmpty()){
            showToast("请选择正确的基本单位")
            return
        }
        if (materialTypeId.isNullOrEmpty()){
            showToast("请选择正确的物料类别")
            return
        }
        materialName = findViewById<SaleOutDetailView>(R.id.lib_material_name_sv)?.content ?: ""

        // The spec comes from the characters when spec derivation is on, and from the editable
        // field otherwise.
        if (enableCharacterCoverSpec()){
            materialSpec = getCharacterItemsSpec()
            findViewById<SaleOutDetailItemView>(R.id.lib_material_specifications_siv)?.setContentMsg(
                materialSpec ?: ""
            )
        }else{
            materialSpec = findViewById<SaleOutDetailView>(R.id.lib_material_specifications_sv)?.content ?: ""
        }

        if (materialName.isNullOrEmpty()){
            showToast("请输入物料名称")
            return
        }

        // Changed characters with encoding on go through the server-code request, whose observer
        // inserts with the returned code. getCharacterItems() here also updates characterValues,
        // so an immediate resubmit with the same values counts as unchanged.
        if (changed && enableEncode()) {
            materialTypeId?.let {
                viewModel.submitEncodedMaterial(it, getCharacterItems())
            }
        } else {
            // Otherwise the insert uses whatever is in the code field, which may be empty,
            // together with the unit entries and the current character list.
            materialTypeId?.let {
                viewModel.insertMaterialByPdaSaleStock(
                    QueryMaterialAddBean(
                        unitId,
                        unitGroupId,
                        it,
                        findViewById<SaleOutDetailView>(R.id.lib_material_code_siv)?.content,
                        materialName,
                        materialSpec
                    ), doubleUnitDetails(),getCharacterItems()
                )
            }

        }
    }
}
