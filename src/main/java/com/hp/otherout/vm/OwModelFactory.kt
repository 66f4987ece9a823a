package com.hp.otherout.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Always builds a new OwViewModel and ignores both context and modelClass, so request only
 * OwViewModel through it.
 */
class OwModelFactory(context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OwViewModel() as T
}
