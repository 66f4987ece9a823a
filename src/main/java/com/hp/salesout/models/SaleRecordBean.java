/*
 * Holds one sales outbound record as a mutable bean: plain fields with getters and setters, no
 * validation, and no calls between members. Most accessors pass values through unchanged. getRowNo
 * and getBillNo turn null or empty into "", and getConversionMode maps the stored text
 * conversionMode to an int code, with -1 for anything it does not recognise. Two int fields,
 * outboundSourceType and chargeConversionMode, start at -1 instead of Java's default 0, so for
 * them -1 reads as not set; the other int fields read 0 until set. Object fields, the BigDecimal
 * quantities included, stay null until their setters run.
 */
package com.hp.salesout.models;

import android.text.TextUtils;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 销售出库记录
 */
public class SaleRecordBean {
    //销售出库来源
    private int outboundSourceType = -1;

    /**
     * Row identifier, returned as stored; unlike rowNo, it gets no empty-string substitution.
     */
    private String rowId;

    /**
     * Row number, read through getRowNo, which never returns null.
     */
    private String rowNo;

    //sn信息标识
    private String snInfoId;

    //源单号
    private String sourceBillNo;

    //单据号（即销售出库单号）
    private String billNo;

    //销售出库记录id
    private String id;

    /**
     * Creation time kept as raw text; nothing in this class parses or compares it.
     */
    private String gmtCreate;

    /**
     * Kept as text like gmtCreate; the class sets no order between the two times.
     */
    private String gmtModified;

    //物料id
    private String materialId;

    //物料编码
    private String materialCode;

    //物料规格
    private String materialSpec;

    //物料名称
    private String materialName;

    //单位id
    private String unitId;

    //单位
    private String unitName;

    //数量
    private BigDecimal issueQty;

    //出库日期
    private String issueDate;

    //库存单位
    private String stockUnitName;

    //库存单位换算比例
    private String stockUnitConversionRate;

    //库存单位数量
    private String stockUnitQty;

    //基本数量(基本单位)
    private BigDecimal qty;

    //库存单位转换率
    private String stockUnitRate;

    //父Id
    private String parentId;

    //销售接收详情id
    private String saleDeliverGoodsDetaiId;
    //销售接收详情记录状态
    private int saleDeliverGoodsDetailState;
    //销售订单编号
    private String saleOrderNo;

    //发货数量
    private String sendQty;

    //送货数量
    private String deliveryQty;

    //送货辅单位数量
    private String chargeQty;

    //是否有辅单位
    private int hasChargeAssistant;

    //辅数量单位id
    private String assistantUnitId;

    //条码
    private String barcode;

    //条码类型
    private int barcodeType;

    //批号
    private String batchNo;

    //生产日期
    private String dateCode;

    //仓库id
    private String warehouseId;

    //辅单位id
    private String unitIdCharge;

    //辅单位编码
    private String unitCodeCharge;

    //辅单位名称
    private String unitNameCharge;

    //辅单位换算方式
    private int chargeConversionMode = -1;

    //销售出库数量
    private BigDecimal stockOutQty;

    //记账状态
    private String stockAccountState;

    //库位id
    private String storageLocationId;

    //库位编码
    private String storageLocationCode;

    //库位名称
    private String storageLocationName;

    //库位条码
    private String storageLocationBarcode;

    //配料批次号
    private String prepBatchNo;

    //配料单号
    private String prepNo;

    /**
     * Stored and returned unchanged; no other member of this class reads it.
     */
    private String mto;

    //换算方式
    private String conversionMode;

    //辅单位换算率
    private String conversionRateCharge;

    //条码数量
    private BigDecimal barcodeQty;

    //来源类型
    private int fromType;

    //备注
    private String remark;

    /**
     * Stored and returned unchanged, separate from sourceBillNo; setting one never changes the
     * other.
     */
    private String writeSourceBillNo;

    //起始序列号
    private String startSerialno;

    //末尾序列号
    private String endSerialno;

    //序列号前缀
    private String serialNoPre;

    //标记内容
    private String markContent;

    //客户代码
    private String customerCode;

    //客户名称
    private String customerName;

    //客户类型代码
    private String customerTypeCode;

    //客户类型名称
    private String customerTypeName;

    /**
     * Holds whatever list reference setMaterialAssistantUnitList was given, or null before that
     * call.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * May be null until setBarcodeQty is called, and BigDecimal arithmetic on a null result throws
     * NullPointerException.
     */
    public BigDecimal getBarcodeQty() {
        return barcodeQty;
    }

    /**
     * Reads 0 until set, since the field has no initializer.
     */
    public int getBarcodeType() {
        return barcodeType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    /**
     * Reads -1 until setChargeConversionMode runs. This int is independent of the text field
     * behind getConversionMode.
     */
    public int getChargeConversionMode() {
        return chargeConversionMode;
    }

    /**
     * Quantity kept as text; no parsing or scale handling happens here, so an empty or non-numeric
     * string passes through as is.
     */
    public String getChargeQty() {
        return chargeQty;
    }

    //"1" -> 1, "2" -> 2, 其他 -> -1
    public int getConversionMode() {
        // TextUtils.isEmpty catches both null and "" before the equals checks, so an unset field
        // yields -1.
        if (TextUtils.isEmpty(conversionMode)) {
            return -1;
        } else if ("1".equals(conversionMode)) {
            return 1;
        } else if ("2".equals(conversionMode)) {
            return 2;
        } else {
            // Any other text, such as " 1", "01" or "3", lands here and gives -1, because the
            // comparisons are exact and nothing trims or parses the value.
            return -1;
        }
    }

    /**
     * Rate kept as text; the class does no conversion with it or with stockUnitConversionRate.
     */
    public String getConversionRateCharge() {
        return conversionRateCharge;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTypeCode() {
        return customerTypeCode;
    }

    public String getCustomerTypeName() {
        return customerTypeName;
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

    /**
     * Reads 0 until setFromType is called.
     */
    public int getFromType() {
        return fromType;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    /**
     * Flag held as an int, 0 until set; no member checks it against assistantUnitId or the
     * charge-unit fields.
     */
    public int getHasChargeAssistant() {
        return hasChargeAssistant;
    }

    public String getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * Null until setIssueQty runs. It is distinct from qty and stockOutQty, and none of the three
     * is derived from another here.
     */
    public BigDecimal getIssueQty() {
        return issueQty;
    }

    public String getMarkContent() {
        return markContent;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes a caller makes to the list show
     * up in this bean; null if never set.
     */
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

    /**
     * Gives -1 when never set, because the field is initialized to -1, not 0.
     */
    public int getOutboundSourceType() {
        return outboundSourceType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    /**
     * Null until setQty runs; the class never derives it from issueQty or a conversion rate.
     */
    public BigDecimal getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public String getRowId() {
        return rowId;
    }

    public String getRowNo() {
        // Null and "" both give "", so callers can concatenate or display the result without a
        // null check.
        if (TextUtils.isEmpty(rowNo)) {
            return "";
        }
        return rowNo;
    }

    /**
     * Returned as stored; the matching int state from getSaleDeliverGoodsDetailState reads 0 until
     * set.
     */
    public String getSaleDeliverGoodsDetaiId() {
        return saleDeliverGoodsDetaiId;
    }

    public int getSaleDeliverGoodsDetailState() {
        return saleDeliverGoodsDetailState;
    }

    public String getSaleOrderNo() {
        return saleOrderNo;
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

    /**
     * Null until setStockOutQty runs.
     */
    public BigDecimal getStockOutQty() {
        return stockOutQty;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    /**
     * Stock-unit quantity kept as text while qty is a BigDecimal; nothing here keeps the two in
     * step.
     */
    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getStockUnitRate() {
        return stockUnitRate;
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

    public String getUnitCodeCharge() {
        return unitCodeCharge;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitIdCharge() {
        return unitIdCharge;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitNameCharge() {
        return unitNameCharge;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWriteSourceBillNo() {
        return writeSourceBillNo;
    }

    public String getBillNo() {
        // Same rule as getRowNo: a null or empty billNo comes back as "".
        if (TextUtils.isEmpty(billNo)) {
            return "";
        }
        return billNo;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeQty(BigDecimal barcodeQty) {
        this.barcodeQty = barcodeQty;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Accepts null; getBillNo still returns "" for it.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * No range check: any int is stored, and -1 restores the initial unset value.
     */
    public void setChargeConversionMode(int chargeConversionMode) {
        this.chargeConversionMode = chargeConversionMode;
    }

    public void setChargeQty(String chargeQty) {
        this.chargeQty = chargeQty;
    }

    /**
     * Stores the raw text, and the int mapping happens only when getConversionMode reads it, so an
     * unrecognised string is kept and later reads as -1. The setter takes a String while the
     * getter returns an int, so a getter result must be turned back into text before it is passed
     * in here.
     */
    public void setConversionMode(String conversionMode) {
        this.conversionMode = conversionMode;
    }

    public void setConversionRateCharge(String conversionRateCharge) {
        this.conversionRateCharge = conversionRateCharge;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTypeCode(String customerTypeCode) {
        this.customerTypeCode = customerTypeCode;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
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

    /**
     * Any int is stored; nothing limits it to particular source codes.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Any int is stored; the class does not limit it to particular flag values.
     */
    public void setHasChargeAssistant(int hasChargeAssistant) {
        this.hasChargeAssistant = hasChargeAssistant;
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

    /**
     * Keeps the given reference without copying, so the caller and this bean share one list.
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

    /**
     * Any int is accepted; passing -1 brings the field back to its unset starting value.
     */
    public void setOutboundSourceType(int outboundSourceType) {
        this.outboundSourceType = outboundSourceType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    /**
     * No scale or sign check; the BigDecimal is stored as given, null included.
     */
    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    /**
     * Null accepted; getRowNo reads it back as "".
     */
    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public void setSaleDeliverGoodsDetaiId(String saleDeliverGoodsDetaiId) {
        this.saleDeliverGoodsDetaiId = saleDeliverGoodsDetaiId;
    }

    /**
     * Any int is stored; no check ties it to saleDeliverGoodsDetaiId being set.
     */
    public void setSaleDeliverGoodsDetailState(int saleDeliverGoodsDetailState) {
        this.saleDeliverGoodsDetailState = saleDeliverGoodsDetailState;
    }

    public void setSaleOrderNo(String saleOrderNo) {
        this.saleOrderNo = saleOrderNo;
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

    /**
     * Stored as given, null included; no link to issueQty or qty is kept.
     */
    public void setStockOutQty(BigDecimal stockOutQty) {
        this.stockOutQty = stockOutQty;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    /**
     * Text stored as given; qty is not updated to match.
     */
    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStockUnitRate(String stockUnitRate) {
        this.stockUnitRate = stockUnitRate;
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

    public void setUnitCodeCharge(String unitCodeCharge) {
        this.unitCodeCharge = unitCodeCharge;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitIdCharge(String unitIdCharge) {
        this.unitIdCharge = unitIdCharge;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitNameCharge(String unitNameCharge) {
        this.unitNameCharge = unitNameCharge;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * Stored as given, with no link to sourceBillNo.
     */
    public void setWriteSourceBillNo(String writeSourceBillNo) {
        this.writeSourceBillNo = writeSourceBillNo;
    }
}
