/*
 * Models one inventory record as a flat set of mostly string fields, exposed through plain getters
 * and setters, and lets Android pass it between components by implementing Parcelable.
 * writeToParcel flattens every field in one fixed order. Both the Parcel constructor used by
 * CREATOR and readFromParcel read them back in that same order, so the three sequences must stay
 * aligned field for field. Two small helpers derive values rather than storing them:
 * hadMoreThanOne reads stockAccountState, and getMaterialType maps materialCategory to a display
 * label. The materialAssistantUnitList is parcelled as a nested list of DoubleUnitResponseBean.
 */
package com.hp.inventory.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Quantities, rates and dates are kept as strings rather than numeric or date types, so any
 * arithmetic or comparison happens in the caller after parsing. Only the eight int fields (status,
 * type, attribute, mode and row number) are numeric, and stockState is the single boolean.
 */
public class InventRecordBean implements Parcelable {
    /**
     * Leaves every String and the list null, every int 0 and stockState false; values are filled
     * in afterwards through the setters, unlike the Parcel constructor, which sets all fields at
     * once.
     */
    public InventRecordBean() {
    }

    private String destinationPrepBatchNo;//	目标出库批号
    private String destinationLocationCode;//	目标库位编码
    private String destinationWarehouseCode;//	目标仓库编码
    private String destinationBatchNo;//	目标批号
    private String cardNo;//	卡号
    private String prepBatchNo;//	出库备料批号
    private String unitCode;//	单位编码
    private String adjustDate;//	调整日期
    /**
     * Held as an int and moved with writeInt and readInt at the same slot; an unset value stays 0,
     * which cannot be told apart from a real 0 after parcelling.
     */
    private int stockStatus;//	库存状态
    private int barcodeType;//	标签码类型
    /**
     * Parcelled between barcodeType and barcode, so its slot must match in writeToParcel,
     * readFromParcel and the Parcel constructor.
     */
    private String id;
    private String barcode;//	标签码
    private String destinationBarcode;//	目标标签码
    private String batchNo;//	批号	string
    private String unitName;//	单位名称
    private int adjustType;//	调整类型
    private String destinationLocationId;//	目标库位ID
    private String mto;//	计划跟踪号
    private String materialId;//	物料id
    private String materialCategory;//	物料类别
    private String customerName;//	客户名称
    private String processNo;//	工序号
    private String accountId;//	账页ID
    private String materialName;//	物料名称
    private String warehouseId;//	仓库ID
    /**
     * The quantity is a String, so a value such as "12.5" must be parsed by the caller before use;
     * a null value passes through writeString and readString as null.
     */
    private String qty;//	数量
    /**
     * Timestamps are kept as plain strings in whatever form they arrive in; nothing in this class
     * parses, formats or orders them.
     */
    private String gmtModified;//	修改时间
    private int stockAttribute;//	库存属性
    private String destinationWarehouseId;//	目标仓库ID
    private String supplierId;//	供应商id
    private String storageLocationCode;//	库位编码
    private String customerCode;//	客户编码
    private String supplierCode;//	供应商编码
    private String warehouseName;//	仓库名称
    private String warehouseCode;//	仓库编码
    private String destinationMto;//	目标计划跟踪号
    private String sequenceNo;//	调整单号
    private String customerId;//	客户id
    private String unitId;//	单位id
    private String prepNo;//	出库备料编号
    private String storageLocationName;//	库位名称
    private String supplierName;//	供应商
    private String materialSpec;//	物料规格
    private String materialCode;//	物料编码
    private String destinationWarehouseName;//	目标仓库名称
    private String lpn;//	托盘号
    private String storageLocationId;//	库位id
    private String gmtCreate;//	操作时间
    private String boxNo;//	盒号
    private String destinationLocationName;//	目标库位名称
    private String confirmedDate;//	确认日期
    private String countingDate;//	盘点日期
    /**
     * Only the value "2" is tested by hadMoreThanOne; "0", "1" and null all make it return false.
     */
    private String stockAccountState;//盘点过账（0未过账1过账一遍2过账两遍以上）
    private String stockUnitQty;//提前预设单位数量库存
    private String stockUnitName;//库存账页-2单位名称
    /**
     * The preset conversion rate and ratio are stored as strings, and nothing in this class
     * converts quantities between units with them.
     */
    private String stockUnitConversionRate;//提前预设单位换算关系
    private String stockUnitRate;//提前预设单位比率
    private String assistantUnitId;//库存账页-2预设单位id
    private String serialNoPre;//是否序列号受控
    private String startSerialno;//起始序列号
    private String endSerialno;//结束序列号
    /**
     * After unparcelling this is never null, because both read paths assign a new ArrayList before
     * readList fills it; a list that was null when written comes back as a list rather than null.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private int fromType;//是否是组托转移过来的
    private String snInfoId;//序列号受控Id
    private String stockAccountQty;//账页未过账数量
    /**
     * Two separate int modes are kept, one for the stock account and one for the label; they are
     * parcelled back to back with stockConversionMode first.
     */
    private int stockConversionMode;//账页
    private int conversionMode;//标签
    private String stockUnitCode;//库存账页-2单位编码
    private String stockUnitId;//库存账页-2单位id
    /**
     * Defaults to 0 and is parcelled between stockUnitId and stockState.
     */
    private int rowNo;

    /**
     * A boolean flag separate from the int stockStatus; it travels through the parcel as one byte,
     * 1 for true and 0 for false.
     */
    private boolean stockState;

    /**
     * Returns true only when stockAccountState equals the string "2": for example "2" gives true,
     * while "1", "3" and null give false. Calling equals on the constant keeps a null state from
     * throwing.
     */
    public boolean hadMoreThanOne() {
        return "2".equals(getStockAccountState());
    }

    /**
     * Uses the is prefix because the field is a boolean, so the bean property reads as stockState.
     */
    public boolean isStockState() {
        return stockState;
    }

    public void setStockState(boolean stockState) {
        this.stockState = stockState;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getStockUnitId() {
        return stockUnitId;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }

    public int getStockConversionMode() {
        return stockConversionMode;
    }

    public void setStockConversionMode(int stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    public int getConversionMode() {
        return conversionMode;
    }

    public void setConversionMode(int conversionMode) {
        this.conversionMode = conversionMode;
    }

    public String getStockAccountQty() {
        return stockAccountQty;
    }

    public void setStockAccountQty(String stockAccountQty) {
        this.stockAccountQty = stockAccountQty;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Returns the held list reference itself, so changes a caller makes to it are seen by this
     * bean and go out on the next writeToParcel.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    /**
     * Stores the caller's list reference as given, so later changes made by the caller show up
     * here too; null is accepted.
     */
    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public String getStockUnitRate() {
        return stockUnitRate;
    }

    public void setStockUnitRate(String stockUnitRate) {
        this.stockUnitRate = stockUnitRate;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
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

    public String getStockAccountState() {
        return stockAccountState;
    }

    public void setStockAccountState(String stockAccountState) {
        this.stockAccountState = stockAccountState;
    }

    public String getCountingDate() {
        return countingDate;
    }

    public void setCountingDate(String countingDate) {
        this.countingDate = countingDate;
    }

    public String getConfirmedDate() {
        return confirmedDate;
    }

    public void setConfirmedDate(String confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public String getDestinationLocationName() {
        return destinationLocationName;
    }

    public void setDestinationLocationName(String destinationLocationName) {
        this.destinationLocationName = destinationLocationName;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getDestinationWarehouseName() {
        return destinationWarehouseName;
    }

    public void setDestinationWarehouseName(String destinationWarehouseName) {
        this.destinationWarehouseName = destinationWarehouseName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getDestinationMto() {
        return destinationMto;
    }

    public void setDestinationMto(String destinationMto) {
        this.destinationMto = destinationMto;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getDestinationWarehouseId() {
        return destinationWarehouseId;
    }

    public void setDestinationWarehouseId(String destinationWarehouseId) {
        this.destinationWarehouseId = destinationWarehouseId;
    }

    public int getStockAttribute() {
        return stockAttribute;
    }

    public void setStockAttribute(int stockAttribute) {
        this.stockAttribute = stockAttribute;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getProcessNo() {
        return processNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(String materialCategory) {
        this.materialCategory = materialCategory;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMto() {
        return mto;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public String getDestinationLocationId() {
        return destinationLocationId;
    }

    public void setDestinationLocationId(String destinationLocationId) {
        this.destinationLocationId = destinationLocationId;
    }

    public int getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getDestinationBarcode() {
        return destinationBarcode;
    }

    public void setDestinationBarcode(String destinationBarcode) {
        this.destinationBarcode = destinationBarcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor pair is spelled getbarcodeType and setbarcodeType with a lower-case b, so
     * callers must use that exact casing; both work on the int barcodeType.
     */
    public int getbarcodeType() {
        return barcodeType;
    }

    public void setbarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDestinationBatchNo() {
        return destinationBatchNo;
    }

    public void setDestinationBatchNo(String destinationBatchNo) {
        this.destinationBatchNo = destinationBatchNo;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public void setDestinationLocationCode(String destinationLocationCode) {
        this.destinationLocationCode = destinationLocationCode;
    }

    public String getDestinationWarehouseCode() {
        return destinationWarehouseCode;
    }

    public void setDestinationWarehouseCode(String destinationWarehouseCode) {
        this.destinationWarehouseCode = destinationWarehouseCode;
    }

    public String getDestinationPrepBatchNo() {
        return destinationPrepBatchNo;
    }

    public void setDestinationPrepBatchNo(String destinationPrepBatchNo) {
        this.destinationPrepBatchNo = destinationPrepBatchNo;
    }

    /**
     * Derives a display value from materialCategory instead of storing one. "1" maps to a fixed
     * Chinese label and "2" maps to "MRO". Any other value, such as "3", is returned unchanged, so
     * a null category yields null.
     */
    public String getMaterialType() {
        if ("1".equals(materialCategory)) {
            return "生产性物料";
        } else if ("2".equals(materialCategory)) {
            return "MRO";
        }
        return materialCategory;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    /**
     * Declared after the methods that use them, which Java allows. They are the last two values in
     * every parcel sequence, after the stockState byte.
     */
    private String personName;
    private String personCode;


    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel carries no field names, only the order of the writes. Inserting, removing or
     * reordering a line here without the same change in both readers shifts every later value into
     * the wrong field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.destinationPrepBatchNo);
        dest.writeString(this.destinationLocationCode);
        dest.writeString(this.destinationWarehouseCode);
        dest.writeString(this.destinationBatchNo);
        dest.writeString(this.cardNo);
        dest.writeString(this.prepBatchNo);
        dest.writeString(this.unitCode);
        dest.writeString(this.adjustDate);
        // Ints are interleaved with strings at their declaration positions; a reader that called
        // readString here instead of readInt would misread this slot and every slot after it.
        dest.writeInt(this.stockStatus);
        dest.writeInt(this.barcodeType);
        dest.writeString(this.id);
        dest.writeString(this.barcode);
        dest.writeString(this.destinationBarcode);
        dest.writeString(this.batchNo);
        dest.writeString(this.unitName);
        dest.writeInt(this.adjustType);
        dest.writeString(this.destinationLocationId);
        dest.writeString(this.mto);
        dest.writeString(this.materialId);
        dest.writeString(this.materialCategory);
        dest.writeString(this.customerName);
        dest.writeString(this.processNo);
        dest.writeString(this.accountId);
        dest.writeString(this.materialName);
        dest.writeString(this.warehouseId);
        dest.writeString(this.qty);
        dest.writeString(this.gmtModified);
        dest.writeInt(this.stockAttribute);
        dest.writeString(this.destinationWarehouseId);
        dest.writeString(this.supplierId);
        dest.writeString(this.storageLocationCode);
        dest.writeString(this.customerCode);
        dest.writeString(this.supplierCode);
        dest.writeString(this.warehouseName);
        dest.writeString(this.warehouseCode);
        dest.writeString(this.destinationMto);
        dest.writeString(this.sequenceNo);
        dest.writeString(this.customerId);
        dest.writeString(this.unitId);
        dest.writeString(this.prepNo);
        dest.writeString(this.storageLocationName);
        dest.writeString(this.supplierName);
        dest.writeString(this.materialSpec);
        dest.writeString(this.materialCode);
        dest.writeString(this.destinationWarehouseName);
        dest.writeString(this.lpn);
        dest.writeString(this.storageLocationId);
        dest.writeString(this.gmtCreate);
        dest.writeString(this.boxNo);
        dest.writeString(this.destinationLocationName);
        dest.writeString(this.confirmedDate);
        dest.writeString(this.countingDate);
        dest.writeString(this.stockAccountState);
        dest.writeString(this.stockUnitQty);
        dest.writeString(this.stockUnitName);
        dest.writeString(this.stockUnitConversionRate);
        dest.writeString(this.stockUnitRate);
        dest.writeString(this.assistantUnitId);
        dest.writeString(this.serialNoPre);
        dest.writeString(this.startSerialno);
        dest.writeString(this.endSerialno);
        // writeList writes the size followed by each element. The readers rebuild the elements
        // with DoubleUnitResponseBean's class loader, which Parcel needs when elements are
        // app-defined Parcelable objects.
        dest.writeList(this.materialAssistantUnitList);
        dest.writeInt(this.fromType);
        dest.writeString(this.snInfoId);
        dest.writeString(this.stockAccountQty);
        dest.writeInt(this.stockConversionMode);
        dest.writeInt(this.conversionMode);
        dest.writeString(this.stockUnitCode);
        dest.writeString(this.stockUnitId);
        dest.writeInt(this.rowNo);
        // The boolean goes out as a single byte, 1 for true and 0 for false; the readers turn any
        // non-zero byte back into true.
        dest.writeByte(this.stockState ? (byte) 1 : (byte) 0);
        // personName and personCode come last. Any field appended after them needs a matching read
        // appended after the person fields in both readers.
        dest.writeString(this.personName);
        dest.writeString(this.personCode);
    }

    /**
     * Overwrites every field of an existing instance from a parcel, in the same order as
     * writeToParcel. It repeats the constructor's reads line for line, so a change to the parcel
     * layout must be made here, in the constructor and in writeToParcel together.
     */
    public void readFromParcel(Parcel source) {
        this.destinationPrepBatchNo = source.readString();
        this.destinationLocationCode = source.readString();
        this.destinationWarehouseCode = source.readString();
        this.destinationBatchNo = source.readString();
        this.cardNo = source.readString();
        this.prepBatchNo = source.readString();
        this.unitCode = source.readString();
        this.adjustDate = source.readString();
        this.stockStatus = source.readInt();
        this.barcodeType = source.readInt();
        this.id = source.readString();
        this.barcode = source.readString();
        this.destinationBarcode = source.readString();
        this.batchNo = source.readString();
        this.unitName = source.readString();
        this.adjustType = source.readInt();
        this.destinationLocationId = source.readString();
        this.mto = source.readString();
        this.materialId = source.readString();
        this.materialCategory = source.readString();
        this.customerName = source.readString();
        this.processNo = source.readString();
        this.accountId = source.readString();
        this.materialName = source.readString();
        this.warehouseId = source.readString();
        this.qty = source.readString();
        this.gmtModified = source.readString();
        this.stockAttribute = source.readInt();
        this.destinationWarehouseId = source.readString();
        this.supplierId = source.readString();
        this.storageLocationCode = source.readString();
        this.customerCode = source.readString();
        this.supplierCode = source.readString();
        this.warehouseName = source.readString();
        this.warehouseCode = source.readString();
        this.destinationMto = source.readString();
        this.sequenceNo = source.readString();
        this.customerId = source.readString();
        this.unitId = source.readString();
        this.prepNo = source.readString();
        this.storageLocationName = source.readString();
        this.supplierName = source.readString();
        this.materialSpec = source.readString();
        this.materialCode = source.readString();
        this.destinationWarehouseName = source.readString();
        this.lpn = source.readString();
        this.storageLocationId = source.readString();
        this.gmtCreate = source.readString();
        this.boxNo = source.readString();
        this.destinationLocationName = source.readString();
        this.confirmedDate = source.readString();
        this.countingDate = source.readString();
        this.stockAccountState = source.readString();
        this.stockUnitQty = source.readString();
        this.stockUnitName = source.readString();
        this.stockUnitConversionRate = source.readString();
        this.stockUnitRate = source.readString();
        this.assistantUnitId = source.readString();
        this.serialNoPre = source.readString();
        this.startSerialno = source.readString();
        this.endSerialno = source.readString();
        // A new ArrayList is assigned first because readList appends into the list it is given
        // instead of returning one; this also drops whatever list the instance held before.
        this.materialAssistantUnitList = new ArrayList<>();
        source.readList(this.materialAssistantUnitList, DoubleUnitResponseBean.class.getClassLoader());
        this.fromType = source.readInt();
        this.snInfoId = source.readString();
        this.stockAccountQty = source.readString();
        this.stockConversionMode = source.readInt();
        this.conversionMode = source.readInt();
        this.stockUnitCode = source.readString();
        this.stockUnitId = source.readString();
        this.rowNo = source.readInt();
        // Any non-zero byte is read as true, matching the 1 or 0 written for stockState.
        this.stockState = source.readByte() != 0;
        this.personName = source.readString();
        this.personCode = source.readString();
    }

    /**
     * Builds an instance straight from a parcel for CREATOR. The reads must follow writeToParcel
     * exactly; a parcel written in a different field order would put string data into int slots
     * and corrupt every later field.
     */
    protected InventRecordBean(Parcel in) {
        this.destinationPrepBatchNo = in.readString();
        this.destinationLocationCode = in.readString();
        this.destinationWarehouseCode = in.readString();
        this.destinationBatchNo = in.readString();
        this.cardNo = in.readString();
        this.prepBatchNo = in.readString();
        this.unitCode = in.readString();
        this.adjustDate = in.readString();
        this.stockStatus = in.readInt();
        this.barcodeType = in.readInt();
        this.id = in.readString();
        this.barcode = in.readString();
        this.destinationBarcode = in.readString();
        this.batchNo = in.readString();
        this.unitName = in.readString();
        this.adjustType = in.readInt();
        this.destinationLocationId = in.readString();
        this.mto = in.readString();
        this.materialId = in.readString();
        this.materialCategory = in.readString();
        this.customerName = in.readString();
        this.processNo = in.readString();
        this.accountId = in.readString();
        this.materialName = in.readString();
        this.warehouseId = in.readString();
        this.qty = in.readString();
        this.gmtModified = in.readString();
        this.stockAttribute = in.readInt();
        this.destinationWarehouseId = in.readString();
        this.supplierId = in.readString();
        this.storageLocationCode = in.readString();
        this.customerCode = in.readString();
        this.supplierCode = in.readString();
        this.warehouseName = in.readString();
        this.warehouseCode = in.readString();
        this.destinationMto = in.readString();
        this.sequenceNo = in.readString();
        this.customerId = in.readString();
        this.unitId = in.readString();
        this.prepNo = in.readString();
        this.storageLocationName = in.readString();
        this.supplierName = in.readString();
        this.materialSpec = in.readString();
        this.materialCode = in.readString();
        this.destinationWarehouseName = in.readString();
        this.lpn = in.readString();
        this.storageLocationId = in.readString();
        this.gmtCreate = in.readString();
        this.boxNo = in.readString();
        this.destinationLocationName = in.readString();
        this.confirmedDate = in.readString();
        this.countingDate = in.readString();
        this.stockAccountState = in.readString();
        this.stockUnitQty = in.readString();
        this.stockUnitName = in.readString();
        this.stockUnitConversionRate = in.readString();
        this.stockUnitRate = in.readString();
        this.assistantUnitId = in.readString();
        this.serialNoPre = in.readString();
        this.startSerialno = in.readString();
        this.endSerialno = in.readString();
        // The same empty-list-then-fill step as readFromParcel, so records built here never hold a
        // null materialAssistantUnitList.
        this.materialAssistantUnitList = new ArrayList<>();
        in.readList(this.materialAssistantUnitList, DoubleUnitResponseBean.class.getClassLoader());
        this.fromType = in.readInt();
        this.snInfoId = in.readString();
        this.stockAccountQty = in.readString();
        this.stockConversionMode = in.readInt();
        this.conversionMode = in.readInt();
        this.stockUnitCode = in.readString();
        this.stockUnitId = in.readString();
        this.rowNo = in.readInt();
        this.stockState = in.readByte() != 0;
        this.personName = in.readString();
        this.personCode = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class, and it
     * delegates each record to the protected Parcel constructor.
     */
    public static final Creator<InventRecordBean> CREATOR = new Creator<InventRecordBean>() {
        @Override
        public InventRecordBean createFromParcel(Parcel source) {
            return new InventRecordBean(source);
        }

        @Override
        public InventRecordBean[] newArray(int size) {
            return new InventRecordBean[size];
        }
    };
}
