/*
 * Holds one purchase order line as a plain mutable record. Every field has a public getter and
 * setter with no checks, so values go in and come out unchanged. Flags such as enableBatch,
 * enableMto, hasChargeAssistant and useStockUnit are kept as int, and only enableBatch is read as
 * a boolean, through materialEnableBatch(). Quantities and rates are kept as String and are never
 * parsed here.
 */
package com.hp.purchase.models;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.util.List;

/**
 * Not final and created through the implicit no-arg constructor, so all fields start at Java
 * defaults except chargeConversionMode.
 */
public class PurchaseOrderBean {
    private int barcodeType;
    /**
     * Stored and returned by reference; the bean keeps whatever list, or null, was last set.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String batchNo;
    private String billNo;
    private String chargeQty;
    private String conversionRateCharge;
    /**
     * Read as a boolean by materialEnableBatch(), where only 1 counts as enabled.
     */
    private int enableBatch;
    /**
     * Kept as a raw int; no method in this class reads it as a boolean.
     */
    private int enableMto;
    private int hasChargeAssistant;
    private int useStockUnit;
    private String id;
    private String parentId;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    private String mto;
    private String prepBatchNo;
    private String rowNo;
    private String storageLocationCode;
    private String storageLocationId;
    private String storageLocationName;
    private String supplierName;
    private String unitCodeCharge;
    /**
     * unitId and unitIdCharge are separate fields; setting one leaves the other unchanged.
     */
    private String unitId;
    private String unitIdCharge;
    private String unitNameCharge;
    /**
     * Starts at -1 rather than 0, so a bean whose mode was never set can be told apart from one
     * set to 0.
     */
    private int chargeConversionMode = -1;
    /**
     * Kept as a String like chargeQty; nothing here converts or compares it.
     */
    private String waitStockQty;

    /**
     * A plain int with no helper; it is 0 until setBarcodeType is called.
     */
    public int getBarcodeType() {
        return this.barcodeType;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getBillNo() {
        return this.billNo;
    }

    /**
     * Returns -1 until setChargeConversionMode is called.
     */
    public int getChargeConversionMode() {
        return this.chargeConversionMode;
    }

    public String getChargeQty() {
        return this.chargeQty;
    }

    public String getConversionRateCharge() {
        return this.conversionRateCharge;
    }

    public int getEnableBatch() {
        return this.enableBatch;
    }

    public int getEnableMto() {
        return this.enableMto;
    }

    public int getHasChargeAssistant() {
        return this.hasChargeAssistant;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean's data.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return this.materialAssistantUnitList;
    }

    public String getMaterialCode() {
        return this.materialCode;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public String getMaterialName() {
        return this.materialName;
    }

    public String getMaterialSpec() {
        return this.materialSpec;
    }

    public String getMto() {
        return this.mto;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getPrepBatchNo() {
        return this.prepBatchNo;
    }

    public String getRowNo() {
        return this.rowNo;
    }

    public String getStorageLocationCode() {
        return this.storageLocationCode;
    }

    public String getStorageLocationId() {
        return this.storageLocationId;
    }

    public String getStorageLocationName() {
        return this.storageLocationName;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getUnitCodeCharge() {
        return this.unitCodeCharge;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getUnitIdCharge() {
        return this.unitIdCharge;
    }

    public String getUnitNameCharge() {
        return this.unitNameCharge;
    }

    public int getUseStockUnit() {
        return this.useStockUnit;
    }

    public String getWaitStockQty() {
        return this.waitStockQty;
    }

    /**
     * True only when enableBatch is exactly 1; for example 0, 2 and -1 all give false, while
     * getEnableBatch() still returns the raw value.
     */
    public boolean materialEnableBatch() {
        return this.enableBatch == 1;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Accepts any int, including -1, which matches the initial value.
     */
    public void setChargeConversionMode(int chargeConversionMode) {
        this.chargeConversionMode = chargeConversionMode;
    }

    public void setChargeQty(String chargeQty) {
        this.chargeQty = chargeQty;
    }

    public void setConversionRateCharge(String conversionRateCharge) {
        this.conversionRateCharge = conversionRateCharge;
    }

    /**
     * No check limits the value to 0 or 1, and materialEnableBatch() treats anything but 1 as
     * false.
     */
    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setEnableMto(int enableMto) {
        this.enableMto = enableMto;
    }

    public void setHasChargeAssistant(int hasChargeAssistant) {
        this.hasChargeAssistant = hasChargeAssistant;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference, not a copy; null is accepted.
     */
    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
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

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setUnitCodeCharge(String unitCodeCharge) {
        this.unitCodeCharge = unitCodeCharge;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitIdCharge(String unitIdCharge) {
        this.unitIdCharge = unitIdCharge;
    }

    public void setUnitNameCharge(String unitNameCharge) {
        this.unitNameCharge = unitNameCharge;
    }

    /**
     * Stored as given; unlike enableBatch there is no boolean helper for it.
     */
    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * Accepts any String, null or non-numeric text included, since nothing here parses quantities.
     */
    public void setWaitStockQty(String waitStockQty) {
        this.waitStockQty = waitStockQty;
    }
}
