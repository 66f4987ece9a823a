package com.hp.salesout.api

import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * description: PurchaseApi
 */
interface PurchaseApi {

    /* 采购供应商分页查询 */
    @POST("/api/share/primary/share/supplierFile/fuzzySupplierPage")
    @JvmSuppressWildcards
    fun fuzzySupplierPage(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /* 物料模糊查询，返回弹窗选择数据 */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    @JvmSuppressWildcards
    fun fuzzyPopMaterial(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /* 采购物料条码档案模糊查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    @JvmSuppressWildcards
    fun fuzzyMaterial(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 采购仓库模糊查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    @JvmSuppressWildcards
    fun fuzzyStorageLocation(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 查询原采购单 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purOrder/queryPurOrder")
    @JvmSuppressWildcards
    fun queryPurOrder(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 模糊查询采购单 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purOrder/fuzzyPurOrder")
    @JvmSuppressWildcards
    fun fuzzyPurOrder(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 查询原采购入库单 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/queryPurDelivery")
    @JvmSuppressWildcards
    fun queryPurDelivery(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 采购入库单扫码 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliveryl")
    @JvmSuppressWildcards
    fun scanPurDelivery(@Body paramsMap: RequestBody): Observable<BaseResponse<PurchaseRecordBean>>

    /* 采购入库单模糊查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/fuzzyScreenBarcode")
    @JvmSuppressWildcards
    fun fuzzyScreenPurDeliveryBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 采购质检单编号查询条码信息 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/queryPurDeliveryByReceiveNo")
    @JvmSuppressWildcards
    fun queryPurDeliveryByReceiveNo(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<PurchaseRecordBean>>>

    /* 新增采购入库单 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/insertPurDelivery")
    @JvmSuppressWildcards
    fun insertPurDelivery(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 采购入库单撤销 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/repealPurDelivery")
    @JvmSuppressWildcards
    fun repealPurDelivery(@Body paramsMap: RequestBody): Observable<BaseResponse<String>>

    /* 原质检单业务明细查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/queryPurRcvData")
    @JvmSuppressWildcards
    fun queryPurRcvData(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<PurchaseRecordBean>>>

    /* 原质检单业务明细扫码 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurRcvData")
    @JvmSuppressWildcards
    fun scanPurRcvData(@Body paramsMap: RequestBody): Observable<BaseResponse<PurchaseRecordBean>>

    /* 采购货品调整日志分页查询通过保存的条码查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/purRcvOrder/fuzzyPurRcvDetailsBarcode")
    @JvmSuppressWildcards
    fun fuzzyPurRcvDetailsBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>

    /* 获取原采购单号 */
    @POST("/api/share/bill/pur/purOrder/originPurOrder")
    @JvmSuppressWildcards
    fun originPurOrder(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseOrderBean>>>


    /* 生成采购质检前条码打印 */
    @POST("/api/share/bill/share/purrcv/preGenerateBarcode")
    fun preGenerateBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<String>>

    /* 获取采购质检自定义条码打印，采购员，采购仓 */
    @POST("/api/share/bill/share/purrcv/customBarcodePrintOneToOne")
    @JvmSuppressWildcards
    fun printCustomBarcodeOneToOne(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<PurchaseRecordBean>>>

    /* 获取采购入库完成生成的条码信息 */
    @POST("/api/share/bill/purDeliverOrder/getBarcode")
    @JvmSuppressWildcards
    fun getPurDeliveryBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /* 采购无源入库单扫码 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliverylForUnUseType")
    @JvmSuppressWildcards
    fun scanPurDeliveryForUnUseType(@Body paramsMap: RequestBody): Observable<BaseResponse<PurchaseRecordBean>>

    /* 采购根据入库信息，质检单信息等获取批号 */
    @POST("/api/share/primary/share/calculate/queryBatchNo")
    @JvmSuppressWildcards
    fun queryBatchNo(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /* 采购入库按采购单生成入库单后根据采购单获取入库单 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliverylByPurOrder")
    @JvmSuppressWildcards
    fun scanPurDeliveryByPurOrder(@Body paramsMap: RequestBody): Observable<BaseResponse<PurchaseRecordBean>>

    /* 采购入库根据质检单编号扫码 */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliveryByReceiveNo")
    @JvmSuppressWildcards
    fun scanPurDeliveryByReceiveNo(@Body paramsMap: RequestBody): Observable<BaseResponse<String>>

    /* 采购质检单根据质检单编号扫码 */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/purRcvOrder/fuzzyPurRcvBarcodeReceiveNo")
    @JvmSuppressWildcards
    fun fuzzyPurRcvBarcodeReceiveNo(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseRecordBean>>>
}
