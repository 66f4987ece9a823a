/*
 * Holds a list of batch entries, left null until assigned.
 */
package com.ph.offcut.models

class BatchRespBean {
    var list: List<BatchData>? = null
}
