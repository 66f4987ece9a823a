/*
 * Supplies SaleOutViewModel to a ViewModelProvider: a request for that class or any of its
 * supertypes gets a new instance, and any other class throws IllegalArgumentException.
 */
package com.ixrirex.pda.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SaleOutModelFactory(activity: Activity) : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(SaleOutViewModel::class.java)) {
            SaleOutViewModel() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
