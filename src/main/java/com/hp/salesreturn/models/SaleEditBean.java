/*
 * Holds one submitted sales-return line, assembled through the nested Builder. A caller passes
 * barcode, source row, storage location and quantity to the Builder constructor, stages any
 * further values with the Builder's methods, then calls build(). build() hands the Builder to the
 * constructor, which copies every staged value into the bean in one pass. The bean stays mutable
 * after construction: all but materialCode and newStockUnitId also have setters, so a caller can
 * adjust a line after building it. No value is checked or parsed anywhere here; quantities, rates
 * and IDs are carried as the strings the caller supplied.
 */
package com.hp.salesreturn.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

/**
 * 退货提交数据结构
 */
public final class SaleEditBean {
    /**
     * 退货数量
     */
    private String qty;

    /**
     * 来源行ID
     */
    private String sourceRowId;

    /**
     * 条码
     */
    private String barcode;

    /**
     * 仓库ID
     */
    private String mWarehouseId;

    /**
     * 批号
     */
    private String batchNo;

    /**
     * 客户ID
     */
    private String customerId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 出库来源类型
     */
    private int outboundSourceType;

    /**
     * 存储位置ID
     */
    private String storageLocationId;

    /**
     * 物料ID
     */
    private String materialId;

    /**
     * 物料规格
     */
    private String materialSpec;

    /**
     * MTO
     */
    private String stockMto;

    /**
     * 回写来源单据编号
     */
    private String writeSourceBillNo;

    /**
     * 预留批号
     */
    private String prepBatchNo;

    /**
     * 预留单号
     */
    private String prepNo;

    /**
     * 工序流水号
     */
    private String sequenceNo;

    /**
     * 工序号
     */
    private String processNo;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * LPN号
     */
    private String LPN;

    /**
     * 箱号
     */
    private String boxNo;

    /**
     * 库存状态
     */
    private int stockStatus;

    /**
     * 销售订单行ID
     */
    private String saleOrderRowId;

    /**
     * 计价数量
     */
    private String chargeQty;

    /**
     * 计价单位ID
     */
    private String unitIdCharge;

    /**
     * 计价单位换算率
     */
    private String conversionRateCharge;

    /**
     * 计价单位换算方式，默认 -1
     */
    private int chargeConversionMode = -1;

    /**
     * 绑定的特征值
     */
    private List<BindedCharacterBean> bindedCharacterList;

    /**
     * 物料号
     */
    private String materialCode;

    /**
     * 库存单位ID
     */
    private String newStockUnitId;

    /**
     * These four carry no description; the constructor copies them from the Builder fields of the
     * same names, and their setters can change them later. The rate and quantity stay strings, so
     * a value such as "1.5" or "abc" passes through unchecked.
     */
    private String assistantUnitId;
    private String stockUnitConversionRate;
    private String stockUnitQty;
    private String snInfoId;


    /**
     * Copies each Builder field into the matching bean field. The constructor is public, so
     * calling it with a Builder directly gives the same result as Builder.build(). Unset Builder
     * fields arrive as null for strings and 0 for stockStatus and outboundSourceType, since
     * nothing here substitutes defaults. A null builder throws NullPointerException on the first
     * read.
     */
    public SaleEditBean(Builder builder) {
        sourceRowId = builder.sourceRowId;
        qty = builder.qty;
        materialSpec = builder.materialSpec;
        stockMto = builder.stockMto;
        storageLocationId = builder.storageLocationId;
        batchNo = builder.batchNo;
        prepBatchNo = builder.prepBatchNo;
        prepNo = builder.prepNo;
        sequenceNo = builder.sequenceNo;
        processNo = builder.processNo;
        cardNo = builder.cardNo;
        LPN = builder.LPN;
        boxNo = builder.boxNo;
        stockStatus = builder.stockStatus;
        barcode = builder.barcode;
        assistantUnitId = builder.assistantUnitId;
        stockUnitConversionRate = builder.stockUnitConversionRate;
        stockUnitQty = builder.stockUnitQty;
        snInfoId = builder.snInfoId;


        remark = builder.remark;
        customerId = builder.customerId;
        materialId = builder.materialId;
        mWarehouseId = builder.mWarehouseId;

        chargeQty = builder.chargeQty;
        // Overwrites the bean field's -1 initializer with the Builder's value. Because the Builder
        // also starts at -1, a Builder that never calls chargeConversionMode() still yields -1,
        // while one that calls chargeConversionMode(2) yields 2.
        chargeConversionMode = builder.chargeConversionMode;
        conversionRateCharge = builder.conversionRateCharge;
        unitIdCharge = builder.unitIdCharge;
        writeSourceBillNo = builder.writeSourceBillNo;
        saleOrderRowId = builder.saleOrderRowId;
        outboundSourceType = builder.outboundSourceType;

        // Stores the Builder's list reference itself, not a copy. Adding to or clearing that list
        // after build() changes this bean too, and two beans built from one Builder share the same
        // list.
        bindedCharacterList = builder.bindedCharacterList;
        materialCode = builder.materialCode;
        newStockUnitId = builder.newStockUnitId;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getQty() {
        return qty;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public String getmWarehouseId() {
        return mWarehouseId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getRemark() {
        return remark;
    }

    public int getOutboundSourceType() {
        return outboundSourceType;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getStockMto() {
        return stockMto;
    }

    public String getWriteSourceBillNo() {
        return writeSourceBillNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getLPN() {
        return LPN;
    }

    public String getBoxNo() {
        return boxNo;
    }


    public int getStockStatus() {
        return stockStatus;
    }

    public String getSaleOrderRowId() {
        return saleOrderRowId;
    }

    public String getChargeQty() {
        return chargeQty;
    }


    public String getUnitIdCharge() {
        return unitIdCharge;
    }

    public String getConversionRateCharge() {
        return conversionRateCharge;
    }

    /**
     * Returns -1 unless a mode was given through the Builder or setChargeConversionMode.
     */
    public int getChargeConversionMode() {
        return chargeConversionMode;
    }

    /**
     * Returns the stored list itself, so edits through the result change this bean. It is null
     * when no list was staged on the Builder or set later.
     */
    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getNewStockUnitId() {
        return newStockUnitId;
    }

    /**
     * Returns the same batchNo field as getBatchNo(), so both reflect a later setBatchNo call.
     */
    public String batchNo() {
        return batchNo;
    }

    /**
     * Setters from here on change a built bean in place, without any check, and overwrite what the
     * Builder supplied. Unlike the Builder's fluent methods they return nothing, so they cannot be
     * chained.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setOutboundSourceType(int outboundSourceType) {
        this.outboundSourceType = outboundSourceType;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    /**
     * The parameter has a different name from the LPN field, so the assignment needs no this
     * qualifier.
     */
    public void setLPN(String LPNString) {
        LPN = LPNString;
    }

    public void setSaleOrderRowId(String saleOrderRowId) {
        this.saleOrderRowId = saleOrderRowId;
    }

    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setStockMto(String stockMto) {
        this.stockMto = stockMto;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setmWarehouseId(String mWarehouseId) {
        this.mWarehouseId = mWarehouseId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setChargeQty(String chargeQty) {
        this.chargeQty = chargeQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setChargeConversionMode(int chargeConversionMode) {
        this.chargeConversionMode = chargeConversionMode;
    }

    public void setUnitIdCharge(String unitIdCharge) {
        this.unitIdCharge = unitIdCharge;
    }

    public void setWriteSourceBillNo(String writeSourceBillNo) {
        this.writeSourceBillNo = writeSourceBillNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setConversionRateCharge(String conversionRateCharge) {
        this.conversionRateCharge = conversionRateCharge;
    }


    /**
     * Collects values for one SaleEditBean before it exists. It mixes fluent methods that return
     * the Builder for chaining with void setters that must be called as separate statements.
     */
    public static class Builder {
        //必填项
        private String barcode;
        /**
         * barcode, sourceRowId, storageLocationId and qty are the values the Builder constructor
         * demands. It accepts null for any of them, so the requirement is only that an argument is
         * passed.
         */
        private String sourceRowId;
        private String storageLocationId;
        private String qty;
        private String materialSpec;
        private String stockMto;
        private String batchNo;
        private String prepBatchNo;
        private String prepNo;
        private String sequenceNo;
        private String processNo;
        private String cardNo;
        private String LPN;
        private String boxNo;
        /**
         * Left at 0 unless stockStatus() is called, and the bean copies that 0 as is;
         * outboundSourceType behaves the same way.
         */
        private int stockStatus;
        private String saleOrderRowId;
        private String chargeQty;
        private String unitIdCharge;
        private String writeSourceBillNo;
        private String customerId;
        private String conversionRateCharge;
        private String stockUnitConversionRate;
        private String stockUnitQty;
        private List<BindedCharacterBean> bindedCharacterList;
        private String mWarehouseId;
        private String assistantUnitId;
        private String snInfoId;

        private String materialId;
        /**
         * Starts at -1, so a bean built without chargeConversionMode() ends up with the same -1 as
         * the bean field's own default.
         */
        private int chargeConversionMode = -1;
        private String remark;
        private int outboundSourceType;
        private String materialCode;
        private String newStockUnitId;

        /**
         * Takes the four values every line is built from. Any of them can still be replaced
         * through setBarcode, setSourceRowId, setStorageLocationId or setQty before build().
         */
        public Builder(String barcode, String sourceRowId, String storageLocationId, String qty) {
            this.barcode = barcode;
            this.sourceRowId = sourceRowId;
            this.storageLocationId = storageLocationId;
            this.qty = qty;
        }

        /**
         * Each method of this form stores its argument and returns this same Builder, so calls can
         * be chained, for example new Builder(b, r, s, "2").materialId(m).batchNo(n).build().
         */
        public Builder materialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder outboundSourceType(int outboundSourceType) {
            this.outboundSourceType = outboundSourceType;
            return this;
        }

        public Builder customerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder stockUnitQty(String stockUnitQty) {
            this.stockUnitQty = stockUnitQty;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder stockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
            return this;
        }

        public Builder processNo(String processNo) {
            this.processNo = processNo;
            return this;
        }

        public Builder assistantUnitId(String assistantUnitId) {
            this.assistantUnitId = assistantUnitId;
            return this;
        }

        public Builder boxNo(String boxNo) {
            this.boxNo = boxNo;
            return this;
        }

        public Builder snInfoId(String snInfoId) {
            this.snInfoId = snInfoId;
            return this;
        }

        public Builder stockUnitConversionRate(String stockUnitConversionRate) {
            this.stockUnitConversionRate = stockUnitConversionRate;
            return this;
        }

        public Builder prepBatchNo(String prepBatchNo) {
            this.prepBatchNo = prepBatchNo;
            return this;
        }

        /**
         * The Builder exposes getters only for sourceRowId, materialSpec, stockMto, qty,
         * storageLocationId, sequenceNo and barcode. These let code read staged values before
         * build().
         */
        public String getSourceRowId() {
            return sourceRowId;
        }

        public String getMaterialSpec() {
            return materialSpec;
        }

        public String getStockMto() {
            return stockMto;
        }

        public String getQty() {
            return qty;
        }

        public String getStorageLocationId() {
            return storageLocationId;
        }

        public String getSequenceNo() {
            return sequenceNo;
        }

        public Builder unitIdCharge(String unitIdCharge) {
            this.unitIdCharge = unitIdCharge;
            return this;
        }

        public Builder chargeQty(String chargeQty) {
            this.chargeQty = chargeQty;
            return this;
        }

        /**
         * Void setters like this one change the staged value but return nothing, so a chain must
         * end before them. For customerId, the fluent customerId() does the same store and can be
         * chained instead.
         */
        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }


        /**
         * sequenceNo has only this void setter on the Builder, so it cannot be set inside a chain.
         */
        public void setSequenceNo(String sequenceNo) {
            this.sequenceNo = sequenceNo;
        }

        /**
         * Replaces the qty given to the constructor; the last value written before build() is the
         * one copied.
         */
        public void setQty(String qty) {
            this.qty = qty;
        }

        /**
         * Despite the set prefix, this method returns the Builder and can be chained. The list is
         * kept by reference and handed on unchanged to every bean built afterwards.
         */
        public Builder setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
            this.bindedCharacterList = bindedCharacterList;
            return this;
        }

        public Builder mWarehouseId(String mWarehouseId) {
            this.mWarehouseId = mWarehouseId;
            return this;
        }

        public void setPrepNo(String prepNo) {
            this.prepNo = prepNo;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setSourceRowId(String sourceRowId) {
            this.sourceRowId = sourceRowId;
        }

        public void setProcessNo(String processNo) {
            this.processNo = processNo;
        }

        public void setStorageLocationId(String storageLocationId) {
            this.storageLocationId = storageLocationId;
        }


        public String getBarcode() {
            return barcode;
        }

        public Builder LPN(String LPN) {
            this.LPN = LPN;
            return this;
        }

        public Builder conversionRateCharge(String conversionRateCharge) {
            this.conversionRateCharge = conversionRateCharge;
            return this;
        }

        public Builder cardNo(String cardNo) {
            this.cardNo = cardNo;
            return this;
        }

        /**
         * Writes the same field as the fluent batchNo(), so whichever of the two runs last before
         * build() wins.
         */
        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public Builder chargeConversionMode(int chargeConversionMode) {
            this.chargeConversionMode = chargeConversionMode;
            return this;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        /**
         * Like setStockMto and setMaterialCode, this set-prefixed method returns the Builder.
         * These are the only Builder routes for materialSpec, stockMto and materialCode.
         */
        public Builder setMaterialSpec(String materialSpec) {
            this.materialSpec = materialSpec;
            return this;
        }

        public Builder writeSourceBillNo(String writeSourceBillNo) {
            this.writeSourceBillNo = writeSourceBillNo;
            return this;
        }

        public void setmWarehouseId(String mWarehouseId) {
            this.mWarehouseId = mWarehouseId;
        }


        public Builder setStockMto(String stockMto) {
            this.stockMto = stockMto;
            return this;
        }

        public void setSnInfoId(String snInfoId) {
            this.snInfoId = snInfoId;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder saleOrderRowId(String saleOrderRowId) {
            this.saleOrderRowId = saleOrderRowId;
            return this;
        }

        public Builder prepNo(String prepNo) {
            this.prepNo = prepNo;
            return this;
        }

        /**
         * newStockUnitId, like materialCode, can be supplied only through the Builder, since the
         * bean has no setter for either.
         */
        public Builder newStockUnitId(String newStockUnitId) {
            this.newStockUnitId = newStockUnitId;
            return this;
        }

        /**
         * Creates a fresh bean on each call from the current staged values. Calling it twice gives
         * two separate beans that still share any staged list.
         */
        public SaleEditBean build() {
            return new SaleEditBean(this);
        }

        public Builder setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
            return this;
        }
    }
}
