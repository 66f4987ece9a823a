/*
 * Holds one record's identifiers, quantities, units, storage location, serial range and
 * source-document links as plain fields with getters and setters, and flattens it into an Android
 * Parcel so it can be passed between components. Most getters return the field as stored, but a
 * few substitute defaults for missing values: barcodeQty, secondQty and toPickQty read as zero,
 * netWeight reads as one, and qty reads as the string "0". Those defaults live only in the
 * getters; serialization writes the raw fields, so nulls survive a round trip unchanged.
 * writeToParcel, readFromParcel and the Parcel constructor share one fixed field order, and all
 * three must be changed together.
 */
package com.hp.pm.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Quantities are split between BigDecimal fields and String fields; the String ones (qty, pickQty,
 * bomQty, pickingOutQty, stockUnitQty, stockAccountQty, initialQty, stockUnitConversionRate) are
 * never parsed or checked here, so callers have to convert and validate them themselves.
 */
public class PmRecordBean implements Parcelable {
  /**
   * 需量 BigDecimal
   */
  private BigDecimal demandQty;
  /**
   * 卡号ID String
   */
  private String cardId;
  /**
   * 原辅单位集合 List<DoubleUnitResponseBean>
   */
  private List<DoubleUnitResponseBean> materialAssistantUnitList;
  /**
   * 计量单位ID String
   */
  private String stockUnitId;
  /**
   * 物料名称 String
   */
  private String materialName;
  /**
   * 卡号 String
   */
  private String cardNo;
  /**
   * 单位换算率 String
   */
  private String stockUnitConversionRate;
  /**
   * 主键ID String
   */
  private String id;
  /**
   * 作业号 String
   */
  private String operationNo;
  /**
   * 领料日期 String
   */
  private String pickDate;
  /**
   * 库存账数量 String
   */
  private String stockAccountQty;
  /**
   * 备料批次号 String
   */
  private String prepBatchNo;
  /**
   * 来源单据ID String
   */
  private String sourceId;
  /**
   * 物料规格 String
   */
  private String materialSpec;
  /**
   * 数量 String
   */
  private String qty;
  /**
   * 物料编号 String
   */
  private String materialCode;
  /**
   * 盒号 String
   */
  private String boxNo;
  /**
   * 库存MTO String
   */
  private String stockMto;
  /**
   * 条码 String
   */
  private String barcode;
  /**
   * 手写来源单号 String
   */
  private String handwrittenSourceNo;
  /**
   * 备料单号 String
   */
  private String prepNo;
  /**
   * 来源单据编号 String
   */
  private String sourceBillNo;
  /**
   * 仓库ID String
   */
  private String warehouseId;
  /**
   * 来源行ID String
   */
  private String sourceRowId;
  /**
   * 库位编码 String
   */
  private String storageLocationCode;
  /**
   * 序列号前缀 String
   */
  private String serialNoPre;
  /**
   * 库存属性 int
   */
  private int stockAttribute;
  /**
   * 源头行号 String
   */
  private String sourceRowNo;
  /* 是否在领料单上 */
  private boolean isOnPickingOrder;

  /**
   * Has no default in its getter, so an unset value is returned as null.
   */
  private BigDecimal productQty;// 成品数量
  /**
   * Kept as text like the other string quantities; nothing here checks that it is numeric.
   */
  private String bomQty;// BOM数量
  /**
   * Returned as stored; it has no "0" fallback, unlike qty.
   */
  private String pickingOutQty;// 领料出库数量

  // 序列号扩展字段
  private String startSerialno;// 起始序列号
  /**
   * Nothing here relates the start and end values to each other or to serialNoPre; each one is
   * stored and parcelled independently.
   */
  private String endSerialno;// 终止序列号

  /**
   * Its getter applies no default, so callers doing arithmetic must handle null themselves.
   */
  private BigDecimal pickingOverQty;// 超领数量
  /**
   * Returned raw, so null passes through to callers.
   */
  private BigDecimal pickedQty;//已领数量
  /**
   * Its getter turns null into BigDecimal.ZERO, but the field itself stays null.
   */
  private BigDecimal secondQty;// 第二数量
  /**
   * Its getter reads null as zero, which makes an unset amount indistinguishable from an explicit
   * 0 to callers.
   */
  private BigDecimal toPickQty;//待领数量
  /**
   * Defaults to zero only when read through getBarcodeQty; writeToParcel still writes null.
   */
  private BigDecimal barcodeQty;//条码数量
  /**
   * Stored as text without the empty-to-"0" fallback that getQty applies.
   */
  private String pickQty;// 领料数量
  private String unitName;//计量单位名称
  /**
   * Paired with secondQty and assistantUnitId, but nothing here keeps the three consistent.
   */
  private String unitNameSecond;//第二单位名称
  /* 库位ID */
  private String storageLocationId;
  /**
   * 序列号ID
   */
  private String snInfoId;
  /**
   * 创建日期
   */
  private String gmtCreate;
  /**
   * 修改日期
   */
  private String gmtModified;
  /**
   * 单据ID
   */
  private String billId;
  /**
   * 单据号
   */
  private String billNo;
  /**
   * 备注
   */
  private String remark;
  /**
   * 行号
   */
  private String rowNo;
  /**
   * MTO
   */
  private String mto;
  /**
   * bom id String
   */
  private String bomId;
  /**
   * 第二计量单位ID String
   */
  private String assistantUnitId;
  /**
   * 来源类型
   */
  private int sourceType;
  /**
   * 流转卡号
   */
  private String flowCardNo;
  /**
   * 工单单号
   */
  private String workOrderBillNo;
  /**
   * 工单ID String
   */
  private String workOrderId;
  /**
   * 库位名称
   */
  private String storageLocationName;
  /**
   * 初始数量
   */
  private String initialQty;
  /**
   * 计量单位编码
   */
  private String stockUnitCode;
  /**
   * 计量单位名称
   */
  private String stockUnitName;
  /**
   * 条码类型
   */
  private int barcodeType;
  /**
   * 净重
   */
  private BigDecimal netWeight;

  public String getAssistantUnitId() {
    return assistantUnitId;
  }

  public String getBarcode() {
    return barcode;
  }

  /**
   * Returns BigDecimal.ZERO when the field is null without storing it, so a later writeToParcel
   * still writes null and the rebuilt copy reads as zero again.
   */
  public BigDecimal getBarcodeQty() {
    return barcodeQty == null ? BigDecimal.ZERO : barcodeQty;
  }

  public int getBarcodeType() {
    return barcodeType;
  }

  /**
   * The backing field is declared further down with several other late fields, yet it is parcelled
   * third, right after sourceRowId.
   */
  public String getBatchNo() {
    return batchNo;
  }

  public String getBillId() {
    return billId;
  }

  public String getBillNo() {
    return billNo;
  }

  public String getBomId() {
    return bomId;
  }

  public String getBomQty() {
    return bomQty;
  }

  public String getBoxNo() {
    return boxNo;
  }

  public String getCardId() {
    return cardId;
  }

  public String getCardNo() {
    return cardNo;
  }

  /**
   * No default here, so an unset value comes back as null.
   */
  public BigDecimal getDemandQty() {
    return demandQty;
  }

  public String getEndSerialno() {
    return endSerialno;
  }

  public String getFlowCardNo() {
    return flowCardNo;
  }

  public String getGmtCreate() {
    return gmtCreate;
  }

  public String getGmtModified() {
    return gmtModified;
  }

  public String getHandwrittenSourceNo() {
    return handwrittenSourceNo;
  }

  public String getId() {
    return id;
  }

  public String getInitialQty() {
    return initialQty;
  }

  public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
    return materialAssistantUnitList;
  }

  public String getMaterialCode() {
    return materialCode;
  }

  /**
   * The field is declared near the end of the class but is still included in the Parcel layout.
   */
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
   * Falls back to BigDecimal.ONE rather than zero when unset; a product with it then leaves the
   * other factor unchanged, e.g. 5 × 1 = 5. The stored field stays null.
   */
  public BigDecimal getNetWeight() {
    return netWeight == null ? BigDecimal.ONE : netWeight;
  }

  public String getOperationNo() {
    return operationNo;
  }

  public String getPickDate() {
    return pickDate;
  }

  public String getPickQty() {
    return pickQty;
  }

  /**
   * Returns null when unset, unlike the quantity getters that default to zero.
   */
  public BigDecimal getPickedQty() {
    return pickedQty;
  }

  /**
   * Builds the result by plain string concatenation with no separator, so "A12" + "3" and "A1" +
   * "23" both give "A123", and a null part appears as the text "null", e.g. billNo null with rowNo
   * "3" yields "null3".
   */
  public String getPickingNo() {
    return billNo + rowNo;
  }

  public String getPickingOutQty() {
    return pickingOutQty;
  }

  /**
   * Returned raw; no zero default is applied.
   */
  public BigDecimal getPickingOverQty() {
    return pickingOverQty;
  }

  public String getPrepBatchNo() {
    return prepBatchNo;
  }

  public String getPrepNo() {
    return prepNo;
  }

  public BigDecimal getProductQty() {
    return productQty;
  }

  /**
   * TextUtils.isEmpty is true for null or a zero-length string, so both read as "0"; a string of
   * spaces or non-numeric text is returned unchanged.
   */
  public String getQty() {
    return TextUtils.isEmpty(qty) ? "0" : qty;
  }

  public String getRemark() {
    return remark;
  }

  public String getRowNo() {
    return rowNo;
  }

  /**
   * Null reads as BigDecimal.ZERO; the field is left untouched.
   */
  public BigDecimal getSecondQty() {
    return secondQty == null ? BigDecimal.ZERO : secondQty;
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

  public String getSourceId() {
    return sourceId;
  }

  public String getSourceRowId() {
    return sourceRowId;
  }

  public String getSourceRowNo() {
    return sourceRowNo;
  }

  public int getSourceType() {
    return sourceType;
  }

  public String getStartSerialno() {
    return startSerialno;
  }

  public String getStockAccountQty() {
    return stockAccountQty;
  }

  public int getStockAttribute() {
    return stockAttribute;
  }

  /**
   * An int field, so an instance that was never set or parcelled reads as 0.
   */
  public int getStockConversionMode() {
    return stockConversionMode;
  }

  public String getStockMto() {
    return stockMto;
  }

  /**
   * Defaults to 0 when never set, like the other int fields.
   */
  public int getStockStatus() {
    return stockStatus;
  }

  public String getStockUnitCode() {
    return stockUnitCode;
  }

  /**
   * Kept as a string; no conversion or division is done here, so parsing and zero handling fall to
   * the caller.
   */
  public String getStockUnitConversionRate() {
    return stockUnitConversionRate;
  }

  public String getStockUnitId() {
    return stockUnitId;
  }

  public String getStockUnitName() {
    return stockUnitName;
  }

  /**
   * Text quantity with no default applied in this getter.
   */
  public String getStockUnitQty() {
    return stockUnitQty;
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

  /**
   * Null reads as BigDecimal.ZERO without changing the stored field.
   */
  public BigDecimal getToPickQty() {
    return toPickQty == null ? BigDecimal.ZERO : toPickQty;
  }

  public String getUnitName() {
    return unitName;
  }

  public String getUnitNameSecond() {
    return unitNameSecond;
  }

  public String getWarehouseId() {
    return warehouseId;
  }

  public String getWorkOrderBillNo() {
    return workOrderBillNo;
  }

  public String getWorkOrderId() {
    return workOrderId;
  }

  /**
   * The field name keeps its "is" prefix, while the accessor pair is isOnPickingOrder /
   * setOnPickingOrder.
   */
  public boolean isOnPickingOrder() {
    return isOnPickingOrder;
  }

  public void setAssistantUnitId(String assistantUnitId) {
    this.assistantUnitId = assistantUnitId;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  /**
   * Accepts null; the getter then reports zero for it.
   */
  public void setBarcodeQty(BigDecimal barcodeQty) {
    this.barcodeQty = barcodeQty;
  }

  public void setBarcodeType(int barcodeType) {
    this.barcodeType = barcodeType;
  }

  public void setBatchNo(String batchNo) {
    this.batchNo = batchNo;
  }

  public void setBillId(String billId) {
    this.billId = billId;
  }

  public void setBillNo(String billNo) {
    this.billNo = billNo;
  }

  public void setBomId(String bomId) {
    this.bomId = bomId;
  }

  public void setBomQty(String bomQty) {
    this.bomQty = bomQty;
  }

  public void setBoxNo(String boxNo) {
    this.boxNo = boxNo;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setDemandQty(BigDecimal demandQty) {
    this.demandQty = demandQty;
  }

  public void setEndSerialno(String endSerialno) {
    this.endSerialno = endSerialno;
  }

  public void setFlowCardNo(String flowCardNo) {
    this.flowCardNo = flowCardNo;
  }

  public void setGmtCreate(String gmtCreate) {
    this.gmtCreate = gmtCreate;
  }

  public void setGmtModified(String gmtModified) {
    this.gmtModified = gmtModified;
  }

  public void setHandwrittenSourceNo(String handwrittenSourceNo) {
    this.handwrittenSourceNo = handwrittenSourceNo;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setInitialQty(String initialQty) {
    this.initialQty = initialQty;
  }

  /**
   * Stores the given list reference, so later changes to that list are visible through this object
   * until it is parcelled.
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
   * Null is allowed and later reads as one through getNetWeight.
   */
  public void setNetWeight(BigDecimal netWeight) {
    this.netWeight = netWeight;
  }

  /**
   * Writes the isOnPickingOrder field; parcelled as a single byte.
   */
  public void setOnPickingOrder(boolean onPickingOrder) {
    isOnPickingOrder = onPickingOrder;
  }

  public void setOperationNo(String operationNo) {
    this.operationNo = operationNo;
  }

  public void setPickDate(String pickDate) {
    this.pickDate = pickDate;
  }

  public void setPickQty(String pickQty) {
    this.pickQty = pickQty;
  }

  public void setPickedQty(BigDecimal pickedQty) {
    this.pickedQty = pickedQty;
  }

  public void setPickingOutQty(String pickingOutQty) {
    this.pickingOutQty = pickingOutQty;
  }

  public void setPickingOverQty(BigDecimal pickingOverQty) {
    this.pickingOverQty = pickingOverQty;
  }

  public void setPrepBatchNo(String prepBatchNo) {
    this.prepBatchNo = prepBatchNo;
  }

  public void setPrepNo(String prepNo) {
    this.prepNo = prepNo;
  }

  public void setProductQty(BigDecimal productQty) {
    this.productQty = productQty;
  }

  /**
   * Stores the value as given; null or an empty string later reads back as "0".
   */
  public void setQty(String qty) {
    this.qty = qty;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setRowNo(String rowNo) {
    this.rowNo = rowNo;
  }

  public void setSecondQty(BigDecimal secondQty) {
    this.secondQty = secondQty;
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

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setSourceRowId(String sourceRowId) {
    this.sourceRowId = sourceRowId;
  }

  public void setSourceRowNo(String sourceRowNo) {
    this.sourceRowNo = sourceRowNo;
  }

  public void setSourceType(int sourceType) {
    this.sourceType = sourceType;
  }

  public void setStartSerialno(String startSerialno) {
    this.startSerialno = startSerialno;
  }

  public void setStockAccountQty(String stockAccountQty) {
    this.stockAccountQty = stockAccountQty;
  }

  public void setStockAttribute(int stockAttribute) {
    this.stockAttribute = stockAttribute;
  }

  public void setStockConversionMode(int stockConversionMode) {
    this.stockConversionMode = stockConversionMode;
  }

  public void setStockMto(String stockMto) {
    this.stockMto = stockMto;
  }

  public void setStockStatus(int stockStatus) {
    this.stockStatus = stockStatus;
  }

  public void setStockUnitCode(String stockUnitCode) {
    this.stockUnitCode = stockUnitCode;
  }

  public void setStockUnitConversionRate(String stockUnitConversionRate) {
    this.stockUnitConversionRate = stockUnitConversionRate;
  }

  public void setStockUnitId(String stockUnitId) {
    this.stockUnitId = stockUnitId;
  }

  public void setStockUnitName(String stockUnitName) {
    this.stockUnitName = stockUnitName;
  }

  public void setStockUnitQty(String stockUnitQty) {
    this.stockUnitQty = stockUnitQty;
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

  public void setToPickQty(BigDecimal toPickQty) {
    this.toPickQty = toPickQty;
  }

  public void setUnitName(String unitName) {
    this.unitName = unitName;
  }

  public void setUnitNameSecond(String unitNameSecond) {
    this.unitNameSecond = unitNameSecond;
  }

  public void setWarehouseId(String warehouseId) {
    this.warehouseId = warehouseId;
  }

  public void setWorkOrderBillNo(String workOrderBillNo) {
    this.workOrderBillNo = workOrderBillNo;
  }

  public void setWorkOrderId(String workOrderId) {
    this.workOrderId = workOrderId;
  }

  /**
   * 批次号
   */
  private String batchNo;
  /**
   * 库存换算方式 int
   */
  private int stockConversionMode;
  /**
   * 计量单位数量 String
   */
  private String stockUnitQty;

  /**
   * 物料id
   */
  private String materialId;
  /**
   * 库存状态
   */
  private int stockStatus;

  /**
   * Returns 0 because none of the parcelled fields are file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Each value is written in a fixed sequence that readFromParcel and the Parcel constructor
   * replay exactly. Adding, removing or reordering a field here without the same change in both
   * readers shifts every later read onto the wrong value or type.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.sourceId);
    dest.writeString(this.sourceRowId);
    dest.writeString(this.batchNo);
    dest.writeString(this.gmtModified);
    dest.writeString(this.storageLocationCode);
    dest.writeString(this.materialSpec);
    dest.writeString(this.sourceBillNo);
    dest.writeString(this.materialCode);
    dest.writeString(this.pickDate);
    dest.writeString(this.storageLocationId);
    dest.writeString(this.gmtCreate);
    dest.writeString(this.materialId);
    dest.writeString(this.materialName);
    dest.writeString(this.id);
    dest.writeString(this.sourceRowNo);
    dest.writeString(this.storageLocationName);
    dest.writeString(this.barcode);
    dest.writeString(this.pickQty);
    dest.writeString(this.billId);
    dest.writeString(this.billNo);
    dest.writeString(this.mto);
    dest.writeString(this.snInfoId);
    dest.writeString(this.rowNo);
    // BigDecimal values go through writeSerializable, which writes the object with Java
    // serialization and preserves null; the raw field is written, not the getter's default.
    dest.writeSerializable(this.netWeight);
    dest.writeString(this.operationNo);
    dest.writeString(this.boxNo);
    dest.writeString(this.warehouseId);
    dest.writeString(this.qty);
    dest.writeString(this.initialQty);
    // The int fields are written directly, so an unset value travels as 0.
    dest.writeInt(this.stockAttribute);
    dest.writeInt(this.stockStatus);
    dest.writeInt(this.barcodeType);
    dest.writeSerializable(this.toPickQty);
    dest.writeString(this.cardId);
    dest.writeSerializable(this.demandQty);
    dest.writeSerializable(this.productQty);
    dest.writeSerializable(this.pickingOverQty);
    dest.writeSerializable(this.pickedQty);
    dest.writeString(this.unitName);
    dest.writeString(this.unitNameSecond);
    dest.writeSerializable(this.secondQty);
    dest.writeSerializable(this.barcodeQty);
    // writeTypedList marks a null list so that createTypedArrayList on the read side returns null
    // rather than an empty list.
    dest.writeTypedList(this.materialAssistantUnitList);
    dest.writeString(this.stockUnitId);
    dest.writeInt(this.stockConversionMode);
    dest.writeString(this.stockUnitQty);
    dest.writeString(this.stockUnitName);
    dest.writeString(this.stockUnitCode);
    dest.writeString(this.stockUnitConversionRate);
    dest.writeString(this.assistantUnitId);
    dest.writeString(this.stockMto);
    dest.writeString(this.cardNo);
    dest.writeString(this.prepBatchNo);
    dest.writeString(this.prepNo);
    dest.writeInt(this.sourceType);
    dest.writeString(this.flowCardNo);
    dest.writeString(this.workOrderBillNo);
    dest.writeString(this.workOrderId);
    dest.writeString(this.handwrittenSourceNo);
    dest.writeString(this.remark);
    // Parcel has no boolean writer used here, so the flag is encoded as byte 1 or 0.
    dest.writeByte(this.isOnPickingOrder ? (byte) 1 : (byte) 0);
    dest.writeString(this.bomId);
    dest.writeString(this.bomQty);
    dest.writeString(this.pickingOutQty);
    dest.writeString(this.stockAccountQty);
    dest.writeString(this.startSerialno);
    dest.writeString(this.endSerialno);
    // Last value in the layout; a new field appended after it must also be read last in both
    // readers.
    dest.writeString(this.serialNoPre);
  }

  /**
   * Refills an existing instance from a Parcel, replacing every field; the reads must stay in the
   * same order as writeToParcel and match the Parcel constructor line for line.
   */
  public void readFromParcel(Parcel source) {
    this.sourceId = source.readString();
    this.sourceRowId = source.readString();
    this.batchNo = source.readString();
    this.gmtModified = source.readString();
    this.storageLocationCode = source.readString();
    this.materialSpec = source.readString();
    this.sourceBillNo = source.readString();
    this.materialCode = source.readString();
    this.pickDate = source.readString();
    this.storageLocationId = source.readString();
    this.gmtCreate = source.readString();
    this.materialId = source.readString();
    this.materialName = source.readString();
    this.id = source.readString();
    this.sourceRowNo = source.readString();
    this.storageLocationName = source.readString();
    this.barcode = source.readString();
    this.pickQty = source.readString();
    this.billId = source.readString();
    this.billNo = source.readString();
    this.mto = source.readString();
    this.snInfoId = source.readString();
    this.rowNo = source.readString();
    // readSerializable returns an Object, so it is cast back to BigDecimal; a null that was
    // written comes back as null.
    this.netWeight = (java.math.BigDecimal) source.readSerializable();
    this.operationNo = source.readString();
    this.boxNo = source.readString();
    this.warehouseId = source.readString();
    this.qty = source.readString();
    this.initialQty = source.readString();
    this.stockAttribute = source.readInt();
    this.stockStatus = source.readInt();
    this.barcodeType = source.readInt();
    this.toPickQty = (java.math.BigDecimal) source.readSerializable();
    this.cardId = source.readString();
    this.demandQty = (java.math.BigDecimal) source.readSerializable();
    this.productQty = (java.math.BigDecimal) source.readSerializable();
    this.pickingOverQty = (java.math.BigDecimal) source.readSerializable();
    this.pickedQty = (java.math.BigDecimal) source.readSerializable();
    this.unitName = source.readString();
    this.unitNameSecond = source.readString();
    this.secondQty = (java.math.BigDecimal) source.readSerializable();
    this.barcodeQty = (java.math.BigDecimal) source.readSerializable();
    // The element creator must be the one for the type written by writeTypedList, or the list
    // entries cannot be rebuilt.
    this.materialAssistantUnitList = source.createTypedArrayList(DoubleUnitResponseBean.CREATOR);
    this.stockUnitId = source.readString();
    this.stockConversionMode = source.readInt();
    this.stockUnitQty = source.readString();
    this.stockUnitName = source.readString();
    this.stockUnitCode = source.readString();
    this.stockUnitConversionRate = source.readString();
    this.assistantUnitId = source.readString();
    this.stockMto = source.readString();
    this.cardNo = source.readString();
    this.prepBatchNo = source.readString();
    this.prepNo = source.readString();
    this.sourceType = source.readInt();
    this.flowCardNo = source.readString();
    this.workOrderBillNo = source.readString();
    this.workOrderId = source.readString();
    this.handwrittenSourceNo = source.readString();
    this.remark = source.readString();
    // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
    this.isOnPickingOrder = source.readByte() != 0;
    this.bomId = source.readString();
    this.bomQty = source.readString();
    this.pickingOutQty = source.readString();
    this.stockAccountQty = source.readString();
    this.startSerialno = source.readString();
    this.endSerialno = source.readString();
    this.serialNoPre = source.readString();
  }

  /**
   * Leaves object fields null, int fields 0 and the flag false, so the defaulting getters supply
   * their fallbacks until setters are called.
   */
  public PmRecordBean() {
  }

  /**
   * Performs the same reads as readFromParcel, duplicated rather than shared, so any change to the
   * Parcel layout has to be made in both places and in writeToParcel.
   */
  protected PmRecordBean(Parcel in) {
    this.sourceId = in.readString();
    this.sourceRowId = in.readString();
    this.batchNo = in.readString();
    this.gmtModified = in.readString();
    this.storageLocationCode = in.readString();
    this.materialSpec = in.readString();
    this.sourceBillNo = in.readString();
    this.materialCode = in.readString();
    this.pickDate = in.readString();
    this.storageLocationId = in.readString();
    this.gmtCreate = in.readString();
    this.materialId = in.readString();
    this.materialName = in.readString();
    this.id = in.readString();
    this.sourceRowNo = in.readString();
    this.storageLocationName = in.readString();
    this.barcode = in.readString();
    this.pickQty = in.readString();
    this.billId = in.readString();
    this.billNo = in.readString();
    this.mto = in.readString();
    this.snInfoId = in.readString();
    this.rowNo = in.readString();
    this.netWeight = (java.math.BigDecimal) in.readSerializable();
    this.operationNo = in.readString();
    this.boxNo = in.readString();
    this.warehouseId = in.readString();
    this.qty = in.readString();
    this.initialQty = in.readString();
    this.stockAttribute = in.readInt();
    this.stockStatus = in.readInt();
    this.barcodeType = in.readInt();
    this.toPickQty = (java.math.BigDecimal) in.readSerializable();
    this.cardId = in.readString();
    this.demandQty = (java.math.BigDecimal) in.readSerializable();
    this.productQty = (java.math.BigDecimal) in.readSerializable();
    this.pickingOverQty = (java.math.BigDecimal) in.readSerializable();
    this.pickedQty = (java.math.BigDecimal) in.readSerializable();
    this.unitName = in.readString();
    this.unitNameSecond = in.readString();
    this.secondQty = (java.math.BigDecimal) in.readSerializable();
    this.barcodeQty = (java.math.BigDecimal) in.readSerializable();
    this.materialAssistantUnitList = in.createTypedArrayList(DoubleUnitResponseBean.CREATOR);
    this.stockUnitId = in.readString();
    this.stockConversionMode = in.readInt();
    this.stockUnitQty = in.readString();
    this.stockUnitName = in.readString();
    this.stockUnitCode = in.readString();
    this.stockUnitConversionRate = in.readString();
    this.assistantUnitId = in.readString();
    this.stockMto = in.readString();
    this.cardNo = in.readString();
    this.prepBatchNo = in.readString();
    this.prepNo = in.readString();
    this.sourceType = in.readInt();
    this.flowCardNo = in.readString();
    this.workOrderBillNo = in.readString();
    this.workOrderId = in.readString();
    this.handwrittenSourceNo = in.readString();
    this.remark = in.readString();
    this.isOnPickingOrder = in.readByte() != 0;
    this.bomId = in.readString();
    this.bomQty = in.readString();
    this.pickingOutQty = in.readString();
    this.stockAccountQty = in.readString();
    this.startSerialno = in.readString();
    this.endSerialno = in.readString();
    this.serialNoPre = in.readString();
  }

  /**
   * Android looks up this static field by the name CREATOR to rebuild instances; createFromParcel
   * hands the Parcel to the protected constructor.
   */
  public static final Parcelable.Creator<PmRecordBean> CREATOR = new Parcelable.Creator<PmRecordBean>() {
    @Override
    public PmRecordBean createFromParcel(Parcel source) {
      return new PmRecordBean(source);
    }

    @Override
    public PmRecordBean[] newArray(int size) {
      return new PmRecordBean[size];
    }
  };
}
