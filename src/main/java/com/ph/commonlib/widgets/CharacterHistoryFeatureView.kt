/*
 * Read-only row that shows a bound character field's name and value. For type 3 with a non-empty
 * value, it instead shows an image loaded from OSS, treating the value as an object key.
 * Construction inflates the layout and wires a tap handler; showDefaultImg fetches file URLs
 * through a callback, fills imgList and loads the thumbnail on the UI thread. Taps then preview
 * imgList, re-query the key to decide which error screen to show, or open the error screen
 * directly when nothing was fetched.
 */
package com.ph.commonlib.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.oss.OssFileManager
import com.ph.commonlib.R
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.ui.ImageLoadErrorActivity
import com.ph.commonlib.widgets.picture.GlideEngine

class CharacterHistoryFeatureView : LinearLayout {

    /**
     * Filled only by a successful fetch in showDefaultImg; while it is empty, taps open the error
     * screen.
     */
    private val imgList = ArrayList<LocalMedia>()

    private var ruleBean:BindedCharacterBean? = null

    /**
     * ruleBean must be set before initView, because initView reads it to fill the header, the
     * content and the image.
     */
    constructor(context: Context?,ruleBean:BindedCharacterBean) : this(context, null, -1){
        this.ruleBean = ruleBean
        initView(context)
    }

    /**
     * This constructor inflates nothing, so setContentMsg and setHeadContent only find their views
     * after the ruleBean constructor has run.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initView(context:Context?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.lib_history_item_edt_layout_material, this, true)

        // The field shows the value but takes no focus or clicks, which keeps the row read-only.
        findViewById<PointEditText>(R.id.content_edt)?.let{
            it.isFocusable = false
            it.isClickable = false
            it.isFocusableInTouchMode = false
        }

        setHeadContent(ruleBean?.name ?:"")
        setContentMsg(ruleBean?.value ?: "")

        if (ruleBean?.type == 3) {
            if (!TextUtils.isEmpty(ruleBean?.value)) {
                // The image container takes this view's own current visibility while the text
                // field is hidden.
                findViewById<RelativeLayout>(R.id.layout_image_parent)?.visibility = visibility
                findViewById<PointEditText>(R.id.content_edt)?.visibility = View.GONE
                val viewByIdLine = findViewById<View>(R.id.line_bottom)
                // The bottom divider is re-anchored below the image container, since the text
                // field it followed is now gone.
                val layoutParams2 = viewByIdLine?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.topToBottom = -1
                layoutParams2.topToBottom = R.id.layout_image_parent
                viewByIdLine?.layoutParams = layoutParams2

                findViewById<ImageView>(R.id.stub_image)?.setOnClickListener {
                    if (imgList.isNotEmpty()) {
                        // With a local path the preview opens at once; otherwise the key is
                        // queried first.
                        if (!imgList[0].realPath.isNullOrEmpty()) {
                            showLargeImage()
                        } else {
                            val fileInfoList: ArrayList<OSSFileInfo> = ArrayList<OSSFileInfo>()
                            val fileInfo = OSSFileInfo()
                            fileInfo.ossKey = ruleBean?.value
                            fileInfoList.add(fileInfo)
                            // For a key such as a/b/photo.png, the name shown on error screens is
                            // photo.png.
                            val imageName = ruleBean?.value?.substringAfterLast("/") ?: "图片名称"
                            OssFileManager.queryFiles(
                                "character",
                                fileInfoList,
                                object :
                                    ResultCallback<ArrayList<OSSFileInfo>> {
                                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                                        showLargeImage()
                                    }
                                },
                                object :
                                    ResultCallback<ArrayList<OSSFileInfo>> {
                                    override fun onCall(t: ArrayList<OSSFileInfo>) {
                                        // No result, or a status other than 1, opens the error
                                        // screen with the name alone; status 1 adds the extra
                                        // argument 1.
                                        if (t.isEmpty() || t[0].status != 1) {
                                            context?.let { ImageLoadErrorActivity.start(it, imageName) }
                                        } else {
                                            context?.let { ImageLoadErrorActivity.start(it, imageName, 1) }
                                        }
                                    }
                                }
                            )
                        }
                    } else {
                        // Reached when the fetch has not finished or has failed, so no name is
                        // passed.
                        context?.let { ImageLoadErrorActivity.start(it) }
                    }
                }
                if (!ruleBean?.value.isNullOrEmpty()) {
                    showDefaultImg()
                }
            }
        }
    }

    private fun showDefaultImg(){
        val fileInfoList = ArrayList<OSSFileInfo>()
        val fileInfo = OSSFileInfo()
        fileInfo.ossKey = ruleBean?.value
        fileInfoList.add(fileInfo)
        OssFileManager.fetchFiles("character", fileInfoList, object:
            ResultCallback<ArrayList<OSSFileInfo>> {
            override fun onCall(t: ArrayList<OSSFileInfo>) {
                if (t.isNotEmpty()) {
                    // Only the first result is used: url backs the full-size preview, processUrl
                    // the thumbnail, and customData keeps the OSS key.
                    val localMedia = LocalMedia.generateHttpAsLocalMedia(t[0]?.url)
                    localMedia.customData = ruleBean?.value
                    imgList.add(localMedia)
                    (context as Activity).runOnUiThread(object :Runnable{
                        // The fetch callback may arrive off the main thread, so view work is
                        // posted to the UI thread; the Activity cast requires the view to have
                        // been created with an Activity context.
                        override fun run() {
                            // A spinner with stroke 5 and radius 30 shows until Glide finishes
                            // loading.
                            val circularProgressDrawable = CircularProgressDrawable(context)
                            circularProgressDrawable.strokeWidth = 5f
                            circularProgressDrawable.centerRadius = 30f
                            circularProgressDrawable.start()

                            Glide.with(this@CharacterHistoryFeatureView).load(t[0]?.processUrl)
                                .placeholder(circularProgressDrawable).into(findViewById<ImageView>(R.id.stub_image))
                        }
                    })
                }
            }
        }, object:
            ResultCallback<ArrayList<OSSFileInfo>> {
            @SuppressLint("EmptyMethodCast")
            override fun onCall(t: ArrayList<OSSFileInfo>) {

            }
        })
    }

    fun showLargeImage() {
        // Previews imgList starting at its first item, using the Glide-backed engine.
        PictureSelector.create(context).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setExternalPreviewEventListener(object:
                OnExternalPreviewEventListener {
                @SuppressLint("EmptyMethodCast")
                override fun onPreviewDelete(position: Int) {
                }

                override fun onLongPressDownload(context: Context?, url: LocalMedia?): Boolean {
                    return true
                }
            }).startActivityPreview(0, false, imgList)
    }

    /**
     * 设置内容信息
     */
    fun setContentMsg(msg: String?) {
        findViewById<PointEditText>(R.id.content_edt).setText(msg)
    }

    fun setHeadContent(title:String?){
        findViewById<TextView>(R.id.left_head_tv).text = title
    }
}
