/*
 * Plain mutable data holder for one record. It pairs source-side details (warehouse, storage
 * location, batch numbers, barcode) with matching destination-prefixed fields, plus material,
 * unit, party and quantity data. There is no logic: each private field has a getter that returns
 * it and a setter that replaces it. The implicit no-argument constructor leaves String fields null
 * and int fields 0 until they are set. Quantities, rates and timestamps are strings, so any
 * parsing or arithmetic happens in callers, and the assistant-unit list is held by reference.
 */
package com.hp.displacement.models;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.util.List;

/**
 * Does not override equals or hashCode, so two records with identical field values are unequal
 * under equals and act as distinct keys in hash-based collections.
 */
public class DlRecordBean {

    /**
     * Null until setId is called; nothing here enforces uniqueness.
     */
    private String id;
    private String accountId;
    /**
     * Held as an int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     * The codes are not interpreted anywhere in this class.
     */
    private int adjustType;
    /**
     * Kept as text in whatever form it was supplied; no date parsing or format check is done.
     */
    private String adjustDate;
    private String cardNo;
    /**
     * Warehouse and storage location each come as id, code and name. These are set independently,
     * so changing an id leaves the matching code and name untouched unless they are set too.
     */
    private String warehouseId;
    private String warehouseCode;
    private String warehouseName;
    private String storageLocationId;
    private String storageLocationCode;
    private String storageLocationName;
    /**
     * Another int code that defaults to 0. Nothing here links it to the rate or quantity fields
     * further down.
     */
    private int conversionMode;
    /**
     * Material id, code, name and spec are independent strings, with no lookup keeping them
     * consistent.
     */
    private String materialId;
    private String materialCode;
    private String materialName;
    private String materialSpec;
    /**
     * This unit trio is separate from stockUnitName and assistantUnitId below; setting one does
     * not update the others.
     */
    private String unitId;
    private String unitCode;
    private String unitName;
    private String stockAttribute;
    /**
     * Supplier and customer each follow the same id, code and name pattern, and each part may be
     * null on its own.
     */
    private String supplierId;
    private String supplierCode;
    private String supplierName;
    private String prepNo;
    private String processNo;
    private String customerId;
    private String customerCode;
    private String customerName;
    /**
     * Source-side tracking values. Their destination counterparts (destinationMto,
     * destinationBatchNo, destinationPrepBatchNo) are separate fields, so copying source to
     * destination must be done explicitly by callers.
     */
    private String mto;
    private String prepBatchNo;
    private String batchNo;
    private String boxNo;
    private String lpn;
    /**
     * Int status code; 0 when never set.
     */
    private int stockStatus;
    /**
     * Start, end and prefix of a serial range are stored as separate strings. Nothing checks that
     * start precedes end or that they share the prefix.
     */
    private String startSerialno;
    private String endSerialno;
    private String serialNoPre;
    private String sequenceNo;
    /**
     * Int state code, defaulting to 0 like the other int fields.
     */
    private int stockAccountState;
    /**
     * Creation and modification stamps are plain strings; no ordering between them is enforced.
     */
    private String gmtCreate;
    private String gmtModified;
    /**
     * Quantity and the two rate-like fields are all text. stockUnitRate and
     * stockUnitConversionRate are distinct fields set independently, so a caller updating one does
     * not change the other.
     */
    private String qty;
    private String stockUnitQty;
    private String stockUnitRate;
    private String stockUnitConversionRate;
    /**
     * Stored on its own; nothing here checks it against an entry in materialAssistantUnitList.
     */
    private String assistantUnitId;
    /**
     * Destination fields mirror the source warehouse and location fields but are fully independent
     * of them, so a record may carry a destination with no source or the reverse.
     */
    private String destinationBarcode;
    private String destinationLocationId;
    private String destinationLocationName;
    private String destinationWarehouseId;
    private String destinationWarehouseName;
    private String destinationWarehouseCode;
    private String destinationLocationCode;
    /**
     * Int category and barcode type codes default to 0 when not supplied.
     */
    private int materialCategory;
    private int barcodeType;
    private String stockUnitName;
    private String destinationBatchNo;
    private String destinationPrepBatchNo;
    private String destinationMto;
    /**
     * Source barcode, kept apart from destinationBarcode.
     */
    private String barcode;

    /**
     * Null until setMaterialAssistantUnitList is called; an empty list and an unset list are
     * therefore different states.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;

    /**
     * Getters return fields directly, applying no defaults, so unset String fields come back null
     * and unset int fields come back 0.
     */
    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAdjustType() {
        return adjustType;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public int getConversionMode() {
        return conversionMode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getStockAttribute() {
        return stockAttribute;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMto() {
        return mto;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getLpn() {
        return lpn;
    }

    /**
     * Returns the raw stored code; callers must interpret the number themselves.
     */
    public int getStockStatus() {
        return stockStatus;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public int getStockAccountState() {
        return stockAccountState;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    /**
     * Returns the stored text; a caller needing arithmetic must parse it and handle null or
     * non-numeric values.
     */
    public String getQty() {
        return qty;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getStockUnitRate() {
        return stockUnitRate;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getDestinationBarcode() {
        return destinationBarcode;
    }

    public String getDestinationLocationId() {
        return destinationLocationId;
    }

    public String getDestinationLocationName() {
        return destinationLocationName;
    }

    public String getDestinationWarehouseId() {
        return destinationWarehouseId;
    }

    public String getDestinationWarehouseName() {
        return destinationWarehouseName;
    }

    public String getDestinationWarehouseCode() {
        return destinationWarehouseCode;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public int getMaterialCategory() {
        return materialCategory;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public String getDestinationBatchNo() {
        return destinationBatchNo;
    }

    public String getDestinationPrepBatchNo() {
        return destinationPrepBatchNo;
    }

    public String getDestinationMto() {
        return destinationMto;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the same list object held internally, so adding to or removing from it changes this
     * record as well.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    /**
     * Setters assign without validation. Passing null clears a String field, and any int,
     * including negatives, is accepted for the int fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setConversionMode(int conversionMode) {
        this.conversionMode = conversionMode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setStockAttribute(String stockAttribute) {
        this.stockAttribute = stockAttribute;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setStockAccountState(int stockAccountState) {
        this.stockAccountState = stockAccountState;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStockUnitRate(String stockUnitRate) {
        this.stockUnitRate = stockUnitRate;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    /**
     * Changes only the destination barcode; the source barcode field keeps its own value.
     */
    public void setDestinationBarcode(String destinationBarcode) {
        this.destinationBarcode = destinationBarcode;
    }

    public void setDestinationLocationId(String destinationLocationId) {
        this.destinationLocationId = destinationLocationId;
    }

    public void setDestinationLocationName(String destinationLocationName) {
        this.destinationLocationName = destinationLocationName;
    }

    public void setDestinationWarehouseId(String destinationWarehouseId) {
        this.destinationWarehouseId = destinationWarehouseId;
    }

    public void setDestinationWarehouseName(String destinationWarehouseName) {
        this.destinationWarehouseName = destinationWarehouseName;
    }

    public void setDestinationWarehouseCode(String destinationWarehouseCode) {
        this.destinationWarehouseCode = destinationWarehouseCode;
    }

    public void setDestinationLocationCode(String destinationLocationCode) {
        this.destinationLocationCode = destinationLocationCode;
    }

    public void setMaterialCategory(int materialCategory) {
        this.materialCategory = materialCategory;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setDestinationBatchNo(String destinationBatchNo) {
        this.destinationBatchNo = destinationBatchNo;
    }

    public void setDestinationPrepBatchNo(String destinationPrepBatchNo) {
        this.destinationPrepBatchNo = destinationPrepBatchNo;
    }

    public void setDestinationMto(String destinationMto) {
        this.destinationMto = destinationMto;
    }

    /**
     * Changes only the source barcode; destinationBarcode is unaffected.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through this record. Null is accepted.
     */
    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

}
