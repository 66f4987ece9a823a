/*
 * Carries the values for one stock edit, assembled through the nested Builder: callers chain its
 * setters, call build(), and the constructor copies every builder field into the bean once.
 * Afterwards only snInfoIds can be replaced, through setSnInfoIds; each other field has just a
 * getter. Any field never set on the builder stays null, or 0 for stockQtyStatus.
 */
package com.hp.stock.models;

import java.io.Serializable;
import java.util.List;

public final class SiEditBean implements Serializable {

    private String batchNo;
    private String warehouseId;
    private String id;
    private String storageLocationId;
    private String materialId;
    private String barcode;
    private int stockQtyStatus;
    /**
     * Java serialization of the bean succeeds only if the list stored here is itself serializable;
     * a null list is written as null.
     */
    private List<String> snInfoIds;
    private String serialNoPre;
    private String startSerialno;
    private String endSerialno;

    /**
     * Copies references, not contents: the snInfoIds list is the same object the builder held, so
     * later changes to that list show through the bean. A null builder throws NullPointerException
     * on the first read.
     */
    public SiEditBean(Builder builder) {
        this.batchNo = builder.batchNo;
        this.warehouseId = builder.warehouseId;
        this.id = builder.id;
        this.storageLocationId = builder.storageLocationId;
        this.materialId = builder.materialId;
        this.barcode = builder.barcode;
        this.stockQtyStatus = builder.stockQtyStatus;
        this.snInfoIds = builder.snInfoIds;
        this.serialNoPre = builder.serialNoPre;
        this.startSerialno = builder.startSerialno;
        this.endSerialno = builder.endSerialno;
    }

    public static final class Builder {
        private String barcode;
        private String batchNo;
        private String endSerialno;
        private String id;
        private String materialId;
        private String serialNoPre;
        private List<String> snInfoIds;
        private String startSerialno;
        private int stockQtyStatus;
        private String storageLocationId;
        private String warehouseId;

        public Builder barcode(String barcode) {
            this.barcode = barcode;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans that share the same snInfoIds list.
         */
        public SiEditBean build() {
            return new SiEditBean(this);
        }

        public Builder endSerialno(String endSerialno) {
            this.endSerialno = endSerialno;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;
        }


        public Builder serialNoPre(String serialNoPre) {
            this.serialNoPre = serialNoPre;
            return this;
        }

        public Builder snInfoIds(List<String> snInfoIds) {
            this.snInfoIds = snInfoIds;
            return this;
        }

        public Builder startSerialno(String startSerialno) {
            this.startSerialno = startSerialno;
            return this;
        }

        /**
         * Unlike the String fields, an unset stockQtyStatus is 0 rather than null, so 0 cannot be
         * told apart from never set.
         */
        public Builder stockQtyStatus(int stockQtyStatus) {
            this.stockQtyStatus = stockQtyStatus;
            return this;
        }

        public Builder storageLocationId(String storageLocationId) {
            this.storageLocationId = storageLocationId;
            return this;
        }


        public Builder warehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
            return this;
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public String getId() {
        return id;
    }

    public String getMaterialId() {
        return materialId;
    }


    public String getSerialNoPre() {
        return serialNoPre;
    }

    public List<String> getSnInfoIds() {
        return snInfoIds;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public int getStockQtyStatus() {
        return stockQtyStatus;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    /**
     * Replaces the list reference only; it does not copy, merge or check the new list, and null is
     * accepted.
     */
    public void setSnInfoIds(List<String> snInfoIds) {
        this.snInfoIds = snInfoIds;
    }
}
