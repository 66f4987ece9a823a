/*
 * Collects a fixed set of string and integer values into an object that is assembled only through
 * the nested Builder. The Builder constructor takes nine values, chained calls fill in or replace
 * the rest, and build() copies every builder field into a new instance through the private
 * constructor. After construction, only handwrittenSourceNo, rowNo, sourceType and stockAccountId
 * can change, through their public setters; every other field is exposed read-only through its
 * getter. No value is checked, parsed or converted anywhere, so nulls and any string content pass
 * straight through.
 */
package com.hp.pm.models;

public final class PmEditBean {

    /**
     * Each field below except rowNo receives its value from the Builder in the constructor; fields
     * without a setter keep that value for the life of the object.
     */
    private String approveRoleCode;
    private String assistantUnitId;
    private String barcode;
    private String batchNo;
    private String businessId;
    private String createrId;
    /**
     * Like delFlag and stockStatus, this int reads 0 when the matching builder call is skipped,
     * because the builder's int fields start at 0 and the constructor copies that.
     */
    private int currentState;
    private int delFlag;
    /**
     * The date-like fields are plain strings; nothing here parses or checks their format, so
     * whatever text the caller supplies is returned unchanged by the getters.
     */
    private String gmtCreate;
    private String gmtModified;
    private String handwrittenSourceNo;
    private String id;
    private String lastModifierId;
    private String materialId;
    private String materialSpec;
    private String mto;
    private String pickDate;
    /**
     * The quantity and rate fields are strings as well, and no arithmetic happens in this class,
     * so "12.5" and "abc" are stored equally readily.
     */
    private String pickQty;
    private String prepBatchNo;
    private String prepNo;
    private String remark;
    /**
     * rowNo has no builder counterpart and is boxed, so it stays null until setRowNo is called.
     */
    private Integer rowNo;
    private String shopId;
    private String snInfoId;
    private String sourceBillNo;
    private String sourceId;
    private String sourceRowId;
    private String sourceRowNo;
    /**
     * This -1 is always overwritten in the constructor, but the builder's field also starts at -1,
     * so an object built without calling sourceType(...) still reads -1 rather than 0.
     */
    private int sourceType = -1;
    private String stockAccountId;
    private String stockAttribute;
    private int stockStatus;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String storageLocationId;
    private String tenantId;
    private String warehouseId;

    /**
     * Reachable only from Builder.build(); each builder value is copied once, so later calls on
     * the same builder do not alter an object already built.
     */
    private PmEditBean(Builder builder) {
        id = builder.id;
        gmtCreate = builder.gmtCreate;
        gmtModified = builder.gmtModified;
        delFlag = builder.delFlag;
        tenantId = builder.tenantId;
        createrId = builder.createrId;
        lastModifierId = builder.lastModifierId;
        pickQty = builder.pickQty;
        stockUnitQty = builder.stockUnitQty;
        stockUnitConversionRate = builder.stockUnitConversionRate;
        assistantUnitId = builder.assistantUnitId;
        sourceRowId = builder.sourceRowId;
        sourceBillNo = builder.sourceBillNo;
        sourceId = builder.sourceId;
        sourceRowNo = builder.sourceRowNo;
        warehouseId = builder.warehouseId;
        storageLocationId = builder.storageLocationId;
        stockStatus = builder.stockStatus;
        currentState = builder.currentState;
        // Going through the setter has the same effect as a direct assignment, since the setter
        // only assigns and the class is final; the same holds for handwrittenSourceNo and
        // stockAccountId below.
        setSourceType(builder.sourceType);
        barcode = builder.barcode;
        materialSpec = builder.materialSpec;
        prepNo = builder.prepNo;
        pickDate = builder.pickDate;
        businessId = builder.businessId;
        prepBatchNo = builder.prepBatchNo;
        batchNo = builder.batchNo;
        shopId = builder.shopId;
        stockAttribute = builder.stockAttribute;
        mto = builder.mto;
        snInfoId = builder.snInfoId;
        remark = builder.remark;
        setHandwrittenSourceNo(builder.handwrittenSourceNo);
        materialId = builder.materialId;
        approveRoleCode = builder.approveRoleCode;
        setStockAccountId(builder.stockAccountId);
    }

    public String getApproveRoleCode() {
        return this.approveRoleCode;
    }

    public String getAssistantUnitId() {
        return this.assistantUnitId;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getCreaterId() {
        return this.createrId;
    }

    public int getCurrentState() {
        return this.currentState;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public String getGmtCreate() {
        return this.gmtCreate;
    }

    public String getGmtModified() {
        return this.gmtModified;
    }

    public String getHandwrittenSourceNo() {
        return this.handwrittenSourceNo;
    }

    public String getId() {
        return this.id;
    }

    public String getLastModifierId() {
        return this.lastModifierId;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public String getMaterialSpec() {
        return this.materialSpec;
    }

    public String getMto() {
        return this.mto;
    }

    public String getPickDate() {
        return this.pickDate;
    }

    public String getPickQty() {
        return this.pickQty;
    }

    public String getPrepBatchNo() {
        return this.prepBatchNo;
    }

    public String getPrepNo() {
        return this.prepNo;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * May return null when setRowNo was never called; unboxing the result into an int would then
     * throw NullPointerException.
     */
    public Integer getRowNo() {
        return this.rowNo;
    }

    public String getShopId() {
        return this.shopId;
    }

    public String getSnInfoId() {
        return this.snInfoId;
    }

    public String getSourceBillNo() {
        return this.sourceBillNo;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getSourceRowId() {
        return this.sourceRowId;
    }

    public String getSourceRowNo() {
        return this.sourceRowNo;
    }

    /**
     * Returns -1 unless the builder or setSourceType supplied another value.
     */
    public int getSourceType() {
        return this.sourceType;
    }

    public String getStockAccountId() {
        return this.stockAccountId;
    }

    public String getStockAttribute() {
        return this.stockAttribute;
    }

    public int getStockStatus() {
        return this.stockStatus;
    }

    public String getStockUnitConversionRate() {
        return this.stockUnitConversionRate;
    }

    public String getStockUnitQty() {
        return this.stockUnitQty;
    }

    public String getStorageLocationId() {
        return this.storageLocationId;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getWarehouseId() {
        return this.warehouseId;
    }

    /**
     * One of the four setters that make this object partly mutable after build(); any value,
     * including null, is accepted.
     */
    public void setHandwrittenSourceNo(String handwrittenSourceNo) {
        this.handwrittenSourceNo = handwrittenSourceNo;
    }

    /**
     * The only way rowNo ever gets a value; passing null returns it to the unset state.
     */
    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }

    /**
     * Replaces the value copied from the builder; any int is accepted, including -1, which makes
     * the field read the same as when no source type was given.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStockAccountId(String stockAccountId) {
        this.stockAccountId = stockAccountId;
    }

    /**
     * The builder is mutable and reusable: every build() call snapshots its current values, so
     * changing a field between two build() calls yields two objects that differ only in that
     * field.
     */
    public static final class Builder {
        private String approveRoleCode;
        private String assistantUnitId;
        private String batchNo;
        private String businessId;
        private String createrId;
        private int currentState;
        private int delFlag;
        private String gmtCreate;
        private String gmtModified;
        private String handwrittenSourceNo;
        private String id;
        private String lastModifierId;
        private String materialSpec;
        private String mto;
        private String pickDate;
        private String prepBatchNo;
        private String prepNo;
        private String remark;
        private String shopId;
        private String snInfoId;
        private String sourceBillNo;
        private String sourceRowNo;
        private String stockAccountId;
        private String stockUnitConversionRate;
        private String stockUnitQty;
        private String tenantId;
        private String barcode;
        private String materialId;
        private String sourceId;
        private String pickQty;
        private String sourceRowId;
        private String stockAttribute;
        private String storageLocationId;
        private String warehouseId;
        private int stockStatus;
        /**
         * Mirrors the outer class default so that skipping sourceType(...) leaves the built object
         * at -1.
         */
        private int sourceType = -1;

        /**
         * Eight of these nine parameters are strings, so passing two of them in swapped order
         * compiles and silently stores each value in the other's field; every one of them can
         * still be replaced later by its same-named chained method, and none is checked for null.
         */
        public Builder(String barcode,
                       String materialId,
                       String pickQty,
                       String sourceId,
                       String sourceRowId,
                       String stockAttribute,
                       int stockStatus,
                       String storageLocationId,
                       String warehouseId) {
            this.barcode = barcode;
            this.materialId = materialId;
            this.sourceId = sourceId;
            this.pickQty = pickQty;
            this.sourceRowId = sourceRowId;
            this.stockAttribute = stockAttribute;
            this.stockStatus = stockStatus;
            this.storageLocationId = storageLocationId;
            this.warehouseId = warehouseId;
        }

        /**
         * Each chained method assigns one field and returns this same builder; calling a method
         * twice keeps only the last value.
         */
        public Builder approveRoleCode(String approveRoleCode) {
            this.approveRoleCode = approveRoleCode;
            return this;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        /**
         * Overwrites the barcode given to the constructor; the value in place when build() runs is
         * the one the object receives.
         */
        public Builder barcode(String barcode) {
            this.barcode = barcode;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        /**
         * Can be called more than once; each call creates a separate instance from the builder's
         * values at that moment.
         */
        public PmEditBean build() {
            return new PmEditBean(this);
        }

        public Builder businessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder createrId(String createrId) {
            this.createrId = createrId;
            return this;
        }

        public Builder currentState(int currentState) {
            this.currentState = currentState;
            return this;
        }

        /**
         * When this call is skipped the built object reads 0 for delFlag.
         */
        public Builder delFlag(int delFlag) {
            this.delFlag = delFlag;
            return this;
        }

        public Builder gmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
            return this;
        }

        public Builder gmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
            return this;
        }

        public Builder handwrittenSourceNo(String handwrittenSourceNo) {
            this.handwrittenSourceNo = handwrittenSourceNo;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder lastModifierId(String lastModifierId) {
            this.lastModifierId = lastModifierId;
            return this;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder materialSpec(String materialSpec) {
            this.materialSpec = materialSpec;
            return this;
        }

        public Builder mto(String mto) {
            this.mto = mto;
            return this;
        }

        public Builder pickDate(String pickDate) {
            this.pickDate = pickDate;
            return this;
        }

        public Builder pickQty(String pickQty) {
            this.pickQty = pickQty;
            return this;
        }

        public Builder prepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
            return this;
        }

        public Builder prepNo(String prepNo) {
            this.prepNo = prepNo;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder snInfoId(String snInfoId) {
            this.snInfoId = snInfoId;
            return this;
        }

        public Builder sourceBillNo(String sourceBillNo) {
            this.sourceBillNo = sourceBillNo;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder sourceRowId(String sourceRowId) {
            this.sourceRowId = sourceRowId;
            return this;
        }

        public Builder sourceRowNo(String sourceRowNo) {
            this.sourceRowNo = sourceRowNo;
            return this;
        }

        /**
         * Skipping this call leaves the built object's sourceType at -1.
         */
        public Builder sourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder stockAccountId(String stockAccountId) {
            this.stockAccountId = stockAccountId;
            return this;
        }

        public Builder stockAttribute(String stockAttribute) {
            this.stockAttribute = stockAttribute;
            return this;
        }

        /**
         * Replaces the stockStatus passed to the constructor, with the same last-call-wins rule as
         * the string fields.
         */
        public Builder stockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
            return this;
        }

        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        public Builder stockUnitQty(String stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        public Builder storageLocationId(String storageLocationId) {
            this.storageLocationId = storageLocationId;
            return this;
        }

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * Like the other constructor-supplied fields, this replaces the warehouseId given at
         * construction; null is stored as given.
         */
        public Builder warehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
            return this;
        }
    }
}
