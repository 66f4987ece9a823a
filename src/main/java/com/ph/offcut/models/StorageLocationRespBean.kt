/*
 * Carries a list of storage locations, which stays null until something sets it.
 */
package com.ph.offcut.models

class StorageLocationRespBean {
    var list: List<StorageLocationData>? = null
}
