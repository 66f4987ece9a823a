/*
 * Carries one inventory edit record as a set of string and int values that are fixed once built.
 * Callers fill a Builder through chained setters and call build(), and the private constructor
 * copies each builder field into the new instance. The bean offers only getters, so its values are
 * not changed after build(), while the builder stays mutable and can produce further beans. No
 * field is validated or converted, so numbers held as strings pass through unchecked.
 */
package com.hp.inventory.models;

/**
 * The class is final and its only constructor is private, so outside this class the Builder is the
 * way to create an instance.
 */
public final class InventEditBean {
    private String id;

    private String barcode;

    /**
     * Int fields such as state, rowNo, stockStatus and stockAttribute read 0 when the builder
     * never set them, so a 0 cannot be told apart from an unset value.
     */
    private int state;

    /**
     * Quantities, ids and the conversion rate are kept as strings exactly as given, so a caller
     * needing arithmetic must parse them and handle null or non-numeric text itself.
     */
    private String qty;

    private String materialId;

    private String snInfoId;

    private int rowNo;

    private int stockStatus;//库存状态

    private String stockAccountId;

    private String stockAccountQty;

    private String mto;//生产订单号

    private String processNo;//工序号

    private String batchNo;//生产批号

    private String lpn;

    private String subId;

    private String prepNo;//配料单号

    private String prepBatchNo;//配料单批号

    private String warehouseId;//仓库

    private String supplierId;//供应商

    private String customerId;//客户

    private String storageLocationId;//货位

    private String sequenceNo;//排序

    private int stockAttribute;//库存属性

    private String boxNo;//装箱单号

    private String assistantUnitId;

    private String stockUnitQty;

    private String stockUnitName;

    private String stockUnitConversionRate;

    private String cardNo;//卡板号

    /**
     * The serial range is stored as two separate strings plus a prefix, and nothing here checks
     * that the start precedes the end or that either one is set.
     */
    private String startSerialNo;//开始序列号

    private String endSerialNo;//结束序列号

    private String serialNoPre;//序列号前缀

    /**
     * Copies all 32 builder fields one by one. A new field added to both classes but left out here
     * reads as null or 0 on every built bean, with no error. Only references and primitives are
     * copied, at this moment, so later calls on the same builder do not reach a bean already
     * built.
     */
    private InventEditBean(final Builder builder) {
        this.barcode = builder.barcode;
        this.qty = builder.qty;
        this.storageLocationId = builder.storageLocationId;
        this.id = builder.id;
        this.stockAccountId = builder.stockAccountId;
        this.assistantUnitId = builder.assistantUnitId;
        this.stockUnitQty = builder.stockUnitQty;
        this.batchNo = builder.batchNo;
        this.stockUnitConversionRate = builder.stockUnitConversionRate;
        this.boxNo = builder.boxNo;
        this.cardNo = builder.cardNo;
        this.subId = builder.subId;
        this.lpn = builder.lpn;
        this.materialId = builder.materialId;
        this.mto = builder.mto;
        this.prepBatchNo = builder.prepBatchNo;
        this.prepNo = builder.prepNo;
        this.processNo = builder.processNo;
        this.snInfoId = builder.snInfoId;
        this.state = builder.state;
        this.rowNo = builder.rowNo;
        this.stockAccountQty = builder.stockAccountQty;
        this.stockStatus = builder.stockStatus;
        this.warehouseId = builder.warehouseId;
        this.supplierId = builder.supplierId;
        this.stockUnitName = builder.stockUnitName;
        this.stockAttribute = builder.stockAttribute;
        this.sequenceNo = builder.sequenceNo;
        this.customerId = builder.customerId;
        this.serialNoPre = builder.serialNoPre;
        this.startSerialNo = builder.startSerialNo;
        this.endSerialNo = builder.endSerialNo;
    }

    /**
     * Getters return the stored value directly, which is null for any string the builder did not
     * set.
     */
    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEndSerialNo() {
        return endSerialNo;
    }

    public String getId() {
        return id;
    }

    public String getLpn() {
        return lpn;
    }

    public String getMaterialId() {
        return materialId;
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

    public String getQty() {
        return qty;
    }

    public int getRowNo() {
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

    public String getStartSerialNo() {
        return startSerialNo;
    }

    public int getState() {
        return state;
    }

    public String getStockAccountId() {
        return stockAccountId;
    }

    public String getStockAccountQty() {
        return stockAccountQty;
    }

    public int getStockAttribute() {
        return stockAttribute;
    }

    public int getStockStatus() {
        return stockStatus;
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

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getSubId() {
        return subId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    /**
     * Mutable collector of values for one bean. Every setter returns this so calls can chain, and
     * any setter may be called more than once, with the last value winning. Example: new
     * Builder().qty("5").rowNo(3).build() yields getQty() "5", getRowNo() 3, getBarcode() null and
     * getState() 0.
     */
    public static final class Builder {
        /**
         * Mirrors the bean's fields one to one. Each field must have a matching setter here and an
         * assignment in the bean's constructor to reach the built object.
         */
        private String barcode;
        private String qty;
        private String storageLocationId;//货位
        private String id;
        private String stockAccountId;
        private String assistantUnitId;
        private String stockUnitQty;
        private String batchNo;//生产批号
        private String stockUnitConversionRate;
        private String boxNo;//装箱单号
        private String cardNo;//卡板号
        private String subId;
        private String lpn;
        private String materialId;
        private String mto;//生产订单号
        private String prepBatchNo;//配料单批号
        private String prepNo;//配料单号
        private String processNo;//工序号
        private String snInfoId;
        private int state;
        private int rowNo;
        private String stockAccountQty;
        private int stockStatus;//库存状态
        private String warehouseId;//仓库
        private String supplierId;//供应商
        private String stockUnitName;
        private int stockAttribute;//库存属性
        private String sequenceNo;//排序
        private String customerId;//客户
        private String serialNoPre;//序列号前缀
        private String startSerialNo;//开始序列号
        private String endSerialNo;//结束序列号

        /**
         * Starts with every field at its Java default, so no value is required before build().
         */
        public Builder() {
        }

        public Builder assistantUnitId(final String val) {
            assistantUnitId = val;
            return this;
        }

        public Builder barcode(final String val) {
            barcode = val;
            return this;
        }

        public Builder batchNo(final String val) {
            batchNo = val;
            return this;
        }

        public Builder boxNo(final String val) {
            boxNo = val;
            return this;
        }

        /**
         * Creates a fresh bean from the builder's current values each time it is called and leaves
         * the builder unchanged. For example, after qty("5").build() and then qty("7").build(),
         * the first bean still returns "5" and the second returns "7".
         */
        public InventEditBean build() {
            return new InventEditBean(this);
        }

        public Builder cardNo(final String val) {
            cardNo = val;
            return this;
        }

        public Builder customerId(final String val) {
            customerId = val;
            return this;
        }

        public Builder endSerialNo(final String val) {
            endSerialNo = val;
            return this;
        }

        public Builder id(final String val) {
            id = val;
            return this;
        }

        public Builder lpn(final String val) {
            lpn = val;
            return this;
        }

        public Builder materialId(final String val) {
            materialId = val;
            return this;
        }

        public Builder mto(final String val) {
            mto = val;
            return this;
        }

        public Builder prepBatchNo(final String val) {
            prepBatchNo = val;
            return this;
        }

        public Builder prepNo(final String val) {
            prepNo = val;
            return this;
        }

        public Builder processNo(final String val) {
            processNo = val;
            return this;
        }

        /**
         * Takes the quantity as text, and no check is made that it is numeric or non-negative.
         */
        public Builder qty(final String val) {
            qty = val;
            return this;
        }

        /**
         * Stores the row number as an int without a range check, so negative values are kept as
         * given.
         */
        public Builder rowNo(final int val) {
            rowNo = val;
            return this;
        }

        public Builder sequenceNo(final String val) {
            sequenceNo = val;
            return this;
        }

        public Builder serialNoPre(final String val) {
            serialNoPre = val;
            return this;
        }

        public Builder snInfoId(final String val) {
            snInfoId = val;
            return this;
        }

        public Builder startSerialNo(final String val) {
            startSerialNo = val;
            return this;
        }

        /**
         * State, stockStatus and stockAttribute take raw ints, and the meaning of each value is
         * not defined in this class.
         */
        public Builder state(final int val) {
            state = val;
            return this;
        }

        public Builder stockAccountId(final String val) {
            stockAccountId = val;
            return this;
        }

        /**
         * The account quantity is held apart from qty, so both can be set independently and this
         * builder never compares them.
         */
        public Builder stockAccountQty(final String val) {
            stockAccountQty = val;
            return this;
        }

        public Builder stockAttribute(final int val) {
            stockAttribute = val;
            return this;
        }

        public Builder stockStatus(final int val) {
            stockStatus = val;
            return this;
        }

        /**
         * Kept as a string like the other numeric-looking values, and nothing here ties it to
         * stockUnitQty or converts between units.
         */
        public Builder stockUnitConversionRate(final String val) {
            stockUnitConversionRate = val;
            return this;
        }

        public Builder stockUnitName(final String val) {
            stockUnitName = val;
            return this;
        }

        public Builder stockUnitQty(final String val) {
            stockUnitQty = val;
            return this;
        }

        public Builder storageLocationId(final String val) {
            storageLocationId = val;
            return this;
        }

        public Builder subId(final String val) {
            subId = val;
            return this;
        }

        public Builder supplierId(final String val) {
            supplierId = val;
            return this;
        }

        /**
         * Like each setter, this overwrites the pending value, null included, and returns the same
         * builder for chaining.
         */
        public Builder warehouseId(final String val) {
            warehouseId = val;
            return this;
        }
    }
}
