/*
 * Builds an MRViewModel for ViewModelProviders; any requested class that is neither MRViewModel
 * nor a type it extends throws IllegalArgumentException.
 */
package com.hp.mr.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MRModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(MRViewModel::class.java)) { "Unknown ViewModel class" }

        return MRViewModel() as T
    }
}
