/*
 * Carries the values for saving one sales-out line, and the Builder is the only way to create it
 * because the constructor is private. The barcode, issue quantity, row ID and storage location go
 * to the Builder's constructor, and the other fields are set through chained Builder calls.
 * build() then copies every Builder field into a new instance. After build, only the four
 * charge-unit fields (quantity, conversion rate, unit ID and conversion mode) can still change,
 * through setters; every other field has only a getter. Quantities, rates and dates are Strings,
 * and IDs, flags and state are ints.
 */
package com.hp.salesout.models;

/**
 * [销售出库] 保存请求方式RequestBody
 */
public final class SaleEditBean {
    /** 条码参数 */
    private String barcode;
    /** 出库数量参数 */
    private String issueQty;
    /** 行ID参数 */
    private String rowId;
    /** 库存地点ID参数 */
    private String storageLocationId;

    // ----------------------------------------------------------------------------------------
    /** 修改日期 */
    private String gmtModified;
    /** 商户ID */
    private int businessId;
    /** 删除标志 */
    private int delFlag;
    /** 建档日期 */
    private String gmtCreate;
    /** 租户ID */
    private int tenantId;
    /** 修改人ID */
    private int lastModifierId;
    /** 建档人ID */
    private int createrId;
    /** 主键ID */
    private int id;
    /** [门店] ID */
    private int shopId;
    /** 审核岗位编号 */
    private String approveRoleCode;
    /** 完成状态 */
    private int currentState;
    /** 本次出库日期 */
    private String issueDate;
    /** 辅助单位ID */
    private String assistantUnitId;
    /** 库存单位换算率 */
    private String stockUnitConversionRate;
    /** 换算为库存单位数量 */
    private String stockUnitQty;

    /** 单据单位数量 */
    private String chargeQty;
    /** 换算模式，默认 -1 */
    private int chargeConversionMode = -1;
    /** 单据单位换算率 */
    private String conversionRateCharge;
    /** 单位ID */
    private String unitIdCharge;

    /**
     * 设置[单据单位-数量]
     *
     * @param chargeQty
     */
    public void setChargeQty(final String chargeQty) {
        // Replaces the charge-unit quantity after build(). The String is stored as given, without
        // parsing, so it may differ from whatever the Builder's chargeQty() set earlier.
        this.chargeQty = chargeQty;
    }

    /**
     * 设置[单据单位-换算率]
     *
     * @param conversionRateCharge
     */
    public void setConversionRateCharge(final String conversionRateCharge) {
        // Like the other charge setters, this overwrites a value that the Builder may already have
        // set. The last call wins over the Builder's value.
        this.conversionRateCharge = conversionRateCharge;
    }

    /**
     * 设置[单据单位-单位ID]
     *
     * @param unitIdCharge
     */
    public void setUnitIdCharge(final String unitIdCharge) {
        // Overwrites the charge unit ID from the Builder's unitIdCharge(). If the Builder never
        // set it, this fills in a field that was null until now.
        this.unitIdCharge = unitIdCharge;
    }

    /**
     * 设置[单据单位-换算模式]
     *
     * @param chargeConversionMode
     */
    public void setChargeConversionMode(final int chargeConversionMode) {
        // Overwrites the conversion mode. If neither this setter nor the Builder's
        // chargeConversionMode() is called, the field stays -1.
        this.chargeConversionMode = chargeConversionMode;
    }

    // ==============================================================
    public String getApproveRoleCode() {
        // Null unless the Builder's approveRoleCode() was called before build().
        return approveRoleCode;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getBarcode() {
        // Always the barcode passed to the Builder's constructor. It has no setter, so it cannot
        // change after build().
        return barcode;
    }

    public int getBusinessId() {
        // Int fields such as this one read 0 when the matching Builder method was never called.
        return businessId;
    }

    public int getChargeConversionMode() {
        // Returns -1 unless a mode was set on the Builder or through setChargeConversionMode().
        return chargeConversionMode;
    }

    public String getChargeQty() {
        // Reflects the last of the Builder's chargeQty() and setChargeQty(), whichever ran later.
        return chargeQty;
    }

    public String getConversionRateCharge() {
        return conversionRateCharge;
    }

    public int getCreaterId() {
        return createrId;
    }

    public int getCurrentState() {
        // Reads 0 unless currentState() was called on the Builder. Unlike the list row bean, which
        // stores this state as a String, it is an int here.
        return currentState;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getId() {
        // Reads 0 unless id() was called on the Builder.
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueQty() {
        // Fixed at build() from the Builder's constructor argument, kept as a String.
        return issueQty;
    }

    public int getLastModifierId() {
        return lastModifierId;
    }

    public String getRowId() {
        return rowId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitQty() {
        // Set only through the Builder. Nothing in this class derives it from chargeQty or from a
        // conversion rate.
        return stockUnitQty;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getUnitIdCharge() {
        return unitIdCharge;
    }

    /**
     * 构造器：由 Builder 创建[销售出库] 保存请求方式RequestBody<br>
     *
     * @param builder
     */
    private SaleEditBean(Builder builder) {
        // Copies each of the 23 Builder fields one by one. A field added to Builder must also be
        // copied here, or the built bean keeps its own default instead.
        this.gmtModified = builder.gmtModified;
        this.businessId = builder.businessId;
        this.storageLocationId = builder.storageLocationId;
        this.delFlag = builder.delFlag;
        this.gmtCreate = builder.gmtCreate;
        this.rowId = builder.rowId;
        this.issueQty = builder.issueQty;
        this.tenantId = builder.tenantId;
        this.lastModifierId = builder.lastModifierId;
        this.createrId = builder.createrId;
        this.id = builder.id;
        this.shopId = builder.shopId;
        this.approveRoleCode = builder.approveRoleCode;
        this.currentState = builder.currentState;
        this.issueDate = builder.issueDate;
        this.barcode = builder.barcode;
        this.assistantUnitId = builder.assistantUnitId;
        this.stockUnitConversionRate = builder.stockUnitConversionRate;
        this.stockUnitQty = builder.stockUnitQty;
        this.chargeQty = builder.chargeQty;
        // The bean's own -1 initializer is always replaced here by the Builder's value. That value
        // is also -1 unless chargeConversionMode() was called, so the Builder's default is the one
        // that takes effect.
        this.chargeConversionMode = builder.chargeConversionMode;
        this.conversionRateCharge = builder.conversionRateCharge;
        this.unitIdCharge = builder.unitIdCharge;
    }

    /**
     * [销售出库] 保存请求方式RequestBody Builder模式<br>
     * 使用时必须保证： <br>
     * 1.barcode<br>
     * 2.issueQty<br>
     * 3.rowId<br>
     * 4.storageLocationId
     */
    public static class Builder {
        // 非空参数
        /** 条码参数 */
        private String barcode;
        /** 出库数量参数 */
        private String issueQty;
        /** 行ID参数 */
        private String rowId;
        /** 库存地点ID参数 */
        private String storageLocationId;

        // 可以空参数
        /** 修改日期 */
        private String gmtModified;
        /** 商户ID */
        private int businessId;
        /** 删除标志 */
        private int delFlag;
        /** 建档日期 */
        private String gmtCreate;
        /** 租户ID */
        private int tenantId;
        /** 修改人ID */
        private int lastModifierId;
        /** 建档人ID */
        private int createrId;
        /** 主键ID */
        private int id;
        /** [门店] ID */
        private int shopId;
        /** 审核岗位编号 */
        private String approveRoleCode;
        /** 完成状态 */
        private int currentState;
        /** 本次出库日期 */
        private String issueDate;
        /** 辅助单位ID */
        private String assistantUnitId;

        /** 库存单位换算率 */
        private String stockUnitConversionRate;
        /** 库存单位-对应数量 */
        private String stockUnitQty;

        /** 单据单位-对应数量 */
        private String chargeQty;
        /** 单据单位-对应换算模式，默认 -1 */
        private int chargeConversionMode = -1;
        /** 单据单位-对应换算率 */
        private String conversionRateCharge;
        /** 单据单位-对应单位ID */
        private String unitIdCharge;

        /**
         * 必须调用此构造函数<br>
         * <br>
         * 1.barcode<br>
         * 2.issueQty<br>
         * 3.rowId<br>
         * 4.storageLocationId
         *
         * @param barcode
         * @param issueQty
         * @param rowId
         * @param storageLocationId
         */
        public Builder(String barcode, String issueQty, String rowId, String storageLocationId) {
            // The four required values are stored exactly as passed. Nothing checks them for null
            // or empty, so the caller must supply real values before calling build().
            this.barcode = barcode;
            this.issueQty = issueQty;
            this.rowId = rowId;
            this.storageLocationId = storageLocationId;
        }

        /**
         * 审核岗位编号<br>
         * approveRoleCode
         *
         * @param approveRoleCode
         */
        public Builder approveRoleCode(String approveRoleCode) {
            // Each Builder method stores its argument and returns the same Builder, so calls
            // chain, e.g. new Builder(b, q, r, s).shopId(3).issueDate(d).build(). Calling the same
            // method twice keeps the last value.
            this.approveRoleCode = approveRoleCode;
            return this;
        }

        /**
         * 辅助单位ID<br>
         * assistantUnitId
         *
         * @param assistantUnitId
         */
        public Builder assistantUnitId(String assistantUnitId) {
            // Null unless set here; the Builder constructor does not fill it in.
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        /** 创建[销售出库] 保存请求方式RequestBody */
        public SaleEditBean build() {
            // Each call creates a new bean from the Builder's current fields. One Builder can
            // therefore produce several beans, and later Builder changes do not reach beans
            // already built.
            return new SaleEditBean(this);
        }

        /**
         * 商户ID<br>
         * businessId
         *
         * @param businessId
         */
        public Builder businessId(int businessId) {
            // Defaults to 0 when this method is not called.
            this.businessId = businessId;
            return this;
        }

        /**
         * [单据-换算模式]<br>
         * chargeConversionMode<br>
         * 默认 -1
         *
         * @param chargeConversionMode
         */
        public Builder chargeConversionMode(int chargeConversionMode) {
            // Overrides the -1 default with any int; no range check is made.
            this.chargeConversionMode = chargeConversionMode;
            return this;
        }

        /**
         * [单据-对应数量]<br>
         * chargeQty
         *
         * @param chargeQty
         */
        public Builder chargeQty(String chargeQty) {
            // chargeQty and stockUnitQty are separate Strings, and no conversion rate is applied
            // between them here. A caller that needs both must supply both.
            this.chargeQty = chargeQty;
            return this;
        }

        /**
         * [单据-对应换算率]<br>
         * conversionRateCharge
         *
         * @param conversionRateCharge
         */
        public Builder conversionRateCharge(String conversionRateCharge) {
            // Stored as an unparsed String, so a value such as "0.5" passes through unchanged.
            this.conversionRateCharge = conversionRateCharge;
            return this;
        }

        /**
         * 建档人ID<br>
         * createrId
         *
         * @param createrId
         */
        public Builder createrId(int createrId) {
            // Defaults to 0 when this method is not called.
            this.createrId = createrId;
            return this;
        }

        /**
         * 完成状态<br>
         * currentState
         *
         * @param currentState
         */
        public Builder currentState(int currentState) {
            // Any int is accepted; 0 when this method is not called.
            this.currentState = currentState;
            return this;
        }

        /**
         * 删除标志<br>
         * delFlag
         *
         * @param delFlag
         */
        public Builder delFlag(int delFlag) {
            // Defaults to 0 when this method is not called.
            this.delFlag = delFlag;
            return this;
        }

        /**
         * 建档日期<br>
         * gmtCreate
         *
         * @param gmtCreate
         */
        public Builder gmtCreate(String gmtCreate) {
            // The date is kept as a String with no format check.
            this.gmtCreate = gmtCreate;
            return this;
        }

        /**
         * 修改日期<br>
         * gmtModified
         *
         * @param gmtModified
         */
        public Builder gmtModified(String gmtModified) {
            // Like gmtCreate(), the date is stored as given, with no parsing.
            this.gmtModified = gmtModified;
            return this;
        }

        /**
         * 主键ID<br>
         * id
         *
         * @param id
         */
        public Builder id(int id) {
            // Defaults to 0 when this method is not called.
            this.id = id;
            return this;
        }

        /**
         * 本次出库日期<br>
         * issueDate
         *
         * @param issueDate
         */
        public Builder issueDate(String issueDate) {
            // The date is stored as given, with no parsing.
            this.issueDate = issueDate;
            return this;
        }

        /**
         * 修改人ID<br>
         * lastModifierId
         *
         * @param lastModifierId
         */
        public Builder lastModifierId(int lastModifierId) {
            this.lastModifierId = lastModifierId;
            return this;
        }

        /**
         * [门店]ID<br>
         * shopId
         *
         * @param shopId
         */
        public Builder shopId(int shopId) {
            this.shopId = shopId;
            return this;
        }

        /**
         * 库存单位换算率<br>
         * stockUnitConversionRate
         *
         * @param stockUnitConversionRate
         */
        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            // Kept separate from conversionRateCharge; setting one does not change the other.
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        /**
         * 库存单位数量<br>
         * stockUnitQty
         *
         * @param stockUnitQty
         */
        public Builder stockUnitQty(String stockUnitQty) {
            // Stored as given; it is not computed from issueQty and stockUnitConversionRate.
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        /**
         * 租户ID<br>
         * tenantId
         *
         * @param tenantId
         */
        public Builder tenantId(int tenantId) {
            // Defaults to 0 when this method is not called.
            this.tenantId = tenantId;
            return this;
        }

        /**
         * [单据-对应单位ID]<br>
         * unitIdCharge
         *
         * @param unitIdCharge
         */
        public Builder unitIdCharge(String unitIdCharge) {
            // Like the other charge-unit fields, this can still be replaced after build() by
            // setUnitIdCharge().
            this.unitIdCharge = unitIdCharge;
            return this;
        }
    }

    // ----------------------------------------------------------------------------------------
}
