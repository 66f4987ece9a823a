/*
 * Immutable record pairing a material with one of its units, carrying the conversion mode and rate
 * together with ownership, audit and state fields.
 */
package com.hp.other.models

/**
 * No field has a default, so every value must be supplied; conversionRate is a nullable string,
 * not a number.
 */
data class OwInDoubleUnitBean(
        val businessId: String?,
        val conversionMode: Int,
        val conversionRate: String?,
        val createrId: String?,
        val currentState: Int,
        val delFlag: Int,
        val gmtCreate: String?,
        val gmtModified: String?,
        val id: String?,
        val lastModifierId: String?,
        val materialCode: String?,
        val materialId: String?,
        val materialName: String?,
        val materialUnitType: Int,
        val shopId: String?,
        val tacitlyApprove: Int,
        val tenantId: String?,
        val unitCode: String?,
        val unitGroupId: String?,
        val unitId: String?,
        val unitName: String?
)
