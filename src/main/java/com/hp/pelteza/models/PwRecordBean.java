/*
 * Holds one stock-in record as a mutable data bean, with a getter and setter for each field and a
 * few getters that derive values. The BigDecimal quantity getters return zero in place of null.
 * getDiff builds on those getters and subtracts the stocked quantity from the finished one. The
 * integer flags such as mergerBatch and enableBatch count as on only when they equal 1. The
 * storage location description text is derived from defaultMaterialLocation.
 */
package com.hp.pelteza.models;

import com.ph.commonlib.models.BindedCharacterBean;
import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Not final. barcodeType, defaultMaterialLocation and storageLocationDes are public fields, so
 * those three can be written directly as well as through setters; every other field is private.
 */
public class PwRecordBean {
    /** 资源Id **/
    private String id;
    /** 创建时间 **/
    private String gmtCreate;
    /** 修改时间 **/
    private String gmtModified;
    /** 条码 **/
    private String barcode;
    /** 条码类型 */
    public Integer barcodeType;
    /** 数量 **/
    private String qty;
    /** 库位id **/
    private String storageLocationId;
    /** 仓库id **/
    private String warehouseId;
    /** 库位名称**/
    private String storageLocationName;
    /***库位编码**/
    private String storageLocationCode;
    /** 是否为默认的库位 */
    public boolean defaultMaterialLocation;
    /**默认库位描述**/
    public String storageLocationDes;
    /** 物料id **/
    private String materialId;
    /**物料编码**/
    private String materialCode;
    /**物料名称**/
    private String materialName;
    /**物料规格**/
    private String materialSpec;
    /** 批号 **/
    private String batchNo;
    /** 备货计划 **/
    private String prepNo;
    /**流转卡id**/
    private String flowCardId;
    /** 工序单据号 **/
    private String processNo;
    /**卡号**/
    private String cardNo;
    /**物料单位名称**/
    private String materialUnitName;
    /**物料类别id**/
    private String materialTypeId;
    /**绑定单号**/
    private String billNo;
    /**源单类型**/
    private int sourceType;
    /**源单据id*/
    private String sourceRowId;
    /** 已入库数量 **/
    private BigDecimal stockQty;
    /** 完成数量 **/
    private BigDecimal finishQty;
    /** 等待入库数量 **/
    private BigDecimal waitStockQty;
    /** 序列号信息id **/
    private String snInfoId;
    /** 开始序列号 **/
    private String startSerialno;
    /** 结束序列号 **/
    private String endSerialno;
    /** 是否启用序列号 **/
    private String enableSerialNo;
    /** 合批标记，1：开启 **/
    private int mergerBatch;
    /** 合卡标记，1：开启 **/
    private int mergerCard;
    /**
     * Starts false until setSnInfoIsOver is called.
     */
    private boolean snInfoIsOver;
    /**标记内容***/
    private String markContent;
    /**备货批号***/
    private String prepBatchNo;
    /**入库单位转换率**/
    private String stockUnitConversionRate;
    /** 入库单位名称 **/
    private String stockUnitName;
    /** 单位名称 **/
    private String unitName;
    /** 入库单位数量 **/
    private String stockUnitQty;
    /**入库日期**/
    private String stockDate;
    /** 序列号前缀 **/
    private String serialNoPre;
    /** 日期代码 **/
    private String dateCode;
    /** 箱号id **/
    private String boxId;
    /** 箱号no **/
    private String boxNo;
    /** 箱号数量 **/
    private String boxQty;
    /** 卡类型 **/
    private String cardKind;

    /**
     * 条码格式
     */
    private String barcodeKind;
    private String remark;
    /** mto标识 **/
    private String mto;

    /** 物料,是否启用批号   1：开启 **/
    private int enableBatch;
    /** 物料,是否启用成分码  1：开启 **/
    private int enableCharacter;
    /** 物料,是否启用编码  1：开启 **/
    private int enableEncode;
    /** 物料类型,是否启用mto 1：开启 **/
    private int enableMto;
    /** 是否使用入库单位 */
    private int useStockUnit;
    /** 物料的辅助单位列表 **/
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private String workOrderBillNo;
    /** 工艺路线明细id **/
    private String techrouteDetailId;

    /** 绑定的特性 */
    private String bindedCharacter;
    /** 绑定的特性列表 */
    private List<BindedCharacterBean> bindedCharacterList;
    /** 手写来源单号 */
    private String handwrittenSourceNo;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeKind() {
        return barcodeKind;
    }

    /**
     * Can return null, since barcodeType is a boxed Integer with no initial value.
     */
    public Integer getBarcodeType() {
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

    public String getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getBoxQty() {
        return boxQty;
    }

    /**
     * cardKind is a String here but an int in PwEditBean, so moving it between the two needs a
     * conversion.
     */
    public String getCardKind() {
        return cardKind;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDateCode() {
        return dateCode;
    }

    /**
     * Boxes the primitive field, so it never returns null. It reads the same field as
     * isDefaultMaterialLocation.
     */
    public Boolean getDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    /**
     * Reads through getFinishQty and getStockQty rather than the fields, so a null on either side
     * counts as zero and no NullPointerException arises. For example, finishQty 10 and stockQty
     * 7.5 give 2.5, while finishQty null and stockQty 3 give -3. The result is negative whenever
     * more is stocked than finished.
     */
    public BigDecimal getDiff() {
        return getFinishQty().subtract(getStockQty());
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

    /**
     * enableSerialNo is a String, unlike the int enable flags, and this class gives it no boolean
     * helper.
     */
    public String getEnableSerialNo() {
        return enableSerialNo;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    /**
     * Returns BigDecimal.ZERO in place of null. setFinishQty still stores null; only this getter
     * hides it.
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

    public String getHandwrittenSourceNo() {
        return handwrittenSourceNo;
    }

    public String getId() {
        return id;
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

    public String getMaterialTypeId() {
        return materialTypeId;
    }

    public String getMaterialUnitName() {
        return materialUnitName;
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
     * qty is a String, separate from the BigDecimal stockQty, finishQty and waitStockQty; nothing
     * here parses it or relates it to them.
     */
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

    public int getSourceType() {
        return sourceType;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public String getStockDate() {
        return stockDate;
    }

    /**
     * Uses the same null-to-zero rule as getFinishQty; getDiff relies on it.
     */
    public BigDecimal getStockQty() {
        return stockQty == null ? BigDecimal.ZERO : stockQty;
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

    /**
     * Builds the text from defaultMaterialLocation alone: true gives "(默认)" and false gives
     * "(推荐)".
     */
    public String getStorageLocationDes() {
        return defaultMaterialLocation? "(默认)" : "(推荐)";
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

    public String getUnitName() {
        return unitName;
    }

    /**
     * Returns the raw int. Unlike the enable flags, useStockUnit has no boolean helper.
     */
    public int getUseStockUnit() {
        return useStockUnit;
    }

    /**
     * Uses the same null-to-zero rule, while the stored field may still be null.
     */
    public BigDecimal getWaitStockQty() {
        return waitStockQty == null ? BigDecimal.ZERO : waitStockQty;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWorkOrderBillNo() {
        return workOrderBillNo;
    }

    /**
     * Primitive form of getDefaultMaterialLocation, reading the same field.
     */
    public boolean isDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    /**
     * True only when mergerBatch is exactly 1; 0, 2 or a negative value all give false.
     * getMergerBatch returns the raw int.
     */
    public boolean isMergerBatch() {
        return mergerBatch == 1;
    }

    /**
     * Applies the same exact-1 test to mergerCard.
     */
    public boolean isMergerCard() {
        return mergerCard == 1;
    }

    public boolean isSnInfoIsOver() {
        return snInfoIsOver;
    }

    /**
     * This and the three materialEnable methods below apply the same exact-1 test to enableBatch,
     * enableCharacter, enableEncode and enableMto. Unset int fields are 0, so a fresh bean reports
     * all four as off.
     */
    public boolean materialEnableBatch() {
        return enableBatch == 1;
    }

    public boolean materialEnableCharacter() {
        return enableCharacter == 1;
    }

    public boolean materialEnableEncode() {
        return enableEncode == 1;
    }

    public boolean materialEnableMto() {
        return enableMto == 1;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeKind(String barcodeKind) {
        this.barcodeKind = barcodeKind;
    }

    public void setBarcodeType(Integer barcodeType) {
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

    /**
     * Stores the list reference, so later changes to the caller's list show through
     * getBindedCharacterList.
     */
    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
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

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    /**
     * Writes the field that getStorageLocationDes reads, so this also switches the description
     * text.
     */
    public void setDefaultMaterialLocation(boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }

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

    public void setEnableSerialNo(String enableSerialNo) {
        this.enableSerialNo = enableSerialNo;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    /**
     * Accepts null; getFinishQty and getDiff then treat the value as zero.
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

    public void setHandwrittenSourceNo(String handwrittenSourceNo) {
        this.handwrittenSourceNo = handwrittenSourceNo;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setMaterialTypeId(String materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public void setMaterialUnitName(String materialUnitName) {
        this.materialUnitName = materialUnitName;
    }

    public void setMergerBatch(int mergerBatch) {
        this.mergerBatch = mergerBatch;
    }

    public void setMergerCard(int mergerCard) {
        this.mergerCard = mergerCard;
    }

    public void setMto(String mto) {
        this.mto = mto;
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

    public void setSnInfoIsOver(boolean snInfoIsOver) {
        this.snInfoIsOver = snInfoIsOver;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    /**
     * Null is stored as given; getStockQty and getDiff report it as zero.
     */
    public void setStockQty(BigDecimal stockQty) {
        this.stockQty = stockQty;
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

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * Null is stored as given; getWaitStockQty reports it as zero.
     */
    public void setWaitStockQty(BigDecimal waitStockQty) {
        this.waitStockQty = waitStockQty;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWorkOrderBillNo(String workOrderBillNo) {
        this.workOrderBillNo = workOrderBillNo;
    }
}
