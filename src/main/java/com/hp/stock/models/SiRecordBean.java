/*
 * Holds one stock record as a mutable bean of text fields and two integer fields, with a getter
 * and a setter for each and no other logic. It has only the implicit no-arg constructor, so a new
 * instance starts with every String null and stockAttribute and stockStatus at 0 until setters
 * fill it. Nothing is validated, parsed or converted here, and it does not implement Serializable,
 * unlike SiEditBean in the same package. SiRecordListBean groups these records into a list.
 */
package com.hp.stock.models;

/**
 * Has no equals or hashCode, so two records with identical field values are still different
 * objects to collections and comparisons.
 */
public class SiRecordBean {
    /**
     * barcode, batchNo, id, materialId, serialNoPre, startSerialno, endSerialno, storageLocationId
     * and warehouseId also appear with the same names and String type in SiEditBean, so they can
     * be handed across to its Builder without conversion.
     */
    private String barcode;
    private String batchNo;
    private String boxNo;

    private String cardNo;
    private String customerCode;
    private String customerId;
    private String customerName;
    private String dateCode;
    private String endSerialno;
    /**
     * gmtCreate and gmtModified are plain strings; no date format is enforced, so ordering or
     * comparing them depends on the text the setter received.
     */
    private String gmtCreate;
    private String gmtModified;
    private String id;
    /**
     * initialQty, qty, netWeight, stockUnitQty and stockUnitRate are kept as strings, so any
     * arithmetic needs the caller to parse them and to handle null, empty or non-numeric text
     * first.
     */
    private String initialQty;
    private String lpn;
    private String markContent;
    private String materialCategory;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    private String materialTypeCode;
    private String materialTypeName;
    private String mto;
    private String netWeight;
    private String operationNo;
    private String prepBatchNo;
    private String prepNo;
    private String processNo;
    private String qty;
    private String sequenceNo;
    /**
     * serialNoPre, startSerialno and endSerialno are stored independently; nothing checks that
     * start and end are both present or in order.
     */
    private String serialNoPre;
    private String sourceInitialId;
    private String startSerialno;
    /**
     * stockAttribute and stockStatus are primitive ints, so an unset value reads as 0 and cannot
     * be told apart from an explicit 0.
     */
    private int stockAttribute;
    private int stockStatus;
    private String stockUnitName;
    private String stockUnitQty;
    private String stockUnitRate;
    private String storageLocationCode;
    private String storageLocationId;
    private String storageLocationName;
    private String supplierCode;
    private String supplierId;
    private String supplierName;
    private String unitCode;
    private String unitId;
    private String unitName;
    private String warehouseAddress;
    private String warehouseBarcode;
    private String warehouseCode;
    private String warehouseId;
    private String warehouseName;
    private String warehouseTypeCode;
    private String warehouseTypeId;
    private String warehouseTypeName;

    /**
     * Getters return fields as stored, with no defaulting: an unset text field comes back as null,
     * so callers should guard before calling String methods on it.
     */
    public String getBarcode() {
        return barcode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDateCode() {
        return dateCode;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    /**
     * Returns the record id exactly as set; uniqueness is not checked anywhere in this class.
     */
    public String getId() {
        return id;
    }

    public String getInitialQty() {
        return initialQty;
    }

    public String getLpn() {
        return lpn;
    }

    public String getMarkContent() {
        return markContent;
    }

    public String getMaterialCategory() {
        return materialCategory;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getMaterialTypeCode() {
        return materialTypeCode;
    }

    public String getMaterialTypeName() {
        return materialTypeName;
    }

    public String getMto() {
        return mto;
    }

    public String getNetWeight() {
        return netWeight;
    }

    public String getOperationNo() {
        return operationNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getProcessNo() {
        return processNo;
    }

    /**
     * Returns the quantity text unparsed; for example a value set as "12.5" comes back as the same
     * string, not as a number.
     */
    public String getQty() {
        return qty;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getSourceInitialId() {
        return sourceInitialId;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    /**
     * Returns 0 when setStockAttribute was never called.
     */
    public int getStockAttribute() {
        return stockAttribute;
    }

    /**
     * Returns 0 when setStockStatus was never called, the same as an explicit status of 0.
     */
    public int getStockStatus() {
        return stockStatus;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    /**
     * Returned as text, like the quantity fields, so it must be parsed before any numeric use.
     */
    public String getStockUnitRate() {
        return stockUnitRate;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getWarehouseAddress() {
        return warehouseAddress;
    }

    public String getWarehouseBarcode() {
        return warehouseBarcode;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getWarehouseTypeCode() {
        return warehouseTypeCode;
    }

    public String getWarehouseTypeId() {
        return warehouseTypeId;
    }

    public String getWarehouseTypeName() {
        return warehouseTypeName;
    }

    /**
     * Setters store the argument directly, accepting null or empty strings without complaint, and
     * overwrite any earlier value.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Changing id after the record has been put into a collection does not affect lookup, because
     * identity rather than field values decides equality here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setInitialQty(String initialQty) {
        this.initialQty = initialQty;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public void setMaterialCategory(String materialCategory) {
        this.materialCategory = materialCategory;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setMaterialTypeCode(String materialTypeCode) {
        this.materialTypeCode = materialTypeCode;
    }

    public void setMaterialTypeName(String materialTypeName) {
        this.materialTypeName = materialTypeName;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setNetWeight(String netWeight) {
        this.netWeight = netWeight;
    }

    public void setOperationNo(String operationNo) {
        this.operationNo = operationNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    /**
     * Stores the quantity exactly as given; no check that it is numeric or non-negative is made.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSourceInitialId(String sourceInitialId) {
        this.sourceInitialId = sourceInitialId;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    /**
     * Any int is accepted, including negatives; no range of allowed attribute values is enforced
     * here.
     */
    public void setStockAttribute(int stockAttribute) {
        this.stockAttribute = stockAttribute;
    }

    /**
     * Any int is accepted; no range of allowed status values is enforced, so out-of-range codes
     * are stored unchanged.
     */
    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    /**
     * Accepts the rate as text without parsing, so a malformed rate is only noticed by whatever
     * code later converts it.
     */
    public void setStockUnitRate(String stockUnitRate) {
        this.stockUnitRate = stockUnitRate;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    /**
     * Sets only the id; storageLocationCode and storageLocationName are separate fields and are
     * not updated to match.
     */
    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWarehouseAddress(String warehouseAddress) {
        this.warehouseAddress = warehouseAddress;
    }

    public void setWarehouseBarcode(String warehouseBarcode) {
        this.warehouseBarcode = warehouseBarcode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * Sets only the id; warehouseCode, warehouseName and the other warehouse fields are kept
     * separately and are not refreshed to match.
     */
    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWarehouseTypeCode(String warehouseTypeCode) {
        this.warehouseTypeCode = warehouseTypeCode;
    }

    public void setWarehouseTypeId(String warehouseTypeId) {
        this.warehouseTypeId = warehouseTypeId;
    }

    /**
     * As with the other setters, the value replaces the previous one with no side effects on any
     * other field.
     */
    public void setWarehouseTypeName(String warehouseTypeName) {
        this.warehouseTypeName = warehouseTypeName;
    }
}
