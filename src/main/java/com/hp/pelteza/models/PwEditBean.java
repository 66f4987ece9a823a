/*
 * Collects the values for one stock-in edit into an object whose fields are filled once, through a
 * nested Builder. A caller creates the Builder with a storage location id, chains the value
 * methods it needs, and calls build(). build() passes the Builder to a private constructor, which
 * copies every Builder field into the new bean. The bean has only getters, so its values cannot be
 * changed through this class after build. Unset String and list fields stay null, cardKind stays 0
 * and stockType stays -1.
 */
package com.hp.pelteza.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

/**
 * Final and with a private constructor, so instances come only from Builder.build() and the class
 * cannot be subclassed.
 */
public final class PwEditBean {

    /** 入库方式 */
    private int cardKind;
    /** 批号 */
    private String batchNo;
    /** 流转卡id */
    private String flowCardId;
    /** 入库数量 */
    private String stockQty;
    /** 库位id */
    private String storageLocationId;
    /** 箱号id */
    private String boxId;
    /** 箱号数量 */
    private String boxQty;
    /** 序列号信息id */
    private String snInfoId;
    /** 结束序列号 */
    private String endSerialno;
    /** 开始序列号 */
    private String startSerialno;
    /** 标记信息 */
    private String markContent;
    /** 日期代码 */
    private String dateCode;
    /** 序列号前缀 */
    private String serialNoPre;
    /** 辅单位id */
    private String assistantUnitId;
    /** 入库单位数量 */
    private String stockUnitQty;
    /** 入库单位转换率 */
    private String stockUnitConversionRate;
    /** 入库单位id */
    private String newStockUnitId;
    /** 物料id */
    private String materialId;
    /** 手写来源单号 */
    private String handwrittenSourceNo;
    /** 入库类型，默认 -1 */
    private int stockType = -1;
    /** 工单id */
    private String workOrderId;
    /** 备注 */
    private String remark;
    /** 备货计划号 */
    private String prepNo;
    /** 备货批号 */
    private String prepBatchNo;
    /** mto标识 */
    private String mto;

    /** 条码 */
    private String barCode;

    /** 绑定的特性列表 */
    private List<BindedCharacterBean> bindedCharacterList;

    /** 物料编码 */
    private String materialCode;

    /** 物料规格 */
    private String materialSpec;

    /**
     * Copies each Builder field one at a time. A field added to the class must also be added to
     * Builder, copied here and given a getter; otherwise it keeps its Java default in every built
     * bean.
     */
    private PwEditBean(Builder builder) {
        cardKind = builder.cardKind;
        batchNo = builder.batchNo;
        flowCardId = builder.flowCardId;
        stockQty = builder.stockQty;
        storageLocationId = builder.storageLocationId;
        boxId = builder.boxId;
        boxQty = builder.boxQty;
        snInfoId = builder.snInfoId;
        endSerialno = builder.endSerialno;
        startSerialno = builder.startSerialno;
        markContent = builder.markContent;
        dateCode = builder.dateCode;
        serialNoPre = builder.serialNoPre;
        assistantUnitId = builder.assistantUnitId;
        newStockUnitId = builder.newStockUnitId;
        stockUnitConversionRate = builder.stockUnitConversionRate;
        stockUnitQty = builder.stockUnitQty;
        materialId = builder.materialId;
        handwrittenSourceNo = builder.handwrittenSourceNo;
        // Replaces the -1 initializer on this field with the Builder's value, which is itself -1
        // unless setStockType was called, so the default reaches the bean either way.
        stockType = builder.stockType;
        workOrderId = builder.workOrderId;
        remark = builder.remark;
        prepNo = builder.prepNo;
        prepBatchNo = builder.prepBatchNo;
        mto = builder.mto;
        barCode = builder.barCode;
        // Stores the Builder's list reference, not a copy, so the bean and the Builder share one
        // List object and a change made to that list after build() is seen through
        // getBindedCharacterList().
        bindedCharacterList = builder.bindedCharacterList;
        materialCode = builder.materialCode;
        materialSpec = builder.materialSpec;
    }

    /**
     * Returns 0 when the Builder's cardKind method was never called, since int fields start at 0.
     */
    public int getCardKind() {
        return cardKind;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getFlowCardId() {
        return flowCardId;
    }

    /**
     * The quantity is kept as the String given to the Builder, with no parsing or range check
     * here, so any numeric conversion is left to the caller.
     */
    public String getStockQty() {
        return stockQty;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBoxQty() {
        return boxQty;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public String getMarkContent() {
        return markContent;
    }

    public String getDateCode() {
        return dateCode;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    /**
     * Like stockQty, kept as an unchecked String.
     */
    public String getStockUnitQty() {
        return stockUnitQty;
    }

    /**
     * The conversion rate is a String, not a number, and nothing here checks that it parses.
     */
    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getNewStockUnitId() {
        return newStockUnitId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getHandwrittenSourceNo() {
        return handwrittenSourceNo;
    }

    /**
     * Returns -1 unless the Builder's setStockType supplied another value; any int passes through
     * unchanged.
     */
    public int getStockType() {
        return stockType;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getMto() {
        return mto;
    }

    public String getBarCode() {
        return barCode;
    }

    /**
     * May return null if setBindedCharacterList was never called; otherwise returns the same list
     * object handed to the Builder.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    /**
     * Gathers values in mutable fields before build(). Each method stores its argument and returns
     * this, so calls chain in any order and a later call to the same method replaces the earlier
     * value. Methods with and without a set prefix behave the same way.
     */
    public static final class Builder {

        /**
         * materialCode and materialSpec start null and reach the bean only through setMaterialCode
         * and setMaterialSpec.
         */
        private String materialCode;
        private String materialSpec;
        /** 入库方式 */
        private int cardKind;

        /** 批号 */
        private String batchNo;

        /** 流转卡id */
        private String flowCardId;

        /** 入库数量 */
        private String stockQty;
        /** 库位id */
        private String storageLocationId;
        /** 箱号id */
        private String boxId;
        /** 箱号数量 */
        private String boxQty;
        /** 序列号信息id */
        private String snInfoId;
        /** 结束号 */
        private String endSerialno;
        /** 开始号段 */
        private String startSerialno;
        /** 标记信息 */
        private String markContent;
        /** 日期代码 */
        private String dateCode;
        /** 序列号前缀 */
        private String serialNoPre;
        /** 辅单位id */
        private String assistantUnitId;
        /** 入库单位数量 */
        private String stockUnitQty;
        /** 入库单位转换率 */
        private String stockUnitConversionRate;
        /** 入库单位id */
        private String newStockUnitId;
        /** 物料id */
        private String materialId;
        /** 来源单号 */
        private String handwrittenSourceNo;
        /** 入库类型，默认 -1 */
        private int stockType = -1;
        /** 工单id */
        private String workOrderId;
        /** 备注内容 */
        private String remark;
        /** 备货计划号 */
        private String prepNo;
        /** 备货批号 */
        private String prepBatchNo;
        /** mto标识 */
        private String mto;

        /** 条形码 */
        private String barCode;

        /** 绑定的特性列表 */
        private List<BindedCharacterBean> bindedCharacterList;

        /**
         * storageLocationId is the only value taken at construction and has no setter, so it is
         * fixed for every bean built from this Builder. A null argument is stored as given.
         */
        public Builder(String storageLocationId) {
            this.storageLocationId = storageLocationId;
        }

        /**
         * Like every method here, stores the argument without validation, so null or empty text
         * reaches the bean as is.
         */
        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder cardKind(int cardKind) {
            this.cardKind = cardKind;
            return this;
        }

        public Builder flowCardId(String flowCardId) {
            this.flowCardId = flowCardId;
            return this;
        }

        public Builder stockQty(String stockQty) {
            this.stockQty = stockQty;
            return this;
        }

        /**
         * Stores its boxNoId argument in the boxId field, which the bean exposes as getBoxId().
         */
        public Builder boxId(String boxNoId) {
            this.boxId = boxNoId;
            return this;
        }

        public Builder boxQty(String boxQty) {
            this.boxQty = boxQty;
            return this;
        }

        public Builder markContent(String markContent) {
            this.markContent = markContent;
            return this;
        }

        public Builder snInfoId(String snInfoId) {
            this.snInfoId = snInfoId;
            return this;
        }

        public Builder startSerialno(String startSerialno) {
            this.startSerialno = startSerialno;
            return this;
        }

        public Builder endSerialno(String endSerialno) {
            this.endSerialno = endSerialno;
            return this;
        }

        public Builder dateCode(String dateCode) {
            this.dateCode = dateCode;
            return this;
        }

        public Builder serialNoPre(String serialNoPre) {
            this.serialNoPre = serialNoPre;
            return this;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        public Builder stockUnitQty(String stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        public Builder newStockUnitId(String newStockUnitId) {
            this.newStockUnitId = newStockUnitId;
            return this;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder setHandwrittenSourceNo(String handwrittenSourceNo) {
            this.handwrittenSourceNo = handwrittenSourceNo;
            return this;
        }

        /**
         * Replaces the -1 default. No range check is made, so any int is carried to the bean.
         */
        public Builder setStockType(int stockType) {
            this.stockType = stockType;
            return this;
        }

        public Builder setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setPrepNo(String prepNo) {
            this.prepNo = prepNo;
            return this;
        }

        public Builder setPrepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
            return this;
        }

        public Builder setMto(String mto) {
            this.mto = mto;
            return this;
        }

        public Builder setBarCode(String barCode) {
            this.barCode = barCode;
            return this;
        }

        public Builder setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
            return this;
        }

        public Builder setMaterialSpec(String materialSpec) {
            this.materialSpec = materialSpec;
            return this;
        }

        /**
         * Keeps the given list reference, so the Builder and every bean built afterwards share
         * that one list.
         */
        public Builder setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
            return this;
        }

        /**
         * Each call makes a new bean from the Builder's current values, so the Builder can be
         * changed and built again. Beans already built keep their String and int values but share
         * the list object with the Builder.
         */
        public PwEditBean build() {
            return new PwEditBean(this);
        }

    }
}
