package com.ph.arch.lib.base.adapter

import androidx.paging.PagedList

/**
 * Paging passes null as previousList on the first list, and null as currentList when the list is
 * cleared.
 */
interface PagedListListener<T> {

    /**
     * This method will be called when the current PagedList is updated.
     *
     * @param previousList previous PagedList
     * @param currentList new PagedList
     */
    fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?)
}
