/*
 * Lets the user edit the feature values of one material, then posts the result on the LiveDataBus
 * "maintainFeatures" channel as a MaintainFeaturesBean and finishes. Loading is chained: the OSS
 * store query sets capacityOverLimit, then the material type is loaded and its encoding rule is
 * parsed into characterIds, then the available characters are loaded and each gets a
 * CharacterDetailPlusView in ll_spec_material_parent. Those child views are the shared state:
 * requiredCheck, the three collectors and warnCharacterItems all walk them. Save and generate both
 * run requiredCheck, upload any collected pictures, then call submit() or createCode(), whose view
 * model observers post the bean.
 */
package com.ph.commonlib.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.luck.picture.lib.entity.LocalMedia
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.bean.OSSStoreRespInfo
import com.ph.arch.lib.common.business.upload.OssUploader
import com.ph.arch.lib.common.business.repository.OssRepository
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.R
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.vm.MaterialAddModelFactory
import com.ph.commonlib.vm.MaterialAddViewModel
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.CharacterDetailPlusView
import com.ph.commonlib.widgets.inter.CharacterPlusCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import kotlinx.android.synthetic.main.lib_material_spec_add_layout.*
import net.http.client.core.api.error.ErrorCode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 维护特征页面
 */
class MaintainFeaturesActivity : PDABaseLoadingActivity(), CharacterPlusCallBack {

    /**
     * Created on first access through MaterialAddModelFactory; inject registers every observer on
     * this one instance.
     */
    val viewModel: MaterialAddViewModel by lazy {
        ViewModelProviders.of(this, MaterialAddModelFactory(this))[MaterialAddViewModel::class.java]
    }

    /**
     * The first four fields are filled from the intent in initData2 and are read later by the
     * loaders, createCode and the encode observers.
     */
    private var materialTypeId: String? = null
    private var materialId: String? = null
    private var materialName: String? = null
    private var enableEncode: Boolean = false
    /**
     * Rebuilt by every requiredCheck call from the image features; uploadImgThenExec stores each
     * upload's ossKey into its customData.
     */
    private var mPictureList = ArrayList<LocalMedia>()
    /**
     * Set by show() to the view whose popup is open, so handleSelectItemMethod knows which view to
     * fill.
     */
    private var currentView: CharacterDetailPlusView? = null

    /**
     * 编码规则中涉及的特征id，可修改特征命中其中之一时显示生成编码按钮
     */
    private var characterIds: JSONArray = JSONArray()

    /**
     * 缓存信息，key：特征id value:已输入内容
     */
    private var cache = HashMap<String, String>()

    /**
     * 缓存信息，key：特征id value:缓存内容
     */
    private var cacheMap = HashMap<String, String>()

    /**
     * start() writes the extras under the same keys that initData2 reads, so a key renamed in one
     * place must be renamed in the other.
     */
    companion object {

        /**
         * 页面入口
         */
        fun start(
            context: Context,
            materialTypeId: String?,
            materialId: String?,
            materialName: String?,
            enableEncode: Boolean,
            cacheMap: HashMap<String, String>
        ) {
            context.startActivity(
                Intent(context, MaintainFeaturesActivity::class.java).apply {
                    putExtra("materialTypeId", materialTypeId)
                    putExtra("materialId", materialId)
                    putExtra("materialName", materialName)
                    putExtra("enableEncode", enableEncode)
                    putExtra("cacheMap", cacheMap)
                })
        }
    }

    override fun getLayoutId(): Int = R.layout.lib_material_spec_add_layout

    override fun title(): String = "维护特征"

    /**
     * Runs before the observers use these fields; enableEncode falls back to false when the extra
     * is absent.
     */
    override fun initData2() {
        materialTypeId = intent.getStringExtra("materialTypeId")
        materialId = intent.getStringExtra("materialId")
        materialName = intent.getStringExtra("materialName")
        enableEncode = intent.getBooleanExtra("enableEncode", false)
        cacheMap = intent.getSerializableExtra("cacheMap") as HashMap<String, String>
    }

    /**
     * Starts true and is overwritten only when the store query succeeds; every
     * CharacterDetailPlusView receives the value current when it is built.
     */
    private var capacityOverLimit = true

    override fun inject() {
        // Asks the storage service about the "character" service with a limit check, so the result
        // can report capacityOverLimit.
        val whereTo = JSONObject().put("serviceCode", "character").put("checkLimit", true)
        OssRepository.queryStoreInfo(whereTo, object : ResponseCallback<OSSStoreRespInfo> {
            override fun onFilter(filter: BaseResponse<OSSStoreRespInfo>) {

            }

            override fun onError(error: BaseResponse<OSSStoreRespInfo>) {
                // On failure, getMaterialType is never requested, so no material type, no
                // character list and no feature views get loaded.
                httpError(error.code, error.errorMsg)
            }

            override fun onSucess(result: BaseResponse<OSSStoreRespInfo>) {
                // Comparing with true turns missing data into false rather than leaving the
                // default true.
                capacityOverLimit = result.data?.capacityOverLimit == true
                // Loading the material type only after this point means capacityOverLimit is
                // already set when the views are built.
                viewModel.getMaterialType(materialTypeId)
            }
        })
        // Walks materialEncodedRule and records feature ids. For example,
        // [{itemType:0,characterId:"a"},{itemType:4,characterFlowNoList:[{characterId:"b"}]}]
        // yields characterIds ["a","b"]. Any exception while parsing is swallowed, so the
        // character list is still requested.
        viewModel.getMaterialTypeState.observe(this, loadObserver({ data ->
            try {
                val array = JSONArray(data?.materialEncodedRule)
                for (i in 0 until array.length()) {
                    val avaCharacterBean = array.optJSONObject(i)
                    // The -1 default means an entry without itemType matches neither branch and is
                    // skipped.
                    val itemType = avaCharacterBean.optInt("itemType", -1)
                    if (itemType == 0) { //编码规则里面是特征，记录特征id
                        val characterId = avaCharacterBean.optString("characterId", "")
                        if (!characterId.isNullOrEmpty()) {
                            characterIds.put(characterId)
                        }
                    } else if (itemType == 4) { //如果别匹配到的是流水号，需要继续判断特征流水号列表
                        val characterFlowNoList = avaCharacterBean.optJSONArray("characterFlowNoList")
                        if (characterFlowNoList != null && characterFlowNoList.length() > 0) {
                            for (j in 0 until characterFlowNoList.length()) {
                                val avaCharacterBean = characterFlowNoList.optJSONObject(j)
                                val characterId = avaCharacterBean?.optString("characterId", "")
                                if (!characterId.isNullOrEmpty()) {
                                    characterIds.put(characterId)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Runs after the try block, so the list loads even when the rule could not be parsed.
            viewModel.getAvailableCharacterList(materialId, NewFunctionConfig.enableCharacterPicture())
        }, { netState ->
            httpError(netState?.code, netState?.msg)
        }, true))



        // Builds one view per character, numbering them from 1, after marking whether each one is
        // in the encoding rule and applying cached input.
        viewModel.getAvailableCharacterListState.observe(this, loadObserver({ data ->
            if (!data.isNullOrEmpty() && data.size > 0) {
                data.forEachIndexed { index, item ->
                    //  如果编码规则包含该特征，则显示生成编码按钮
                    if (characterIds.length() > 0) {
                        // Linear scan over characterIds; duplicate ids are harmless because only a
                        // match is tested.
                        val appCode = (0 until characterIds.length()).any {
                            val characterId = characterIds.optString(it)
                            characterId == item.id
                        }
                        // Nothing in this class resets the flag, so one matching feature is enough
                        // for characterViewChange to show the generate button.
                        if (appCode) createCodeBtnShow = true
                        item.setAppMaterialEncodedRule(appCode)
                    }
                    // A cached value from the caller replaces the server default for that feature.
                    if (cacheMap.containsKey(item.id)) {
                        // For type 3, the item is marked as a local picture only when the cached
                        // value differs from the server default; an equal value leaves the item
                        // untouched.
                        if (item.type == 3) {
                            if (item.defaultValue != cacheMap[item.id]) {
                                item.setDefaultValue(cacheMap[item.id])
                                item.setLocalPic(true)
                            }
                        } else {
                            item.setDefaultValue(cacheMap[item.id])
                        }
                    }
                    val characterDetailPlusView = CharacterDetailPlusView(this@MaintainFeaturesActivity, item, index + 1, this, capacityOverLimit)
                    var layout = ll_spec_material_parent
                    layout?.addView(characterDetailPlusView)
                    // Only the first view (index 0) requests input focus.
                    if (index + 1 == 1) {
                        characterDetailPlusView.requestEditFocus()
                    }
                }
            }
        }, { netState ->
            httpError(netState?.code, netState?.msg)
        }, true))
        // Handles the encode-only result: the returned code becomes the material code with
        // operation type "newMaterial".
        viewModel.encodedMaterialState.observe(this, loadObserver({ encode ->
            if (encode != null) {
                var maintainFeaturesBean = MaintainFeaturesBean()
                var characterSpec = getCharacterItemsSpec()
                maintainFeaturesBean.setOperationType("newMaterial")
                maintainFeaturesBean.setMaterialCode(encode)
                maintainFeaturesBean.setMaterialName(materialName)
                maintainFeaturesBean.setBindedCharacterList(getCharacterItemsV2())
                // Besides building the spec, this call refreshes cache from the views, so it must
                // run before setCache even when the spec is not attached.
                val spec = getCharacterItemsSpec()
                if (enableCharacterCoverSpec()) {
                    maintainFeaturesBean.setMaterialSpec(spec)
                }
                maintainFeaturesBean.setCache(cache)
                //参数回传
                LiveDataBus.get()
                    .with("maintainFeatures", MaintainFeaturesBean::class.java)
                    .postValue(maintainFeaturesBean)
                // Finishes only after posting; a null code neither posts nor closes the screen.
                finish()
            }
        }, { netState ->
            val msg = netState?.msg
            if (!msg.isNullOrEmpty()) {
                // Takes the text inside the first pair of braces, e.g. "value of {Color} is
                // invalid" gives "Color", which warnCharacterItems uses to highlight the matching
                // view; the toast is still shown afterwards.
                val p = "\\{(.*?)\\}".toRegex().find(msg)?.groupValues?.get(1)
                if (!p.isNullOrEmpty()) {
                    warnCharacterItems(p, msg)
                }
            }
            httpError(netState?.code, netState?.msg)
        }, true))

        // Handles the simple-stock result, where only the first element of the list is used.
        viewModel.encodedMaterialAndGetMaterialState.observe(this, loadObserver({ resp ->
            if (resp.isNullOrEmpty()) {
                showToast("生成编码为空")
            } else {
                var maintainFeaturesBean = MaintainFeaturesBean()

                // An empty id means no existing material came back, so only the code and the local
                // name are sent; otherwise the whole returned bean is passed on.
                if (resp[0].id.isNullOrEmpty()) {
                    var characterSpec = getCharacterItemsSpec()
                    maintainFeaturesBean.setOperationType("newMaterialV3")
                    maintainFeaturesBean.setMaterialCode(resp[0].materialCode)
                    maintainFeaturesBean.setMaterialName(materialName)
                }else {
                    val bean = resp[0]
                    maintainFeaturesBean.setMaterialBean(bean)
                    maintainFeaturesBean.setOperationType("newMaterialV3")
                }

                maintainFeaturesBean.setBindedCharacterList(getCharacterItemsV2())
                val spec = getCharacterItemsSpec()
                if (enableCharacterCoverSpec()) {
                    maintainFeaturesBean.setMaterialSpec(spec)
                }
                maintainFeaturesBean.setCache(cache)
                //参数回传
                LiveDataBus.get()
                    .with("maintainFeatures", MaintainFeaturesBean::class.java)
                    .postValue(maintainFeaturesBean)
                finish()

            }
        }, { netState ->
            val msg = netState?.msg
            if (!msg.isNullOrEmpty()) {
                val p = "\\{(.*?)\\}".toRegex().find(msg)?.groupValues?.get(1)
                if (!p.isNullOrEmpty()) {
                    warnCharacterItems(p, msg)
                }
            }
            httpError(netState?.code, netState?.msg)
        }, true))
    }

    /**
     * Set true in characterViewChange once the generate button is shown; nothing in this class
     * resets it, so from then on only the generate path can post and close the screen.
     */
    private var createCodeFirst = false
    /**
     * Sends the current feature JSON for encoding; nothing happens without materialTypeId, and in
     * simple-stock mode nothing happens without materialId either.
     */
    fun createCode() {
        if (materialTypeId != null) {
            val data = materialTypeId as String
            val bindedCharacterList = getCharacterItems()
            if (NewFunctionConfig.useSimpleStock()){
                materialId?.let {
                    viewModel.encodedMaterialAndGetMaterial(it, data, bindedCharacterList)
                }
            }else {
                viewModel.encodedMaterial(data, bindedCharacterList)
            }
        }
    }

    /**
     * 保存特征信息并回传
     */
    fun submit() {
        // Saving posts both feature forms, the bean list and the raw JSON array, under operation
        // type "saveCharacter".
        val maintainFeaturesBean = MaintainFeaturesBean()
        val spec = getCharacterItemsSpec()
        if (enableCharacterCoverSpec()) {
            maintainFeaturesBean.setMaterialSpec(spec)
        }
        maintainFeaturesBean.setBindedCharacterList(getCharacterItemsV2())
        maintainFeaturesBean.setBindedCharacterListArray(getCharacterItems())
        maintainFeaturesBean.setOperationType("saveCharacter")
        maintainFeaturesBean.setCache(cache)
        //参数回传
        LiveDataBus.get()
            .with("maintainFeatures", MaintainFeaturesBean::class.java)
            .postValue(maintainFeaturesBean)
        finish()
    }

    private fun enableCharacterCoverSpec(): Boolean {
        // Only a config value of exactly 1 enables copying the feature spec into the material
        // spec.
        return AppConfig.get().enableCharacterCoverSpec == 1
    }

    /**
     * 收集刷新控件特征信息，生成编码使用
     */
    private fun getCharacterItems(): JSONArray {
        // Gathers each feature view's characterItem JSON in view order; children that are not
        // CharacterDetailPlusView are skipped.
        var bindedCharacterList = JSONArray()
        var bindedCharacterName = JSONArray()
        var characterParent = ll_spec_material_parent
        val childCount = characterParent?.childCount ?: 0
        characterParent?.run {
            (0 until childCount).forEach {
                var childAt = getChildAt(it)
                if (childAt is CharacterDetailPlusView) {
                    val bindedCharacter = childAt.characterItem()
                    val realCharacterValue = childAt.characterItem().optString("value", "")
                    bindedCharacterName.put(realCharacterValue)
                    bindedCharacterList.put(bindedCharacter)
                }
            }
        }
        return bindedCharacterList
    }

    /**
     * 收集特征规格信息，并缓存已输入的特征内容
     */
    private fun getCharacterItemsSpec(): String {
        // Joins the non-empty specs of the views with ";" and drops the final separator, e.g.
        // "a;b;" becomes "a;b". If no view has a spec, the result is an empty string.
        var specStr = StringBuilder()
        var characterParent = ll_spec_material_parent
        val childCount = characterParent?.childCount ?: 0
        characterParent?.run {
            (0 until childCount).forEach {
                var childAt = getChildAt(it)
                if (childAt is CharacterDetailPlusView) {
                    val bindedCharacter = childAt.characterSpec()
                    if (!bindedCharacter.isNullOrEmpty()) {
                        specStr.append(bindedCharacter).append(";")
                    }

                    //缓存信息
                    val characterId = childAt.ruleBean()?.id
                    val text =  childAt.realEdittext
                    // cache is updated only for a non-empty id and text; entries are never removed
                    // here, so a field emptied later keeps its earlier cached text.
                    if (!characterId.isNullOrEmpty() && !text.isNullOrEmpty()) {
                        cache[characterId] = text.toString()
                    }
                }
            }
        }
        var specStr2 = specStr.toString()
        if (specStr2.endsWith(";")) {
            specStr2 = specStr2.substring(0, specStr2.length - 1)
        }
        return specStr2
    }

    /**
     * 收集刷新控件特征信息
     */
    private fun getCharacterItemsV2(): List<BindedCharacterBean> {
        // Collects each view's characterItemV2 bean in view order.
        var bindedCharacterList = mutableListOf<BindedCharacterBean>()
        var characterParent = ll_spec_material_parent
        val childCount = characterParent?.childCount ?: 0
        characterParent?.run {
            (0 until childCount).forEach {
                var childAt = getChildAt(it)
                if (childAt is CharacterDetailPlusView) {
                    bindedCharacterList.add(childAt.characterItemV2())
                }
            }
        }
        return try {
            bindedCharacterList.toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun initListener() {
        // Closing with this button posts nothing back.
        m_spec_add_clear_btn?.singleClick {
            finish()
        }
        //提交按钮
        m_spec_add_submit_btn?.singleClick {
            // requiredCheck returns true when the action must stop, so the actions run only on
            // false.
            if (!requiredCheck()) {
                if (createCodeFirst) {
                    showToast("特征编码尚未更新，无法保存")
                } else {
                    // Saving is refused once the feature values have changed in a way that
                    // requires a new code.
                    uploadImgThenExec { submit() }
                }
            }
        }
        //生成编码
        m_spec_generate_btn?.singleClick {
            // Generating is not subject to the createCodeFirst block, only to the required check.
            if (!requiredCheck()) {
                //上传完图片在进行生成编码
                uploadImgThenExec { createCode() }

            }

        }
    }

    /**
     * Every error is shown as a toast except CUSTOMER_ERROR, and a null message shows an empty
     * toast.
     */
    private fun httpError(
        code: String?,
        msg: String?
    ) {
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            showToast(msg ?: "")
        }

    }

    /**
     * Runs func at once when requiredCheck collected no pictures. Otherwise it uploads them and
     * runs func only after every picture holds an ossKey. For example, with three pictures of
     * which one fails, the counter reaches 3, loading is dismissed, a failure toast is shown and
     * func never runs.
     */
    fun uploadImgThenExec(func: () -> Unit) {
        if (mPictureList.isEmpty()) {
            func.invoke()
        } else {
            val demand = arrayListOf<OSSFileInfo>()
            mPictureList.forEach {
                val ossFileRequestInfo = OSSFileInfo()
                ossFileRequestInfo.path = it.realPath
                // The LocalMedia id is sent as a string so the success callback can match results
                // back by id.
                ossFileRequestInfo.id = it.id.toString()
                demand.add(ossFileRequestInfo)
            }
            var currentNum = 0
            showLoading()
            OssUploader.upload(
                this,
                "character",
                null,
                demand,
                object : ResultCallback<OSSFileInfo> {
                    override fun onCall(t: OSSFileInfo) {
                        currentNum++
                        mPictureList.filter {
                            // Only the first picture with the same id receives the ossKey.
                            it.id.toString() == t.id
                        }.run {
                            if (this.size > 0) {
                                this[0].customData = t.ossKey
                            }
                        }
                        // A picture still counts as pending while its customData is empty.
                        val unupload = mPictureList.filter { TextUtils.isEmpty(it.customData) }
                        if (unupload.isEmpty()) {
                            dismissLoading()
                            // func is posted to the UI thread because it touches views and may
                            // finish the activity.
                            runOnUiThread { func.invoke() }
                        } else if (currentNum == demand.size) {
                            dismissLoading()
                        }
                    }
                },
                object : ResultCallback<OSSFileInfo> {
                    override fun onCall(t: OSSFileInfo) {
                        // Failures advance the same counter, so loading is dismissed once all
                        // uploads have reported.
                        currentNum++
                        if (currentNum == demand.size) {
                            dismissLoading()
                        }
                        runOnUiThread {
                            showToast("特征图片上传失败，请检查网络情况并重试")
                        }
                    }
                }
            )
        }
    }

    /**
     * Calls showWarnMsg on each feature view in turn until one returns true; every later view gets
     * hideWarn. Views before the match only receive the showWarnMsg calls that returned false.
     */
    private fun warnCharacterItems(
        characterName: String?,
        alert: String
    ) {
        var characterParent = ll_spec_material_parent
        val childCount = characterParent?.childCount ?: 0
        var warnFlag = false
        characterParent?.run {
            (0 until childCount).forEach {
                var childAt = getChildAt(it)
                if (childAt is CharacterDetailPlusView) {
                    if (warnFlag) {
                        childAt.hideWarn()
                    } else {
                        warnFlag = childAt.showWarnMsg(characterName, alert)
                    }
                }
            }
        }
    }

    /**
     * Returns true when saving or generating must stop: when a view reports encodeInvalid or when
     * a required encoding-rule feature is empty. It also refills mPictureList from the image
     * features.
     */
    fun requiredCheck(): Boolean {
        mPictureList.clear()
        var characterNames = StringBuilder()
        var needCreateEncode = false
        var characterParent = ll_spec_material_parent
        val childCount = characterParent?.childCount ?: 0
        characterParent?.run {
            (0 until childCount).forEach {
                var childAt = getChildAt(it)
                if (childAt is CharacterDetailPlusView) {
                    if (childAt.encodeInvalid()) {
                        needCreateEncode = true
                    }
                    val name = childAt.requiredCharacterName()
                    if (!name.isNullOrEmpty()) {
                        characterNames.append(name).append(",")
                    }
                    //图片的单独提取
                    if (childAt.imgCharacter()) {
                        mPictureList.addAll(childAt.characterImg())
                    }
                }
            }
        }
        // The trailing comma is removed before the toast, e.g. "A,B," becomes "A,B".
        val names = characterNames.toString()
        if (names.isNotEmpty()) {
            val characterName = if (names.endsWith(",")) {
                names.substring(0, names.length - 1)
            } else {
                names
            }
            showToast("特征{${characterName}}是编码规则中的特征，该特征值不能为空")
        }

        // An invalid encoding blocks the action even without missing names; in that case no toast
        // comes from this method.
        if (needCreateEncode) return true

        return names.isNotEmpty()
    }

    /**
     * Set while building the views when a feature belongs to the encoding rule.
     */
    private var createCodeBtnShow = false

    /**
     * 特征输入变化
     */
    override fun characterViewChange() {
        // 控制生成编码是否展示
        if (enableEncode && createCodeBtnShow) {
            createCodeFirst = true
            m_spec_generate_btn?.visibility = View.VISIBLE
            val rlp =
                m_spec_add_submit_btn?.layoutParams as LinearLayout.LayoutParams
            rlp.weight = 1f
            m_spec_add_submit_btn?.layoutParams = rlp
        }
    }

    /**
     * A single popup, created the first time showPopWindow runs and reused for every feature view.
     */
    var saleQueryPopWindow: QueryPopWindow<PopAddBaseBean>? = null

    /**
     *  绑定弹出框点击事件，根据传入数据动态适配类型填充数据
     */
    fun handleSelectItemMethod(item: PopAddBaseBean?) {

        // Only type 3 (feature input) is handled; the chosen option value is written into
        // currentView.
        if (saleQueryPopWindow?.saleType != null) {
            if (saleQueryPopWindow?.saleType == 3) {
                currentView?.fillContent(item?.optionCharacterValue)
            }
        }
    }

    /**
     * Any error dismisses the loading indicator; the popup stays open only for CUSTOMER_ERROR.
     */
    override fun onError(code: String?, msg: String?) {
        dismissLoading()
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            saleQueryPopWindow?.dismiss()
        }
    }

    fun setPopWindowData(
        dataList: List<PopAddBaseBean>,
        saleType: Int
    ) {
        // Data is applied only when the popup's current type matches, so a missing popup or a
        // different type ignores the update.
        if (saleQueryPopWindow?.saleType == saleType) {
            saleQueryPopWindow?.updateData(dataList)
        }
    }

    override fun show(
        query: String,
        characterView: CharacterDetailPlusView,
        bean: AvailableCharacterDTOListBean?
    ) {
        // "show" is passed as the query so that showPopWindow does not take its empty-query
        // dismissal path.
        showPopWindow(
            "show", characterView,
            3
        )
        var dataList = mutableListOf<PopAddBaseBean>()
        bean?.run {
            val optionCharacterList = this.optionCharacterList
            if (!optionCharacterList.isNullOrEmpty()) {
                optionCharacterList.forEach {
                    // Matching is a case-sensitive substring test, e.g. options "Red", "Dark red"
                    // and "Blue" with query "red" keep only "Dark red".
                    if (it != null && it.value != null && it.value.contains(query)) {
                        val popAddBaseBean = PopAddBaseBean()
                        popAddBaseBean.setOptionCharacterValue(it.value)
                        dataList.add(popAddBaseBean)
                    }
                }
                // When bean is null or has no options, currentView is not updated and the popup is
                // neither filled nor dismissed here.
                currentView = characterView
                if (dataList.isNotEmpty()) {
                    setPopWindowData(
                        dataList,
                        3
                    )
                } else {
                    // The dismissal is posted to the same view on which showPopWindow posted the
                    // show, so it runs after the popup appears rather than before.
                    characterView.post {
                        saleQueryPopWindow?.dismiss()
                    }
                }
            }
        }
    }

    override fun hide() {
        hidePopWindow()
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * 下拉搜索弹窗显示
     *
     * @param saleType 弹窗类型，3:输入特征
     */
    fun showPopWindow(
        query: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int
    ) {
        try {
            // Built lazily; its adapter shows option text only for type 3 and an empty string for
            // any other type.
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<PopAddBaseBean>(this) {
                    override fun getAdapter(): BaseQueryAdapter<PopAddBaseBean> {
                        return object : BaseQueryAdapter<PopAddBaseBean>() {
                            override fun getText(item: PopAddBaseBean): String = when {
                                saleQueryPopWindow?.saleType == 3 -> item.optionCharacterValue ?: ""
                                else -> ""
                            }
                        }
                    }
                }
            }
            // The selection callback is replaced on every call and routes picks to
            // handleSelectItemMethod.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<PopAddBaseBean>() {
                override fun <T : BasePopWindow> onSelect(
                    popupWindow: T,
                    bean: PopAddBaseBean?
                ) {
                    handleSelectItemMethod(bean)
                }
            })
            // The popup matches the width of the anchor view, read at call time.
            saleQueryPopWindow?.setWidth(saleOutDetailView.width)
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.setSaleType(saleType)
            saleQueryPopWindow?.isOutsideTouchable = true
            // An empty query closes the popup and returns before showing it; a null query still
            // shows it.
            if (query != null && query.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            // Showing is posted on the anchor's queue and skipped while the activity is finishing;
            // the content view is tagged "pop_" plus the anchor's tag.
            if (!isFinishing) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.setTag("pop_${saleOutDetailView.tag}")
                    saleQueryPopWindow?.showAsDropDown(
                        saleOutDetailView,
                        0,
                        0,
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions are reported through ErrorReporter instead of being thrown, so a popup
            // failure leaves the screen running.
            ErrorReporter.report("MaintainFeaturesActivity 下拉搜索异常：" + e.message, null)
        }
    }
}
