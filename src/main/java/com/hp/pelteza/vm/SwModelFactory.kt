/*
 * Builds SwViewModel for ViewModelProvider: any requested class SwViewModel can be assigned to,
 * such as SwViewModel or ViewModel itself, gets a new SwViewModel, and anything else throws
 * IllegalArgumentException.
 */
package com.hp.pelteza.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SwModelFactory(activity: Activity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SwViewModel::class.java)) {
            return SwViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
