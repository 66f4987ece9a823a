/*
 * Holds the data for one barcode row with its receipt, source-document, material, supplier, unit,
 * location and warehouse identifiers, and is filled and read only through plain accessors. Every
 * quantity, rate and date is kept as a String, so callers must parse it before doing arithmetic or
 * comparisons, and no setter checks the format of what it receives. The int flags start at 0, and
 * inside this class only materialEnableCharacter gives one of them a meaning, treating 1 as
 * enabled. Two values are derived rather than stored: getStorageLocationDes builds its label from
 * defaultMaterialLocation, and materialEnableCharacter reads enableCharacter.
 */
package com.hp.purchase.models;

import com.ph.commonlib.models.BindedCharacterBean;
import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.util.List;

/**
 * There is no explicit constructor, so a new instance has null references, 0 in each int, false in
 * each boolean, and -1 in chargeConversionMode until setters fill it. equals and hashCode are not
 * overridden, so two records with the same id are still different objects in sets and maps.
 */
public class PurchaseRecordBean {
    /**
     * A plain String key with no format check; parentId below is kept separately, and nothing here
     * links one record to another.
     */
    private String id;
    private String warehouseId;//仓库ID
    private String materialId;//物料ID
    private String parentId;//父级id
    private String barcode;//条码
    /**
     * This count and the stock, pending and not-yet-stocked counts below are text that stays null
     * until set, so parse them and guard against null.
     */
    private String barcodeQty;//条码数量
    private String barcodeStockQty;//库存数量
    /**
     * Kept alongside barcodeStockQty; this class never relates the two values to each other.
     */
    private String stockQty;
    private String receiveNo;//收货单号
    private String receiveRowNo;//收货行号
    /**
     * Held as a String, while enableMto below is an int flag; no code here ties the two together.
     */
    private String mto;
    private String billNo;//采购单号
    private String sourceBillNo;//源单单号
    private String sourceRowNo;//源单行号
    private String sourceId;//源单ID
    private String sourceRowId;//源单行ID
    private String unitId;//主计量单位ID
    /**
     * Both timestamps are stored as unparsed text in whatever format the supplier of the data
     * uses.
     */
    private String gmtCreate;//创建时间
    private String gmtModified;//修改时间
    private String barcodeToStockQty;//待入库数量
    private String barcodeNotStockQty;//未入库数量
    private String materialCode;//物料编码
    private String materialName;//物料名称
    private String materialSpec;//物料规格
    private String supplierId;//供应商ID
    private String supplierCode;//供应商编码
    private String supplierName;//供应商名称
    private String purRcvBarcodeDetailsId;//采收条码明细ID
    /**
     * Stays 0 unless set, and this class gives its values no meaning.
     */
    private int purRcvBarcodeState;//采收条码状态
    private String unitIdCharge;//收费计量单位
    private String unitCodeCharge;//收费计量单位编码
    private String unitNameCharge;//收费计量单位名称
    private String chargeQty;//收费数量
    private String storageLocationCode;//推荐货位编码
    private String storageLocationId;//推荐货位ID
    private String storageLocationName;//推荐货位名称
    private String defaultStorageLocationCode;//默认货位编码
    private String defaultStorageLocationId;//默认货位ID
    private String defaultStorageLocationName;//默认货位名称
    /**
     * Public, so other code can change it without calling the setter; any change also changes the
     * label that getStorageLocationDes returns.
     */
    public boolean defaultMaterialLocation;//是否为默认货位
    /**
     * Public, and written by setStorageLocationDes, but getStorageLocationDes builds its result
     * from defaultMaterialLocation and does not read this field.
     */
    public String storageLocationDes;//货位说明
    /**
     * An int flag that starts at 0; this class does not interpret it.
     */
    private int hasChargeAssistant;//收费辅助单位
    private int useStockUnit;
    private String writeSourceBillNo;//源单填写
    private int inboundSourceType;
    private int barcodeType;//条码类型

    /**
     * Read by materialEnableCharacter, where only the value 1 counts as enabled, so 0, -1 and 2
     * all count as disabled.
     */
    private int enableCharacter;
    /**
     * Null until setBindedCharacterList runs; the setter stores the caller's list reference, so
     * later changes made through that reference show up here.
     */
    private List<BindedCharacterBean> bindedCharacterList;
    private String stockDate;//库存日期
    /**
     * Starts at -1 while every other int field starts at 0, so a mode that was never set can be
     * told apart from an explicit 0.
     */
    private int chargeConversionMode = -1;
    private int enableMto;


    /**
     * 引用单据相关字段
     */
    private String sourceRcvDetailId;
    private String batchNo;


    /**
     * The default warehouse fields sit next to warehouseId; nothing here copies a default into
     * warehouseId or the other way round.
     */
    private String defaultWarehouseId;
    private String defaultWarehouseName;
    private String defaultWarehouseCode;


    /**
     * 条码更新
     */
    private String bindedCharacter;
    private String prepBatchNo;
    private boolean showUpdateBarcodeButton; //是否显示条码信息更新按钮(默认不显示)


    /**
     * Null until set, and it holds the caller's list reference in the same way as
     * bindedCharacterList.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    /**
     * The rate and the converted quantity below are both stored as given; this class never
     * computes stockUnitQty from barcodeQty and this rate.
     */
    private String stockUnitConversionRate;//库存单位与计费单位的换算比例
    private String stockUnitQty;//库存单位换算后的条码数量
    private String stockUnitName;//库存单位名称

    /**
     * A charge-unit rate kept apart from stockUnitConversionRate and, like it, stored as text.
     */
    private String conversionRateCharge;
    private String waitStockQty;//待上架数量

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeNotStockQty() {
        return barcodeNotStockQty;
    }

    public String getBarcodeQty() {
        return barcodeQty;
    }

    public String getBarcodeStockQty() {
        return barcodeStockQty;
    }

    public String getBarcodeToStockQty() {
        return barcodeToStockQty;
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

    /**
     * Returns the stored reference itself, which is null if no list was set.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public int getChargeConversionMode() {
        return chargeConversionMode;
    }

    public String getChargeQty() {
        return chargeQty;
    }

    public String getConversionRateCharge() {
        return conversionRateCharge;
    }

    /**
     * Boxes the primitive field into a Boolean, so it never returns null;
     * isDefaultMaterialLocation reads the same field as a primitive.
     */
    public Boolean getDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    public String getDefaultStorageLocationCode() {
        return defaultStorageLocationCode;
    }

    public String getDefaultStorageLocationId() {
        return defaultStorageLocationId;
    }

    public String getDefaultStorageLocationName() {
        return defaultStorageLocationName;
    }

    public String getDefaultWarehouseCode() {
        return defaultWarehouseCode;
    }

    public String getDefaultWarehouseId() {
        return defaultWarehouseId;
    }

    public String getDefaultWarehouseName() {
        return defaultWarehouseName;
    }

    public int getEnableCharacter() {
        return enableCharacter;
    }

    public int getEnableMto() {
        return enableMto;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getHasChargeAssistant() {
        return hasChargeAssistant;
    }

    public String getId() {
        return id;
    }

    public int getInboundSourceType() {
        return inboundSourceType;
    }

    /**
     * Returns the stored reference, which may be null.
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

    public String getParentId() {
        return parentId;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPurRcvBarcodeDetailsId() {
        return purRcvBarcodeDetailsId;
    }

    public int getPurRcvBarcodeState() {
        return purRcvBarcodeState;
    }

    public String getReceiveNo() {
        return receiveNo;
    }

    public String getReceiveRowNo() {
        return receiveRowNo;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceRcvDetailId() {
        return sourceRcvDetailId;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public String getSourceRowNo() {
        return sourceRowNo;
    }

    public String getStockDate() {
        return stockDate;
    }

    public String getStockQty() {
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

    /**
     * Computed on each call: when defaultMaterialLocation is true it returns the default label
     * "(默认)", and otherwise the recommended label "(推荐)", matching the two location groups in the
     * field comments; the value stored by setStorageLocationDes has no effect here.
     */
    public String getStorageLocationDes() {
        return defaultMaterialLocation?"(默认)":"(推荐)";
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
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

    public String getUnitNameCharge() {
        return unitNameCharge;
    }

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public String getWaitStockQty() {
        return waitStockQty;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWriteSourceBillNo() {
        return writeSourceBillNo;
    }

    /**
     * Returns the same field as getDefaultMaterialLocation, without boxing.
     */
    public boolean isDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    public boolean isShowUpdateBarcodeButton() {
        return showUpdateBarcodeButton;
    }

    /**
     * For example, after setEnableCharacter(1) this returns true, while the initial 0 or
     * setEnableCharacter(2) returns false.
     */
    public boolean materialEnableCharacter(){
        return enableCharacter == 1;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeNotStockQty(String barcodeNotStockQty) {
        this.barcodeNotStockQty = barcodeNotStockQty;
    }

    public void setBarcodeQty(String barcodeQty) {
        this.barcodeQty = barcodeQty;
    }

    public void setBarcodeStockQty(String barcodeStockQty) {
        this.barcodeStockQty = barcodeStockQty;
    }

    public void setBarcodeToStockQty(String barcodeToStockQty) {
        this.barcodeToStockQty = barcodeToStockQty;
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

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    /**
     * Accepts null, which returns the field to its initial unset state.
     */
    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    /**
     * Replaces the initial -1; passing -1 again puts the mode back in its unset state.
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
     * Also switches the label that getStorageLocationDes returns between the default and
     * recommended texts.
     */
    public void setDefaultMaterialLocation(boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }

    public void setDefaultStorageLocationCode(String defaultStorageLocationCode) {
        this.defaultStorageLocationCode = defaultStorageLocationCode;
    }

    public void setDefaultStorageLocationId(String defaultStorageLocationId) {
        this.defaultStorageLocationId = defaultStorageLocationId;
    }

    public void setDefaultStorageLocationName(String defaultStorageLocationName) {
        this.defaultStorageLocationName = defaultStorageLocationName;
    }

    public void setDefaultWarehouseCode(String defaultWarehouseCode) {
        this.defaultWarehouseCode = defaultWarehouseCode;
    }

    public void setDefaultWarehouseId(String defaultWarehouseId) {
        this.defaultWarehouseId = defaultWarehouseId;
    }

    public void setDefaultWarehouseName(String defaultWarehouseName) {
        this.defaultWarehouseName = defaultWarehouseName;
    }

    /**
     * Any value other than 1 makes materialEnableCharacter return false.
     */
    public void setEnableCharacter(int enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public void setEnableMto(int enableMto) {
        this.enableMto = enableMto;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHasChargeAssistant(int hasChargeAssistant) {
        this.hasChargeAssistant = hasChargeAssistant;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInboundSourceType(int inboundSourceType) {
        this.inboundSourceType = inboundSourceType;
    }

    /**
     * Stores the reference as given, so the caller and this record share one list.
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

    public void setPurRcvBarcodeDetailsId(String purRcvBarcodeDetailsId) {
        this.purRcvBarcodeDetailsId = purRcvBarcodeDetailsId;
    }

    public void setPurRcvBarcodeState(int purRcvBarcodeState) {
        this.purRcvBarcodeState = purRcvBarcodeState;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public void setReceiveRowNo(String receiveRowNo) {
        this.receiveRowNo = receiveRowNo;
    }

    public void setShowUpdateBarcodeButton(boolean showUpdateBarcodeButton) {
        this.showUpdateBarcodeButton = showUpdateBarcodeButton;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceRcvDetailId(String sourceRcvDetailId) {
        this.sourceRcvDetailId = sourceRcvDetailId;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setSourceRowNo(String sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    /**
     * Stored as given, with no check against barcodeQty or stockUnitConversionRate.
     */
    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    /**
     * Updates only the public field; getStorageLocationDes keeps returning the label derived from
     * defaultMaterialLocation.
     */
    public void setStorageLocationDes(String storageLocationDes) {
        this.storageLocationDes = storageLocationDes;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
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

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * Text like the other quantities, and never validated or parsed here.
     */
    public void setWaitStockQty(String waitStockQty) {
        this.waitStockQty = waitStockQty;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWriteSourceBillNo(String writeSourceBillNo) {
        this.writeSourceBillNo = writeSourceBillNo;
    }
}
