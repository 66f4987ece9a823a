/*
 * Holds the other-outbound screens' requests. Each public loader passes one of the LiveData fields
 * to OwRecordRepository, which posts the NetStateResponse into it, and the matching getter hands
 * that same object to observers. Many loaders and getters are two names for one call or one
 * LiveData, so results from either name reach observers of both. Every field but the two paged
 * lists is final and created once. Those two are swapped for a new LiveData on each load, so a
 * screen must load first and then fetch and observe the getter again.
 */
package com.hp.otherout.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.hp.otherout.models.OwFilterEventBean;
import com.hp.otherout.models.OwHistoryRecordBean;
import com.hp.otherout.models.OwPrimaryEditBean;
import com.hp.otherout.models.OwRecordBean;
import com.hp.otherout.models.OwSubEditBean;
import com.ph.arch.lib.base.repository.NetStateResponse;

import java.util.ArrayList;

import otherout.repository.OwRecordRepository;

/**
 * Other outbound: each loader posts into its LiveData through OwRecordRepository; the paged lists are replaced per load.
 */
public class OwViewModel extends ViewModel {
    /**
     * One repository serves every loader of this model and lives as long as the model does.
     */
    private final OwRecordRepository repository = new OwRecordRepository();
    private final MutableLiveData<NetStateResponse<String>> orderNumber = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> owTypeList = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> owTypeCode = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> deptList = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> deptCode = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> personList = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> personCode = new MutableLiveData<>();
    /**
     * Each LiveData holds only the latest response; a second request on the same field replaces
     * the first result for late observers.
     */
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> warehouseList = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> warehouseCode = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> fuzzyStorageLocationState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> storageLocation = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> fuzzyMaterialState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> fuzzyBarcodeState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<OwRecordBean>> recordState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<OwRecordBean>> barcodeState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<OwRecordBean>> companyState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<OwRecordBean>> editRecordState = new MutableLiveData<>();
    private final MutableLiveData<NetStateResponse<String>> parentIdState = new MutableLiveData<>();
    /**
     * Not final, because searchHistory replaces it; the initial instance is never posted to by
     * this class.
     */
    private MutableLiveData<NetStateResponse<PagedList<OwHistoryRecordBean>>> historyPage = new MutableLiveData<>();
    private MutableLiveData<NetStateResponse<PagedList<OwRecordBean>>> pagedRecordList = new MutableLiveData<>();

    public void requestOrderNumber() { repository.fetchCode(orderNumber); }
    public MutableLiveData<NetStateResponse<String>> orderNumberLiveData() { return orderNumber; }

    /**
     * fuzzyOwType makes the same call, and owTypeListLiveData and fuzzyOwTypeState return the same
     * LiveData, so both names see every search.
     */
    public void searchOwTypeByName(String name) { repository.queryByFuzzyName(name, owTypeList); }
    public void fuzzyOwType(String name) { searchOwTypeByName(name); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> owTypeListLiveData() { return owTypeList; }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> fuzzyOwTypeState() { return owTypeList; }
    /**
     * Lookup by code uses queryByFuzzyNameAll, the call queryStorageLocation also uses, but it
     * posts into owTypeCode so the two results stay apart.
     */
    public void queryOwTypeByCode(String code) { repository.queryByFuzzyNameAll(code, owTypeCode); }
    public void queryOwType(String code) { queryOwTypeByCode(code); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> owTypeCodeLiveData() { return owTypeCode; }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> owTypeState() { return owTypeCode; }

    /**
     * Departments and persons use separate LiveData for name search and code lookup, so a name
     * search never overwrites a code result.
     */
    public void searchDeptByName(String name) { repository.queryByFurryNameAlt(name, deptList); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> deptListLiveData() { return deptList; }
    public void queryDeptByCode(String code) { repository.queryByFurryNameSimple(code, deptCode); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> deptCodeLiveData() { return deptCode; }

    /**
     * deptId is passed on with the name, so the person results depend on it as well.
     */
    public void searchPersonByName(String name, String deptId) { repository.queryByFurryNameAndDept(name, deptId, personList); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> personListLiveData() { return personList; }
    public void queryPersonByCode(String code, String deptId) { repository.queryByFurryNameInDept(code, deptId, personCode); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> personCodeLiveData() { return personCode; }

    public void fuzzyWarehouse(String name) { repository.queryByFurryNameWide(name, warehouseList); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> fuzzyWarehouseState() { return warehouseList; }
    /**
     * Warehouse name search and code lookup also post into separate LiveData.
     */
    public void queryWarehouse(String code) { repository.queryByFurryNameBrief(code, warehouseCode); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> warehouseState() { return warehouseCode; }

    public void fuzzyStorageLocation(String name) { repository.fuzzyStorageLocation(name, fuzzyStorageLocationState); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> getFuzzyStorageLocationState() { return fuzzyStorageLocationState; }
    /**
     * loadStock is this same call under another name. storageLocationState and getStockList both
     * return storageLocation, so stock loads and location lookups reach the same observers.
     */
    public void queryStorageLocation(String code) { repository.queryByFurryNameAll(code, storageLocation); }
    public void loadStock(String code) { queryStorageLocation(code); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> storageLocationState() { return storageLocation; }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> getStockList() { return storageLocation; }

    public void fuzzyMaterial(String name) { repository.fuzzyMaterial(name, fuzzyMaterialState); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> getFuzzyMaterialState() { return fuzzyMaterialState; }
    /**
     * loadRecordDetailList is the same barcode search, and getRecordDetailList returns the same
     * fuzzyBarcodeState.
     */
    public void fuzzyBarcode(String name) { repository.queryByFurryName(name, fuzzyBarcodeState); }
    public void loadRecordDetailList(String name) { fuzzyBarcode(name); }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> getFuzzyBarcodeState() { return fuzzyBarcodeState; }
    public MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>> getRecordDetailList() { return fuzzyBarcodeState; }

    /**
     * Equals loadRecord(barcode, true); both post into recordState, so an observer cannot tell
     * which call a result came from.
     */
    public void loadRecordDetail(String barcode) { repository.queryByBarcode(barcode, true, recordState); }
    public void loadRecord(String code, boolean isBarcode) { repository.queryByBarcode(code, isBarcode, recordState); }
    public MutableLiveData<NetStateResponse<OwRecordBean>> getRecordState() { return recordState; }
    /**
     * The result LiveData is chosen by isBarcode: true posts into barcodeState and false into
     * companyState, so observe the one that matches the flag passed.
     */
    public void queryStockRecord(String barcode, String materialCode, boolean isBarcode) {
        repository.queryByBarcodeAndMaterial(barcode, materialCode, isBarcode ? barcodeState : companyState);
    }
    public MutableLiveData<NetStateResponse<OwRecordBean>> getBarcodeState() { return barcodeState; }
    public MutableLiveData<NetStateResponse<OwRecordBean>> getCompanyState() { return companyState; }

    /**
     * submitSubDetail calls this, and getEditRecordState and getCreateState return the same
     * editRecordState, so saves and creates share one result stream.
     */
    public void saveEdit(int pdaState, OwPrimaryEditBean primaryBean, OwSubEditBean subBean) { repository.submitRecordEdit(pdaState, primaryBean, subBean, editRecordState); }
    public void submitSubDetail(int pdaState, OwPrimaryEditBean primaryBean, OwSubEditBean subBean) { saveEdit(pdaState, primaryBean, subBean); }
    public MutableLiveData<NetStateResponse<OwRecordBean>> getEditRecordState() { return editRecordState; }
    public MutableLiveData<NetStateResponse<OwRecordBean>> getCreateState() { return editRecordState; }

    /**
     * Assigns the LiveData the repository returns, so getPagedRecordList must be called after
     * this; observers of the previous instance get no further pages. Before the first call, the
     * getter returns an empty LiveData that this class never posts to.
     */
    public void fetchPagedRecords(String barcode, String storageLocationId, String materialId) { pagedRecordList = repository.pagedStockList(barcode, storageLocationId, materialId); }
    public MutableLiveData<NetStateResponse<PagedList<OwRecordBean>>> getPagedRecordList() { return pagedRecordList; }
    /**
     * Same replacement as fetchPagedRecords, so call getHistoryPage again after each search.
     */
    public void searchHistory(OwFilterEventBean bean) { historyPage = repository.pagedHistoryRecords(bean); }
    public MutableLiveData<NetStateResponse<PagedList<OwHistoryRecordBean>>> getHistoryPage() { return historyPage; }
    /**
     * Binds id to parentId through the repository and posts the String result into parentIdState.
     */
    public void loadParent(String id, String parentId) { repository.bindParent(id, parentId, parentIdState); }
    public MutableLiveData<NetStateResponse<String>> getParentIdState() { return parentIdState; }
}
