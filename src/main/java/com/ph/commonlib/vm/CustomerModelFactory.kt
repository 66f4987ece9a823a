/*
 * Builds CustomerViewModel for a ViewModelProvider: any requested class that CustomerViewModel can
 * be assigned to gets a new instance, and every other class raises IllegalArgumentException.
 */
package com.ph.commonlib.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CustomerModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The test accepts supertypes too, so asking for CustomerViewModel or for plain ViewModel
        // both return a CustomerViewModel.
        if (modelClass.isAssignableFrom(CustomerViewModel::class.java)) {
            return CustomerViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
