/*
 * Holds the material, supplier, customer, unit, location and option-flag values as a mutable bean,
 * filled through its setters and read back through its getters. Apart from plain field access, the
 * only logic is the four materialEnable* methods, which turn the int flags enableBatch,
 * enableCharacter, enableEncode and enableMto into booleans by testing for exactly 1. The global
 * flags, barcodeType, conversionMode, enableSerialNo and useStockUnit have no such helper and are
 * read as raw ints. Nothing checks values or ties fields together, so the code that fills the bean
 * must keep them consistent.
 */
package com.ph.commonlib.models;

import java.math.BigDecimal;
import java.util.List;

public class PopAddBaseBean {

    /**
     * Int flags default to 0 until set, and the materialEnable* helpers below treat only 1 as on,
     * so 0, 2 or -1 all read as off.
     */
    private int enableCharacter;
    /**
     * Kept apart from enableCharacter and enableEncode, and no method here combines a global flag
     * with its per-material flag, so a caller that needs both must read both.
     */
    private int globalEnableCharacter;
    private int enableEncode;
    private int globalEnableEncode;
    /**
     * Stored and returned as a bare int, and no method in this class gives its values any meaning.
     */
    private int barcodeType;
    private String supplierCode;
    private String supplierName;
    private String supplierTypeCode;
    private String supplierTypeName;
    private String customerCode;
    private String customerName;
    private String customerTypeCode;
    private String customerTypeName;
    /**
     * Null until setConversionRate is called, and the BigDecimal is kept exactly as given, with no
     * rounding or scale change done here.
     */
    private BigDecimal conversionRate;
    /**
     * Stored alongside conversionRate without any check that the two agree, and no code here
     * applies the rate.
     */
    private int conversionMode;
    private String materialCode;
    private String materialName;
    /**
     * Typed as String here, while MaterialAvailableCharacterListBean types its materialTypeId as
     * Object.
     */
    private String materialTypeId;
    private String materialTypeName;
    private String materialTypeCode;
    private String materialSpec;
    /**
     * enableBatch, enableMto and enableSerialNo default to 0, and only the first two have boolean
     * helpers below.
     */
    private int enableBatch;
    private int enableMto;
    private int enableSerialNo;
    private String unitId;
    private String unitCode;
    private String unitName;
    private String unitGroupId;
    private String unitGroupCode;
    private String unitGroupName;

    private String id; // 详情Id
    private String locationIdIn; // 仓库
    private String locationCodeIn;
    private String locationNameIn;
    private List<BindedCharacterBean> bindedCharacterList; // 有绑特的物料属性
    /**
     * Stored independently of bindedCharacterList, so setting one never updates the other, and
     * callers must keep the list and this string in step themselves.
     */
    private String bindedCharacter; // 有绑特的物料属性
    private String optionCharacterValue;
    /**
     * Plain int read only through getUseStockUnit, and unlike the enable flags it has no boolean
     * helper.
     */
    private int useStockUnit;
    // 辅助单位
    private List<DoubleUnitResponseBean> materialAssistantUnitList;

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getBindedCharacter() {
        return bindedCharacter;
    }

    /**
     * Returns the stored list reference itself, so a caller that edits it changes this bean's
     * list, and it is null if never set.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public int getConversionMode() {
        return conversionMode;
    }

    /**
     * May return null when no rate has been set, so callers doing arithmetic must check first.
     */
    public BigDecimal getConversionRate() {
        return conversionRate;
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

    public int getEnableSerialNo() {
        return enableSerialNo;
    }

    /**
     * Returns the raw global flag, and with no boolean helper for it the caller decides which
     * values count as on.
     */
    public int getGlobalEnableCharacter() {
        return globalEnableCharacter;
    }

    public int getGlobalEnableEncode() {
        return globalEnableEncode;
    }

    public String getId() {
        return id;
    }

    public String getLocationCodeIn() {
        return locationCodeIn;
    }

    public String getLocationIdIn() {
        return locationIdIn;
    }

    public String getLocationNameIn() {
        return locationNameIn;
    }

    /**
     * Returns the same list object passed to setMaterialAssistantUnitList, or null if none was
     * set.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getMaterialTypeCode() {
        return materialTypeCode;
    }

    public String getMaterialTypeId() {
        return materialTypeId;
    }

    public String getMaterialTypeName() {
        return materialTypeName;
    }

    public String getOptionCharacterValue() {
        return optionCharacterValue;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierTypeCode() {
        return supplierTypeCode;
    }

    public String getSupplierTypeName() {
        return supplierTypeName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitGroupCode() {
        return unitGroupCode;
    }

    public String getUnitGroupId() {
        return unitGroupId;
    }

    public String getUnitGroupName() {
        return unitGroupName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through this bean.
     */
    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public void setConversionMode(int conversionMode) {
        this.conversionMode = conversionMode;
    }

    public void setConversionRate(BigDecimal conversionRate) {
        this.conversionRate = conversionRate;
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

    public void setEnableSerialNo(int enableSerialNo) {
        this.enableSerialNo = enableSerialNo;
    }

    public void setGlobalEnableCharacter(int globalEnableCharacter) {
        this.globalEnableCharacter = globalEnableCharacter;
    }

    public void setGlobalEnableEncode(int globalEnableEncode) {
        this.globalEnableEncode = globalEnableEncode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocationCodeIn(String locationCodeIn) {
        this.locationCodeIn = locationCodeIn;
    }

    public void setLocationIdIn(String locationIdIn) {
        this.locationIdIn = locationIdIn;
    }

    public void setLocationNameIn(String locationNameIn) {
        this.locationNameIn = locationNameIn;
    }

    /**
     * Stores the given reference as is, so passing null clears the assistant unit list.
     */
    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setMaterialTypeCode(String materialTypeCode) {
        this.materialTypeCode = materialTypeCode;
    }

    public void setMaterialTypeId(String materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public void setMaterialTypeName(String materialTypeName) {
        this.materialTypeName = materialTypeName;
    }

    public void setOptionCharacterValue(String optionCharacterValue) {
        this.optionCharacterValue = optionCharacterValue;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierTypeCode(String supplierTypeCode) {
        this.supplierTypeCode = supplierTypeCode;
    }

    public void setSupplierTypeName(String supplierTypeName) {
        this.supplierTypeName = supplierTypeName;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitGroupCode(String unitGroupCode) {
        this.unitGroupCode = unitGroupCode;
    }

    public void setUnitGroupId(String unitGroupId) {
        this.unitGroupId = unitGroupId;
    }

    public void setUnitGroupName(String unitGroupName) {
        this.unitGroupName = unitGroupName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * True only when enableBatch is exactly 1, so with the default 0, or any other value, it
     * returns false.
     */
    public boolean materialEnableBatch() {
        return enableBatch == 1;
    }

    /**
     * Reads only enableCharacter and ignores globalEnableCharacter, so this can be true while the
     * global flag is 0.
     */
    public boolean materialEnableCharacter() {
        return enableCharacter == 1;
    }

    /**
     * Same rule as materialEnableCharacter for the encode flag: only enableEncode == 1 counts,
     * whatever globalEnableEncode holds.
     */
    public boolean materialEnableEncode() {
        return enableEncode == 1;
    }

    /**
     * True only for enableMto == 1, while enableSerialNo has no matching helper and must be read
     * through getEnableSerialNo.
     */
    public boolean materialEnableMto() {
        return enableMto == 1;
    }
}
