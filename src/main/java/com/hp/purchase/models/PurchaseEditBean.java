/*
 * Carries one edited purchase record as a mostly fixed set of values. A caller creates a Builder
 * with the barcode, stock quantity and storage location, chains calls for the rest, and build()
 * hands the Builder to the private constructor, which copies each field across. After that, only
 * five fields can still change, through the public setters, and the rest are read through getters.
 * Quantities, rates and dates are held as String, and nothing here parses or checks them.
 */
package com.hp.purchase.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

/**
 * Final, and its only constructor is private, so instances come only from Builder.build().
 */
public final class PurchaseEditBean {
    /**
     * Holds the same reference that was given to the builder, not a copy, so later edits to that
     * list show through getBindedCharacterList().
     */
    private List<BindedCharacterBean> bindedCharacterList;
    /**
     * Int fields the builder never set arrive as 0.
     */
    private int businessId;
    private int createrId;
    private int currentState;
    private int delFlag;
    private int inboundSourceType;
    private int lastModifierId;
    private int shopId;
    private int tenantId;
    /**
     * String fields the builder never set arrive as null.
     */
    private String approveRoleCode;
    private String assistantUnitId;
    /**
     * barcode, stockQty and storageLocationId can be given only through the Builder constructor
     * and have no setter, so they are fixed once the bean is built.
     */
    private String barcode;
    private String batchNo;
    private String bindedCharacter;
    private String chargeQty;
    /**
     * The private constructor always overwrites this initializer with the Builder's value, whose
     * own default is also -1, so a bean built without chargeConversionMode() reports -1, not 0.
     */
    private int chargeConversionMode = -1;
    private String conversionRateCharge;
    private String gmtCreate;
    private String gmtModified;
    private String id;
    private String materialCode;
    private String materialId;
    private String materialSpec;
    private String mto;
    private String newStockUnitId;
    private String prepBatchNo;
    private String purOrderDetailId;
    private String purOrderId;
    private String purRcvBarcodeDetailsId;
    private String purRcvBarcodeGenerateId;
    private String remark;
    private String stockDate;
    private String stockQty;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String storageLocationId;
    private String supplierId;
    private String unitIdCharge;
    private String writeSourceBillNo;

    /**
     * Getters return fields exactly as stored, with no fallback; callers must handle null for any
     * String the builder never set.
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
     * Returns the live list reference, which is null if setBindedCharacterList was never called;
     * changes made through it affect both this bean and the builder's list.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return this.bindedCharacterList;
    }

    public int getBusinessId() {
        return this.businessId;
    }

    /**
     * Returns -1 when the builder never set a mode.
     */
    public int getChargeConversionMode() {
        return this.chargeConversionMode;
    }

    /**
     * The quantity comes back as the stored String; no numeric check happens here.
     */
    public String getChargeQty() {
        return this.chargeQty;
    }

    public String getConversionRateCharge() {
        return this.conversionRateCharge;
    }

    public int getCreaterId() {
        return this.createrId;
    }

    public int getCurrentState() {
        return this.currentState;
    }

    /**
     * A raw int with no helper that reads it, unlike PurchaseOrderBean.materialEnableBatch().
     */
    public int getDelFlag() {
        return this.delFlag;
    }

    public String getGmtCreate() {
        return this.gmtCreate;
    }

    public String getGmtModified() {
        return this.gmtModified;
    }

    public String getId() {
        return this.id;
    }

    public int getInboundSourceType() {
        return this.inboundSourceType;
    }

    public int getLastModifierId() {
        return this.lastModifierId;
    }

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

    public String getPrepBatchNo() {
        return this.prepBatchNo;
    }

    public String getPurOrderDetailId() {
        return this.purOrderDetailId;
    }

    public String getPurOrderId() {
        return this.purOrderId;
    }

    public String getPurRcvBarcodeDetailsId() {
        return this.purRcvBarcodeDetailsId;
    }

    public String getPurRcvBarcodeGenerateId() {
        return this.purRcvBarcodeGenerateId;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getShopId() {
        return this.shopId;
    }

    public String getStockDate() {
        return this.stockDate;
    }

    public String getStockQty() {
        return this.stockQty;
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

    public String getSupplierId() {
        return this.supplierId;
    }

    public int getTenantId() {
        return this.tenantId;
    }

    public String getUnitIdCharge() {
        return this.unitIdCharge;
    }

    public String getWriteSourceBillNo() {
        return this.writeSourceBillNo;
    }

    /**
     * The five setters below are the only way to change a built bean: they cover the charge fields
     * and purRcvBarcodeDetailsId, and none of them validates its input.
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

    public void setPurRcvBarcodeDetailsId(String purRcvBarcodeDetailsId) {
        this.purRcvBarcodeDetailsId = purRcvBarcodeDetailsId;
    }

    /**
     * Nothing links unitIdCharge to chargeQty or conversionRateCharge, so changing one leaves the
     * others as they were.
     */
    public void setUnitIdCharge(String unitIdCharge) {
        this.unitIdCharge = unitIdCharge;
    }

    /**
     * Reads each Builder field once, at this moment, so builder changes made after build() do not
     * reach beans already made, apart from the shared bindedCharacterList.
     */
    private PurchaseEditBean(Builder builder) {
        this.gmtModified = builder.gmtModified;
        this.businessId = builder.businessId;
        this.stockQty = builder.stockQty;
        this.stockDate = builder.stockDate;
        this.storageLocationId = builder.storageLocationId;
        this.delFlag = builder.delFlag;
        this.gmtCreate = builder.gmtCreate;
        this.tenantId = builder.tenantId;
        this.lastModifierId = builder.lastModifierId;
        this.createrId = builder.createrId;
        this.id = builder.id;
        this.shopId = builder.shopId;
        this.approveRoleCode = builder.approveRoleCode;
        this.currentState = builder.currentState;
        this.barcode = builder.barcode;
        this.purRcvBarcodeDetailsId = builder.purRcvBarcodeDetailsId;
        this.chargeQty = builder.chargeQty;
        this.chargeConversionMode = builder.chargeConversionMode;
        this.conversionRateCharge = builder.conversionRateCharge;
        this.unitIdCharge = builder.unitIdCharge;
        this.assistantUnitId = builder.assistantUnitId;
        this.stockUnitConversionRate = builder.stockUnitConversionRate;
        this.stockUnitQty = builder.stockUnitQty;
        this.writeSourceBillNo = builder.writeSourceBillNo;
        this.inboundSourceType = builder.inboundSourceType;
        this.remark = builder.remark;
        this.prepBatchNo = builder.prepBatchNo;
        this.batchNo = builder.batchNo;
        this.mto = builder.mto;
        this.purOrderDetailId = builder.purOrderDetailId;
        this.purOrderId = builder.purOrderId;
        this.supplierId = builder.supplierId;
        this.purRcvBarcodeGenerateId = builder.purRcvBarcodeGenerateId;
        this.materialId = builder.materialId;
        this.bindedCharacter = builder.bindedCharacter;
        // Only the list reference is copied, so the bean and the Builder share one list object.
        this.bindedCharacterList = builder.bindedCharacterList;
        this.materialCode = builder.materialCode;
        this.materialSpec = builder.materialSpec;
        this.newStockUnitId = builder.newStockUnitId;
    }

    /**
     * Each chained method overwrites its field and returns this, so a repeated call keeps only the
     * last value; fields left unset keep their Java defaults, except chargeConversionMode.
     */
    public static final class Builder {
        private String approveRoleCode;
        private String assistantUnitId;
        private String batchNo;
        private String bindedCharacter;
        private List<BindedCharacterBean> bindedCharacterList;
        private int businessId;
        private String chargeQty;
        private String conversionRateCharge;
        private int createrId;
        private int currentState;
        private int delFlag;
        private String gmtCreate;
        private String gmtModified;
        private String id;
        private int inboundSourceType;
        private int lastModifierId;
        private String materialCode;
        private String materialId;
        private String materialSpec;
        private String mto;
        private String newStockUnitId;
        private String prepBatchNo;
        private String purOrderDetailId;
        private String purOrderId;
        private String purRcvBarcodeDetailsId;
        private String purRcvBarcodeGenerateId;
        private String remark;
        private int shopId;
        private String stockDate;
        private String stockUnitConversionRate;
        private String stockUnitQty;
        private String supplierId;
        private int tenantId;
        private String unitIdCharge;
        private String writeSourceBillNo;
        private String barcode;
        /**
         * A built bean ends up with this value when the mode is never set, because the private
         * constructor replaces the bean's own -1 initializer with it; changing this default
         * changes what those beans report.
         */
        private int chargeConversionMode = -1;
        private String stockQty;
        private String storageLocationId;

        /**
         * The three required values come only through here, and none is checked for null or empty,
         * so a Builder given nulls still builds a bean.
         */
        public Builder(String barcode, String stockQty, String storageLocationId) {
            this.barcode = barcode;
            this.stockQty = stockQty;
            this.storageLocationId = storageLocationId;
        }

        public Builder approveRoleCode(String approveRoleCode) {
            this.approveRoleCode = approveRoleCode;
            return this;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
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
         * Creates a new bean on each call from the Builder's current values; the Builder stays
         * usable afterwards.
         */
        public PurchaseEditBean build() {
            return new PurchaseEditBean(this);
        }

        /**
         * Like the other int methods, takes any value with no range check, so 0 cannot be told
         * apart from never set.
         */
        public Builder businessId(int businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * Accepts any int, -1 included; -1 is also what the bean reports when this is never
         * called.
         */
        public Builder chargeConversionMode(int chargeConversionMode) {
            this.chargeConversionMode = chargeConversionMode;
            return this;
        }

        /**
         * Stores the text as given, with no numeric parsing, so an empty or non-numeric quantity
         * passes through to the bean.
         */
        public Builder chargeQty(String chargeQty) {
            this.chargeQty = chargeQty;
            return this;
        }

        public Builder conversionRateCharge(String conversionRateCharge) {
            this.conversionRateCharge = conversionRateCharge;
            return this;
        }

        public Builder createrId(int createrId) {
            this.createrId = createrId;
            return this;
        }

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

        /**
         * Unlike the int ids such as shopId and tenantId, id is kept as a String, and null is
         * allowed.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder inboundSourceType(int inboundSourceType) {
            this.inboundSourceType = inboundSourceType;
            return this;
        }

        public Builder lastModifierId(int lastModifierId) {
            this.lastModifierId = lastModifierId;
            return this;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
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

        /**
         * prepBatchNo and batchNo are separate fields with separate methods; setting one never
         * fills the other.
         */
        public Builder prepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
            return this;
        }

        public Builder purOrderDetailId(String purOrderDetailId) {
            this.purOrderDetailId = purOrderDetailId;
            return this;
        }

        public Builder purOrderId(String purOrderId) {
            this.purOrderId = purOrderId;
            return this;
        }

        public Builder purRcvBarcodeDetailsId(String purRcvBarcodeDetailsId) {
            this.purRcvBarcodeDetailsId = purRcvBarcodeDetailsId;
            return this;
        }

        public Builder purRcvBarcodeGenerateId(String purRcvBarcodeGenerateId) {
            this.purRcvBarcodeGenerateId = purRcvBarcodeGenerateId;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * Despite the set prefix, returns this for chaining like the other methods; the list is
         * kept by reference, not copied.
         */
        public Builder setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
            return this;
        }

        /**
         * Chains like the rest; materialCode has no public setter on the bean, so this is the only
         * way to give it a value.
         */
        public Builder setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
            return this;
        }

        public Builder setMaterialSpec(String materialSpec) {
            this.materialSpec = materialSpec;
            return this;
        }

        public Builder shopId(int shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder stockDate(String stockDate) {
            this.stockDate = stockDate;
            return this;
        }

        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        /**
         * Stored as text, and stockUnitConversionRate is set separately; nothing here derives one
         * from the other or from stockQty.
         */
        public Builder stockUnitQty(String stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder tenantId(int tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * Sets the starting unitIdCharge; the bean's own setUnitIdCharge can replace it after
         * build.
         */
        public Builder unitIdCharge(String unitIdCharge) {
            this.unitIdCharge = unitIdCharge;
            return this;
        }

        /**
         * Until build() is called no bean exists, and the values live only in this Builder.
         */
        public Builder writeSourceBillNo(String writeSourceBillNo) {
            this.writeSourceBillNo = writeSourceBillNo;
            return this;
        }
    }
}
