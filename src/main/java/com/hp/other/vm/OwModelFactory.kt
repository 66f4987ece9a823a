/*
 * Builds the OwViewModel for a ViewModelProvider. It accepts any requested class that OwViewModel
 * can be assigned to and throws IllegalArgumentException for every other class.
 */
package com.hp.other.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OwModelFactory(activity: Activity) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(OwViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return OwViewModel() as T
    }
}
