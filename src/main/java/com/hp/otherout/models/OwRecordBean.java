/*
 * Holds one record of material, unit, serial number, warehouse, storage location and quantity data
 * as plain fields with getters and setters. It shares most of its fields with
 * com.hp.other.models.OwRecordBean, along with the same derived accessors: null-to-zero quantity
 * getters, getDiff and the int-flag is-methods. It adds unit, serial number, stock state and lpn
 * fields. getConversionMode is the only getter whose return type differs from its setter's
 * parameter, because it maps the stored string to an int code. Instances share no state and need
 * no call order.
 */
package com.hp.otherout.models;

import android.text.TextUtils;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so reference fields start null and int fields
 * start 0. getConversionMode calls android.text.TextUtils, so plain JVM unit tests need that class
 * available.
 */
public class OwRecordBean {

    private String assistantUnitId;
    private String barcode;
    private String barcodeKind;
    private int barcodeType;
    private String batchNo;
    private String boxId;
    private String boxNo;
    private String boxQty;
    private String cardKind;
    private String cardNo;
    private String code;
    /**
     * Kept as the raw string from setConversionMode; only getConversionMode turns it into the
     * codes 1, 2 or -1.
     */
    private String conversionMode;
    private String deptCode;
    private String deptId;
    private String deptName;
    /**
     * Plain int returned as is, with no boolean is-method.
     */
    private int enableSerialNo;
    /**
     * Held as plain text; nothing here checks it against startSerialno or serialNoPre.
     */
    private String endSerialno;
    /**
     * May hold null; getFinishQty and getDiff read null as zero.
     */
    private BigDecimal finishQty;
    private String flowCardId;
    private String gmtCreate;
    private String gmtModified;
    private String id;
    private String lpn;
    /**
     * Holds whatever list reference was set; the accessors neither copy nor check it.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    /**
     * Only the value 1 makes isMergerBatch true; the default 0 reads as false.
     */
    private int mergerBatch;
    /**
     * Only the value 1 makes isMergerCard true.
     */
    private int mergerCard;
    private String mto;
    private String name;
    private String personCode;
    private String personName;
    private String prepBatchNo;
    private String prepNo;
    private String processNo;
    /**
     * A String, unlike the BigDecimal quantity fields; nothing here parses or validates it.
     */
    private String qty;
    private String remark;
    private String serialNoPre;
    private String snInfoId;
    private String sourceRowId;
    private String startSerialno;
    /**
     * Plain int that reads 0 until set.
     */
    private int stockAccountState;
    private String stockDate;
    /**
     * May hold null; getStockQty and getDiff read null as zero.
     */
    private BigDecimal stockQty;
    /**
     * Plain int that reads 0 until set.
     */
    private int stockStatus;
    private String stockUnitName;
    /**
     * Stored as text with no parsing, like stockUnitRate below.
     */
    private String stockUnitQty;
    private String stockUnitRate;
    private String storageLocationCode;
    private String storageLocationId;
    private String storageLocationName;
    private String techrouteDetailId;
    private String unitId;
    /**
     * Its getter passes null through, unlike the finish and stock quantity getters.
     */
    private BigDecimal waitStockQty;
    private String warehouseCode;
    private String warehouseId;
    private String warehouseName;

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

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

    /**
     * Maps the stored string to an int code by exact text match. For example, "1" gives 1, "2"
     * gives 2, and null, "", "3" or " 1" all give -1.
     */
    public int getConversionMode() {
        // TextUtils.isEmpty is true for both null and "", so both return -1 before any equals call
        // is made.
        if (TextUtils.isEmpty(conversionMode)) {
            return -1;
        } else if ("1".equals(conversionMode)) {
            return 1;
        } else if ("2".equals(conversionMode)) {
            return 2;
        } else {
            return -1;
        }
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
     * A null side counts as zero through the getters. For example, finishQty 8 with stockQty 5
     * gives 3, and finishQty null with stockQty 5 gives -5.
     */
    public BigDecimal getDiff() {
        return getFinishQty().subtract(getStockQty());
    }

    public int getEnableSerialNo() {
        return enableSerialNo;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    /**
     * Returns BigDecimal.ZERO for null; otherwise returns the stored value unchanged.
     */
    public BigDecimal getFinishQty() {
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

    public String getLpn() {
        return lpn;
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

    public String getMto() {
        return mto;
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

    public String getPrepNo() {
        return prepNo;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public int getStockAccountState() {
        return stockAccountState;
    }

    public String getStockDate() {
        return stockDate;
    }

    /**
     * Same null-to-zero rule as getFinishQty, so getDiff never meets a null operand.
     */
    public BigDecimal getStockQty() {
        return stockQty == null ? BigDecimal.ZERO : stockQty;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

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

    public String getTechrouteDetailId() {
        return techrouteDetailId;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * May return null, since no default is applied here.
     */
    public BigDecimal getWaitStockQty() {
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

    /**
     * True only when mergerBatch is exactly 1.
     */
    public boolean isMergerBatch() {
        return mergerBatch == 1;
    }

    /**
     * True only when mergerCard is exactly 1.
     */
    public boolean isMergerCard() {
        return mergerCard == 1;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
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
     * Stores any string without checks, so getConversionMode may later return -1 for a value set
     * here.
     */
    public void setConversionMode(String conversionMode) {
        this.conversionMode = conversionMode;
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

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    /**
     * Null is stored as is but reads as zero through getFinishQty.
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

    public void setLpn(String lpn) {
        this.lpn = lpn;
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
     * No range check; only 1 later reads as true in isMergerBatch.
     */
    public void setMergerBatch(int mergerBatch) {
        this.mergerBatch = mergerBatch;
    }

    public void setMergerCard(int mergerCard) {
        this.mergerCard = mergerCard;
    }

    public void setMto(String mto) {
        this.mto = mto;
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

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    /**
     * Stores the text unchanged; no numeric parsing happens here.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public void setStockAccountState(int stockAccountState) {
        this.stockAccountState = stockAccountState;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    /**
     * Null is stored as is but reads as zero through getStockQty.
     */
    public void setStockQty(BigDecimal stockQty) {
        this.stockQty = stockQty;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStockUnitRate(String stockUnitRate) {
        this.stockUnitRate = stockUnitRate;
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

    public void setTechrouteDetailId(String techrouteDetailId) {
        this.techrouteDetailId = techrouteDetailId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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
