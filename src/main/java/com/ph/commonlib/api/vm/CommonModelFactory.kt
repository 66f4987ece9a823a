/*
 * Builds CommonViewModel for a ViewModelProvider and rejects any requested class that is neither
 * CommonViewModel nor one of its supertypes.
 */
package com.ph.commonlib.api.vm

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CommonModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(CommonViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return CommonViewModel() as T
    }
}
