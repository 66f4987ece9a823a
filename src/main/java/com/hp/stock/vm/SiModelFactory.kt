/*
 * Creates a SiViewModel for a ViewModelProvider and throws IllegalArgumentException for any other
 * class.
 */
package com.hp.stock.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SiModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of SiViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(SiViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SiViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
