/*
 * Stores one record's material, batch, serial range, storage location, quantity and unit values as
 * a mutable holder with no constructor logic. Every field starts as null, or 0 for the int state,
 * until a setter writes it. Getters return the stored values directly, except getBillNo and
 * getRowNo, which turn null or empty into an empty string so callers can use them in text without
 * a null check. Quantities come in two forms: barcodeQty, issueQty, stockOutQty and qty are
 * BigDecimal, while deliveryQty, sendQty, stockUnitQty and stockUnitConversionRate are strings
 * left unparsed.
 */
package com.hp.salesreturn.models;

import android.text.TextUtils;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

public class SaleRecordBean {
    private String saleDeliverGoodsDetaiId;
    private String gmtModified;
    private String batchNo;
    private String barcode;
    /**
     * The BigDecimal quantities keep exact decimals in arithmetic, but each is null until set, and
     * calling a method on an unset one throws NullPointerException.
     */
    private BigDecimal barcodeQty;
    private String billNo;
    private String dateCode;
    private String stockAccountState;
    /**
     * startSerialno, endSerialno and serialNoPre are plain strings; nothing here checks that the
     * end follows the start or that the prefix matches them.
     */
    private String endSerialno;
    private String id;
    private String gmtCreate;
    private String materialId;
    private String materialSpec;
    private String mto;
    private BigDecimal issueQty;
    private String rowNo;
    private String materialName;
    private String materialCode;
    private String parentId;
    private String issueDate;
    private BigDecimal stockOutQty;
    private BigDecimal qty;
    private String startSerialno;
    private String warehouseId;
    private String rowId;
    private String sourceBillNo;
    private String markContent;
    private String storageLocationId;
    private String serialNoPre;
    /**
     * Kept as a string, unlike the BigDecimal quantities. To compare it with qty, a caller has to
     * convert it, for example with new BigDecimal("3.5"), which throws NumberFormatException for
     * text such as "abc".
     */
    private String deliveryQty;
    private String storageLocationBarcode;
    private String unitName;
    private String sendQty;
    private String storageLocationCode;
    private String snInfoId;
    /**
     * The setter stores, and the getter returns, the same list object, so changes made through
     * either are shared; it stays null until set.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String storageLocationName;
    private String stockUnitName;
    /**
     * Left at 0 until setSaleDeliverGoodsDetailState is called, so reading 0 cannot tell an unset
     * state from a state of 0.
     */
    private int saleDeliverGoodsDetailState;

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getBarcodeQty() {
        return barcodeQty;
    }

    public String getBatchNo() {
        return batchNo;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both come back as an
     * empty string: null gives "" and "SO01" gives "SO01". A string of spaces is not empty and is
     * returned as is.
     */
    public String getBillNo() {
        return TextUtils.isEmpty(billNo) ? "" : billNo;
    }

    public String getDateCode() {
        return dateCode;
    }

    public String getDeliveryQty() {
        return deliveryQty;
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

    public String getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public BigDecimal getIssueQty() {
        return issueQty;
    }

    public String getMarkContent() {
        return markContent;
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

    public String getMto() {
        return mto;
    }

    public String getParentId() {
        return parentId;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public String getRowId() {
        return rowId;
    }

    /**
     * Follows the same rule as getBillNo: a null or zero-length rowNo comes back as an empty
     * string, while other getters such as getRowId can still return null.
     */
    public String getRowNo() {
        return TextUtils.isEmpty(rowNo) ? "" : rowNo;
    }

    public String getSaleDeliverGoodsDetaiId() {
        return saleDeliverGoodsDetaiId;
    }

    public int getSaleDeliverGoodsDetailState() {
        return saleDeliverGoodsDetailState;
    }

    public String getSendQty() {
        return sendQty;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public String getStockAccountState() {
        return stockAccountState;
    }

    public BigDecimal getStockOutQty() {
        return stockOutQty;
    }

    /**
     * Returns the rate as the raw stored string, so a caller must parse it before multiplying a
     * quantity by it.
     */
    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getStorageLocationBarcode() {
        return storageLocationBarcode;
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

    public String getUnitName() {
        return unitName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    /**
     * Setters store their argument as given, with no check or copy, so a record can hold any mix
     * of set and unset fields.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeQty(BigDecimal barcodeQty) {
        this.barcodeQty = barcodeQty;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Stores the value unchanged, null included; the conversion to an empty string happens only
     * when getBillNo reads it.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public void setDeliveryQty(String deliveryQty) {
        this.deliveryQty = deliveryQty;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueQty(BigDecimal issueQty) {
        this.issueQty = issueQty;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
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

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public void setSaleDeliverGoodsDetaiId(String saleDeliverGoodsDetaiId) {
        this.saleDeliverGoodsDetaiId = saleDeliverGoodsDetaiId;
    }

    public void setSaleDeliverGoodsDetailState(int saleDeliverGoodsDetailState) {
        this.saleDeliverGoodsDetailState = saleDeliverGoodsDetailState;
    }

    public void setSendQty(String sendQty) {
        this.sendQty = sendQty;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public void setStockAccountState(String stockAccountState) {
        this.stockAccountState = stockAccountState;
    }

    public void setStockOutQty(BigDecimal stockOutQty) {
        this.stockOutQty = stockOutQty;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStorageLocationBarcode(String storageLocationBarcode) {
        this.storageLocationBarcode = storageLocationBarcode;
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

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
