/*
 * Creates a new DlViewModel when the requested class is DlViewModel or a supertype; any other
 * class throws IllegalArgumentException.
 */
package com.hp.displacement.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DlViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DlViewModel::class.java)) {
            return DlViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
