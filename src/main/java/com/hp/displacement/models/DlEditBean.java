/*
 * Immutable value object for one edit's fields, assembled through the nested Builder. Callers
 * create a Builder, set any fields in any order by chaining its methods, then call build().
 * build() passes the builder to the private constructor, which copies each value into the new
 * bean. The bean has getters only, so a built instance never changes. Every value, including
 * quantities and rates, is a String, so no parsing or validation happens here.
 */
package com.hp.displacement.models;

public final class DlEditBean {
    private String accountId;
    private String barcode;
    private String destinationLocationId;
    private String materialId;
    /**
     * Quantity, conversion rate and stock-unit quantity are kept as text exactly as supplied;
     * nothing here checks that they parse as numbers or agree with each other.
     */
    private String qty;
    private String storageLocationId;
    private String assistantUnitId;
    private String stockUnitConversionRate;
    private String stockUnitQty;

    public String getAccountId() {
        return accountId;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDestinationLocationId() {
        return destinationLocationId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getQty() {
        return qty;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    /**
     * Private, so instances can only be made through Builder.build(). Copying every builder field
     * means a later change to the builder does not reach a bean already built.
     */
    private DlEditBean(Builder builder) {
        accountId = builder.accountId;
        barcode = builder.barcode;
        materialId = builder.materialId;
        destinationLocationId = builder.destinationLocationId;
        qty = builder.qty;
        storageLocationId = builder.storageLocationId;
        assistantUnitId = builder.assistantUnitId;
        stockUnitConversionRate = builder.stockUnitConversionRate;
        stockUnitQty = builder.stockUnitQty;
    }


    /**
     * Mutable accumulator that mirrors each bean field. Every setter returns this so calls can be
     * chained, and setting a field twice keeps the last value.
     */
    public static final class Builder {
        private String accountId;
        private String barcode;
        private String destinationLocationId;
        private String materialId;
        private String qty;
        private String storageLocationId;
        private String assistantUnitId;
        private String stockUnitConversionRate;
        private String stockUnitQty;

        /**
         * Starts with every field null, and nothing is required before build(). Any field never
         * set therefore reads back as null from the bean.
         */
        public Builder() {
        }

        public Builder accountId(String val) {
            accountId = val;
            return this;
        }

        public Builder assistantUnitId(String val) {
            assistantUnitId = val;
            return this;
        }


        public Builder barcode(String val) {
            barcode = val;
            return this;
        }

        /**
         * Can be called more than once. Each call gives a separate bean holding the builder's
         * values at that moment, so one builder can produce several variants.
         */
        public DlEditBean build() {
            return new DlEditBean(this);
        }

        public Builder destinationLocationId(String val) {
            destinationLocationId = val;
            return this;
        }

        public Builder materialId(String val) {
            materialId = val;
            return this;
        }

        public Builder qty(String val) {
            qty = val;
            return this;
        }

        public Builder stockUnitConversionRate(String val) {
            stockUnitConversionRate = val;
            return this;
        }

        public Builder stockUnitQty(String val) {
            stockUnitQty = val;
            return this;
        }

        public Builder storageLocationId(String val) {
            storageLocationId = val;
            return this;
        }
    }
}
