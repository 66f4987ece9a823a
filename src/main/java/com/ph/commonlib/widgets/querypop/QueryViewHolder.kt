/*
 * View holder type that BaseQueryAdapter uses for its list rows.
 */
package com.ph.commonlib.widgets.querypop

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class QueryViewHolder(view: View) : BaseViewHolder(view)
