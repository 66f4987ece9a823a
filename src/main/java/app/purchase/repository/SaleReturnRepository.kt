/*
 * Runs sales-return lookups and saves so that callers receive the results through LiveData. Each
 * plain method wraps one SaleReturnQueryApi request in a lambda and passes it, with the caller's
 * MutableLiveData, to the inherited dataConvertResponse. The request's ResponseCallbacks callback
 * is built from that same livedata, so the result reaches whatever the caller observes. The paged
 * methods instead build a DataSource factory from their filter arguments and return the LiveData
 * that dataConvertResponse makes from that factory and pageSize. The only state is the shared page
 * size and one lazily created service, so the methods can be called in any order.
 */
package app.purchase.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import app.purchase.api.SaleReturnQueryApi
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.models.SaleRecordBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.paging.SaleReturnDeliverOrderDataSourceFactory
import com.hp.salesreturn.paging.SaleReturnDetailDataSourceFactory
import com.hp.salesreturn.paging.SaleReturnOutOrderDataSourceFactory
import com.hp.salesreturn.paging.SaleReturnSaleOrderDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean

import java.util.ArrayList

/**
 * Extends DataRepository to get both dataConvertResponse overloads: one takes a request lambda
 * plus livedata, the other takes a paging factory plus page size.
 */
class SaleReturnRepository : DataRepository() {

    /**
     * Used only by the paged methods. The one-shot order-number queries below pass their own
     * literal 20 and 1, so changing this value does not change them.
     */
    private val pageSize = 20

    /**
     * Built on first use and then reused by every method of this repository instance.
     */
    private val service: SaleReturnQueryApi by lazy { SaleReturnQueryApi() }

    /**
     * The livedata passed in is also the one wrapped by listCallback, so the caller must already
     * be observing it to see the results.
     */
    fun loadSaleRecords(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.querySaleRecords(
                    furryName, ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Same pattern as loadSaleRecords, but the list holds PopAddBaseBean items from
     * queryPopAddBases.
     */
    fun loadPopItems(
        furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryPopAddBases(
                    furryName, ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * The search text passes through unchanged and may be null. Any handling of null is left to
     * the service.
     */
    fun loadSaleReturnRecords(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryReturnRecords(
                    furryName, ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )

    }


    /**
     * Sends style along with the text to queryStorageLocations, even though the result type
     * matches loadSaleReturnRecords.
     */
    fun loadSaleReturnRecordsByStyle(
        furryName: String?,
        style: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryStorageLocations(
                    furryName,
                    style,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Fuzzy material lookup whose rows come back as SaleReturnRecordBean, the same element type as
     * the return-record queries.
     */
    fun fuzzyMaterial(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.fuzzyMaterial(
                    furryName,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Same shape as fuzzyMaterial, but calls the stock-account barcode endpoint.
     */
    fun fuzzyStockAccountBarcode(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.fuzzyStockAccountBarcode(
                    furryName,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Fills a PopAddBaseBean list from queryEnabledSaleOrders, for use where pop-up add entries
     * are shown.
     */
    fun loadSaleOrderNames(
        fuzzyNameBySaleOrder: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryEnabledSaleOrders(
                    fuzzyNameBySaleOrder,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Returns a new LiveData on every call, so each call starts a separate paged query. The four
     * filters are fixed in the factory for the life of that list.
     */
    fun pagedSaleOrders(
        billNo: String?, barcode: String?, materialId: String?, outboundSourceType: Int
    ): MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>> {
        return dataConvertResponse(
            SaleReturnSaleOrderDataSourceFactory(
                billNo, barcode, materialId, outboundSourceType
            ), pageSize
        )
    }


    /**
     * A single non-paged fetch of the same filters that pagedSaleOrders pages through.
     */
    fun loadSaleOrderNumbers(
        billNo: String?,
        barcode: String?,
        materialId: String?,
        outboundSourceType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<QueryDeliverOrderNumBean>>>
    ) {
        dataConvertResponse(
            {
                // The literals 20 and 1 are fixed here. For example, the query is always sent with
                // 20 and 1, even if pageSize is changed to 50.
                service.queryDeliverOrderNums(
                    billNo,
                    barcode,
                    materialId,
                    outboundSourceType,
                    20,
                    1,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * The result is a list of plain strings, not beans.
     */
    fun loadNames(
        furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>
    ) {
        dataConvertResponse(
            {
                service.queryFuzzyNames(
                    furryName, ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Takes the same arguments as loadSaleOrderNumbers but calls queryEqBillNos, with the same
     * literal 20 and 1.
     */
    fun loadDeliverOrderNumbers(
        billNo: String?,
        barcode: String?,
        materialId: String?,
        outboundSourceType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<QueryDeliverOrderNumBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryEqBillNos(
                    billNo,
                    barcode,
                    materialId,
                    outboundSourceType,
                    20,
                    1,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * 翻页
     */
    fun pagedDeliverOrders(
        billNo: String?, barcode: String?, materialId: String?, outboundSourceType: Int
    ): MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>> {
        // Unlike the one-shot queries, loading goes through
        // SaleReturnDeliverOrderDataSourceFactory with pageSize.
        return dataConvertResponse(
            SaleReturnDeliverOrderDataSourceFactory(
                billNo, barcode, materialId, outboundSourceType
            ), pageSize
        )
    }


    /**
     * The date range and selectType go into the factory as given. Their format and range are not
     * checked here.
     */
    fun pagedOutOrders(
        deliverOrder: String?, materialId: String?, selectType: Int, startDate: String?, endDate: String?
    ): MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>> {
        return dataConvertResponse(
            SaleReturnOutOrderDataSourceFactory(
                deliverOrder, materialId, selectType, startDate, endDate
            ), pageSize
        )
    }


    /**
     * The argument order differs from the deliver-order queries: id and materialId come after
     * outboundSourceType. The fixed 20 and 1 are passed in that same order.
     */
    fun loadOutOrderNumbers(
        billNo: String?,
        barcode: String?,
        outboundSourceType: Int,
        id: String?,
        materialId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<QueryDeliverOrderNumBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryOutboundByGoodsSecond(
                    billNo,
                    barcode,
                    outboundSourceType,
                    id,
                    materialId,
                    20,
                    1,
                    ResponseCallbacks.listCallback(livedata)
                )
            }, livedata
        )
    }


    /**
     * Builds its callback with ResponseCallbacks.callback rather than listCallback, even though
     * the livedata holds an ArrayList.
     */
    fun loadSerialNumbers(
        id: String?,
        outboundSourceType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SerialNumBean>>>
    ) {
        dataConvertResponse(
            {
                service.querySerialNums(
                    id, outboundSourceType, ResponseCallbacks.callback(livedata)
                )
            }, livedata
        )
    }

    /**
     * Sends id to batchProcess and reports a Boolean through livedata.
     */
    fun checkId(
        id: String?,
        livedata: MutableLiveData<NetStateResponse<Boolean>>
    ) {
        dataConvertResponse(
            {
                service.batchProcess(
                    id,
                    ResponseCallbacks.callback(livedata)
                )
            },livedata
        )
    }


    /**
     * page and rows go into the factory together with the filters, while pageSize is passed
     * separately to dataConvertResponse. The two sizes are independent.
     */
    fun pagedSaleReturnDetails(
        billNo: String?,
        barcode: String?,
        materialId: String?,
        id: String?,
        page: Int,
        rows: Int,
        orderBy: String?,
        sort: String?
    ): MutableLiveData<NetStateResponse<PagedList<SaleReturnRecordBean>>> {
        return dataConvertResponse(
            SaleReturnDetailDataSourceFactory(
                billNo, barcode, materialId, id, page, rows, orderBy, sort
            ), pageSize
        )
    }


    /**
     * Loads one record by bill number, using the single-value callback.
     */
    fun loadSaleReturnRecord(
        billNo: String?, livedata: MutableLiveData<NetStateResponse<SaleReturnRecordBean>>
    ) {
        dataConvertResponse(
            {
                service.queryRecordByBillNo(billNo, ResponseCallbacks.callback(livedata))
            }, livedata
        )
    }

    /**
     * Despite its name, this calls queryMaterialByCode with the search text and returns a list.
     */
    fun loadSaleReturnRecordList(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>
    ) {
        dataConvertResponse(
            {
                service.queryMaterialByCode(furryName, ResponseCallbacks.listCallback(livedata))
            }, livedata
        )
    }


    /**
     * Submits bean together with warehouseId through submitSaleEdit, and reports a Boolean outcome
     * through livedata.
     */
    fun saveSaleEdit(
        bean: SaleEditBean, warehouseId: String?, livedata: MutableLiveData<NetStateResponse<Boolean>>
    ) {
        dataConvertResponse(
            {
                service.submitSaleEdit(
                    bean, warehouseId, ResponseCallbacks.callback(livedata)
                )
            }, livedata
        )
    }

    /**
     * Same inputs and outcome as saveSaleEdit, but calls submitSaleEditSimple instead.
     */
    fun updateSaleEdit(
        bean: SaleEditBean, warehouseId: String?, livedata: MutableLiveData<NetStateResponse<Boolean>>
    ){
        dataConvertResponse({
            service.submitSaleEditSimple(bean, warehouseId, ResponseCallbacks.callback(livedata))
        },livedata)
    }


}
