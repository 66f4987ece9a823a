/*
 * Shows a dialog with a vertical list of SaleOutDataBean rows, drawn through a BaseListAdapter
 * with SoutDialogDelegate and the sout_dialog_item layout. The window is sized as a fraction of
 * the screen and is not dismissed by touches outside it; the confirm text view dismisses it.
 */
package com.hp.salesout.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hp.inventory.adapter.SoutDialogDelegate
import com.hp.salesout.DrawableIds
import com.hp.salesout.LayoutIds
import com.hp.salesout.StyleIds
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleOutDataBean
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.application.BaseApplication
import watermark.WaterMarkHelper

class CustomDialog(context: Context) : Dialog(context, StyleIds.SoutCustomDialog) {
    private val mData = mutableListOf<SaleOutDataBean>()
    private var adapter: BaseListAdapter<SaleOutDataBean>? = null

    /**
     * Integer arithmetic rounds down, so a 1080x1920 screen gives a window 900 wide (1080*5/6) and
     * 768 tall (1920*2/5).
     */
    private fun resizeWindow(){
        window?.let { window ->
            window.decorView.setPadding(0,0,0,0)
            window.decorView.setBackgroundResource(DrawableIds.sout_shape_dialog_btn)
            val screenWidth = context.resources.displayMetrics.widthPixels
            val screenHeight = context.resources.displayMetrics.heightPixels

            val layoutParams = window.attributes
            //设置宽度
            layoutParams.width = screenWidth * 5 / 6
            layoutParams.height = screenHeight * 2 / 5
            window.attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局
        setContentView(LayoutIds.sout_dialog_view)
        //设置点击框外不消失
        setCanceledOnTouchOutside(false)
        // Runs after setContentView inside onCreate, so the window exists; if window is null,
        // window?.let skips the sizing.
        resizeWindow()

        findViewById<RecyclerView>(ViewIds.recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        // The adapter starts with an empty list, so the dialog shows no rows until the adapter is
        // given data.
        adapter = BaseListAdapter(ArrayList(), SoutDialogDelegate(), LayoutIds.sout_dialog_item)

        findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
        // 确定按钮
        findViewById<TextView>(ViewIds.tv_kown).setOnClickListener {
            dismiss()
        }

        // The watermark is added only when BaseApplication.debugMode is true.
        if (BaseApplication.debugMode){
            WaterMarkHelper.showOnDialog(this, BaseApplication.appContext)
        }
    }
}
