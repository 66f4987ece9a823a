/*
 * Names two remark row text styles, NORMAL and SMALL.
 */
package com.ph.commonlib.customremark

enum class RemarkRowTextStyle {
    NORMAL,
    SMALL,
}
