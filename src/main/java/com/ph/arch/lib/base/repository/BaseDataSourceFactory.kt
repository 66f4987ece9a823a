/*
 * Supplies data sources to a paged list and publishes each new one. Callers can watch the newest
 * source and call refresh to invalidate it, which makes the paging library ask the factory for a
 * fresh source.
 */
package com.ph.arch.lib.base.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 * Makes the paged list's data sources; subclasses override create or createDataSource.
 * sourceLiveData holds the newest source, so its load state can be observed and it can be refreshed.
 */
abstract class BaseDataSourceFactory<T> : DataSource.Factory<Int, T>() {
    val sourceLiveData = MutableLiveData<BaseDataSource<T>>()

    open fun createDataSource(): BaseDataSource<T> = throw UnsupportedOperationException("override create or createDataSource")

    override fun create(): DataSource<Int, T> = createDataSource()

    /** The factory given to the paged list builder: it records each source it makes. */
    val tracked: DataSource.Factory<Int, T>
        get() = object : DataSource.Factory<Int, T>() {
            // postValue can be called from the paging background thread that runs create;
            // observers get the value later, on the main thread.
            override fun create() = this@BaseDataSourceFactory.create().also { sourceLiveData.postValue(it as BaseDataSource<T>) }
        }

    fun refresh() {
        sourceLiveData.value?.invalidate()
    }
}
