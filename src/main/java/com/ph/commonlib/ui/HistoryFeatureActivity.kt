/*
 * Read-only screen that lists the history features of a material. start passes a JSON array under
 * the "character" extra, and initData2 turns each parsed BindedCharacterBean into a
 * CharacterHistoryFeatureView inside ll_spec_material_parent. NewFunctionConfig decides whether
 * image-type beans are included.
 */
package com.ph.commonlib.ui

import android.content.Context
import android.content.Intent

import com.google.gson.reflect.TypeToken
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.R
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.CharacterDetailPlusView
import com.ph.commonlib.widgets.CharacterHistoryFeatureView
import com.ph.commonlib.widgets.inter.CharacterPlusCallBack

import kotlinx.android.synthetic.main.lib_material_spec_history_layout.*

/**
 * 物料历史特征界面
 */
class HistoryFeatureActivity : PDABaseLoadingActivity(), CharacterPlusCallBack {

    override fun title() = "特征"

    override fun getLayoutId(): Int = R.layout.lib_material_spec_history_layout

    // Raw JSON from the intent, kept as received.
    private var character: String? = null

    override fun initData2() {
        character = intent.getStringExtra("character")
        try {
            // The TypeToken keeps the ArrayList element type, so Gson builds BindedCharacterBean
            // objects rather than untyped maps.
            val type = object : TypeToken<ArrayList<BindedCharacterBean>>() {}
            val list = JsonUtil.fromJson<ArrayList<BindedCharacterBean>>(character, type)
            for (bean in list) {
                // With character pictures enabled every bean is shown; otherwise beans of type 3 (image)
                // are skipped.
                if (NewFunctionConfig.enableCharacterPicture()) {
                    ll_spec_material_parent?.addView(CharacterHistoryFeatureView(this, bean))
                } else {
                    if (bean.type != 3) {
                        ll_spec_material_parent?.addView(CharacterHistoryFeatureView(this, bean))
                    }
                }
            }
        } catch (e: Exception) {
            // An exception, such as one from malformed JSON, is printed and stops further views
            // from being added; views added before it stay on screen.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * character must be a JSON array of BindedCharacterBean for initData2 to show anything.
         */
        fun start(context: Context, character: String) {
            val intent = Intent(context, HistoryFeatureActivity::class.java)
            intent.putExtra("character", character)
            context.startActivity(intent)
        }
    }

    override fun initListener() {

    }

    override fun inject() {

    }

    override fun show(
        query: String,
        characterView: CharacterDetailPlusView,
        bean: AvailableCharacterDTOListBean?
    ) {

    }

    override fun hide() {

    }
}
