package com.ph.commonlib.models

/**
 * Only flag must be given. Omitted fields take code 0, type 0, default false and the preset name.
 */
data class SourceTypeBean(
    val flag: Int,
    val code: Int = 0,
    val name: String = "无来源",
    val default: Boolean = false,
    val type: Int = 0
)
