/*
 * Flat, mutable record of one stock-out line, holding bill and row references, material and
 * warehouse data, several quantities, barcode and serial range fields, unit conversion data and
 * delivery links. Values go in through the setters and mostly come back unchanged. The exceptions
 * are getBillNo and getRowNo, which turn null or empty into an empty string. Some quantities are
 * BigDecimal and others are strings, so callers must know each field's type before doing
 * arithmetic.
 */
package com.ph.commonlib.models;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Description:通用出库记录Bean
 */
public class BaseSaleRecordBean {
    /**
     * Null until set, like every reference field here; the class has no constructor that fills
     * values.
     */
    private String id;
    private String parentId;//销售出库单ID
    private String rowId;//销售出库单行ID
    private String customerName;//客户名称
    private String materialCode;//物料编码
    private String materialName;//品名
    private String materialSpec;//规格型号
    private String materialId;//物料id
    private String warehouseId;//仓库id
    private String billNo;//销售出库单号
    private String rowNo;//行号
    /**
     * Ints default to 0, so an unset type cannot be told apart from a type explicitly set to 0.
     */
    private int fromType;//来源类型
    private int sourceType;//单据类型
    /**
     * BigDecimal with no zero default: until setQty runs this is null, and calling something like
     * qty.add(x) on the result would throw NullPointerException.
     */
    private BigDecimal qty;//含税数量
    private String unitName;//单位
    private String storageLocationCode;//单据仓位编码
    private String storageLocationName;//单据仓位名称
    private String storageLocationId;//单据仓位id
    /**
     * Also null until set; BigDecimal is immutable, so handing the same instance to callers cannot
     * alter this record's value.
     */
    private BigDecimal stockOutQty;//发货数量
    private String barcode;//条码
    /**
     * Same null-until-set rule as qty; no check ties this amount to stockOutQty or qty.
     */
    private BigDecimal barcodeQty;//数量
    /**
     * Start and end serial values are plain strings, and nothing here compares them or checks that
     * the start comes before the end.
     */
    private String startSerialno;//开始序列号
    private String endSerialno;//截止序列号
    private String serialNoPre;//序列码前缀
    private String markContent;//备注
    private String gmtModified;
    private String gmtCreate;
    /**
     * List of unit conversion entries, stored and returned by reference; null until set.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String stockUnitName;
    /**
     * Quantity kept as a String, unlike qty and stockOutQty, so a caller doing arithmetic must
     * parse it and must handle null or blank text first.
     */
    private String stockUnitQty;
    /**
     * Conversion rate is also text; it is never parsed or validated here.
     */
    private String stockUnitConversionRate;
    private String issueDate;
    /**
     * BigDecimal like qty, while sendQty below is a String, so the two cannot be combined without
     * conversion.
     */
    private BigDecimal issueQty;
    /**
     * Text quantity; parse before use, and expect null when unset.
     */
    private String sendQty;
    private String sourceBillNo;
    private String batchNo;
    private String dateCode;
    private String cardNo;
    private String mto;//工单号
    private String saleDeliverGoodsDetaiId;//销售出库单关联销售发货单子表ID
    /**
     * 0 when never set, the same default as fromType and sourceType.
     */
    private int saleDeliverGoodsDetailState;//销售出库单关联销售发货单子表状态
    private String stockAccountState;//出库记账状态
    /**
     * Kept as text even though it is a count, so parse before comparing it with the BigDecimal
     * quantities.
     */
    private String deliveryQty;//销售出库单关联的发货数
    private String snInfoId;//关联的扫码收货配置表id
    private String storageLocationBarcode;//仓位条码

    public String getSnInfoId() {
        return snInfoId;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public String getStorageLocationBarcode() {
        return storageLocationBarcode;
    }

    public void setStorageLocationBarcode(String storageLocationBarcode) {
        this.storageLocationBarcode = storageLocationBarcode;
    }

    public String getDeliveryQty() {
        return deliveryQty;
    }

    public void setDeliveryQty(String deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so null and "" both return
     * "" while "A1" returns "A1". Callers can then concatenate or call equals without a null
     * check. The field itself can still hold null, because setBillNo stores its argument
     * unchanged.
     */
    public String getBillNo() {
        return TextUtils.isEmpty(billNo) ? "" : billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Same normalising as getBillNo: a null or empty row number is returned as "", and any other
     * value is returned as is.
     */
    public String getRowNo() {
        return TextUtils.isEmpty(rowNo) ? "" : rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the stored reference, possibly null; unlike getBillNo there is no substitute value.
     */
    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public BigDecimal getStockOutQty() {
        return stockOutQty;
    }

    public void setStockOutQty(BigDecimal stockOutQty) {
        this.stockOutQty = stockOutQty;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getBarcodeQty() {
        return barcodeQty;
    }

    public void setBarcodeQty(BigDecimal barcodeQty) {
        this.barcodeQty = barcodeQty;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public String getMarkContent() {
        return markContent;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * Returns the live list, so adding or removing entries through the result changes this record.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public BigDecimal getIssueQty() {
        return issueQty;
    }

    public void setIssueQty(BigDecimal issueQty) {
        this.issueQty = issueQty;
    }

    public String getSendQty() {
        return sendQty;
    }

    public void setSendQty(String sendQty) {
        this.sendQty = sendQty;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMto() {
        return mto;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public String getSaleDeliverGoodsDetaiId() {
        return saleDeliverGoodsDetaiId;
    }

    public void setSaleDeliverGoodsDetaiId(String saleDeliverGoodsDetaiId) {
        this.saleDeliverGoodsDetaiId = saleDeliverGoodsDetaiId;
    }

    public int getSaleDeliverGoodsDetailState() {
        return saleDeliverGoodsDetailState;
    }

    public void setSaleDeliverGoodsDetailState(int saleDeliverGoodsDetailState) {
        this.saleDeliverGoodsDetailState = saleDeliverGoodsDetailState;
    }

    public String getStockAccountState() {
        return stockAccountState;
    }

    public void setStockAccountState(String stockAccountState) {
        this.stockAccountState = stockAccountState;
    }
}
