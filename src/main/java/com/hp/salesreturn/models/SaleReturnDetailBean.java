/*
 * Holds one sales-return detail line as a flat set of private fields, each read and written only
 * through its own get and set pair, with no constructor logic, validation or derived values.
 * Identity and linkage sit in id, parentId and the source fields, with material, warehouse,
 * storage location, unit and serial-number data beside them. Quantities, statuses, types and row
 * numbers are all double, while codes, names and ids are String. No field is tied to another, so
 * callers must set every related field themselves, in any order.
 */
package com.hp.salesreturn.models;

/**
 * desc: 销售退货明细bean
 */
public class SaleReturnDetailBean {

    /**
     * Every String field starts as null and every double field as 0.0 until its setter runs, so an
     * unset quantity reads back the same as a real zero.
     */
    private String id;
    private String assistantUnitId;
    private String authorizer;
    private String barCode;
    private String batchNo;
    private String billNo;
    private String boxNo;
    private String cardNo;
    private String customerCode;
    private String customerId;
    private String customerName;
    /**
     * Held as double, while the field of the same name in SaleReturnRecordBean is a String, so
     * copying between the two beans needs an explicit parse: Double.parseDouble("12.5") gives
     * 12.5, a null throws NullPointerException and an empty string throws NumberFormatException.
     */
    private double deliveryQty;
    private String deptAuthorizer;
    private String endSerialNo;
    /**
     * Its accessors getLPN and setLPN keep the upper-case name, and under JavaBeans introspection
     * a name whose first two letters are capitals is not decapitalised, so the bean property is
     * LPN, not lPN.
     */
    private String LPN;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    private String mto;
    private String parentId;
    private String prepBatchNo;
    private String prepNo;
    /**
     * Numeric here but a String in SaleReturnRecordBean, so the two beans do not share a type for
     * this value.
     */
    private double processNo;
    private double qty;
    private String remark;
    /**
     * Quantities are binary doubles, so arithmetic can leave tiny errors: 0.1 + 0.2 gives
     * 0.30000000000000004, and an exact == test against 0.3 is false.
     */
    private double returnQty;
    /**
     * Status, return type and row numbers are stored as double, though the record bean keeps
     * returnStatus and rowNo as int; a whole number such as 2 is held exactly as 2.0, and reading
     * it back as int needs a cast, which truncates, so 1.9999 becomes 1.
     */
    private double returnStatus;
    /**
     * The field keeps its underscore and its accessors are getReturn_type and setReturn_type, so
     * bean introspection names this property return_type.
     */
    private double return_type;
    private double rowNo;
    private String sequenceNo;
    private String serialNoPre;
    private String snInfoId;
    private String sourceBillNo;
    private String sourceId;
    private String sourceRowId;
    private double sourceRowNo;
    /**
     * Start and end serial numbers are text and nothing here orders or compares them; compared as
     * strings, "9" sorts after "10".
     */
    private String startSerialNo;
    private double stockConversionMode;
    private String stockMto;
    private double stockStatus;
    private String stockUnitCode;
    /**
     * No method here applies this rate to qty or stockUnitQty; the values are stored independently
     * and stay consistent only if whoever sets them keeps them so.
     */
    private double stockUnitConversionRate;
    private String stockUnitId;
    private String stockUnitName;
    private double stockUnitQty;
    private String storageLocationCode;
    private String storageLocationId;
    private String storageLocationName;
    private String warehouseCode;
    private String warehouseId;
    private String warehouseName;

    /**
     * Getters return the stored value as is and setters overwrite it without checks, so null,
     * negative or repeated values are all accepted.
     */
    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public double getDeliveryQty() {
        return deliveryQty;
    }

    public String getDeptAuthorizer() {
        return deptAuthorizer;
    }

    public String getEndSerialNo() {
        return endSerialNo;
    }

    public String getId() {
        return id;
    }

    public String getLPN() {
        return LPN;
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

    public String getPrepNo() {
        return prepNo;
    }

    public double getProcessNo() {
        return processNo;
    }

    public double getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public double getReturnQty() {
        return returnQty;
    }

    public double getReturnStatus() {
        return returnStatus;
    }

    public double getReturn_type() {
        return return_type;
    }

    public double getRowNo() {
        return rowNo;
    }

    public String getSequenceNo() {
        return sequenceNo;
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

    public double getSourceRowNo() {
        return sourceRowNo;
    }

    public String getStartSerialNo() {
        return startSerialNo;
    }

    public double getStockConversionMode() {
        return stockConversionMode;
    }

    public String getStockMto() {
        return stockMto;
    }

    public double getStockStatus() {
        return stockStatus;
    }

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public double getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitId() {
        return stockUnitId;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public double getStockUnitQty() {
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

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeliveryQty(double deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    public void setDeptAuthorizer(String deptAuthorizer) {
        this.deptAuthorizer = deptAuthorizer;
    }

    public void setEndSerialNo(String endSerialNo) {
        this.endSerialNo = endSerialNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLPN(String LPN) {
        this.LPN = LPN;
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

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessNo(double processNo) {
        this.processNo = processNo;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnQty(double returnQty) {
        this.returnQty = returnQty;
    }

    public void setReturnStatus(double returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setReturn_type(double return_type) {
        this.return_type = return_type;
    }

    /**
     * An int argument such as 5 widens to 5.0 automatically, so callers holding int row numbers
     * can pass them directly.
     */
    public void setRowNo(double rowNo) {
        this.rowNo = rowNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    /**
     * The four serial-number fields match SerialNumBean's fields by name, but nothing here copies
     * values from or to that bean.
     */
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

    public void setSourceRowNo(double sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    public void setStartSerialNo(String startSerialNo) {
        this.startSerialNo = startSerialNo;
    }

    public void setStockConversionMode(double stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    public void setStockMto(String stockMto) {
        this.stockMto = stockMto;
    }

    public void setStockStatus(double stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }

    /**
     * Any double is accepted, including 0.0; if a caller later divides by this rate, double
     * division by 0.0 gives Infinity or NaN rather than throwing.
     */
    public void setStockUnitConversionRate(double stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitQty(double stockUnitQty) {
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

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * Warehouse id, code and name are separate fields; setting one leaves the other two unchanged,
     * so switching warehouses means setting all three.
     */
    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
