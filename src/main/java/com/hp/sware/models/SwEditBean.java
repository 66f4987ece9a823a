/*
 * Carries the values of one stock edit, which are collected in the nested Builder and then read
 * back through getters. The Builder constructor takes the flow card id, the stock quantity and the
 * storage location id. Every other value is set by a chained call that returns the same Builder,
 * and build copies the builder's current values into a new bean. After build, ten fields can still
 * be changed through setters, while the rest, such as material id, unit ids and quantities, stay
 * as built. Quantities and the conversion rate are kept as strings and are never parsed here.
 */
package com.hp.sware.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

/**
 * The class is final and its constructor is private, so Builder.build is the only way to create an
 * instance.
 */
public final class SwEditBean {
    private String assistantUnitId;
    private String barCode;
    private String batchNo;

    /**
     * Feature code entries; holds whatever list reference the builder was given, so changes made
     * to that list elsewhere show through the getter.
     */
    private List<BindedCharacterBean> bindedCharacterList;
    /**
     * 单据种类
     */
    private int cardKind;
    /**
     * 工序流转卡进度ID
     */
    private String flowCardProgressId;
    /**
     * Flow card id, one of the three values every Builder must be given up front.
     */
    private String flowCardId;
    private String techrouteDetailId;
    /**
     * Stock quantity kept as text; nothing here checks that it is a number, so code that needs
     * arithmetic must parse it.
     */
    private String stockQty;
    private String handwrittenSourceNo;
    private String newStockUnitId;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String materialId;
    /**
     * 库存类型
     */
    private int stockType = -1;
    /**
     * 生产指令单ID
     */
    private String workOrderId;

    private String remark;
    private String prepNo;
    /**
     * 备货批次号
     */
    private String prepBatchNo;
    /**
     * MTO单号
     */
    private String mto;
    /**
     * 仓位
     */
    private String storageLocationId;
    /**
     * 物料编码
     */
    private String materialCode;
    /**
     * 物料规格
     */
    private String materialSpec;
    /**
     * Weight as text; one of the fields that can still be replaced after build, through setWeight.
     */
    private String weight;

    /**
     * Copies each builder field one by one; a field added to Builder but not assigned here would
     * stay at its default (null, 0 or -1) in the bean.
     */
    private SwEditBean(Builder builder) {
        cardKind = builder.cardKind;
        techrouteDetailId = builder.techrouteDetailId;
        flowCardId = builder.flowCardId;
        stockQty = builder.stockQty;
        storageLocationId = builder.storageLocationId;
        flowCardProgressId = builder.flowCardProgressId;
        weight = builder.weight;
        assistantUnitId = builder.assistantUnitId;
        newStockUnitId = builder.newStockUnitId;
        stockUnitConversionRate = builder.stockUnitConversionRate;
        stockUnitQty = builder.stockUnitQty;
        materialId = builder.materialId;
        handwrittenSourceNo = builder.handwrittenSourceNo;
        stockType = builder.stockType;
        workOrderId = builder.workOrderId;
        remark = builder.remark;
        prepNo = builder.prepNo;
        prepBatchNo = builder.prepBatchNo;
        mto = builder.mto;
        barCode = builder.barCode;
        batchNo = builder.batchNo;
        // Only the list reference is copied, so the bean and the builder share the same list
        // object.
        bindedCharacterList = builder.bindedCharacterList;
        materialCode = builder.materialCode;
        materialSpec = builder.materialSpec;

    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    /**
     * Returns the stored reference itself, not a copy; it is null when the builder's list setter
     * was never called.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    /**
     * Returns 0 when cardKind was never set on the builder.
     */
    public int getCardKind() {
        return cardKind;
    }

    public String getFlowCardId() {
        return flowCardId;
    }

    public String getFlowCardProgressId() {
        return flowCardProgressId;
    }

    public String getHandwrittenSourceNo() {
        return handwrittenSourceNo;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getMto() {
        return mto;
    }

    public String getNewStockUnitId() {
        return newStockUnitId;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getStockQty() {
        return stockQty;
    }

    /**
     * Returns -1 when setStockType was called on neither the builder nor the bean, since both
     * start at -1.
     */
    public int getStockType() {
        return stockType;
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

    public String getTechrouteDetailId() {
        return techrouteDetailId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    /**
     * Only ten fields have setters; fields without one, such as materialId or stockQty, can only
     * be chosen before build.
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setFlowCardProgressId(String flowCardProgressId) {
        this.flowCardProgressId = flowCardProgressId;
    }

    public void setHandwrittenSourceNo(String handwrittenSourceNo) {
        this.handwrittenSourceNo = handwrittenSourceNo;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Overrides the value taken from the builder; passing -1 gives the same result as never
     * setting it.
     */
    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * Collects values in any order before build, and each setter returns this so calls can be
     * chained, for example new Builder(cardId, "5",
     * locId).materialId(mId).setStockType(1).build(). Setters with and without the set prefix work
     * the same way.
     */
    public static final class Builder {
        private String materialId;
        private String flowCardId;
        /**
         * Has no initializer, so a card kind that is never set reaches the bean as 0.
         */
        private int cardKind;
        private String techrouteDetailId;
        private String stockQty;

        private String newStockUnitId;
        /**
         * 库存事务单位与仓库库存单位的换算率
         */
        private String stockUnitConversionRate;
        /**
         * 库存事务单位输入的数据量
         */
        private String stockUnitQty;
        /**
         * 工序流转卡进度ID
         */
        private String flowCardProgressId;
        /**
         * 库存事务子单位
         */
        private String assistantUnitId;
        /**
         * 仓位ID
         */
        private String storageLocationId;

        private String weight;
        private String handwrittenSourceNo;

        /**
         * Starts at -1, the same as the bean's own default, so a bean built without a stock type
         * reports -1.
         */
        private int stockType = -1;
        private String workOrderId;
        private String remark;
        private String prepNo;
        private String prepBatchNo;
        private String mto;

        private String barCode;
        private String batchNo;
        //特征码列表
        private List<BindedCharacterBean> bindedCharacterList;

        private String materialCode;
        private String materialSpec;

        /**
         * @param stockQty 仓库库存数量
         */
        public Builder(String flowCardId, String stockQty, String storageLocationId) {
            // The three constructor arguments are stored as given; null is accepted, since nothing
            // here checks them.
            this.flowCardId = flowCardId;
            this.stockQty = stockQty;
            this.storageLocationId = storageLocationId;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new bean from the builder's current
         * values, and later builder changes do not reach beans already built, apart from the
         * shared feature code list.
         */
        public SwEditBean build() {
            return new SwEditBean(this);
        }

        public Builder cardKind(int cardKind) {
            this.cardKind = cardKind;
            return this;
        }

        public Builder flowCardProgressId(String flowCardProgressId) {
            this.flowCardProgressId = flowCardProgressId;
            return this;
        }

        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder newStockUnitId(String newStockUnitId) {
            this.newStockUnitId = newStockUnitId;
            return this;
        }

        public Builder setBarCode(String barCode) {
            this.barCode = barCode;
            return this;
        }

        /**
         * Keeps the caller's list itself; adding to it after build also changes the list seen by
         * beans built from this builder.
         */
        public Builder setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
            return this;
        }

        public Builder setHandwrittenSourceNo(String handwrittenSourceNo) {
            this.handwrittenSourceNo = handwrittenSourceNo;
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

        public Builder setMto(String mto) {
            this.mto = mto;
            return this;
        }

        public Builder setPrepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
            return this;
        }

        public Builder setPrepNo(String prepNo) {
            this.prepNo = prepNo;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setStockType(int stockType) {
            this.stockType = stockType;
            return this;
        }

        public Builder setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
            return this;
        }

        /**
         * Stored as the given text; it is not parsed or checked against stockUnitQty.
         */
        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        public Builder stockUnitQty(String stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        public Builder techrouteDetailId(String techrouteDetailId) {
            this.techrouteDetailId = techrouteDetailId;
            return this;
        }

        /**
         * Weight can also be changed later on the built bean through setWeight.
         */
        public Builder weight(String weight) {
            this.weight = weight;
            return this;
        }
    }
}
