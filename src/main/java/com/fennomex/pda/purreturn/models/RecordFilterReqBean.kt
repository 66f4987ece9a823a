/*
 * Holds filter fields for a record query: all start null except selectType, which is 0, and
 * billId, which starts as an empty string.
 */
package com.fennomex.pda.purreturn.models

class RecordFilterReqBean {
    var selectType=0
    var barcode: String?=null
    var warehouseId: String?=null
    var billId: String? =""
    var endReturnDate: String?=null
    var materialId: String?=null
    var sourceType: Int?=null
    var startReturnDate: String?=null
    var storageLocationId: String?=null
}
