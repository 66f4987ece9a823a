/*
 * Builds SupplierViewModel for a ViewModelProvider: any requested class that SupplierViewModel can
 * be assigned to gets a new instance, and every other class raises IllegalArgumentException.
 */
package com.ph.commonlib.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SupplierModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // A request for plain ViewModel also satisfies this check and gets a SupplierViewModel.
        if (modelClass.isAssignableFrom(SupplierViewModel::class.java)) {
            return SupplierViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
