package com.hp.salesout.api

import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.models.SaleFifoBean
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * description: SaleApi
 */
interface SaleApi {

    /* 查询销售出库单根据批号和货品查询库存可用量 */
    @POST("/api/share/bill/share/saleStock/pdaSaleStockQuerySaleDeliverGoodsDetailStockQty")
    @JvmSuppressWildcards
    fun querySaleDeliverStockQty(@Body paramsMap: RequestBody): Observable<BaseResponse<SaleCountBean>>

    /* 销售发货页面销售订单模糊查询 */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleOrder/fuzzyQuerySaleOrder")
    @JvmSuppressWildcards
    fun fuzzySaleOrder(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*销售发货页面销售发货单查询接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/querySaleShip")
    @JvmSuppressWildcards
    fun querySaleShip(@Body paramsMap: RequestBody) : Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*销售发货单先进先出列表查询接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/querySaleShipOrderFIFOList")
    @JvmSuppressWildcards
    fun querySaleShipFifoList(@Body paramsMap: RequestBody) : Observable<BaseResponse<ArrayList<SaleFifoBean>>>

    /*销售发货条码模糊查询*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/fuzzyScreenBarcode")
    @JvmSuppressWildcards
    fun fuzzyScreenSaleShipBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*销售订单明细根据父id查询*/
    @POST("/api/share/bill/saleOrder/pdaSaleStockQuerySaleOrderDetailByParentId")
    @JvmSuppressWildcards
    fun querySaleOrderDetailByParentId(@Body paramsMap: RequestBody): Observable<BaseResponse<ArrayList<SaleOutDataBean>>>

    /*销售发货页面单据转换分页查询接口*/
    @POST("/api/share/bill/share/saleStock/pdaSaleStockQuerySaleDeliverGoodsPage")
    @JvmSuppressWildcards
    fun querySaleDeliverGoodsPage(@Body paramsMap: RequestBody) : Observable<BaseResponse<PHArrayListRespBean<SaleHomeBean>>>

    /*销售发货首页明细数据获取*/
    @POST("/api/share/bill/share/saleStock/pdaSaleStockQuerySaleDeliverGoodsDetailByParentId")
    @JvmSuppressWildcards
    fun querySaleDeliverGoodsDetailByParentId(@Body paramsMap: RequestBody ) : Observable<BaseResponse<ArrayList<SaleOutDataBean>>>

    /*商品扫码接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanGetMaterial")
    @JvmSuppressWildcards
    fun scanSaleMaterial(@Body paramsMap: RequestBody ) : Observable<BaseResponse<SaleRecordBean>>

    /*物料条码档案查询*/
    @Headers("UrlDomain:/api/scm")
    @POST("primary/material/fuzzyMaterial")
    @JvmSuppressWildcards
    fun fuzzyMaterial(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*库位*/
    @Headers("UrlDomain:/api/scm")
    @POST("primary/storageLocation/fuzzyStorageLocation")
    @JvmSuppressWildcards
    fun fuzzyStorageLocation(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*模糊查询搜索流水条码*/
    @Headers("UrlDomain:/api/scm")
    @POST("stock/stockAccount/fuzzyStockAccountBarcode")
    @JvmSuppressWildcards
    fun fuzzyStockAccountBarcode(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*客户类型查询*/
    @POST("/api/share/primary/share/customerType/fuzzyCustomerType")
    @JvmSuppressWildcards
    fun fuzzyCustomerType(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*销售订单模糊查询*/
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleOrder/fuzzyQuerySaleOrder")
    @JvmSuppressWildcards
    fun scanSaleOrder(@Body paramsMap: RequestBody ) : Observable<BaseResponse<PHArrayListRespBean<SaleHomeBean>>>

    /*销售出库单筛选接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("sale/deliverGoods/fuzzyDeliverGoods")
    @JvmSuppressWildcards
    fun fuzzyDeliverGoods(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*销售出库单，获取销售管理首页出库数据*/
    @POST("/api/share/bill/share/saleStock/pdaSaleStockAll")
    @JvmSuppressWildcards
    fun querySaleStockAll(@Body paramsMap: RequestBody): Observable<BaseResponse<Any>>

    /* 客户及业务员查询*/
    @POST("/api/share/primary/share/customer/originComCustomerAndSalePerson")
    @JvmSuppressWildcards
    fun originComCustomerAndSalePerson(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*新增客户接口*/
    @POST("/api/share/primary/share/customer/insertComCustomer")
    @JvmSuppressWildcards
    fun insertComCustomer(@Body paramsMap: RequestBody): Observable<BaseResponse<SaleRecordBean>>

    /*根据批号查询库存流水*/
    @Headers("UrlDomain:/api/scm")
    @POST("stock/stockAccount/queryStockAccountByBatchNo")
    @JvmSuppressWildcards
    fun queryStockAccountByBatchNo(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockAccountRecordBean>>>

    /*销售出库单新增接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/insertSaleShip")
    @JvmSuppressWildcards
    fun insertSaleShip(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*扫码获取库存流水*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanGetAccount")
    @JvmSuppressWildcards
    fun scanGetAccount(@Body paramsMap: RequestBody): Observable<BaseResponse<SaleRecordBean>>

    /*撤销销售接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/repealSaleShip")
    @JvmSuppressWildcards
    fun repealSaleShip(@Body paramsMap: RequestBody) : Observable<BaseResponse<String>>

    /*销售订单扫码*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanBySaleOrderBillNo")
    @JvmSuppressWildcards
    fun scanSaleShipBySaleOrderBillNo(@Body paramsMap: RequestBody): Observable<BaseResponse<SaleRecordBean>>

    /*扫码*/
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanByBillNo")
    @JvmSuppressWildcards
    fun scanSaleShipByBillNo(@Body paramsMap: RequestBody): Observable<BaseResponse<SaleRecordBean>>

    /* 出库货品调整日志*/
    @Headers("UrlDomain:/api/scm")
    @POST("sale/deliverGoods/queryRowInfo")
    @JvmSuppressWildcards
    fun queryDeliverGoodsRowInfo(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    /*客户统计的查询的借用归还数据统计获取接口*/
    @Headers("UrlDomain:/api/scm")
    @POST("stock/stockAccount/queryStockAccountByBatchNo")
    @JvmSuppressWildcards
    fun queryStockAccountByBatchNoRecords(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockAccountRecordBean>>>


    /*客户统计的查询的货品数据统计获取接口*/
    @POST("api/share/bill/share/saleStock/pdaQuerySaleShip")
    @JvmSuppressWildcards
    fun querySaleShipList(@Body paramsMap: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>
}
