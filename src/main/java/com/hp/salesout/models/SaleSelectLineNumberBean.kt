/*
 * Holds one bill's header fields, such as number, date, customer and approval status, with its
 * nullable list of SaleRecordBean lines.
 */
package com.hp.salesout.models

/**
 * Only currentState and enableApprove are non-null Ints, so every instance must supply them; all
 * the other fields may be null.
 */
data class SaleSelectLineNumberBean(val approveStatus:String?,
                                    val billDate:String?,
                                    val billNo:String?,
                                    val currentState:Int,
                                    val customerCode:String?,
                                    val customerId:String?,
                                    val customerName:String?,
                                    val enableApprove:Int,
                                    val gmtCreate:String?,
                                    val gmtModified:String?,
                                    val id:String?,
                                    val linkman:String?,
                                    val list:ArrayList<SaleRecordBean>?
)
