package com.ph.commonlib.models

/**
 * Only flag must be given. Omitted fields take code 0, sourceType 0, defaultSelected false and the preset name.
 */
data class SourceTypeBean(
    val flag: Int,
    val code: Int = 0,
    val name: String = "无来源",
    val defaultSelected: Boolean = false,
    val sourceType: Int = 0
)
