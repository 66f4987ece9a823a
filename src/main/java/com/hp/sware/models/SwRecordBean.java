/*
 * Holds one document record as plain fields with getters and setters, carrying bill, flow card,
 * work order, material, quantity, unit and storage location data. Most accessors read or write a
 * single field. The exceptions are the four materialEnable methods, which turn int flags into
 * booleans by testing for 1, and getStorageLocationDes, which builds its label from
 * defaultMaterialLocation. Three fields, barcodeType, defaultMaterialLocation and
 * storageLocationDes, are public, so code can read or write them without their accessors.
 * Quantities mix BigDecimal and String, and object fields stay null until they are set.
 */
package com.hp.sware.models;

import com.ph.commonlib.models.BindedCharacterBean;
import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Declares no constructor, so a new instance starts with null objects, 0 for ints and false for
 * defaultMaterialLocation until its setters are called.
 */
public class SwRecordBean {

    /**
     * 条码
     */
    private String barcode;
    /**
     * 条码类型
     */
    public int barcodeType;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 单号
     */
    private String billNo;

    /**
     * Feature code list, kept apart from the bindedCharacter text field; the two setters are
     * independent and nothing here keeps them in step.
     */
    private List<BindedCharacterBean> bindedCharacterList;
    /**
     * 单据种类
     */
    private int cardKind;
    private String cardNo;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * BigDecimal quantities such as this one stay null until set, so callers doing arithmetic must
     * handle null.
     */
    private BigDecimal finishQty;
    /**
     * 流转卡ID
     */
    private String flowCardId;
    private String flowCardProgressId;
    private String handwrittenSourceNo;
    /**
     * Public, and read by isDefaultMaterialLocation, getDefaultMaterialLocation and
     * getStorageLocationDes.
     */
    public boolean defaultMaterialLocation;
    /**
     * Primitive form of the flag; getDefaultMaterialLocation returns the same value boxed.
     */
    public boolean isDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }
    public void setDefaultMaterialLocation(boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }
    /**
     * 单据ID
     */
    private String id;
    /**
     * 是否是箱码
     */
    private int isBox;
    /**
     * 物料辅助单位列表
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String materialCode;
    /**
     * 物料ID
     */
    private String materialId;

    private String materialName;
    private String materialSpec;

    /**
     * The enable flags are ints; only the value 1 makes the matching materialEnable method return
     * true.
     */
    private int enableMto;

    private int enableBatch;

    private int enableCharacter;

    private int enableEncode;
    //物料类别Id
    private String materialTypeId;
    /**
     *  MTO单号
     */
    private String mto;
    /**
     * 单据状态
     */
    private String orderState;
    /**
     * 已领取数量
     */
    private BigDecimal pickingQty;
    private String prepBatchNo;
    private String prepNo;
    /**
     * 工序编号
     */
    private String processNo;
    /**
     * Quantity as BigDecimal, unlike stockUnitQty and workOrderQty, which are kept as text.
     */
    private BigDecimal qty;
    private String remark;
    /**
     * 返工数量
     */
    private BigDecimal reworkQty;
    /**
     * 报废数量
     */
    private BigDecimal scrapQty;
    /**
     *  车间Id
     */
    private String shopId;
    private String sourceCardNo;
    /**
     *  来源行ID
     */
    private String sourceRowId;
    /**
     * 来源类型
     */
    private int sourceType;
    /**
     *  开始日期
     */
    private String startDate;
    /**
     * 单据日期
     */
    private String cardDate;
    private String stockDate;
    /**
     * 仓库库存单位入库数量
     */
    private BigDecimal stockQty;
    /**
     * 库存事务单位与仓库库存单位的换算率
     */
    private String stockUnitConversionRate;
    private String stockUnitName;
    /**
     * 库存事务单位入库数量
     */
    private String stockUnitQty;
    private String storageLocationCode;
    /**
     * Public field written by setStorageLocationDes; getStorageLocationDes does not read it, so
     * only code that reads the field directly sees the stored value.
     */
    public String storageLocationDes;
    /**
     * Picks the label from defaultMaterialLocation alone: true gives (默认) and false gives (推荐),
     * whatever setStorageLocationDes stored.
     */
    public String getStorageLocationDes() {
        return defaultMaterialLocation?"(默认)":"(推荐)";
    }
    public void setStorageLocationDes(String storageLocationDes) {
        this.storageLocationDes = storageLocationDes;
    }

    private String storageLocationId;
    private String storageLocationName;
    private String techrouteDetailId;
    /**
     * 库存事务单位
     */
    private String unitName;
    /**
     * An int with no boolean helper, unlike the enable flags, so callers compare its value
     * themselves.
     */
    private int useStockUnit;
    private BigDecimal waitStockQty;
    /**
     * 仓库id
     */
    private String warehouseId;
    private String weight;

    /**
     * 工单编号
     */
    private String workOrderBillNo;

    private String workOrderId;
    /**
     * Work order quantity as text, not BigDecimal.
     */
    private String workOrderQty;
    private String attributeItemDes;

    private String endDate;

    /**
     * Feature code text, separate from bindedCharacterList.
     */
    private String bindedCharacter;

    public String getAttributeItemDes() {
        return attributeItemDes;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBindedCharacter() {
        return bindedCharacter;
    }

    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public String getCardDate() {
        return cardDate;
    }

    public int getCardKind() {
        return cardKind;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Boxes the primitive flag, so it never returns null.
     */
    public Boolean getDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    public int getEnableBatch() {
        return enableBatch;
    }

    public int getEnableCharacter() {
        return enableCharacter;
    }

    public int getEnableEncode() {
        return enableEncode;
    }

    public int getEnableMto() {
        return enableMto;
    }

    public String getEndDate() {
        return endDate;
    }

    public BigDecimal getFinishQty() {
        return finishQty;
    }

    public String getFlowCardId() {
        return flowCardId;
    }

    public String getFlowCardProgressId() {
        return flowCardProgressId;
    }

    public String getHandwrittenSourceNo() {
        return handwrittenSourceNo;
    }

    public String getId() {
        return id;
    }

    /**
     * Box flag as an int; no method here interprets its values.
     */
    public int getIsBox() {
        return isBox;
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

    public String getMaterialTypeId() {
        return materialTypeId;
    }

    public String getMto() {
        return mto;
    }

    public String getOrderState() {
        return orderState;
    }

    public BigDecimal getPickingQty() {
        return pickingQty;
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

    public BigDecimal getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getReworkQty() {
        return reworkQty;
    }

    public BigDecimal getScrapQty() {
        return scrapQty;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSourceCardNo() {
        return sourceCardNo;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStockDate() {
        return stockDate;
    }

    public BigDecimal getStockQty() {
        return stockQty;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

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
     * Returns true only when enableBatch == 1: for example, 1 gives true, while 0, 2 and -1 all
     * give false.
     */
    public boolean materialEnableBatch() {
        return enableBatch == 1;
    }

    /**
     * Same test as materialEnableBatch, applied to enableCharacter.
     */
    public boolean materialEnableCharacter() {
        return enableCharacter == 1;
    }

    /**
     * Same test as materialEnableBatch, applied to enableEncode.
     */
    public boolean materialEnableEncode() {
        return enableEncode == 1;
    }

    /**
     * Same test as materialEnableBatch, applied to enableMto.
     */
    public boolean materialEnableMto() {
        return enableMto == 1;
    }

    public String getTechrouteDetailId() {
        return techrouteDetailId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public BigDecimal getWaitStockQty() {
        return waitStockQty;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWorkOrderBillNo() {
        return workOrderBillNo;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getWorkOrderQty() {
        return workOrderQty;
    }

    public void setAttributeItemDes(String attributeItemDes) {
        this.attributeItemDes = attributeItemDes;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Writes the same public field that callers can also set directly.
     */
    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public void setCardKind(int cardKind) {
        this.cardKind = cardKind;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Changes what materialEnableBatch returns; only 1 turns it on.
     */
    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setEnableCharacter(int enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public void setEnableEncode(int enableEncode) {
        this.enableEncode = enableEncode;
    }

    public void setEnableMto(int enableMto) {
        this.enableMto = enableMto;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFinishQty(BigDecimal finishQty) {
        this.finishQty = finishQty;
    }

    public void setFlowCardId(String flowCardId) {
        this.flowCardId = flowCardId;
    }

    public void setFlowCardProgressId(String flowCardProgressId) {
        this.flowCardProgressId = flowCardProgressId;
    }

    public void setHandwrittenSourceNo(String handwrittenSourceNo) {
        this.handwrittenSourceNo = handwrittenSourceNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBox(int isBox) {
        this.isBox = isBox;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * the getter.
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

    public void setMaterialTypeId(String materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPickingQty(BigDecimal pickingQty) {
        this.pickingQty = pickingQty;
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

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReworkQty(BigDecimal reworkQty) {
        this.reworkQty = reworkQty;
    }

    public void setScrapQty(BigDecimal scrapQty) {
        this.scrapQty = scrapQty;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSourceCardNo(String sourceCardNo) {
        this.sourceCardNo = sourceCardNo;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    /**
     * Takes a BigDecimal, while setStockUnitQty takes text, so the two quantities use different
     * types.
     */
    public void setStockQty(BigDecimal stockQty) {
        this.stockQty = stockQty;
    }

    /**
     * The rate is stored as text; nothing here applies it to stockUnitQty or stockQty.
     */
    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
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

    public void setTechrouteDetailId(String techrouteDetailId) {
        this.techrouteDetailId = techrouteDetailId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Any int is accepted, with no check on its range.
     */
    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    public void setWaitStockQty(BigDecimal waitStockQty) {
        this.waitStockQty = waitStockQty;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWorkOrderBillNo(String workOrderBillNo) {
        this.workOrderBillNo = workOrderBillNo;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * Stores text, so a non-numeric work order quantity is accepted here.
     */
    public void setWorkOrderQty(String workOrderQty) {
        this.workOrderQty = workOrderQty;
    }
}
