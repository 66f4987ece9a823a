/*
 * A form row that edits one character value described by an AvailableCharacterDTOListBean: a text
 * field, or for rule type 3 a single-image picker. The secondary constructor inflates the layout,
 * reads style defaults, creates a ScanHelper, then fills title, hint and default value from the
 * rule and wires the type-3 image controls. Typed text passes the length and decimal filters and
 * reaches textWatcher, which notifies CharacterPlusCallBack and, for numeric rules, validates the
 * value into ruleBean.isInvalidEncode. The right-hand icon switches between clear and scan on
 * focus and text changes, and scan results come back through onCall. Callers read the result
 * through characterItem, characterItemV2, characterSpec, characterImg and the validation helpers.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ph.arch.lib.base.utils.KeyboardUtils
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.oss.OssHelper
import com.ph.arch.lib.common.business.utils.ScanHelper
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.commonlib.R
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.CustomCharacterBean
import com.ph.commonlib.ui.ImageLoadErrorActivity
import com.ph.commonlib.utils.NumberFilter
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.widgets.inter.CharacterPlusCallBack
import com.ph.commonlib.widgets.inter.IClearContent
import com.ph.commonlib.widgets.picture.GlideEngine
import com.ph.commonlib.widgets.picture.PermissionUtils
import annotation.MethodAnnotation
import toast.ToastUtils
import common.helper.base.app.ext.display.DimensionUtils as DensityUtils
import org.json.JSONObject
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Implements ResultCallback<String> so it can be passed to ScanHelper as the receiver of scanned
 * text, and View.OnFocusChangeListener so it can register itself on the inner edit field in
 * initView.
 */
class CharacterDetailPlusView : LinearLayout, View.OnFocusChangeListener, IClearContent, ResultCallback<String> {

    val DRAWABLE_CLEAR = R.drawable.ic_close
    val DRAWABLE_SCAN = R.drawable.ic_scan
    private var supportNum = false
    /**
     * clearContent empties the field only when its delete argument is true or this flag is true.
     */
    private var isEnableDelete = true
    /**
     * Installed as a LengthFilter in initAttr; setMaxLength later replaces the whole filter array.
     */
    private var maxLength = DEFAULT_MAX_LENGTH
    private var supportScan = false
    var readOnly: Boolean = false
    /**
     * Holds STATE_SCAN or STATE_CLEAR and decides what a tap on the right-hand icon does.
     */
    private var state = STATE_SCAN
    /**
     * When false, focus and text changes never put a right-hand icon on the field.
     */
    private var showRightDrawable = true
    /**
     * Stays -1 until initAttr replaces it with the style value or the configured quantity
     * precision; it is handed to NumberFilter when supportNum is on.
     */
    var bigDecimalLength = -1
    /**
     * The raw text last given to setEditTextContent or fillContent, before any \r or \n is
     * stripped; checkNotEquals compares against it.
     */
    var preContent: String? = null
    var hintsMsg: String? = null
    var isEdit = true
    /**
     * Records whether addTextWatcherListener has added a watcher, so only one such watcher is
     * registered at a time.
     */
    private var isRegister = false
    /**
     * Images for the type-3 picker; every reader uses only index 0, and showUploadImg clears the
     * list before each new image is added.
     */
    private val imgList = ArrayList<LocalMedia>()
    /**
     * When true, tapping the upload icon shows a toast instead of opening the gallery; the
     * secondary constructor overwrites the default.
     */
    private var capacityOverLimit = true

    private val textWatcher = object : BaseTextWatcher() {
        @MethodAnnotation
        override fun afterTextChanged(s: Editable?) {
            // The icon is recomputed only while the field has focus, so edits made from code while
            // unfocused leave it as is.
            if (hasFocus() && showRightDrawable) {
                setState(checkState())
            }
            // Type 1 rules get the current text, or "" for null, on every change.
            if (ruleBean?.type == 1) {
                callBack?.show(
                    s?.toString() ?: "",
                    this@CharacterDetailPlusView,
                    ruleBean
                )
            }
            if (ruleBean?.isAppMaterialEncodedRule() == true) {
                callBack?.characterViewChange()
            }
            val customCharacter: CustomCharacterBean? =
                ruleBean?.customCharacter
            // && binds tighter than ||, so this is (type 0 with custom type 2) or type 2; only
            // those rules get numeric validation.
            if (ruleBean?.type == 0 && customCharacter != null && customCharacter.customType == 2
                || ruleBean?.type == 2
            ) {
                val inputStr = s.toString()
                // Empty input counts as valid and clears any warning.
                if ("" == inputStr) {
                    hideWarn()
                    ruleBean?.isInvalidEncode = false
                } else {
                    try {
                        // Leading "." or "-." is rejected here because BigDecimal would accept
                        // them, for example ".5" parses as 0.5.
                        if (inputStr.startsWith(".") || inputStr.startsWith("-.")) {
                            val type = ruleBean?.name ?: ""
                            showWarnMsg(type, "请输入数字")
                            ruleBean?.isInvalidEncode = true
                        } else {
                            // Values must lie in [-999999, 999999]; "1234567" shows the range
                            // warning, while "999999.5" is above 999999 and also warns.
                            val bigDecimal = BigDecimal(inputStr)
                            if (bigDecimal < BigDecimal("-999999") || bigDecimal > BigDecimal(
                                    "999999"
                                )
                            ) {
                                val type = ruleBean?.name ?: ""
                                showWarnMsg(type, "范围超出限定值")
                                ruleBean?.isInvalidEncode = true
                            } else {
                                hideWarn()
                                ruleBean?.isInvalidEncode = false
                            }
                        }

                    } catch (e: Exception) {
                        // Any text BigDecimal cannot parse, such as "12a" or a lone "-", lands
                        // here and is marked invalid.
                        val type = ruleBean?.name ?: ""
                        showWarnMsg(type, "请输入数字")
                        ruleBean?.isInvalidEncode = true
                    }
                }
            }
        }
    }

    /**
     * 输入校验
     */
    private val decimalFilter =
        InputFilter { source, start, end, dest, dstart, dend ->
            if (source == " " || source == null)
                // Returning "" drops the inserted chunk, so a single typed space is discarded.
                return@InputFilter ""
            //支持小数
            if (supportNum) {
                // Numeric input is delegated to NumberFilter with the precision in
                // bigDecimalLength.
                return@InputFilter NumberFilter.supportNumFilter(
                    bigDecimalLength,
                    11,
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            }

            // null tells the framework to keep the inserted text unchanged.
            return@InputFilter null
        }
    var callBack: CharacterPlusCallBack? = null
    private var ruleBean: AvailableCharacterDTOListBean? = null

    companion object {
        const val DEFAULT_MAX_LENGTH = 64
        const val STATE_CLEAR = 1
        const val STATE_SCAN = 0
        /**
         * getEditText treats a field holding exactly this text as empty.
         */
        const val ZERO_STRING = "0."
    }

    /**
     * Created only when the context is a FragmentActivity; every use is null-safe, so scanning
     * does nothing otherwise.
     */
    private var mScanHelper: ScanHelper? = null
    /**
     * Called after the view's own focus handling has updated the line and icon.
     */
    var edittextOnFocusChangeListener: View.OnFocusChangeListener? = null


    /**
     * Only calls super: it inflates nothing, and every findViewById in this class needs the layout
     * that initView inflates from the secondary constructor.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = -1) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Order matters: initView must run before initAttr touches content_edt, and initAttr sets head
     * and hint from null attributes, so the title and hint below must come after it.
     */
    constructor(
        context: Context,
        ruleBean: AvailableCharacterDTOListBean,
        position: Int,
        callBack: CharacterPlusCallBack,
        capacityOverLimit: Boolean
    ) : this(context, null) {
        this.capacityOverLimit = capacityOverLimit
        this.callBack = callBack
        this.ruleBean = ruleBean
        initView(context)
        // With null attrs every attribute takes its default, so supportNum, supportScan and
        // readOnly are false and showRightDrawable and isEnableDelete are true.
        initAttr(null)
        initScan(context)
        this.ruleBean?.type?.apply {
            when (this) {
                1 -> {
                    setHint("请选择")
                }
                else -> {
                    setHint("请输入")
                }
            }
        }
        // For a rule named "Color" the title is "#Color", or "*#Color" when the rule is an app
        // material encoded rule.
        var title = "#${ruleBean.name}"
        if (ruleBean.isAppMaterialEncodedRule()) {
            title = "*$title"
        }
        // Non-editable rules keep their text but cannot take focus or clicks.
        if (!ruleBean.isAbleEdited) {
            findViewById<PointEditText>(R.id.content_edt)?.isFocusable = false
            findViewById<PointEditText>(R.id.content_edt)?.isClickable = false
            findViewById<PointEditText>(R.id.content_edt)?.isFocusableInTouchMode = false
        }
        setHeadContent(title)
        // The default value is written before textWatcher is added below, so filling it triggers
        // no callbacks or validation.
        setContentMsg(ruleBean?.defaultValue ?: "")
        // The tag carries the row position, for example "content_edt_3" for position 3.
        findViewById<PointEditText>(R.id.content_edt)?.tag = "content_edt_" + position
        findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(textWatcher)
        // Type 3 hides the text field and shows the image controls; the hidden field still holds
        // the default value or the "localUrl" text that showUploadImg writes.
        if (ruleBean.type == 3) {
            imageEngine = GlideEngine.createGlideEngine()
            // Copies this row's own visibility onto the info icon rather than a fixed constant.
            findViewById<ImageView>(R.id.imgInfo)?.visibility = visibility
            findViewById<ImageView>(R.id.imgInfo)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    try {
                        val pop = LayoutInflater.from(context)
                            .inflate(R.layout.bubble_tooltip, null)
                        val mPopupWindow = PopupWindow(
                            pop,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        mPopupWindow.isFocusable = true
                        // A transparent background is set on the focusable popup, which is shown
                        // just below this whole row.
                        mPopupWindow.setBackgroundDrawable(ColorDrawable(0));
                        mPopupWindow.showAsDropDown(
                            this@CharacterDetailPlusView,
                            0,
                            0,
                            Gravity.CENTER
                        );
                    } catch (e: Exception) {
                        ToastUtils.showRes(context, R.string.img_upload_info)
                    }
                }
            })
            findViewById<RelativeLayout>(R.id.layout_image_parent)?.visibility = visibility
            findViewById<PointEditText>(R.id.content_edt)?.visibility = GONE
            // The bottom line is re-anchored under the image area, since the edit field it
            // normally follows is now gone.
            var layoutParams =
                findViewById<View>(R.id.line_bottom)?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = -1
            layoutParams.topToBottom = R.id.layout_image_parent
            findViewById<View>(R.id.line_bottom)?.layoutParams = layoutParams
            findViewById<ImageView>(R.id.upload_image)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    if (capacityOverLimit) {
                        ToastUtils.showDefault(
                            context,
                            "容量已满，请前往PC端【文件储存空间】处理"
                        )
                    } else {
                        openPicture()
                    }
                }
            })
            findViewById<ImageView>(R.id.img_delete)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    // The delete icon goes back to the upload state, which also empties the field
                    // and imgList.
                    showUploadImg(true)
                }
            })
            findViewById<ImageView>(R.id.stub_image)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    if (imgList.isNotEmpty()) {
                        val lm = imgList[0]
                        val realPath = lm.realPath
                        // An image without a realPath came from a storage key in showDefaultImg,
                        // so the file is checked before it is previewed.
                        if (realPath.isNullOrEmpty()) {
                            val list = ArrayList<OSSFileInfo>()
                            val info = OSSFileInfo()
                            info.ossKey = ruleBean.defaultValue
                            list.add(info)
                            // The name shown on the error screen is the key's last path segment,
                            // for example "a/b/c.png" gives "c.png".
                            val imgName =
                                ruleBean.defaultValue?.substringAfterLast("/") ?: "图片名称"
                            OssHelper.checkFileStatus("character", list,
                                object : ResultCallback<ArrayList<OSSFileInfo>> {
                                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                                        showLargeImage()
                                    }
                                }, object : ResultCallback<ArrayList<OSSFileInfo>> {
                                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                                        // A first result with status 1 opens the error screen with
                                        // the extra argument 1; other failures open it with the
                                        // name only.
                                        if (t.isNotEmpty() && t[0].status == 1) {
                                            ImageLoadErrorActivity.start(
                                                context,
                                                imgName,
                                                1
                                            )
                                        } else {
                                            ImageLoadErrorActivity.start(context, imgName)
                                        }
                                    }
                                })
                        } else {
                            showLargeImage()
                        }
                    } else {
                        // With no image at all, the error screen opens without a name.
                        ImageLoadErrorActivity.start(context)
                    }
                }
            })
            if (ruleBean?.defaultValue.isNullOrEmpty().not()) {
                showDefaultImg()
            }
        }
    }

    /**
     * Focused rows get a 1.33dp focus-styled line, unfocused rows a 0.67dp normal line.
     */
    private fun changeLineParams(hasFocus: Boolean) {
        val setParams = findViewById<View>(R.id.line_bottom).layoutParams
        if (hasFocus) {
            setParams.height = DensityUtils.dp2px(1.33f)
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_focus_line)
        } else {
            setParams.height = DensityUtils.dp2px(0.67f)
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_normal_line)

            // 校验未通过消除提示
            val text = findViewById<PointEditText>(R.id.content_edt)?.text
            // Leaving an empty field also removes any warning text under it.
            if (text.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_msg)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_msg)?.text = ""
            }
        }
    }

    fun imgCharacter(): Boolean {
        return ruleBean != null && ruleBean?.type == 3
    }

    /**
     * Builds the row's result as JSON; for type 3 the "value" is the image's storage key,
     * otherwise the trimmed text.
     */
    fun characterItem(): JSONObject {
        return JSONObject()
            .put("esCode", ruleBean?.esCode)
            .put("id", ruleBean?.id)
            .put("name", ruleBean?.getName())
            .put("type", ruleBean?.type ?: 0)
            .put("value", characterPictureValue())
    }

    /**
     * Same fields as characterItem, but returned as a BindedCharacterBean.
     */
    fun characterItemV2(): BindedCharacterBean {
        val bindedCharacterBean = BindedCharacterBean()
        bindedCharacterBean.esCode = ruleBean?.esCode
        bindedCharacterBean.id = ruleBean?.id
        bindedCharacterBean.setName(ruleBean?.getName())
        bindedCharacterBean.type = ruleBean?.type ?: 0
        bindedCharacterBean.setValue(characterPictureValue())
        return bindedCharacterBean
    }

    /**
     * For type 3 the value is customData of the first image, which only showDefaultImg sets; a
     * freshly picked gallery image yields "".
     */
    private fun characterPictureValue(): String {
        return if (ruleBean?.type == 3) {
            if (imgList.isEmpty()) "" else imgList[0].customData ?: ""
        } else {
            realEdittext
        }
    }

    /**
     * Selects images that have a local path but no storage key, which are the ones picked in
     * openPicture.
     */
    fun characterImg(): List<LocalMedia> {
        val imgLists = ArrayList<LocalMedia>()
        for (item in imgList) {
            if (!item.realPath.isNullOrEmpty() && item.customData.isNullOrEmpty()) {
                imgLists.add(item)
            }
        }
        return imgLists
    }

    /**
     * A text rule named "Size" holding "L" gives "Size:L". The emptiness check uses untrimmed text
     * and the value is trimmed, so "  " gives "Size:".
     */
    fun characterSpec(): String {
        return if (ruleBean?.type == 3) {
            if (!TextUtils.isEmpty(realEdittext)) "${ruleBean?.name}:有图片" else ""
        } else {
            if (!getContent().isNullOrEmpty()) "${ruleBean?.name}:${realEdittext}" else ""
        }
    }

    /**
     * Without scan support the answer is always STATE_CLEAR and the state field is left untouched;
     * with it, an empty field means scan and any text means clear.
     */
    private fun checkState(): Int {
        if (!supportScan) {
            return STATE_CLEAR
        }
        val editable = findViewById<PointEditText>(R.id.content_edt)?.text
        state = if (editable.isNullOrEmpty()) {
            STATE_SCAN
        } else {
            STATE_CLEAR
        }
        return state
    }

    /**
     * Releases the scan helper and removes the internal watcher; neither is restored if the view
     * is attached again.
     */
    override fun onDetachedFromWindow() {
        mScanHelper?.destroy()
        mScanHelper = null
        findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the inflated views become children of this row and findViewById
        // on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.lib_detail_item_edt_layout_material, this, true)
        findViewById<PointEditText>(R.id.content_edt).onFocusChangeListener = this
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SaleOutDetailView)
        val headTitle = typedArray.getString(R.styleable.SaleOutDetailView_sd_head)
        val hint = typedArray.getString(R.styleable.SaleOutDetailView_sd_hint)
        supportNum = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_num, false)
        isEnableDelete = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_enable_delete, true)
        maxLength = typedArray.getInt(R.styleable.SaleOutDetailView_sd_max_length, DEFAULT_MAX_LENGTH)
        showRightDrawable =
            typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_show_drawableright, true)
        supportScan = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_support_scan, false)
        readOnly = typedArray.getBoolean(R.styleable.SaleOutDetailView_sd_read_only, false)
        // If the style gives no value, the precision comes from the app's configuration service.
        bigDecimalLength = typedArray.getInt(
            R.styleable.SaleOutDetailView_sd_bigdecimal_length,
            AppConfig.instance.getConfigService().getQtyPrecision()
        )
        typedArray.recycle()
        // The length filter runs first, then decimalFilter sees whatever it lets through.
        val inputFilter: InputFilter = InputFilter.LengthFilter(maxLength)
        findViewById<PointEditText>(R.id.content_edt).setFilters(
            arrayOf<InputFilter>(
                inputFilter,
                decimalFilter
            )
        )

        setHeadContent(headTitle)
        setHint(hint)
        setNumSupportLimit(supportNum)
        // readOnly disables the whole field, not only typing.
        findViewById<PointEditText>(R.id.content_edt).isEnabled = !readOnly
    }

    private fun initScan(context: Context) {
        if (context is FragmentActivity) {
            mScanHelper = ScanHelper(context, this)
        }
    }

    /**
     * false leaves the input type from the layout unchanged.
     */
    private fun setNumSupportLimit(supportNum: Boolean) {
        if (supportNum) {
            findViewById<PointEditText>(R.id.content_edt).inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    private var imageEngine: GlideEngine? = null

    /**
     * Opens the gallery for a single still image, with the camera entry shown and GIFs excluded.
     */
    private fun openPicture() {
        val selectionModel = PictureSelector.create(context)
            .openGallery(SelectMimeType.TYPE_IMAGE)
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(imageEngine)
            .setRecyclerAnimationMode(1)
            .isGif(false)
            .setPermissionDeniedListener(PermissionUtils.MeOnPermissionDeniedListener())
            .isDisplayCamera(true)
            .setImageSpanCount(4)
            .isMaxSelectEnabledMask(true)

        selectionModel
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    if (result.isNullOrEmpty().not()) {
                        // A null first entry ends the callback without any change.
                        val localMedia = result!![0] ?: return
                        // The limit is 15 * 1024 * 1024 = 15,728,640 bytes; larger files get a
                        // toast and are not added.
                        if (localMedia.size <= 1024 * 1024 * 15) {
                            // This switches to the preview controls, writes "localUrl" into the
                            // field and clears imgList before the new image is added.
                            showUploadImg(false, localMedia.path)
                            val id = ruleBean?.id ?: System.currentTimeMillis().toString()
                            // The id comes from the rule id, or the current time in milliseconds
                            // when that is null, converted with toLong.
                            localMedia.id = id.toLong()
                            imgList.add(localMedia)
                            val id1 = R.id.stub_image
                            Glide.with(context).load(result?.get(0)?.path).into(
                                (findViewById<View>(
                                    id1
                                ) as ImageView)
                            )
                        } else {
                            showToast("文件不能超过5M")
                        }
                    }
                }
                override fun onCancel() {}

            })
    }


    /**
     * true shows the upload icon and empties both the field and imgList; false shows the thumbnail
     * and delete icon and, when a path is given, writes the literal "localUrl".
     */
    private fun showUploadImg(isShow: Boolean, localUrl: String? = null) {
        if (isShow) {
            findViewById<ImageView>(R.id.upload_image)?.visibility = visibility
            findViewById<ImageView>(R.id.stub_image)?.visibility = GONE
            findViewById<ImageView>(R.id.img_delete)?.visibility = GONE
            setContentMsg("")
            imgList.clear()
        } else {
            findViewById<ImageView>(R.id.upload_image)?.visibility = GONE
            findViewById<ImageView>(R.id.stub_image)?.visibility = visibility
            findViewById<ImageView>(R.id.img_delete)?.visibility = visibility
            if (!localUrl.isNullOrEmpty()) {
                // realEdittext looks for exactly this text on type-3 rows and returns the first
                // image's path in its place.
                setContentMsg("localUrl")
            }
            imgList.clear()
        }
    }

    private fun showToast(msg: String) {
        // Posts to the main thread so the toast can be shown from any callback thread.
        ThreadUtil.runOnMainThread {
            ToastUtils.showDefault(context, msg)
        }
    }

    private fun showLargeImage() {
        val selectionModel = PictureSelector.create(context)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {}
                override fun onLongPressDownload(context: Context, currentLocalMedia: LocalMedia): Boolean {
                    return true
                }
            })
        // The preview starts at index 0 of imgList.
        selectionModel.startActivityPreview(0, false, imgList)
    }

    private fun showDefaultImg() {
        var ruleBean: AvailableCharacterDTOListBean? = this.ruleBean
        // A local default is shown straight from its path; since showUploadImg writes "localUrl",
        // realEdittext then returns that path.
        if (ruleBean != null && ruleBean.isLocalPic) {
            showUploadImg(false, ruleBean.defaultValue)
            val localMedia = LocalMedia.generateLocalMedia(context, ruleBean.defaultValue)
            imgList.add(localMedia)
            Glide.with(this).load(
                ruleBean.defaultValue
            ).into(findViewById<View>(R.id.stub_image) as ImageView)
        } else {
            // No path is passed, so the field keeps the storage key set by the constructor and
            // realEdittext returns that key.
            showUploadImg(false)
            val list = ArrayList<OSSFileInfo>()
            val info = OSSFileInfo()
            info.ossKey = this.ruleBean?.defaultValue
            list.add(info)
            OssHelper.fetchFileUrls("character", list,
                object : ResultCallback<ArrayList<OSSFileInfo>> {
                    // Success stores the key as customData so characterPictureValue can return it.
                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                        if (t.isNotEmpty()) {
                            val localMedia = LocalMedia.generateHttpAsLocalMedia(t[0]?.url)
                            localMedia.customData = this@CharacterDetailPlusView.ruleBean?.defaultValue
                            imgList.add(localMedia)
                            (context as Activity).runOnUiThread {
                                // A spinning progress drawable is used as the placeholder while
                                // processUrl loads.
                                val circularProgressDrawable =
                                    CircularProgressDrawable(context)
                                circularProgressDrawable.strokeWidth = 5f
                                circularProgressDrawable.centerRadius = 30f
                                circularProgressDrawable.start()
                                Glide.with(this@CharacterDetailPlusView)
                                    .load(t[0]?.processUrl)
                                    .placeholder(circularProgressDrawable)
                                    .into(findViewById<View>(R.id.stub_image) as ImageView)
                            }
                        }
                    }
                },
                object : ResultCallback<ArrayList<OSSFileInfo>> {
                    // A failed URL fetch leaves the image view empty, but the storage key is kept
                    // in imgList so characterPictureValue still returns it.
                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                        val localMedia = LocalMedia()
                        localMedia.customData = this@CharacterDetailPlusView.ruleBean?.defaultValue
                        imgList.add(localMedia)
                    }
                })
        }
    }

    /**
     * 清空内容
     */

    fun clear() {
        // setText goes through the registered watchers, so clearing also re-runs validation and
        // callbacks.
        findViewById<PointEditText>(R.id.content_edt).setText("")
    }

    override fun clearContent(delete: Boolean) {
        // The delete argument forces the clear even when isEnableDelete is false.
        if (delete || isEnableDelete) {
            findViewById<PointEditText>(R.id.content_edt).setText(null)
        }
    }

    override fun clearEditFocus() {
        findViewById<PointEditText>(R.id.content_edt).clearFocus()
    }

    fun setContentEditViewColor(color: Int) {
        findViewById<PointEditText>(R.id.content_edt).setTextColor(color)
    }

    fun setHeadContent(mszHead: String?) {
        findViewById<TextView>(R.id.left_head_tv).setText(mszHead)
    }

    /**
     * 设置输入最大限制
     *
     * @param maxLength
     */
    fun setMaxLength(maxLength: Int) {
        // Replaces the whole filter array, so decimalFilter and the original length filter stop
        // applying.
        findViewById<PointEditText>(R.id.content_edt).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setHint(hint: String?) {
        findViewById<PointEditText>(R.id.content_edt).hint = hint
    }

    fun setTextHintsColor(color: Int) {
        findViewById<PointEditText>(R.id.content_edt).setHintTextColor(color)
    }

    fun setSelection() {
        // Empties the field, which runs the watchers, then asks for focus.
        findViewById<PointEditText>(R.id.content_edt).setText(null)
        requestEditFocus()
    }

    /**
     * 获取首尾去空格的内容
     */
    fun getEditText(): String {
        // "  12 " gives "12", while "0." and blank text both give "".
        val value = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        return if (TextUtils.isEmpty(value) || ZERO_STRING == value) "" else value
    }

    fun getTextEmptyToNull(): String? {
        val textValue = getEditText()
        // Same trimmed value as getEditText, but null in place of "".
        return if (textValue.isEmpty()) null else textValue
    }


    val realEdittext: String
        get() {
            // Trimmed text, except on type-3 rows holding "localUrl", where the first image's path
            // is returned, or "" when imgList is empty.
            val editTextValue =
                findViewById<PointEditText>(R.id.content_edt).text.toString().trim()

            if (ruleBean?.type == 3 && "localUrl" == editTextValue) {
                if (imgList.isNotEmpty()) {
                    return imgList[0].path ?: ""
                }
                return ""
            } else {
                return if (TextUtils.isEmpty(editTextValue)) "" else editTextValue
            }
        }

    fun getNumber(): BigDecimal {
        // The text is not trimmed, so " 5" fails to parse and returns ZERO like any other bad
        // input.
        val content = findViewById<PointEditText>(R.id.content_edt).text?.toString()
        if (content.isNullOrEmpty()) {
            return BigDecimal.ZERO
        }
        return try {
            BigDecimal(content)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }

    fun requestEditFocus() {
        findViewById<PointEditText>(R.id.content_edt).requestFocus()
    }

    fun getContent(): String? {
        // Raw, untrimmed text; null only if the field has no text object.
        return findViewById<PointEditText>(R.id.content_edt).text?.toString()
    }

    fun isEditFocus(): Boolean {
        return findViewById<PointEditText>(R.id.content_edt).isFocused
    }

    fun getContentMsg(): CharSequence? {
        return findViewById<PointEditText>(R.id.content_edt).text
    }

    fun setContentMsg(content: String?) {
        // Runs every registered watcher, including textWatcher once the constructor has added it.
        findViewById<PointEditText>(R.id.content_edt).setText(content)
    }

    fun ruleBean(): AvailableCharacterDTOListBean? {
        return ruleBean
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setState(state: Int) {
        this.state = state
        val rightDrawable =
            (if (state == STATE_CLEAR) DRAWABLE_CLEAR else DRAWABLE_SCAN)
        val drawable = resources.getDrawable(rightDrawable)
        // Bounds are 36x36 pixels, and the touch test below uses that width.
        drawable.setBounds(0, 0, 36, 36)
        // The old listener is removed before the new one is set, so only one icon handler is
        // active.
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, drawable, null)
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener { view, event ->
            if (null != event && event.action == MotionEvent.ACTION_UP) {
                val drawable = findViewById<PointEditText>(R.id.content_edt).compoundDrawables[2]
                // A tap counts as a hit on the icon when its x lies within the icon width (36
                // px, from setBounds above) of the field's right edge.
                if (null != drawable && event.x >= findViewById<PointEditText>(R.id.content_edt).width - drawable.bounds.width()) {
                    if (state == STATE_CLEAR) {
                        // In clear mode a tap empties the field, otherwise it starts a scan.
                        findViewById<PointEditText>(R.id.content_edt).setText("")
                    } else {
                        scan()
                    }
                }
            }
            // Returning false lets the edit field still handle the touch, so taps elsewhere move
            // the cursor as usual.
            false
        }

        if (ruleBean?.type == 1) {
            callBack?.show(
                findViewById<PointEditText>(R.id.content_edt)?.text?.toString() ?: "",
                this,
                ruleBean
            )
        }
    }


    /**
     * 扫码结果回调
     *
     * @param data 扫码内容
     */
    override fun onCall(data: String) {
        mScanHelper?.dismissCapture()
        // A "\r" is appended to the scanned text; setEditTextContent, fillContent and
        // fillerContent strip it again.
        findViewById<PointEditText>(R.id.content_edt).setText(data + "\r")
    }

    private fun scan() {
        // The soft keyboard is hidden first when shown, so it does not cover the camera.
        if (KeyboardUtils.isSoftInputVisible(context, this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        mScanHelper?.startCameraScan()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mScanHelper != null) {
                // While the scan capture is on screen, Back closes it and the event is consumed.
                if (mScanHelper?.isCaptureShowing() == true) {
                    mScanHelper?.dismissCapture()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // While the rule is marked invalid, the error-styled line set by showWarnMsg is kept
        // rather than reset by focus.
        if (ruleBean == null || !ruleBean!!.isInvalidEncode) {
            changeLineParams(hasFocus)
        }
        // 删除按钮控制
        if (hasFocus && showRightDrawable) {
            setState(checkState())
        } else {
            // On focus loss, or when icons are disabled, the icon and its touch handler are both
            // removed.
            val drawable: Drawable? = null
            findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, drawable, null)
            findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
        }

        // The external listener runs last, after the line and icon are updated.
        edittextOnFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * 编辑文本是否是无效编码
     *
     * @return
     */
    fun encodeInvalid(): Boolean {
        // Reflects the last result stored by textWatcher's numeric validation; false when there is
        // no rule.
        return ruleBean != null && ruleBean?.isInvalidEncode == true
    }

    /**
     * 校验必填字段
     *
     * @return
     */
    fun requiredCharacterName(): String {
        // Returns the rule name only for an encoded rule whose value is empty, and "" otherwise,
        // so a non-empty result names the missing field.
        if (ruleBean != null && ruleBean?.isAppMaterialEncodedRule() == true
            && realEdittext.isEmpty()
        ) {
            return ruleBean?.name ?: ""
        }
        return ""
    }

    fun setEditTextContent(content: String?) {
        // For "A1\r\n" the field shows "A1" while preContent keeps "A1\r\n".
        val text = content?.replace("\r", "")?.replace("\n", "")
        preContent = content
        findViewById<PointEditText>(R.id.content_edt).setText(text)
    }

    fun checkNotEquals(content: String?): Boolean {
        // false while preContent is still null, so a row never filled this way never reports a
        // change.
        return preContent != null && preContent != content
    }

    /**
     * Removes the icon and its touch handler without touching focus or state.
     */
    fun setClearIConFocus() {
        val drawable: Drawable? = null
        findViewById<PointEditText>(R.id.content_edt).setCompoundDrawables(null, null, drawable, null)
        findViewById<PointEditText>(R.id.content_edt).setOnTouchListener(null)
    }

    fun addTextWatcherListener(textWatcher: BaseTextWatcher?) {
        textWatcher?.let {
            // A single flag guards all watchers, so a second, different watcher is ignored until
            // one is removed.
            if (isRegister) {
                return
            }
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(it)
            isRegister = true
        }
    }

    fun addTextWatcher(textWatcher: BaseTextWatcher?) {
        textWatcher?.let {
            // Unlike addTextWatcherListener, this adds the watcher on every call, even repeated
            // ones.
            findViewById<PointEditText>(R.id.content_edt).addTextChangedListener(it)
        }
    }

    fun removeTextWatcherListener(textWatcher: BaseTextWatcher?) {
        textWatcher?.let {
            // Returns early when nothing was registered through addTextWatcherListener; otherwise
            // removes the given watcher and resets the flag.
            if (isRegister.not()) {
                return
            }
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(it)
            isRegister = false
        }
    }

    fun removeTextWatcher(textWatcher: BaseTextWatcher?) {
        textWatcher?.let {
            findViewById<PointEditText>(R.id.content_edt).removeTextChangedListener(it)
        }
    }

    fun setEditEanble(enable: Boolean) {
        findViewById<PointEditText>(R.id.content_edt).isEnabled = enable
    }

    fun setFocusEanble(enable: Boolean) {
        findViewById<PointEditText>(R.id.content_edt).isFocusable = enable
        // Enabling also allows touch focus and requests focus; disabling only clears isFocusable.
        if (enable) {
            findViewById<PointEditText>(R.id.content_edt).isFocusableInTouchMode = enable
            findViewById<PointEditText>(R.id.content_edt).requestFocus()
        }
    }

    /**
     *  显示警告信息
     */
    fun showWarnMsg(name: String?, msg: String): Boolean {
        // Shows the warning only when name matches this rule's name; any other name hides the
        // warning and returns false.
        return if (name == ruleBean?.name) {
            findViewById<TextView>(R.id.tv_msg)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_msg)?.text = msg
            val setParams = findViewById<View>(R.id.line_bottom).layoutParams
            setParams.height = DensityUtils.dp2px(1.33f)
            findViewById<View>(R.id.line_bottom).setBackgroundResource(R.drawable.lib_edt_error_line)
            true
        } else {
            hideWarn()
            false
        }
    }

    fun hideWarn() {
        findViewById<TextView>(R.id.tv_msg)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_msg)?.text = ""
        // Resets the line to the focused or unfocused style to match the field's current focus.
        changeLineParams(findViewById<PointEditText>(R.id.content_edt)?.isFocused?: false)
    }

    fun setSelectionCur() {
        // The cursor goes to the trimmed length, so "ab  " puts it at 2, before the trailing
        // spaces.
        val value = findViewById<PointEditText>(R.id.content_edt).text.toString().trim()
        findViewById<PointEditText>(R.id.content_edt).setSelection(value.length)
    }

    fun getContentEdittext(): EditText {
        return findViewById<PointEditText>(R.id.content_edt)
    }

    fun fillerContent() {
        // Rewrites the current text without \r and \n, which runs all watchers again.
        findViewById<PointEditText>(R.id.content_edt).setText(
            findViewById<PointEditText>(R.id.content_edt).text?.toString()
                ?.replace("\r","")?.replace("\n","")
        )
    }

    /**
     * Only type 1 rules accept this; other rule types are left unchanged.
     */
    fun fillContent(content: String?) {
        if (ruleBean?.type == 1) {
            // With textWatcher removed, this setText does not call callBack.show; the encoded-rule
            // notice is sent directly after the watcher is added back.
            findViewById<PointEditText>(R.id.content_edt)?.removeTextChangedListener(textWatcher)
            val text = content?.replace("\r","")?.replace("\n","")
            preContent = content
            findViewById<PointEditText>(R.id.content_edt).setText(text)
            findViewById<PointEditText>(R.id.content_edt)?.addTextChangedListener(textWatcher)
            if (ruleBean?.isAppMaterialEncodedRule() == true) {
                callBack?.characterViewChange()
            }
        }
    }
}
