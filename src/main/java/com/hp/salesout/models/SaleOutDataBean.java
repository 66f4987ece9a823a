/*
 * Holds one detail line of a sales-out document as a plain mutable bean, with a getter and setter
 * for every field and no other logic. The numeric quantities (issue, delivery, returned,
 * remaining, completed), the net weight and the tax price are doubles. The stock-unit quantity and
 * conversion rate are Strings, and the flags and type codes are longs, or an int for the source
 * type. The only field with a non-default start value is the selection flag, which begins true. A
 * new line therefore counts as selected until setSelect(false) is called.
 */
package com.hp.salesout.models;

// 销售出库单明细
public class SaleOutDataBean {

    /**
     * 主键ID
     **/
    private String id;
    /**
     * 销售出库库单id
     **/
    private String parentId;
    /**
     * 客户订单号
     **/
    private String cardNo;
    /**
     * 箱号
     **/
    private String boxNo;
    /**
     * 物料计划批次号
     **/
    private String prepBatchNo;
    /**
     * 备注
     **/
    private String remark;
    /**
     * 物料计划单号
     **/
    private String prepNo;
    /**
     * 送货日期
     **/
    private String sendDate;
    /**
     * 批次号
     **/
    private String batchNo;
    /**
     * 出库数量
     **/
    private double qty;
    /**
     * 发货数量
     **/
    private double deliveryQty;

    /**
     * 退货数量
     **/
    private double returnQty;

    /**
     * A plain String with no doc comment; it is null until setBindedCharacter() is called.
     */
    private String bindedCharacter;
    /**
     * 是否选择，默认选中
     **/
    private boolean isSelect = true;
    /**
     * 物料Id
     **/
    private String materialId;
    /**
     * 物料编码
     **/
    private String materialCode;
    /**
     * 物料名称
     **/
    private String materialName;
    /**
     * 订单号
     **/
    private String processNo;
    /**
     * A plain String; it is null until setTradNo() is called.
     */
    private String tradNo;
    /**
     * 物料别名
     **/
    private String materialAlias;
    /**
     * 净重
     **/
    private double netWeight;
    /**
     * 仓库Id
     **/
    private String warehouseId;
    /**
     * 仓库编码
     **/
    private String warehouseCode;
    /**
     * 仓库名称
     **/
    private String warehouseName;
    /**
     * 出库类型
     **/
    private long deliveryType;
    /**
     * 剩余数量
     **/
    private double remainQty;
    /**
     * 销售名称
     **/
    private String salesName;
    /**
     * 来源ID
     **/
    private String sourceId;
    /**
     * 是否启用串号
     **/
    private long enableSerialNo;
    /**
     * 箱号 标签
     **/
    private String lpn;
    /**
     * 来源表体行Id
     **/
    private String sourceRowId;
    /**
     * 行号
     **/
    private long rowNo;
    /**
     * 已发货数量
     **/
    private double deliveryCompleted;
    /**
     * 序列号
     **/
    private String sequenceNo;
    /**
     * 串号前缀
     **/
    private String serialNoPre;
    /**
     * 串号信息ID
     **/
    private String snInfoId;
    /**
     * 来源单号
     **/
    private String sourceBillNo;
    /**
     * 含税单价
     **/
    private double taxPrice;
    /**
     * 是否启用MTO
     **/
    private long enableMto;
    /**
     * 来源行号
     **/
    private long sourceRowNo;
    /**
     * 结束串号
     **/
    private String endSerialno;
    /**
     * 开始串号
     **/
    private String startSerialno;
    /**
     * 销售码
     **/
    private String salesCode;
    /**
     * MTO
     **/
    private String mto;
    /**
     * 库存地点Id
     **/
    private String storageLocationId;
    /**
     * 库存状态
     **/
    private String stockStatus;
    /**
     * 库存地点编码
     **/
    private String storageLocationCode;
    /**
     * 库存地点名称
     **/
    private String storageLocationName;
    /**
     * 库存MTO
     **/
    private String stockMto;
    /**
     * 来源类型
     **/
    private int fromType;
    /**
     * 销售ID
     **/
    private String salesId;
    /**
     * 规格型号
     **/
    private String materialSpec;
    /**
     * 单位Id
     **/
    private String unitId;
    /**
     * 库存单位数量
     **/
    private String stockUnitQty;
    /**
     * 库存单位换算率
     **/
    private String stockUnitConversionRate;
    /**
     * 库存单位名称
     **/
    private String stockUnitName;
    /**
     * 条码
     **/
    private String barcode;
    /**
     * 单位编码
     **/
    private String unitCode;
    /**
     * 单位名称
     **/
    private String unitName;
    /**
     * 单据编号
     **/
    private String billNo;

    /**
     * Getters return the stored value directly. String fields read null and numeric fields 0 until
     * their setter runs.
     */
    public String getBarcode() {
        return barcode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * Returns exactly what setBindedCharacter() stored.
     */
    public String getBindedCharacter() {
        return bindedCharacter;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * deliveryCompleted, deliveryQty, qty, returnQty and remainQty are independent fields. Nothing
     * in this class computes one from the others, so a caller changing one must update any value
     * that depends on it.
     */
    public double getDeliveryCompleted() {
        return deliveryCompleted;
    }

    public double getDeliveryQty() {
        return deliveryQty;
    }

    /**
     * A type code held as a long; it reads 0 when never set.
     */
    public long getDeliveryType() {
        return deliveryType;
    }

    /**
     * A flag held as a long rather than a boolean, so callers compare it numerically. It starts at
     * 0.
     */
    public long getEnableMto() {
        return enableMto;
    }

    /**
     * Like the MTO flag, this is a long that starts at 0. Any value set through
     * setEnableSerialNo() is returned unchanged.
     */
    public long getEnableSerialNo() {
        return enableSerialNo;
    }

    /**
     * The end and start serial numbers are stored as separate Strings, with no ordering check
     * between them.
     */
    public String getEndSerialno() {
        return endSerialno;
    }

    /**
     * The source type is an int, while the other type codes in this class are longs.
     */
    public int getFromType() {
        return fromType;
    }

    public String getId() {
        return id;
    }

    public String getLpn() {
        return lpn;
    }

    public String getMaterialAlias() {
        return materialAlias;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getMto() {
        return mto;
    }

    /**
     * Net weight as a double; 0.0 when never set.
     */
    public double getNetWeight() {
        return netWeight;
    }

    /**
     * Links this line to its sales-out document. The value is stored as given, with no check
     * against any document.
     */
    public String getParentId() {
        return parentId;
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

    /**
     * The issued quantity as a double, so a fractional amount such as 2.5 is kept exactly as set.
     */
    public double getQty() {
        return qty;
    }

    /**
     * Returned as stored; it is not recalculated from qty or deliveryQty.
     */
    public double getRemainQty() {
        return remainQty;
    }

    public String getRemark() {
        return remark;
    }

    // ======================================================
    public double getReturnQty() {
        // Independent of qty; setting one leaves the other unchanged.
        return returnQty;
    }

    /**
     * Row number as a long; it reads 0 when never set.
     */
    public long getRowNo() {
        return rowNo;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public String getSalesId() {
        return salesId;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    // ======================================================
    public String getSnInfoId() {
        return snInfoId;
    }

    // =============================================================
    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    /**
     * Source row number as a long, separate from the String source row ID.
     */
    public long getSourceRowNo() {
        return sourceRowNo;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    // ---------------------------------------------------
    public String getStockMto() {
        return stockMto;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    /**
     * The conversion rate and the stock-unit quantity are Strings, so arithmetic on them needs
     * parsing first. For example, "10" must be parsed before multiplying it by qty.
     */
    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    /**
     * Not derived from qty here; it returns whatever setStockUnitQty() last stored.
     */
    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    /**
     * Tax-inclusive unit price as a double; 0.0 when never set.
     */
    public double getTaxPrice() {
        return taxPrice;
    }

    /**
     * Returns exactly what setTradNo() stored.
     */
    public String getTradNo() {
        return tradNo;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    // 布尔类型需要加is
    public boolean isSelect() {
        // Returns true for a new instance, because the field starts true, until setSelect(false)
        // is called.
        return isSelect;
    }

    public void setBarcode(final String barcode) {
        this.barcode = barcode;
    }

    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setBindedCharacter(final String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    public void setBoxNo(final String boxNo) {
        this.boxNo = boxNo;
    }

    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * The completed delivery quantity is stored as given. It is not checked against deliveryQty.
     */
    public void setDeliveryCompleted(double deliveryCompleted) {
        this.deliveryCompleted = deliveryCompleted;
    }

    /**
     * Takes a double, so an int argument such as 5 is stored as 5.0.
     */
    public void setDeliveryQty(double deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    public void setDeliveryType(long deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setEnableMto(long enableMto) {
        this.enableMto = enableMto;
    }

    public void setEnableSerialNo(long enableSerialNo) {
        this.enableSerialNo = enableSerialNo;
    }

    public void setEndSerialno(final String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Setters in this class store whatever they receive, null included, with no validation.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setLpn(final String lpn) {
        this.lpn = lpn;
    }

    public void setMaterialAlias(final String materialAlias) {
        this.materialAlias = materialAlias;
    }

    public void setMaterialCode(final String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialId(final String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(final String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSpec(final String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setMto(final String mto) {
        this.mto = mto;
    }

    public void setNetWeight(double netWeight) {
        this.netWeight = netWeight;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public void setPrepBatchNo(final String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setPrepNo(final String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessNo(final String processNo) {
        this.processNo = processNo;
    }

    /**
     * Replaces the issued quantity. remainQty and the stock-unit quantity are not adjusted here.
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * Stored directly; any value, negative included, is kept.
     */
    public void setRemainQty(double remainQty) {
        this.remainQty = remainQty;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Replaces the returned quantity without touching qty or deliveryQty.
     */
    public void setReturnQty(double returnQty) {
        this.returnQty = returnQty;
    }

    public void setRowNo(long rowNo) {
        this.rowNo = rowNo;
    }

    public void setSalesCode(final String salesCode) {
        this.salesCode = salesCode;
    }

    public void setSalesId(final String salesId) {
        this.salesId = salesId;
    }

    public void setSalesName(final String salesName) {
        this.salesName = salesName;
    }

    /**
     * The parameter has the same name as the field, so this.isSelect is needed to reach the field.
     * Passing false deselects the line.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSendDate(final String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSequenceNo(final String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSerialNoPre(final String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSnInfoId(final String snInfoId) {
        this.snInfoId = snInfoId;
    }

    // ----------------------------------------------------------
    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceRowId(final String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    /**
     * Takes a long, matching getSourceRowNo().
     */
    public void setSourceRowNo(long sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    public void setStartSerialno(final String startSerialno) {
        this.startSerialno = startSerialno;
    }

    // ------------------------------------------------------------
    public void setStockMto(final String stockMto) {
        this.stockMto = stockMto;
    }

    public void setStockStatus(final String stockStatus) {
        this.stockStatus = stockStatus;
    }

    /**
     * Kept as a String with no parsing, e.g. "0.5" is stored as that text.
     */
    public void setStockUnitConversionRate(final String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitName(final String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    /**
     * Stored as text; no link to qty is kept.
     */
    public void setStockUnitQty(final String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStorageLocationCode(final String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    /**
     * ID, code and name of the storage location are separate fields. Setting one does not update
     * the others.
     */
    public void setStorageLocationId(final String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(final String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    // --------------------------------------------------------------
    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setTradNo(final String tradNo) {
        this.tradNo = tradNo;
    }

    public void setUnitCode(final String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitId(final String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(final String unitName) {
        this.unitName = unitName;
    }

    public void setWarehouseCode(final String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseId(final String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(final String warehouseName) {
        // Like the storage location fields, the warehouse name, code and ID are set independently.
        this.warehouseName = warehouseName;
    }

}
