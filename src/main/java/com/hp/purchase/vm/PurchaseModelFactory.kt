/*
 * Builds PurchaseViewModel for ViewModelProviders; requesting any class that PurchaseViewModel is
 * not assignable to throws IllegalArgumentException.
 */
package com.hp.purchase.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PurchaseModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PurchaseViewModel::class.java))
            return PurchaseViewModel() as T
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
