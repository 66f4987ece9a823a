/*
 * Holds one material record for editing: identifiers, quantities kept as text, stock and source
 * references, and an optional list of bound characters. Instances come only from the nested
 * Builder. Its constructor takes six core values, its chained setters fill the rest, and build()
 * passes the builder to the private constructor, which assigns every builder field to the bean.
 * After that the bean is read through getters, and stockAccountId is the only value a setter can
 * change.
 */
package com.hp.mr.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

public final class MREditBean {
    private String approveRoleCode;
    private String assistantUnitId;
    private String barcode;
    private String batchNo;
    /**
     * Kept as a plain string next to bindedCharacterList; nothing in this class links or converts
     * one to the other.
     */
    private String bindedCharacter;
    private String businessId;
    private String createrId;
    /**
     * The int fields here read 0 when the matching Builder setter was never called.
     */
    private int currentState;
    private int delFlag;
    private String gmtCreate;
    private String gmtModified;
    private String handwrittenSourceNo;
    private String id;
    private String lastModifierId;
    private String materialId;
    private String materialSpec;
    private String mto;
    private String newStockUnitId;
    private String pickDate;
    private String prepBatchNo;
    private String prepNo;
    /**
     * Quantities are held as text; nothing in this class parses or checks them, so whatever format
     * the caller supplies passes through unchanged.
     */
    private String qty;
    private String remark;
    private String secondQty;
    private String shopId;
    private String sourceBillNo;
    private String sourceId;
    private String sourceRowId;
    private String sourceRowNo;
    private int sourceType;
    private String stockAccountId;
    private String stockAttribute;
    private String stockCardNo;
    private int stockStatus;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String storageLocationId;
    private String tenantId;
    private String unitIdSecond;
    private String warehouseId;
    /**
     * the current material code
     */
    private String materialCode;

    /**
     * Getters return each field exactly as the Builder left it, with no defaulting, so any String
     * value never set reads as null.
     */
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

    public String getBindedCharacter() {
        return this.bindedCharacter;
    }

    /**
     * Returns the same list object handed to the Builder, so changes made to that list elsewhere
     * show up here; null if it was never set.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return this.bindedCharacterList;
    }

    /**
     * Declared among the getters but filled, like the other fields, only by the private
     * constructor.
     */
    private List<BindedCharacterBean> bindedCharacterList;

    public String getBusinessId() {
        return this.businessId;
    }

    public String getCreaterId() {
        return this.createrId;
    }

    /**
     * Returns 0 if currentState was never set on the Builder, so 0 cannot be told apart from "not
     * given".
     */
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

    /**
     * Filled only through Builder.setMaterialCode; the six-argument Builder constructor does not
     * take it.
     */
    public String getMaterialCode() {
        return this.materialCode;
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

    public String getNewStockUnitId() {
        return this.newStockUnitId;
    }

    public String getPickDate() {
        return this.pickDate;
    }

    public String getPrepBatchNo() {
        return this.prepBatchNo;
    }

    public String getPrepNo() {
        return this.prepNo;
    }

    public String getQty() {
        return this.qty;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSecondQty() {
        return this.secondQty;
    }

    public String getShopId() {
        return this.shopId;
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

    public int getSourceType() {
        return this.sourceType;
    }

    public String getStockAccountId() {
        return this.stockAccountId;
    }

    public String getStockAttribute() {
        return this.stockAttribute;
    }

    public String getStockCardNo() {
        return this.stockCardNo;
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

    public String getUnitIdSecond() {
        return this.unitIdSecond;
    }

    public String getWarehouseId() {
        return this.warehouseId;
    }

    /**
     * The one mutator on the bean, so the account can be changed after build() while every other
     * field stays as built.
     */
    public void setStockAccountId(String stockAccountId) {
        this.stockAccountId = stockAccountId;
    }

    /**
     * A mutable builder whose setters store a value and return this for chaining; calling a setter
     * twice keeps the last value. It can call build() more than once, and each call takes the
     * values set at that moment.
     */
    public static final class Builder {
        private String approveRoleCode;
        private String assistantUnitId;
        private String barcode;
        private String batchNo;
        private String bindedCharacter;
        private String businessId;
        private String createrId;
        private int currentState;
        private int delFlag;
        private String gmtCreate;
        private String gmtModified;
        private String handwrittenSourceNo;
        private String id;
        private String lastModifierId;
        private String materialId;
        private String materialSpec;
        private String mto;
        private String newStockUnitId;
        private String pickDate;
        private String prepBatchNo;
        private String prepNo;
        private String qty;
        private String remark;
        private String secondQty;
        private String shopId;
        private String sourceBillNo;
        private String sourceId;
        private String sourceRowId;
        private String sourceRowNo;
        private int sourceType;
        private String stockAccountId;
        private String stockAttribute;
        private String stockCardNo;
        private int stockStatus;
        private String stockUnitConversionRate;
        private String stockUnitQty;
        private String storageLocationId;
        private String tenantId;
        private String unitIdSecond;
        private String warehouseId;

        /**
         * Holds the reference given to setBindedCharacterList; the built bean gets that same
         * reference.
         */
        private List<BindedCharacterBean> bindedCharacterList;
        private String materialCode;

        /**
         * Stores barcode, materialId, qty, sourceRowId, storageLocationId and warehouseId from the
         * arguments; each remaining field stays null or 0 until its own setter runs. Example: new
         * Builder("B1", "M1", "5", "R1", "L1", "W1").build() yields a bean whose qty is "5" and
         * whose batchNo is null.
         */
        public Builder(String barcode, String materialId, String qty, String sourceRowId,
                       String storageLocationId, String warehouseId) {
            this.barcode = barcode;
            this.materialId = materialId;
            this.sourceId = sourceId;
            this.qty = qty;
            this.sourceRowId = sourceRowId;
            this.storageLocationId = storageLocationId;
            this.warehouseId = warehouseId;
            this.unitIdSecond = unitIdSecond;
            this.secondQty = secondQty;
        }

        public Builder approveRoleCode(String approveRoleCode) {
            this.approveRoleCode = approveRoleCode;
            return this;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        /**
         * Overwrites the barcode given to the constructor; new Builder("B1",
         * ...).barcode("B2").build() yields barcode "B2".
         */
        public Builder barcode(String barcode) {
            this.barcode = barcode;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder bindedCharacter(String bindedCharacter) {
            this.bindedCharacter = bindedCharacter;
            return this;
        }

        /**
         * Makes a new bean from the builder's current values each time it is called. Setter calls
         * made afterwards do not change beans already built, except through the shared
         * bindedCharacterList, whose object both hold.
         */
        public MREditBean build() {
            return new MREditBean(this);
        }

        public Builder businessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder createrId(String createrId) {
            this.createrId = createrId;
            return this;
        }

        /**
         * currentState, delFlag, sourceType and stockStatus are ints, so leaving them unset gives
         * the built bean 0.
         */
        public Builder currentState(int currentState) {
            this.currentState = currentState;
            return this;
        }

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

        /**
         * Overwrites the materialId given to the constructor; the last value set before build()
         * wins.
         */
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

        public Builder newStockUnitId(String newStockUnitId) {
            this.newStockUnitId = newStockUnitId;
            return this;
        }

        public Builder pickDate(String pickDate) {
            this.pickDate = pickDate;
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

        /**
         * Overwrites the qty given to the constructor; the value stays text and is not checked.
         */
        public Builder qty(String qty) {
            this.qty = qty;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder secondQty(String secondQty) {
            this.secondQty = secondQty;
            return this;
        }

        /**
         * Stores the caller's list reference as given, so the built bean and the caller share one
         * list.
         */
        public Builder setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
            return this;
        }

        /**
         * The only way to set materialCode; if it is not called, getMaterialCode returns null.
         */
        public Builder setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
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

        /**
         * Overwrites the sourceRowId given to the constructor; the last value set before build()
         * wins.
         */
        public Builder sourceRowId(String sourceRowId) {
            this.sourceRowId = sourceRowId;
            return this;
        }

        public Builder sourceRowNo(String sourceRowNo) {
            this.sourceRowNo = sourceRowNo;
            return this;
        }

        public Builder sourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Sets the starting account; the bean's own setStockAccountId can replace it after
         * build().
         */
        public Builder stockAccountId(String stockAccountId) {
            this.stockAccountId = stockAccountId;
            return this;
        }

        public Builder stockAttribute(String stockAttribute) {
            this.stockAttribute = stockAttribute;
            return this;
        }

        public Builder stockCardNo(String stockCardNo) {
            this.stockCardNo = stockCardNo;
            return this;
        }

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

        /**
         * Overwrites the storageLocationId given to the constructor; the last value set before
         * build() wins.
         */
        public Builder storageLocationId(String storageLocationId) {
            this.storageLocationId = storageLocationId;
            return this;
        }

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder unitIdSecond(String unitIdSecond) {
            this.unitIdSecond = unitIdSecond;
            return this;
        }

        /**
         * Overwrites the warehouseId given to the constructor; the last value set before build()
         * wins.
         */
        public Builder warehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
            return this;
        }
    }

    /**
     * Reachable only through Builder.build, so each bean is made from a builder. It assigns each
     * builder field to the matching bean field one to one and does no validation, so null or empty
     * values pass straight into the bean.
     */
    private MREditBean(Builder builder) {
        this.sourceId = builder.sourceId;
        this.sourceRowId = builder.sourceRowId;
        this.gmtModified = builder.gmtModified;
        this.stockAttribute = builder.stockAttribute;
        this.businessId = builder.businessId;
        this.pickDate = builder.pickDate;
        this.remark = builder.remark;
        this.delFlag = builder.delFlag;
        this.prepBatchNo = builder.prepBatchNo;
        this.lastModifierId = builder.lastModifierId;
        this.stockStatus = builder.stockStatus;
        this.prepNo = builder.prepNo;
        this.createrId = builder.createrId;
        this.id = builder.id;
        this.shopId = builder.shopId;
        this.sourceRowNo = builder.sourceRowNo;
        this.barcode = builder.barcode;
        this.qty = builder.qty;
        this.batchNo = builder.batchNo;
        this.materialSpec = builder.materialSpec;
        this.sourceBillNo = builder.sourceBillNo;
        this.mto = builder.mto;
        this.storageLocationId = builder.storageLocationId;
        this.gmtCreate = builder.gmtCreate;
        this.materialId = builder.materialId;
        this.warehouseId = builder.warehouseId;
        this.tenantId = builder.tenantId;
        this.approveRoleCode = builder.approveRoleCode;
        this.currentState = builder.currentState;
        this.stockAccountId = builder.stockAccountId;
        this.assistantUnitId = builder.assistantUnitId;
        this.stockUnitConversionRate = builder.stockUnitConversionRate;
        this.stockUnitQty = builder.stockUnitQty;
        this.newStockUnitId = builder.newStockUnitId;
        this.bindedCharacter = builder.bindedCharacter;
        this.unitIdSecond = builder.unitIdSecond;
        this.secondQty = builder.secondQty;
        this.sourceType = builder.sourceType;
        this.handwrittenSourceNo = builder.handwrittenSourceNo;
        this.stockCardNo = builder.stockCardNo;
        // Assigns the list reference, not a new list, so the bean and the builder point at the
        // same list object.
        this.bindedCharacterList = builder.bindedCharacterList;
        this.materialCode = builder.materialCode;
        this.materialSpec = builder.materialSpec;
    }
}
