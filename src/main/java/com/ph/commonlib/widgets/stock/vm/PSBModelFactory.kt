/*
 * Lets ViewModelProvider create PSBFilterViewModel; any other class throws
 * IllegalArgumentException.
 */
package com.ph.commonlib.widgets.stock.vm

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PSBModelFactory(private val activity: Activity) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself.
        return if (modelClass.isAssignableFrom(PSBFilterViewModel::class.java)) {
            PSBFilterViewModel() as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
