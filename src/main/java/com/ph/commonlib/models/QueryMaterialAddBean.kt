/*
 * Data class of six nullable Strings, compared by value through generated equals.
 */
package com.ph.commonlib.models

data class QueryMaterialAddBean(

    val unitId: String?,
    val unitGroupId: String?,
    val materialTypeId: String?,
    val materialCode: String?,
    val materialName: String?,
    val materialSpec: String?


)
