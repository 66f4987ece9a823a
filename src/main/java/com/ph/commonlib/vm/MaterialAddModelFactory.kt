/*
 * Builds MaterialAddViewModel for a ViewModelProvider: any requested class that
 * MaterialAddViewModel can be assigned to gets a new instance, and every other class raises
 * IllegalArgumentException.
 */
package com.ph.commonlib.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MaterialAddModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // A request for plain ViewModel also passes this test and returns a MaterialAddViewModel.
        if (modelClass.isAssignableFrom(MaterialAddViewModel::class.java)) {
            return MaterialAddViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
