/*
 * Renders the drawer rows from items and chooses the layout by each bean's type: 1 inflates the
 * header, and any other value inflates the entry layout. The header reads the current user, shop
 * and department from AppConfigHolder at bind time, so any rebind shows the latest login.
 */
package com.ixrirex.pda.main.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.pda.R
import com.ixrirex.pda.main.models.SettingBean
import com.ph.arch.lib.common.business.AppConfigHolder

/**
 * The drawer list: a header with the user, shop and department (type 1), then the entries
 * (type 2), each running its callback on click.
 */
class LeftSettingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing this list does not refresh the view; the caller must notify the adapter
     * afterwards.
     */
    var items: ArrayList<SettingBean> = ArrayList()

    /**
     * The bean type also serves as the view type, so onCreateViewHolder receives either 1 or
     * another value.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_setting_header else R.layout.item_setting
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // An anonymous holder is enough because binding looks up the views on itemView every time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val view = holder.itemView
        if (bean.type == 1) {
            val user = AppConfigHolder.user
            view.findViewById<TextView>(R.id.tv_setting_user).text = user?.personName
            view.findViewById<TextView>(R.id.tv_setting_shop).text = AppConfigHolder.shopInfo?.shopName
            // A null anywhere in the chain leaves the text null, which shows as blank.
            view.findViewById<TextView>(R.id.tv_setting_dept).text = user?.currentDept?.deptName
        } else {
            view.findViewById<ImageView>(R.id.iv_setting_icon).setImageResource(bean.icon)
            view.findViewById<TextView>(R.id.tv_setting_name).text = bean.name
            // The listener is set again on every bind, so a recycled row always runs its current
            // bean's callback; a null callback does nothing.
            view.setOnClickListener(View.OnClickListener { bean.callback?.onCall(bean) })
        }
    }
}
