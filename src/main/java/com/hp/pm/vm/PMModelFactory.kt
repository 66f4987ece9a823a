/*
 * Builds a PMViewModel when the requested class is assignable from PMViewModel, and throws
 * IllegalArgumentException for any other class.
 */
package com.hp.pm.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ModelFactory
 */
class PMModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PMViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PMViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
