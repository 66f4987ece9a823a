/*
 * Holds a list of offcut records, left null until assigned.
 */
package com.ph.offcut.models

class OffcutRecordListBean {
    var list: List<OffcutRecordBean>? = null
}
