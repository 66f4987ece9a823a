/*
 * Holds one record as plain mutable fields. The fields cover identifiers, material, warehouse and
 * location, batch, barcode, unit and quantity values, each reached through a getter and setter
 * pair. Most accessors store and return a field unchanged, with no validation or conversion
 * between related fields. A few getters fill in a default for an unset value: barcodeQty and
 * toPickQty give zero, netWeight gives one, and qty gives "0". Two getters build their value from
 * other fields on each call: getPickingNo joins bill and row numbers, and getStorageLocationDes
 * picks a label from a flag. Setter order only matters in that these derived getters show the
 * current field values.
 */
package com.hp.mr.models;

import android.text.TextUtils;

import com.ph.commonlib.models.BindedCharacterBean;
import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves reference fields null and int
 * fields 0, while uId starts at 1 and checked and modifyBatchNo start false.
 */
public class MRRecordBean {

    /**
     * Kept as raw text with no numeric parsing; getQty masks null and empty values, but the field
     * itself may hold either.
     */
    private String qty;

    private String warehouseId;

    private String storageLocationId;

    private String batchNo;

    private String id;

    private String billId;

    /**
     * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0; no range
     * is checked on set.
     */
    private int sourceType;

    private String cardId;

    private String cardNo;

    private String operationNo;

    private String workOrderId;

    /**
     * Public and boxed, so it may be null and can be written without the setter; unboxing a null
     * result of getBarcodeType into an int throws NullPointerException.
     */
    public Integer barcodeType;

    private String barcode;

    /**
     * May be null; getProductQty returns it as stored, unlike getBarcodeQty, which substitutes
     * zero.
     */
    private BigDecimal productQty;

    private BigDecimal barcodeQty;

    private String materialTypeId;

    private String materialName;

    private String materialSpec;

    /**
     * Plain int with no range check; it defaults to 0 when never set.
     */
    private int useStockUnit;

    private String stockUnitId;

    private String stockUnitName;

    private String stockUnitQty;

    /**
     * Text value with no parsing here; null until setBarCodeWaitStockQty is called.
     */
    private String barCodeWaitStockQty;

    private String gmtCreate;

    private String gmtModified;


    /**
     * Stored as text alongside the BigDecimal quantities; nothing in this class converts between
     * the two forms.
     */
    private String returnQty;

    public String getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public String getBarCodeWaitStockQty() {
        return barCodeWaitStockQty;
    }

    private String pickDate;

    public String getPickDate() {
        return pickDate;
    }

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    /**
     * Every new instance starts with the same value 1, so two records only differ by uId after
     * setuId gives them different values.
     */
    private int uId = 1; // 临时唯一id

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    private String availableQty;

    public String getAvailableQty() {
        return availableQty;
    }

    public void setAvailableQty(String availableQty) {
        this.availableQty = availableQty;
    }

    public void setBarCodeWaitStockQty(String barCodeWaitStockQty) {
        this.barCodeWaitStockQty = barCodeWaitStockQty;
    }

    /**
     * Reads boxNo, which is declared further down; Java field order does not affect access from
     * methods.
     */
    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    /**
     * 拼接单号与行号
     *
     * @return
     */
    public String getPickingNo() {
        // Plain string concatenation of the current billNo and rowNo, with no separator. For
        // example, billNo "PK01" and rowNo "3" give "PK013". A null part appears as the text
        // "null". pickingOrderBillNo and pickingOrderRowNo are not used here.
        return billNo + rowNo;
    }

    /**
     * Nullable BigDecimal; the getter returns it with no default.
     */
    private BigDecimal pickingOverQty;

    public BigDecimal getPickingOverQty() {
        return pickingOverQty;
    }

    public void setPickingOverQty(BigDecimal pickingOverQty) {
        this.pickingOverQty = pickingOverQty;
    }

    private String pickQty;

    public String getPickQty() {
        return pickQty;
    }

    public void setPickQty(String pickQty) {
        this.pickQty = pickQty;
    }

    /**
     * These return-related values are independent: the ids and toReturnStockQty are text, while
     * returnDetailToStockQty is a BigDecimal. No method keeps them consistent with one another.
     */
    private String returnOrderId;
    private String pickReturnDetailId;
    private String toReturnStockQty;
    private BigDecimal returnDetailToStockQty;
    private String boxNo;

    public String getReturnOrderId() {
        return returnOrderId;
    }

    public void setReturnOrderId(String returnOrderId) {
        this.returnOrderId = returnOrderId;
    }

    public String getPickReturnDetailId() {
        return pickReturnDetailId;
    }

    public void setPickReturnDetailId(String pickReturnDetailId) {
        this.pickReturnDetailId = pickReturnDetailId;
    }

    public String getToReturnStockQty() {
        return toReturnStockQty;
    }

    public void setToReturnStockQty(String toReturnStockQty) {
        this.toReturnStockQty = toReturnStockQty;
    }

    /**
     * Stores the reference as given; getDemandQty returns it unchanged, so null stays null.
     */
    public void setDemandQty(BigDecimal demandQty) {
        this.demandQty = demandQty;
    }

    private String prepNo;

    private String prepBatchNo;

    public String getPrepNo() {
        return prepNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    /**
     * 库存单位数量
     */
    private String stockQty;

    /**
     * Null means unset. getNetWeight reads it as one, and getNetWeightOri exposes the raw value.
     */
    private BigDecimal netWeight;

    /**
     * Starts false and only changes through setChecked; no other method here reads it.
     */
    private boolean checked = false;


    public String getStockQty() {
        return stockQty;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOperationNo() {
        return operationNo;
    }

    public void setOperationNo(String operationNo) {
        this.operationNo = operationNo;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public Integer getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(Integer barcodeType) {
        this.barcodeType = barcodeType;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getProductQty() {
        return productQty;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * A null value is reported as BigDecimal.ZERO, so callers can add or compare without a null
     * check. An unset barcodeQty makes getBarcodeQty().add(new BigDecimal("2")) equal 2.
     */
    public BigDecimal getBarcodeQty() {
        return barcodeQty == null ? BigDecimal.ZERO : barcodeQty;
    }

    public void setBarcodeQty(BigDecimal barcodeQty) {
        this.barcodeQty = barcodeQty;
    }

    public BigDecimal getNetWeight() {
        // Falls back to BigDecimal.ONE when unset, so multiplying by it leaves a value unchanged.
        // For example, 5 times an unset net weight gives 5.
        return netWeight == null ? BigDecimal.ONE : netWeight;
    }

    /**
     * Returns the field as stored, so null here shows no weight was set. getNetWeight cannot show
     * this, because it would report 1.
     */
    public BigDecimal getNetWeightOri() {
        return netWeight;
    }

    public void setNetWeight(BigDecimal netWeight) {
        this.netWeight = netWeight;
    }

    public String getMaterialTypeId() {
        return materialTypeId;
    }

    public void setMaterialTypeId(String materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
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

    /**
     * Separate from the String bindedCharacter field; setting one does not update the other.
     */
    private List<BindedCharacterBean> bindedCharacterList;

    private String workOrderNo;

    private String unitCode;

    private String unitName;

    private String storageLocationCode;

    private String storageLocationName;

    private String stockUnitCode;

    private String initialQty;

    private String billNo;

    private int stockStatus;

    private String waitStockQty;

    private String handwrittenSourceNo;
    /**
     * The getter returns this same list reference and the setter stores the caller's list, so
     * changes made through either side are seen by both.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String pickingOrderDetailId;
    private String flowCardNo;
    private String flowCardId;
    private String assistantUnitCode;
    private String assistantUnitName;
    private String assistantUnitId; // 辅助单位ID

    public String getHandwrittenSourceNo() {
        return handwrittenSourceNo;
    }

    public void setHandwrittenSourceNo(String handwrittenSourceNo) {
        this.handwrittenSourceNo = handwrittenSourceNo;
    }

    public String getPickingOrderDetailId() {
        return pickingOrderDetailId;
    }

    public void setPickingOrderDetailId(String pickingOrderDetailId) {
        this.pickingOrderDetailId = pickingOrderDetailId;
    }

    public String getFlowCardNo() {
        return flowCardNo;
    }

    public void setFlowCardNo(String flowCardNo) {
        this.flowCardNo = flowCardNo;
    }

    public String getFlowCardId() {
        return flowCardId;
    }

    public void setFlowCardId(String flowCardId) {
        this.flowCardId = flowCardId;
    }

    public String getWorkOrderBillNo() {
        return workOrderBillNo;
    }

    public void setWorkOrderBillNo(String workOrderBillNo) {
        this.workOrderBillNo = workOrderBillNo;
    }

    public String getPickingOrderBillNo() {
        return pickingOrderBillNo;
    }

    public void setPickingOrderBillNo(String pickingOrderBillNo) {
        this.pickingOrderBillNo = pickingOrderBillNo;
    }

    public String getPickingOrderRowNo() {
        return pickingOrderRowNo;
    }

    public void setPickingOrderRowNo(String pickingOrderRowNo) {
        this.pickingOrderRowNo = pickingOrderRowNo;
    }

    /**
     * These picking-order fields are set independently of billNo and rowNo, and getPickingNo does
     * not read them.
     */
    private String workOrderBillNo;
    private String pickingOrderBillNo;
    private String pickingOrderId;
    /**
     * Row number kept as text, with no ordering or format check.
     */
    private String pickingOrderRowNo;

    public String getPickingOrderId() {
        return pickingOrderId;
    }

    public void setPickingOrderId(String pickingOrderId) {
        this.pickingOrderId = pickingOrderId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

    public int getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public boolean isModifyBatchNo() {
        return modifyBatchNo;
    }

    public void setModifyBatchNo(boolean modifyBatchNo) {
        this.modifyBatchNo = modifyBatchNo;
    }

    /**
     * Plain int with no range check; defaults to 0.
     */
    private int enableBatch;

    private boolean modifyBatchNo = false; // 是否能修改批号
    /**
     * secondQty and the three fields after it form a second quantity and unit set. They are each
     * set on their own, and nothing checks them against the primary unit fields.
     */
    private String secondQty;
    private String unitNameSecond;
    private String unitCodeSecond;
    private String unitIdSecond;

    public String getSecondQty() {
        return secondQty;
    }

    public void setSecondQty(String secondQty) {
        this.secondQty = secondQty;
    }

    public String getUnitNameSecond() {
        return unitNameSecond;
    }

    public void setUnitNameSecond(String unitNameSecond) {
        this.unitNameSecond = unitNameSecond;
    }

    public String getUnitCodeSecond() {
        return unitCodeSecond;
    }

    public void setUnitCodeSecond(String unitCodeSecond) {
        this.unitCodeSecond = unitCodeSecond;
    }

    public String getUnitIdSecond() {
        return unitIdSecond;
    }

    public void setUnitIdSecond(String unitIdSecond) {
        this.unitIdSecond = unitIdSecond;
    }

    /**
     * Returned as stored and may be null; there is no zero default as in getToPickQty.
     */
    public BigDecimal getReturnDetailToStockQty() {
        return returnDetailToStockQty;
    }

    public void setReturnDetailToStockQty(BigDecimal returnDetailToStockQty) {
        this.returnDetailToStockQty = returnDetailToStockQty;
    }

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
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

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }

    public String getInitialQty() {
        return initialQty;
    }

    public void setInitialQty(String initialQty) {
        this.initialQty = initialQty;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getWaitStockQty() {
        return waitStockQty;
    }

    public void setWaitStockQty(String waitStockQty) {
        this.waitStockQty = waitStockQty;
    }

    public BigDecimal getPickedQty() {
        return pickedQty;
    }

    public void setPickedQty(BigDecimal pickedQty) {
        this.pickedQty = pickedQty;
    }

    /**
     * Nullable BigDecimal; getPickedQty applies no default.
     */
    private BigDecimal pickedQty;

    public BigDecimal getToPickQty() {
        // Reads null as BigDecimal.ZERO. For example, a record whose toPickQty was never set
        // reports 0 to pickers comparing remaining amounts.
        return toPickQty == null ? BigDecimal.ZERO : toPickQty;
    }

    public void setToPickQty(BigDecimal toPickQty) {
        this.toPickQty = toPickQty;
    }

    private BigDecimal toPickQty;

    private String rowNo;

    private BigDecimal demandQty;

    public BigDecimal getDemandQty() {
        return demandQty;
    }

    public void setProductQty(BigDecimal productQty) {
        this.productQty = productQty;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    private String materialId;
    private String materialCode;

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getQty() {
        // TextUtils.isEmpty is true for null or a zero-length string, so both return "0", while
        // "12.5" returns "12.5". A string of only spaces is not empty and is returned as is.
        return TextUtils.isEmpty(qty) ? "0" : qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    /**
     * Plain int that defaults to 0; no method here interprets its value.
     */
    private int isExist;

    private String sourceId;
    private String sourceRowId;
    private int stockAttribute;

    private String remark;
    private String mto;

    /**
     * These int settings (enableEncode, enableCharacter, enableMto, stockUnitConversionMode)
     * default to 0 and are stored without a range check.
     */
    private int enableEncode;
    private String stockCardNo;
    private String bindedCharacter;
    private String stockUnitConversionRate;
    private int enableCharacter;//是否开启材质信息录入
    private int enableMto;
    private int stockUnitConversionMode;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMto() {
        return mto;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public int getStockAttribute() {
        return stockAttribute;
    }

    public void setStockAttribute(int stockAttribute) {
        this.stockAttribute = stockAttribute;
    }

    public String getAssistantUnitCode() {
        return assistantUnitCode;
    }

    public void setAssistantUnitCode(String assistantUnitCode) {
        this.assistantUnitCode = assistantUnitCode;
    }

    public String getAssistantUnitName() {
        return assistantUnitName;
    }

    public void setAssistantUnitName(String assistantUnitName) {
        this.assistantUnitName = assistantUnitName;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public boolean isDefaultMaterialLocation() {
        // Returns the primitive flag, false unless set.
        return defaultMaterialLocation;
    }

    public Boolean getDefaultMaterialLocation() {
        // Autoboxes the primitive field, so the result is never null even though the return type
        // is Boolean.
        return defaultMaterialLocation;
    }

    public void setDefaultMaterialLocation(boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }

    /**
     * Public and writable without the setter. Its default of false makes getStorageLocationDes
     * return "(推荐)".
     */
    public boolean defaultMaterialLocation;

    public String getStorageLocationDes() {
        // Derived from defaultMaterialLocation on each call: true gives "(默认)" and false gives
        // "(推荐)".
        return defaultMaterialLocation ? "(默认)" : "(推荐)";
    }

    public String storageLocationDes;

    public void setStorageLocationDes(String storageLocationDes) {
        this.storageLocationDes = storageLocationDes;
    }

    public String getStockCardNo() {
        return stockCardNo;
    }

    public void setStockCardNo(String stockCardNo) {
        this.stockCardNo = stockCardNo;
    }

    public String getBindedCharacter() {
        return bindedCharacter;
    }

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    /**
     * newStockUnitId is independent of stockUnitId; setting one leaves the other unchanged.
     */
    public String getNewStockUnitId() {
        return newStockUnitId;
    }

    public void setNewStockUnitId(String newStockUnitId) {
        this.newStockUnitId = newStockUnitId;
    }

    public int getStockConversionMode() {
        // stockConversionMode is a separate field from stockUnitConversionMode, and each has its
        // own getter and setter.
        return stockConversionMode;
    }

    public void setStockConversionMode(int stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public int getEnableCharacter() {
        return enableCharacter;
    }

    public int getEnableMto() {
        return enableMto;
    }

    public void setEnableMto(int enableMto) {
        this.enableMto = enableMto;
    }

    public int getEnableEncode() {
        return enableEncode;
    }

    public int getStockUnitConversionMode() {
        return stockUnitConversionMode;
    }

    public void setStockUnitConversionMode(int stockUnitConversionMode) {
        this.stockUnitConversionMode = stockUnitConversionMode;
    }

    public void setEnableCharacter(int enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public void setEnableEncode(int enableEncode) {
        this.enableEncode = enableEncode;
    }

    private String newStockUnitId;
    private int stockConversionMode;

    public String getStockUnitConversionRate() {
        // The rate is kept as text; no arithmetic or parsing happens in this class.
        return stockUnitConversionRate;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public String getStockUnitId() {
        return stockUnitId;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    /**
     * Text value, null until setSourceBillNo is called; unrelated to billNo used by getPickingNo.
     */
    private String sourceBillNo;

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    public String getSourceRowNo() {
        return sourceRowNo;
    }

    public void setSourceRowNo(String sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    /**
     * Set only through setSourceRowNo, with no link to rowNo or sourceRowId.
     */
    private String sourceRowNo;
}
