/*
 * Builds only SaleReturnViewModel: a request for that class or one of its supertypes gets a new
 * instance, and any other class throws IllegalArgumentException.
 */
package com.ixrirex.salesreturn.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SaleReturnModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SaleReturnViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SaleReturnViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
