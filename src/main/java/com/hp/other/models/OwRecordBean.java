/*
 * Holds one record of material, warehouse, storage location, department, person and quantity data
 * as plain fields with getters and setters. Most accessors only read or write their field, but a
 * few derive a value. The finish and stock quantity getters turn null into zero, and getDiff
 * subtracts one from the other through those getters. The two is-methods turn int flags into
 * booleans, and the location description is computed from defaultMaterialLocation. Instances share
 * no state and need no call order; fields stay null or zero until a setter runs.
 */
package com.hp.other.models;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so in a new bean the String, BigDecimal, List and
 * Boolean fields are null and the int fields are 0 until set.
 */
public class OwRecordBean {

    private String barcode;
    private String barcodeKind;
    /**
     * Plain int, so an unset barcode type reads as 0 rather than null.
     */
    private int barcodeType;
    private String batchNo;
    private String boxId;
    private String boxNo;
    private String boxQty;
    private String cardKind;
    private String cardNo;
    private String code;
    /**
     * Boxed Boolean with three possible states; getStorageLocationDes handles null the same way as
     * FALSE.
     */
    private Boolean defaultMaterialLocation;
    private String deptCode;
    private String deptId;
    private String deptName;
    /**
     * Plain int returned as is; unlike mergerBatch and mergerCard, it has no boolean is-method
     * here.
     */
    private int enableSerialNo;
    /**
     * May hold null; getFinishQty, and through it getDiff, read null as zero.
     */
    private BigDecimal finishQty;
    private String flowCardId;
    private String gmtCreate;
    private String gmtModified;
    private String id;
    /**
     * Holds whatever list reference was set; neither the getter nor the setter copies or checks
     * it, so changes made through either reference show in the bean.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    /**
     * Only the value 1 makes isMergerBatch return true; 0 (the default), 2 or -1 all read as
     * false.
     */
    private int mergerBatch;
    /**
     * Same rule as mergerBatch: isMergerCard is true only for the value 1.
     */
    private int mergerCard;
    private String name;
    private String personCode;
    private String personName;
    private String prepBatchNo;
    private String processNo;
    private String remark;
    private String sourceRowId;
    private String stockDate;
    /**
     * May hold null; getStockQty and getDiff read null as zero.
     */
    private BigDecimal stockQty;
    private String storageLocationCode;
    private String storageLocationDes;
    private String storageLocationId;
    private String storageLocationName;
    private String techrouteDetailId;
    private int useStockUnit;
    /**
     * Unlike finishQty and stockQty, its getter passes null through, so callers must check for
     * null before doing arithmetic.
     */
    private BigDecimal waitStockQty;
    private String warehouseCode;
    private String warehouseId;
    private String warehouseName;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeKind() {
        return barcodeKind;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getBoxQty() {
        return boxQty;
    }

    public String getCardKind() {
        return cardKind;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCode() {
        return code;
    }

    public Boolean getDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * Uses the null-safe getters, so a missing side counts as zero. For example, finishQty 10 with
     * stockQty null gives 10 - 0 = 10, and finishQty 3 with stockQty 5 gives -2.
     * BigDecimal.subtract keeps the larger scale, so 10.5 - 2 gives 8.5.
     */
    public BigDecimal getDiff() {
        return getFinishQty().subtract(getStockQty());
    }

    public int getEnableSerialNo() {
        return enableSerialNo;
    }

    public BigDecimal getFinishQty() {
        // Returns BigDecimal.ZERO for null so getDiff and callers can do arithmetic without a null
        // check; a stored value is returned unchanged, scale included.
        return finishQty == null ? BigDecimal.ZERO : finishQty;
    }

    public String getFlowCardId() {
        return flowCardId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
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

    public int getMergerBatch() {
        return mergerBatch;
    }

    public int getMergerCard() {
        return mergerCard;
    }

    public String getName() {
        return name;
    }

    public String getPersonCode() {
        return personCode;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public String getStockDate() {
        return stockDate;
    }

    public BigDecimal getStockQty() {
        // Same null-to-zero rule as getFinishQty, which keeps getDiff from throwing when no stock
        // quantity was set.
        return stockQty == null ? BigDecimal.ZERO : stockQty;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public String getStorageLocationDes() {
        // Boolean.TRUE.equals avoids unboxing a null field, which would throw. TRUE gives the
        // first bracketed label; FALSE or null gives the second.
        return Boolean.TRUE.equals(defaultMaterialLocation) ? "(默认)" : "(推荐)";
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public String getTechrouteDetailId() {
        return techrouteDetailId;
    }

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public BigDecimal getWaitStockQty() {
        // May return null, since no default is applied here.
        return waitStockQty;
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

    public boolean isMergerBatch() {
        // Compares with exactly 1, so setMergerBatch(1) gives true and any other stored number
        // gives false.
        return mergerBatch == 1;
    }

    public boolean isMergerCard() {
        // True only when mergerCard is exactly 1.
        return mergerCard == 1;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeKind(String barcodeKind) {
        this.barcodeKind = barcodeKind;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setBoxQty(String boxQty) {
        this.boxQty = boxQty;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Accepts null, which getStorageLocationDes then treats like FALSE.
     */
    public void setDefaultMaterialLocation(Boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEnableSerialNo(int enableSerialNo) {
        this.enableSerialNo = enableSerialNo;
    }

    /**
     * Null is stored as is, but it still reads as zero through getFinishQty.
     */
    public void setFinishQty(BigDecimal finishQty) {
        this.finishQty = finishQty;
    }

    public void setFlowCardId(String flowCardId) {
        this.flowCardId = flowCardId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * No range check; any int is stored, but only 1 later reads as true in isMergerBatch.
     */
    public void setMergerBatch(int mergerBatch) {
        this.mergerBatch = mergerBatch;
    }

    public void setMergerCard(int mergerCard) {
        this.mergerCard = mergerCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    /**
     * Null is stored as is, but it still reads as zero through getStockQty.
     */
    public void setStockQty(BigDecimal stockQty) {
        this.stockQty = stockQty;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public void setStorageLocationDes(String storageLocationDes) {
        this.storageLocationDes = storageLocationDes;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setTechrouteDetailId(String techrouteDetailId) {
        this.techrouteDetailId = techrouteDetailId;
    }

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * Stores null unchanged, and getWaitStockQty returns it as null.
     */
    public void setWaitStockQty(BigDecimal waitStockQty) {
        this.waitStockQty = waitStockQty;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
