/*
 * Holds one stock-counting order as plain mutable data: header fields for the bill, the people and
 * dates attached to it, its storage location and material type, plus three lists of nested
 * records. The nested static classes describe dynamic table columns, per-row detail lines (each
 * carrying its own list of bound name/value entries), and material entries. No method computes,
 * converts or validates anything; each getter returns the field as last stored and each setter
 * overwrites it. There is no required call order: unset String and List fields read as null and
 * unset int fields read as 0.
 */
package com.hp.inventory.models;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and all state enters
 * through the setters; there is no locking, so an instance shared between threads needs outside
 * coordination.
 */
public class InventHomeBean {


    /**
     * The five authorizer fields are independent of each other; setting the name does not update
     * the code, id or department values, so they only describe the same authorizer if callers set
     * them together.
     */
    private String authorizer;
    private String authorizerCode;
    private String authorizerDeptCode;
    /**
     * Department id and code are both Strings, and nothing here checks that they refer to the same
     * department.
     */
    private String authorizerDeptId;
    private String authorizerId;
    private String billName;
    private String billNo;
    /**
     * Dates are kept as Strings with no parsing or format check, so any text, including an empty
     * string, is accepted and returned unchanged; ordering or comparing dates requires parsing
     * them first.
     */
    private String confirmedOrderDate;
    /**
     * The confirmed-order person is split into code, id and name fields that are set separately;
     * the id is a String here, while ListBean.confirmedPersonId is an int, so matching the two
     * needs a conversion.
     */
    private String confirmedOrderPersonCode;
    private String confirmedOrderPersonId;
    private String confirmedOrderPersonName;
    /**
     * The counting-order fields mirror the confirmed-order group and are just as independent;
     * filling one group never fills the other.
     */
    private String countingOrderDate;
    private String countingOrderPersonCode;
    private String countingOrderPersonId;
    private String countingOrderPersonName;
    /**
     * This field has no link in code to the authorizerDept* fields above; each is read and written
     * on its own.
     */
    private String deptAuthorizer;
    private String freezeDate;
    /**
     * Creation and modification stamps are plain Strings that no setter refreshes, so gmtModified
     * changes only when a caller sets it explicitly.
     */
    private String gmtCreate;
    private String gmtModified;
    /**
     * The header id is a String, whereas ListBean.id and ListBean.parentId are ints; relating a
     * detail row to this header therefore needs String.valueOf or Integer.parseInt.
     */
    private String id;
    /**
     * Held as an int rather than a boolean, so any value is accepted; an instance that never had
     * it set reports 0, which looks the same as an explicit 0.
     */
    private int includeZeroStock;
    private String materialTypeCode;
    private String materialTypeName;
    private String orderStorageLocationCode;
    private String orderStorageLocationId;
    private String orderStorageLocationName;
    /**
     * Nothing in this class increments the count; it changes only through setPrintCount.
     */
    private int printCount;
    private String remark;
    /**
     * Status is an unconstrained int; the bean accepts any value, including negatives.
     */
    private int stkCountingStatus;
    /**
     * Null until set; each entry pairs an int characterId with a column name, and the list order
     * is whatever the caller supplied.
     */
    private List<DynamicTableColumnListBean> dynamicTableColumnList;

    public String getAuthorizer() {
        return authorizer;
    }

    /**
     * Like every setter in this class, this stores the argument as given: null and empty strings
     * are accepted without checks or trimming.
     */
    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public String getAuthorizerCode() {
        return authorizerCode;
    }

    public void setAuthorizerCode(String authorizerCode) {
        this.authorizerCode = authorizerCode;
    }

    public String getAuthorizerDeptCode() {
        return authorizerDeptCode;
    }

    public void setAuthorizerDeptCode(String authorizerDeptCode) {
        this.authorizerDeptCode = authorizerDeptCode;
    }

    public String getAuthorizerDeptId() {
        return authorizerDeptId;
    }

    public void setAuthorizerDeptId(String authorizerDeptId) {
        this.authorizerDeptId = authorizerDeptId;
    }

    public String getAuthorizerId() {
        return authorizerId;
    }

    public void setAuthorizerId(String authorizerId) {
        this.authorizerId = authorizerId;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getConfirmedOrderDate() {
        return confirmedOrderDate;
    }

    public void setConfirmedOrderDate(String confirmedOrderDate) {
        this.confirmedOrderDate = confirmedOrderDate;
    }

    public String getConfirmedOrderPersonCode() {
        return confirmedOrderPersonCode;
    }

    public void setConfirmedOrderPersonCode(String confirmedOrderPersonCode) {
        this.confirmedOrderPersonCode = confirmedOrderPersonCode;
    }

    public String getConfirmedOrderPersonId() {
        return confirmedOrderPersonId;
    }

    public void setConfirmedOrderPersonId(String confirmedOrderPersonId) {
        this.confirmedOrderPersonId = confirmedOrderPersonId;
    }

    public String getConfirmedOrderPersonName() {
        return confirmedOrderPersonName;
    }

    public void setConfirmedOrderPersonName(String confirmedOrderPersonName) {
        this.confirmedOrderPersonName = confirmedOrderPersonName;
    }

    public String getCountingOrderDate() {
        return countingOrderDate;
    }

    public void setCountingOrderDate(String countingOrderDate) {
        this.countingOrderDate = countingOrderDate;
    }

    public String getCountingOrderPersonCode() {
        return countingOrderPersonCode;
    }

    public void setCountingOrderPersonCode(String countingOrderPersonCode) {
        this.countingOrderPersonCode = countingOrderPersonCode;
    }

    public String getCountingOrderPersonId() {
        return countingOrderPersonId;
    }

    public void setCountingOrderPersonId(String countingOrderPersonId) {
        this.countingOrderPersonId = countingOrderPersonId;
    }

    public String getCountingOrderPersonName() {
        return countingOrderPersonName;
    }

    public void setCountingOrderPersonName(String countingOrderPersonName) {
        this.countingOrderPersonName = countingOrderPersonName;
    }

    public String getDeptAuthorizer() {
        return deptAuthorizer;
    }

    public void setDeptAuthorizer(String deptAuthorizer) {
        this.deptAuthorizer = deptAuthorizer;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's state.
     */
    public List<DynamicTableColumnListBean> getDynamicTableColumnList() {
        return dynamicTableColumnList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears the column list.
     */
    public void setDynamicTableColumnList(List<DynamicTableColumnListBean> dynamicTableColumnList) {
        this.dynamicTableColumnList = dynamicTableColumnList;
    }

    public String getFreezeDate() {
        return freezeDate;
    }

    public void setFreezeDate(String freezeDate) {
        this.freezeDate = freezeDate;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 both when the value was never set and when it was set to 0; callers cannot tell
     * the two apart from this bean.
     */
    public int getIncludeZeroStock() {
        return includeZeroStock;
    }

    public void setIncludeZeroStock(int includeZeroStock) {
        this.includeZeroStock = includeZeroStock;
    }

    public String getMaterialTypeCode() {
        return materialTypeCode;
    }

    public void setMaterialTypeCode(String materialTypeCode) {
        this.materialTypeCode = materialTypeCode;
    }

    public String getMaterialTypeName() {
        return materialTypeName;
    }

    public void setMaterialTypeName(String materialTypeName) {
        this.materialTypeName = materialTypeName;
    }

    public String getOrderStorageLocationCode() {
        return orderStorageLocationCode;
    }

    public void setOrderStorageLocationCode(String orderStorageLocationCode) {
        this.orderStorageLocationCode = orderStorageLocationCode;
    }

    public String getOrderStorageLocationId() {
        return orderStorageLocationId;
    }

    public void setOrderStorageLocationId(String orderStorageLocationId) {
        this.orderStorageLocationId = orderStorageLocationId;
    }

    public String getOrderStorageLocationName() {
        return orderStorageLocationName;
    }

    public void setOrderStorageLocationName(String orderStorageLocationName) {
        this.orderStorageLocationName = orderStorageLocationName;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Accepts any int, including a value lower than the current count.
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStkCountingStatus() {
        return stkCountingStatus;
    }

    public void setStkCountingStatus(int stkCountingStatus) {
        this.stkCountingStatus = stkCountingStatus;
    }

    /**
     * Describes one dynamic column. Its characterId is an int while BindedCharacterListBean.id is
     * a String, so pairing a column with a bound entry means converting, e.g. characterId 7
     * matches id "7" only after String.valueOf(7) or Integer.parseInt("7").
     */
    public static class DynamicTableColumnListBean {

        private int characterId;
        private String columnName;

        public int getCharacterId() {
            return characterId;
        }

        public void setCharacterId(int characterId) {
            this.characterId = characterId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Declared after the nested class, which Java allows; it holds the detail rows as ListBean
     * objects and stays null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's reference, with the same sharing as the other list setters: entries
     * added or removed later through either reference affect both.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Separate from list above; nothing in the code ties these material entries to the detail
     * rows, and all their identifiers are Strings rather than ints.
     */
    private List<StkCountingOrderMaterialListBean> stkCountingOrderMaterialList;

    public List<StkCountingOrderMaterialListBean> getStkCountingOrderMaterialList() {
        return stkCountingOrderMaterialList;
    }

    public void setStkCountingOrderMaterialList(List<StkCountingOrderMaterialListBean> stkCountingOrderMaterialList) {
        this.stkCountingOrderMaterialList = stkCountingOrderMaterialList;
    }

    /**
     * One detail row. Every field is stored and returned as given, and no field is derived from
     * another, so related values (quantities, differences, codes and names) stay consistent only
     * if the caller keeps them so.
     */
    public static class ListBean {

        /**
         * Stored, not computed: with qty 8 and stockAccountQty 10, differenceQty stays 0 until a
         * caller sets it, e.g. to -2; nothing here enforces differenceQty == qty - stockAccountQty
         * or any other formula.
         */
        private int differenceQty;
        private int supplierId;
        private String gmtModified;
        private int id;
        private int materialId;
        /**
         * bindedCharacter, bindedCharacterStr and bindedCharacterList are three independent
         * fields; setting one does not rebuild or refresh the other two.
         */
        private String bindedCharacter;
        private int stockAccountQty;
        private String storageLocationCode;
        /**
         * Independent of differenceQty; no conversion between the two quantity scales happens in
         * this class.
         */
        private int differenceStockUnitQty;
        private String materialName;
        private String endSerialno;
        private int storageLocationId;
        private int stockStatus;
        private int stkCountingDetailsStatus;
        private int stkCountingType;
        private String gmtCreate;
        /**
         * stockConversionMode and stockUnitConversionRate are plain ints; no quantity is converted
         * here, and because the rate is an int a fractional rate such as 2.5 cannot be held.
         */
        private int stockConversionMode;
        private String prepNo;
        private String confirmedDate;
        private String operationCode;
        private String unitCode;
        private String stockUnitCode;
        private String countingDate;
        private String customerCode;
        private String lpn;
        /**
         * Held as an int, unlike the String person ids on the outer bean; an unset row reports 0
         * here.
         */
        private int confirmedPersonId;
        private String materialCode;
        private String unitName;
        private String prepBatchNo;
        /**
         * Not assigned from the row's position in the list, so two rows may carry the same rowNo;
         * nothing checks uniqueness or ordering.
         */
        private int rowNo;
        private String operationName;
        private int stockAttribute;
        private String supplierName;
        private String cardNo;
        private String serialNoPre;
        private String stockUnitName;
        private String sequenceNo;
        private int stockUnitId;
        private String detailRemark;
        /**
         * An int that is never filled in automatically when the row is added to the outer list; it
         * reads 0 until a caller sets it.
         */
        private int parentId;
        /**
         * Kept as an int rather than a boolean, so values other than 0 and 1 are accepted as they
         * are.
         */
        private int beConfirmed;
        private int warehouseId;
        private String mto;
        private String customerName;
        private String boxNo;
        private String storageLocationName;
        private int customerId;
        private int stockUnitConversionRate;
        /**
         * Start and end serial numbers are independent Strings with no range or ordering check
         * between them.
         */
        private String startSerialno;
        private int operationId;
        private int stockUnitQty;
        private int unitId;
        private String operationDate;
        private String materialSpec;
        private String warehouseName;
        private String supplierCode;
        private String barcode;
        private int assistantUnitId;
        /**
         * Quantities are whole ints, so fractional amounts cannot be stored and values above
         * 2147483647 overflow before they reach the setter.
         */
        private int qty;
        private int createType;
        private int processNo;
        private String batchNo;
        private String warehouseCode;
        private String bindedCharacterStr;

        /**
         * Null until set; holds the row's bound entries as BindedCharacterListBean objects.
         */
        private List<BindedCharacterListBean> bindedCharacterList;

        public int getDifferenceQty() {
            return differenceQty;
        }

        public void setDifferenceQty(int differenceQty) {
            this.differenceQty = differenceQty;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMaterialId() {
            return materialId;
        }

        public void setMaterialId(int materialId) {
            this.materialId = materialId;
        }

        public String getBindedCharacter() {
            return bindedCharacter;
        }

        public void setBindedCharacter(String bindedCharacter) {
            this.bindedCharacter = bindedCharacter;
        }

        public int getStockAccountQty() {
            return stockAccountQty;
        }

        public void setStockAccountQty(int stockAccountQty) {
            this.stockAccountQty = stockAccountQty;
        }

        public String getStorageLocationCode() {
            return storageLocationCode;
        }

        public void setStorageLocationCode(String storageLocationCode) {
            this.storageLocationCode = storageLocationCode;
        }

        public int getDifferenceStockUnitQty() {
            return differenceStockUnitQty;
        }

        public void setDifferenceStockUnitQty(int differenceStockUnitQty) {
            this.differenceStockUnitQty = differenceStockUnitQty;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getEndSerialno() {
            return endSerialno;
        }

        public void setEndSerialno(String endSerialno) {
            this.endSerialno = endSerialno;
        }

        public int getStorageLocationId() {
            return storageLocationId;
        }

        public void setStorageLocationId(int storageLocationId) {
            this.storageLocationId = storageLocationId;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        public int getStkCountingDetailsStatus() {
            return stkCountingDetailsStatus;
        }

        public void setStkCountingDetailsStatus(int stkCountingDetailsStatus) {
            this.stkCountingDetailsStatus = stkCountingDetailsStatus;
        }

        public int getStkCountingType() {
            return stkCountingType;
        }

        public void setStkCountingType(int stkCountingType) {
            this.stkCountingType = stkCountingType;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getStockConversionMode() {
            return stockConversionMode;
        }

        public void setStockConversionMode(int stockConversionMode) {
            this.stockConversionMode = stockConversionMode;
        }

        public String getPrepNo() {
            return prepNo;
        }

        public void setPrepNo(String prepNo) {
            this.prepNo = prepNo;
        }

        public String getConfirmedDate() {
            return confirmedDate;
        }

        public void setConfirmedDate(String confirmedDate) {
            this.confirmedDate = confirmedDate;
        }

        public String getOperationCode() {
            return operationCode;
        }

        public void setOperationCode(String operationCode) {
            this.operationCode = operationCode;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public String getStockUnitCode() {
            return stockUnitCode;
        }

        public void setStockUnitCode(String stockUnitCode) {
            this.stockUnitCode = stockUnitCode;
        }

        public String getCountingDate() {
            return countingDate;
        }

        public void setCountingDate(String countingDate) {
            this.countingDate = countingDate;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getLpn() {
            return lpn;
        }

        public void setLpn(String lpn) {
            this.lpn = lpn;
        }

        public int getConfirmedPersonId() {
            return confirmedPersonId;
        }

        public void setConfirmedPersonId(int confirmedPersonId) {
            this.confirmedPersonId = confirmedPersonId;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getPrepBatchNo() {
            return prepBatchNo;
        }

        public void setPrepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
        }

        public int getRowNo() {
            return rowNo;
        }

        public void setRowNo(int rowNo) {
            this.rowNo = rowNo;
        }

        public String getOperationName() {
            return operationName;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }

        public int getStockAttribute() {
            return stockAttribute;
        }

        public void setStockAttribute(int stockAttribute) {
            this.stockAttribute = stockAttribute;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getSerialNoPre() {
            return serialNoPre;
        }

        public void setSerialNoPre(String serialNoPre) {
            this.serialNoPre = serialNoPre;
        }

        public String getStockUnitName() {
            return stockUnitName;
        }

        public void setStockUnitName(String stockUnitName) {
            this.stockUnitName = stockUnitName;
        }

        public String getSequenceNo() {
            return sequenceNo;
        }

        public void setSequenceNo(String sequenceNo) {
            this.sequenceNo = sequenceNo;
        }

        public int getStockUnitId() {
            return stockUnitId;
        }

        public void setStockUnitId(int stockUnitId) {
            this.stockUnitId = stockUnitId;
        }

        public String getDetailRemark() {
            return detailRemark;
        }

        public void setDetailRemark(String detailRemark) {
            this.detailRemark = detailRemark;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getBeConfirmed() {
            return beConfirmed;
        }

        public void setBeConfirmed(int beConfirmed) {
            this.beConfirmed = beConfirmed;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(int warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getMto() {
            return mto;
        }

        public void setMto(String mto) {
            this.mto = mto;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getBoxNo() {
            return boxNo;
        }

        public void setBoxNo(String boxNo) {
            this.boxNo = boxNo;
        }

        public String getStorageLocationName() {
            return storageLocationName;
        }

        public void setStorageLocationName(String storageLocationName) {
            this.storageLocationName = storageLocationName;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public int getStockUnitConversionRate() {
            return stockUnitConversionRate;
        }

        public void setStockUnitConversionRate(int stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
        }

        public String getStartSerialno() {
            return startSerialno;
        }

        public void setStartSerialno(String startSerialno) {
            this.startSerialno = startSerialno;
        }

        public int getOperationId() {
            return operationId;
        }

        public void setOperationId(int operationId) {
            this.operationId = operationId;
        }

        public int getStockUnitQty() {
            return stockUnitQty;
        }

        /**
         * Nothing recomputes qty from stockUnitQty and the conversion rate; both are set
         * separately.
         */
        public void setStockUnitQty(int stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public String getOperationDate() {
            return operationDate;
        }

        public void setOperationDate(String operationDate) {
            this.operationDate = operationDate;
        }

        public String getMaterialSpec() {
            return materialSpec;
        }

        public void setMaterialSpec(String materialSpec) {
            this.materialSpec = materialSpec;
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

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public int getAssistantUnitId() {
            return assistantUnitId;
        }

        public void setAssistantUnitId(int assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getCreateType() {
            return createType;
        }

        public void setCreateType(int createType) {
            this.createType = createType;
        }

        public int getProcessNo() {
            return processNo;
        }

        public void setProcessNo(int processNo) {
            this.processNo = processNo;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getWarehouseCode() {
            return warehouseCode;
        }

        public void setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
        }

        public String getBindedCharacterStr() {
            return bindedCharacterStr;
        }

        public void setBindedCharacterStr(String bindedCharacterStr) {
            this.bindedCharacterStr = bindedCharacterStr;
        }

        /**
         * Returns the stored list, not a copy, so edits through the result alter this row.
         */
        public List<BindedCharacterListBean> getBindedCharacterList() {
            return bindedCharacterList;
        }

        /**
         * Stores the caller's reference; passing null removes the row's bound entries.
         */
        public void setBindedCharacterList(List<BindedCharacterListBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
        }

        /**
         * One bound entry for a detail row; id, name and value are all Strings, so any numeric
         * value has to be parsed by whoever reads it.
         */
        public static class BindedCharacterListBean {
            private String id;
            private String name;
            private String value;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * One material entry. Every field here is a String, including materialId and parentId, while
     * ListBean keeps materialId and parentId as ints; matching materialId "15" to a row with
     * materialId 15 needs a conversion, and Integer.parseInt throws NumberFormatException on
     * non-numeric text.
     */
    public static class StkCountingOrderMaterialListBean {

        private String gmtCreate;
        private String gmtModified;
        private String id;
        /**
         * Any text is accepted, so nothing guarantees this value is numeric.
         */
        private String materialId;
        /**
         * A String with no link in code to the outer header id; it is only as accurate as what the
         * caller set.
         */
        private String parentId;
        private String materialCode;
        private String materialName;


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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMaterialId() {
            return materialId;
        }

        /**
         * Stores the argument unchanged; setting it does not update materialCode or materialName.
         */
        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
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

        /**
         * As with the other setters, the name is stored as passed, with no trimming and no check
         * that it agrees with materialCode.
         */
        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }
    }
}
