/*
 * Supplies InventViewModel to ViewModelProvider: any requested class that InventViewModel is
 * assignable to gets a new instance, and any other class throws IllegalArgumentException.
 */
package com.hp.inventory.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InventModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(InventViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return InventViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
