/*
 * A plain mutable record for one row of query results: it holds several dozen private fields, and
 * each public method either returns one field or replaces it, with no parsing, validation or
 * derived values. Quantities, prices, weights, dates and identifiers are kept as text, a few
 * states and types as double, two values as untyped Object, and two lists of bean types from the
 * common library. Instances share no state with one another, and the setters may be called in any
 * order or not at all. Every reference field reads back as null until it is set.
 */
package com.hp.salesreturn.models;

import com.ph.commonlib.models.BindedCharacterBean;
import com.ph.commonlib.models.DoubleUnitResponseBean;

import java.util.List;

/**
 * With no explicit constructor, only the implicit no-argument one exists. A new instance starts
 * with every reference field null, every numeric field zero, and chargeConversionMode at -1, the
 * one field with an initializer.
 */
public class QueryDeliverOrderNumBean {

    /**
     * Fields are declared in scattered groups beside their accessors. No field initializer reads
     * another field, so moving declarations around does not change what a new instance holds.
     */
    private String id;
    private String cardNo;
    private String authorizer;
    private String gmtCreate;
    private String gmtModified;
    private String mto;
    private String barcode;
    /**
     * Kept as text like every quantity in this class. Nothing here converts, sums or compares
     * quantities, so a caller doing arithmetic must parse them first. Null or empty text is stored
     * and returned unchanged.
     */
    private String qty;
    private String remark;
    private String stockMto;
    private String stockStatus;
    /**
     * Kept apart from bindedCharacterList: setting one never touches the other, so the text and
     * the list can disagree if a caller updates only one.
     */
    private String bindedCharacter;
    private String materialCode;
    private String supplierId;
    private String materialSpec;
    private String netWeight;
    private String materialName;
    private String processNo;
    private String storageLocationId;
    /**
     * unitCode, unitId and unitName are independent of the stock, charge and assistant unit fields
     * further down. Changing one unit field leaves all the others as they were.
     */
    private String unitCode;
    private String unitId;
    private String unitGroupId;
    private String saleQty;
    private String unitName;
    /**
     * The tax price is text while notaxPrice is an Object, so the two prices are read in different
     * ways.
     */
    private String taxPrice;
    private String taxAmount;
    private String issueQty;
    private String materialId;
    private String saleDeliverQty;
    private String saleOrderRemark;
    private String remainQty;
    private String attributeItemId;
    private String returnQty;
    private String saleOrderId;
    private String saleOrderBillNo;
    private String sourceId;
    private String saleOrderRowId;
    private String sourceBillNo;
    private String saleOrderRowNo;
    /**
     * A double, not an int, so a state set as 2 reads back as 2.0. Comparing it with == against an
     * int literal works by widening, but string concatenation prints the decimal point.
     */
    private double currentState;
    /**
     * Typed as Object, so any value is stored with its runtime type. A reader must check or cast
     * it, and a wrong cast fails at run time with ClassCastException.
     */
    private Object saleOrderCurrentState;
    private String materialAlias;
    private String saleOrderIssueQty;
    /**
     * Unlike taxPrice, this price is an Object rather than a String, so whatever type the setter
     * receives, such as a Double or a String, is what the getter returns.
     */
    private Object notaxPrice;
    private String billNo;
    private String billId;
    private String customerName;
    private String billDate;
    private String customerId;
    private String customerCode;
    /**
     * An int that defaults to 0, so an instance whose setter was never called cannot be told apart
     * from one explicitly set to 0.
     */
    private int barcodeType;
    /**
     * Another int flag with a default of 0. Like barcodeType, an unset value reads the same as an
     * explicit 0.
     */
    private int hasChargeAssistant;
    /**
     * The getter returns the very list object that was last passed to the setter. Changes made
     * through one reference are seen by every holder, and the value is null until set.
     */
    private List<DoubleUnitResponseBean> materialAssistantUnitList;
    private List<BindedCharacterBean> bindedCharacterList;

    public int getHasChargeAssistant() {
        return hasChargeAssistant;
    }

    public void setHasChargeAssistant(int hasChargeAssistant) {
        this.hasChargeAssistant = hasChargeAssistant;
    }

    /**
     * Reads a field declared further down. Java lets methods use fields declared later in the
     * class body, so declaration order does not matter here.
     */
    public String getUnitIdCharge() {
        return unitIdCharge;
    }

    public void setUnitIdCharge(String unitIdCharge) {
        this.unitIdCharge = unitIdCharge;
    }

    public String getUnitNameCharge() {
        return unitNameCharge;
    }

    public void setUnitNameCharge(String unitNameCharge) {
        this.unitNameCharge = unitNameCharge;
    }

    public String getUnitCodeCharge() {
        return unitCodeCharge;
    }

    public void setUnitCodeCharge(String unitCodeCharge) {
        this.unitCodeCharge = unitCodeCharge;
    }

    /**
     * Returns -1 until the setter is called, because of the field initializer below. Code that
     * treats 0 as a valid mode can therefore still spot an unset mode.
     */
    public int getChargeConversionMode() {
        return chargeConversionMode;
    }

    public void setChargeConversionMode(int chargeConversionMode) {
        this.chargeConversionMode = chargeConversionMode;
    }

    public String getConversionRateCharge() {
        return conversionRateCharge;
    }

    public void setConversionRateCharge(String conversionRateCharge) {
        this.conversionRateCharge = conversionRateCharge;
    }

    public String getChargeQty() {
        return chargeQty;
    }

    public void setChargeQty(String chargeQty) {
        this.chargeQty = chargeQty;
    }

    /**
     * The charge unit's id, name and code are three separate strings. Setting one does not fill in
     * the others, and none is checked against unitId or stockUnitId.
     */
    private String unitIdCharge;
    private String unitNameCharge;
    private String unitCodeCharge;
    /**
     * Starts at -1 rather than the int default of 0. The initializer runs during construction,
     * before any setter can be called. Compare stockConversionMode, which has no initializer and
     * starts at 0.
     */
    private int chargeConversionMode = -1;
    /**
     * The rate is text, like the quantity next to it. Nothing here applies the rate to chargeQty:
     * a rate of "2.5" and a quantity of "4" stay as stored, and any product such as 10 must be
     * worked out by the caller.
     */
    private String conversionRateCharge;
    private String chargeQty;


    /**
     * An int that defaults to 0, not a boolean, so a caller must decide which numbers count as on.
     */
    private int useStockUnit;

    public int getUseStockUnit() {
        return useStockUnit;
    }

    public void setUseStockUnit(int useStockUnit) {
        this.useStockUnit = useStockUnit;
    }

    /**
     * Returns a field declared further down among the stock unit fields.
     */
    public String getStockUnitName() {
        return stockUnitName;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }


    /**
     * Typed as String, while enableSerialNo and enableMto are ints. The three switches must
     * therefore be tested differently, with a text comparison for this one and a numeric one for
     * the others.
     */
    public String getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(String enableBatch) {
        this.enableBatch = enableBatch;
    }

    public int getEnableSerialNo() {
        return enableSerialNo;
    }

    public void setEnableSerialNo(int enableSerialNo) {
        this.enableSerialNo = enableSerialNo;
    }

    public int getEnableMto() {
        return enableMto;
    }

    public void setEnableMto(int enableMto) {
        this.enableMto = enableMto;
    }

    /**
     * stockUnitId is separate from unitId and unitIdCharge, and none of them is derived from
     * another.
     */
    private String stockUnitId;
    private String enableBatch;
    private int enableSerialNo;
    private int enableMto;

    public String getStockUnitId() {
        return stockUnitId;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public String getUnitGroupId() {
        return unitGroupId;
    }

    public void setUnitGroupId(String unitGroupId) {
        this.unitGroupId = unitGroupId;
    }

    private String stockUnitCode;
    private String stockUnitName;
    /**
     * No initializer, so this mode starts at 0. The charge conversion mode starts at -1, so the
     * two defaults differ.
     */
    private int stockConversionMode;
    /**
     * Held as text. A rate of "0.5" stays a string, and nothing here multiplies any quantity by
     * it.
     */
    private String stockUnitConversionRate;

    /**
     * The warehouse id is stored apart from warehouseCode and warehouseName further down. Setting
     * one leaves the other two as they were.
     */
    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    /**
     * Declared after its accessors, which is legal for instance fields used inside methods.
     */
    private String warehouseId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    /**
     * Creation and modification times are plain text with no parsing. The getter returns exactly
     * the string that was set, in whatever format it had.
     */
    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Returns the raw text as stored. stockMto is a separate field and is never compared with this
     * one.
     */
    public String getMto() {
        return mto;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStockMto() {
        return stockMto;
    }

    public void setStockMto(String stockMto) {
        this.stockMto = stockMto;
    }

    /**
     * Returns only the text field. bindedCharacterList is not consulted, even when this is null.
     */
    public String getBindedCharacter() {
        return bindedCharacter;
    }

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    /**
     * The material code, name, spec and alias each have their own field. Setting one never fills
     * in the others.
     */
    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getProcessNo() {
        return processNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * saleQty, issueQty, saleDeliverQty, remainQty and returnQty are independent strings. No
     * method here keeps a sum or difference between them.
     */
    public String getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(String saleQty) {
        this.saleQty = saleQty;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    public String getIssueQty() {
        return issueQty;
    }

    public void setIssueQty(String issueQty) {
        this.issueQty = issueQty;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getSaleDeliverQty() {
        return saleDeliverQty;
    }

    public void setSaleDeliverQty(String saleDeliverQty) {
        this.saleDeliverQty = saleDeliverQty;
    }

    public String getSaleOrderRemark() {
        return saleOrderRemark;
    }

    public void setSaleOrderRemark(String saleOrderRemark) {
        this.saleOrderRemark = saleOrderRemark;
    }

    /**
     * Returned as stored. It is not computed from the other quantities, so it changes only through
     * its setter.
     */
    public String getRemainQty() {
        return remainQty;
    }

    public void setRemainQty(String remainQty) {
        this.remainQty = remainQty;
    }

    public String getAttributeItemId() {
        return attributeItemId;
    }

    public void setAttributeItemId(String attributeItemId) {
        this.attributeItemId = attributeItemId;
    }

    /**
     * Independent of saleOrderReturnQty further down. The two are read and written separately.
     */
    public String getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public String getSaleOrderId() {
        return saleOrderId;
    }

    public void setSaleOrderId(String saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public String getSaleOrderBillNo() {
        return saleOrderBillNo;
    }

    public void setSaleOrderBillNo(String saleOrderBillNo) {
        this.saleOrderBillNo = saleOrderBillNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Row ids and row numbers use mixed types in this class: saleOrderRowNo is text, while rowNo,
     * sourceRowNo and saleDeliverGoodsRowNo are ints.
     */
    public String getSaleOrderRowId() {
        return saleOrderRowId;
    }

    public void setSaleOrderRowId(String saleOrderRowId) {
        this.saleOrderRowId = saleOrderRowId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public String getSaleOrderRowNo() {
        return saleOrderRowNo;
    }

    public void setSaleOrderRowNo(String saleOrderRowNo) {
        this.saleOrderRowNo = saleOrderRowNo;
    }

    /**
     * Returns the double as stored. A value set as 1 comes back as 1.0.
     */
    public double getCurrentState() {
        return currentState;
    }

    public void setCurrentState(double currentState) {
        this.currentState = currentState;
    }

    /**
     * Returns the stored reference with its compile-time type widened to Object. Callers must test
     * with instanceof or cast before use.
     */
    public Object getSaleOrderCurrentState() {
        return saleOrderCurrentState;
    }

    public void setSaleOrderCurrentState(Object saleOrderCurrentState) {
        this.saleOrderCurrentState = saleOrderCurrentState;
    }

    public String getMaterialAlias() {
        return materialAlias;
    }

    public void setMaterialAlias(String materialAlias) {
        this.materialAlias = materialAlias;
    }

    public String getSaleOrderIssueQty() {
        return saleOrderIssueQty;
    }

    public void setSaleOrderIssueQty(String saleOrderIssueQty) {
        this.saleOrderIssueQty = saleOrderIssueQty;
    }

    /**
     * Hands back whatever object was set. A caller that expects a number must handle both the null
     * case and a non-numeric runtime type.
     */
    public Object getNotaxPrice() {
        return notaxPrice;
    }

    public void setNotaxPrice(Object notaxPrice) {
        this.notaxPrice = notaxPrice;
    }

    /**
     * billNo and billId are separate fields, and neither is derived from the other.
     */
    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * A date held as text. Sorting these strings compares characters, not dates, so "2-1" sorts
     * after "10-1" even though the day number is smaller.
     */
    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to the result changes the list this
     * instance holds.
     */
    public List<DoubleUnitResponseBean> getMaterialAssistantUnitList() {
        return materialAssistantUnitList;
    }

    public void setMaterialAssistantUnitList(List<DoubleUnitResponseBean> materialAssistantUnitList) {
        this.materialAssistantUnitList = materialAssistantUnitList;
    }

    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    /**
     * Stores the caller's list reference directly. Later changes the caller makes to that list are
     * visible through the getter.
     */
    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }


    public int getStockConversionMode() {
        return stockConversionMode;
    }

    public void setStockConversionMode(int stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    /**
     * Returns the rate text unchanged. Parsing and arithmetic are left to callers.
     */
    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    /**
     * A plain text field that is never read by any other method here.
     */
    private String drawingRev;

    public String getDrawingRev() {
        return drawingRev;
    }

    public void setDrawingRev(String drawingRev) {
        this.drawingRev = drawingRev;
    }


    /**
     * An int row number next to the text sidRowNo. The two are not kept in step, so setting one
     * leaves the other at its default.
     */
    private int rowNo;

    private String sidRowNo;

    private String sidId;

    /**
     * 出货数量
     */
    private String deliverGoodsQty;

    /**
     * Returns the stored text. The delivery-related quantities in this block are independent of
     * qty, saleQty and issueQty.
     */
    public String getDeliverGoodsQty() {
        return deliverGoodsQty;
    }

    public void setDeliverGoodsQty(String deliverGoodsQty) {
        this.deliverGoodsQty = deliverGoodsQty;
    }


    /**
     * 取消交数量
     */
    private String cancelledQty;


    /**
     * Returned exactly as set. No method subtracts it from any other quantity.
     */
    public String getCancelledQty() {
        return cancelledQty;
    }

    public void setCancelledQty(String cancelledQty) {
        this.cancelledQty = cancelledQty;
    }

    /**
     * 交货数量
     */
    private String deliveryQty;

    /**
     * A third delivery quantity, held apart from deliverGoodsQty. The two may hold different text.
     */
    public String getDeliveryQty() {
        return deliveryQty;
    }

    public void setDeliveryQty(String deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    /**
     * The type is stored both as a double and as a String in separate fields. Setting the number
     * does not update deliveryTypeStr, and setting the text does not update the number.
     */
    private double deliveryType;
    private String deliveryTypeStr;
    /**
     * A double that defaults to 0.0, so an unset value reads the same as an explicit zero.
     */
    private double deliveryCompleted;


    public double getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(double deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryTypeStr() {
        return deliveryTypeStr;
    }

    public void setDeliveryTypeStr(String deliveryTypeStr) {
        this.deliveryTypeStr = deliveryTypeStr;
    }

    public double getDeliveryCompleted() {
        return deliveryCompleted;
    }

    public void setDeliveryCompleted(double deliveryCompleted) {
        this.deliveryCompleted = deliveryCompleted;
    }

    /**
     * 是否超交
     */
    private String exceedMaxQty;

    /**
     * Text, not a boolean. Any string is accepted, and checking it means comparing text.
     */
    public String getExceedMaxQty() {
        return exceedMaxQty;
    }

    public void setExceedMaxQty(String exceedMaxQty) {
        this.exceedMaxQty = exceedMaxQty;
    }

    /**
     * Reads a field declared with the maker and shipment fields further down.
     */
    public String getTradNo() {
        return tradNo;
    }

    public void setTradNo(String tradNo) {
        this.tradNo = tradNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    /**
     * The box number is stored and returned unchanged, with no format checks.
     */
    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    /**
     * A date kept as text, as are billDate and gmtCreate, so no conversion happens here.
     */
    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSaleDeliverGoodsId() {
        return saleDeliverGoodsId;
    }

    public void setSaleDeliverGoodsId(String saleDeliverGoodsId) {
        this.saleDeliverGoodsId = saleDeliverGoodsId;
    }

    public String getSaleDeliverGoodsDetailId() {
        return saleDeliverGoodsDetailId;
    }

    public void setSaleDeliverGoodsDetailId(String saleDeliverGoodsDetailId) {
        this.saleDeliverGoodsDetailId = saleDeliverGoodsDetailId;
    }


    public String getSaleDeliverGoodsBillNo() {
        return saleDeliverGoodsBillNo;
    }

    public void setSaleDeliverGoodsBillNo(String saleDeliverGoodsBillNo) {
        this.saleDeliverGoodsBillNo = saleDeliverGoodsBillNo;
    }

    /**
     * An int unlike the neighbouring bill number and ids, which are strings. It defaults to 0 when
     * never set.
     */
    public int getSaleDeliverGoodsRowNo() {
        return saleDeliverGoodsRowNo;
    }

    public void setSaleDeliverGoodsRowNo(int saleDeliverGoodsRowNo) {
        this.saleDeliverGoodsRowNo = saleDeliverGoodsRowNo;
    }

    /**
     * Start and end values are strings. Comparing them as text orders "10" before "9", so a
     * numeric range needs parsing first.
     */
    public String getStartSerialno() {
        return startSerialno;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }

    public String getEndSerialno() {
        return endSerialno;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    /**
     * Stored apart from the start and end values. Nothing here joins them into a full value.
     */
    public String getSerialNoPre() {
        return serialNoPre;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    /**
     * Returns one of several warehouse and location fields declared together further down. Each is
     * set on its own.
     */
    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * The storage location code sits apart from storageLocationId near the top of the class.
     */
    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    /**
     * Returns the stored text unchanged.
     */
    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    /**
     * sidId, sidRowNo, sidParentNo and sidParentId are four unrelated fields here. None is
     * computed from another.
     */
    public String getSidId() {
        return sidId;
    }

    public void setSidId(String sidId) {
        this.sidId = sidId;
    }

    /**
     * 客户料号
     */
    private String cusPartNo;

    public String getCusPartNo() {
        return cusPartNo;
    }

    public void setCusPartNo(String cusPartNo) {
        this.cusPartNo = cusPartNo;
    }

    /**
     * Separate from returnQty. Both are text and are never reconciled by this class.
     */
    private String saleOrderReturnQty;


    public String getSaleOrderReturnQty() {
        return saleOrderReturnQty;
    }

    public void setSaleOrderReturnQty(String saleOrderReturnQty) {
        this.saleOrderReturnQty = saleOrderReturnQty;
    }

    /**
     * The maker id, code and name are three strings with independent setters.
     */
    private String makerId;
    private String makerCode;
    private String makerName;
    /**
     * Fields declared here back accessors defined higher up. Access works whatever the declaration
     * order.
     */
    private String tradNo;
    private String personName;
    private String prepNo;
    private String prepBatchNo;
    private String boxNo;
    private String sendDate;
    private String saleDeliverGoodsBillNo;
    private String saleDeliverGoodsId;
    private String saleDeliverGoodsDetailId;
    private int saleDeliverGoodsRowNo;
    private String startSerialno;
    private String endSerialno;
    private String serialNoPre;

    public String getMakerId() {
        return makerId;
    }

    public void setMakerId(String makerId) {
        this.makerId = makerId;
    }

    public String getMakerCode() {
        return makerCode;
    }

    public void setMakerCode(String makerCode) {
        this.makerCode = makerCode;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    private String warehouseCode;
    private String warehouseName;
    private String storageLocationCode;
    private String storageLocationName;
    private String lpn;

    /**
     * parentId and sequenceNo are both text, so a sequence of "10" sorts before "2" when compared
     * as strings.
     */
    private String parentId;
    private String sequenceNo;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * Held apart from sidParentId further down.
     */
    private String sidParentNo;


    public String getSidParentNo() {
        return sidParentNo;
    }

    public void setSidParentNo(String sidParentNo) {
        this.sidParentNo = sidParentNo;
    }

    /**
     * An identifier stored as text with no link to the serial number fields above.
     */
    private String snInfoId;

    public String getSnInfoId() {
        return snInfoId;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    /**
     * Reads batchNo, which is declared just below the setter.
     */
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Independent of enableBatch. Storing a batch number does not change that switch, and the
     * reverse is also true.
     */
    private String batchNo;


    /**
     * Returns its own field. sidParentNo is not consulted.
     */
    public String getSidParentId() {
        return sidParentId;
    }

    public void setSidParentId(String sidParentId) {
        this.sidParentId = sidParentId;
    }


    private String sidParentId;

    /**
     * The source row id is text, while sourceRowNo is an int. Neither is derived from the other.
     */
    public String getSourceRowId() {
        return sourceRowId;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }


    private String sourceRowId;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getSidRowNo() {
        return sidRowNo;
    }

    public void setSidRowNo(String sidRowNo) {
        this.sidRowNo = sidRowNo;
    }

    /**
     * Returns 0 when never set, because the int field has no initializer.
     */
    public int getSourceRowNo() {
        return sourceRowNo;
    }

    public void setSourceRowNo(int sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    /**
     * Returns a field declared near the end of the class. It is unrelated to
     * materialAssistantUnitList, which holds beans rather than an id.
     */
    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    private int sourceRowNo;

    /**
     * deptAuthorizer is separate from authorizer near the top of the class. The authority name and
     * id that follow are also set one by one.
     */
    private String deptAuthorizer;
    private String authorityName;
    private String authorityId;

    public String getDeptAuthorizer() {
        return deptAuthorizer;
    }

    public void setDeptAuthorizer(String deptAuthorizer) {
        this.deptAuthorizer = deptAuthorizer;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    /**
     * The four department-related authority strings have independent setters. A caller that
     * changes the department should set every one it needs.
     */
    private String authorityCode;
    private String authorityDeptCode;
    private String authorityDeptId;
    private String authorityDeptName;

    public String getAuthorityCode() {
        return authorityCode;
    }

    public void setAuthorityCode(String authorityCode) {
        this.authorityCode = authorityCode;
    }

    public String getAuthorityDeptCode() {
        return authorityDeptCode;
    }

    public void setAuthorityDeptCode(String authorityDeptCode) {
        this.authorityDeptCode = authorityDeptCode;
    }

    public String getAuthorityDeptId() {
        return authorityDeptId;
    }

    public void setAuthorityDeptId(String authorityDeptId) {
        this.authorityDeptId = authorityDeptId;
    }

    public String getAuthorityDeptName() {
        return authorityDeptName;
    }

    public void setAuthorityDeptName(String authorityDeptName) {
        this.authorityDeptName = authorityDeptName;
    }

    /**
     * Declared last among the unit fields. Its getter and setter appear higher up.
     */
    private String assistantUnitId;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    /**
     * Weight held as text. No unit or numeric check is made.
     */
    public String getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(String netWeight) {
        this.netWeight = netWeight;
    }

    /**
     * Stock status is text, and stockMto is a separate field.
     */
    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    /**
     * Returns the stored text. It is not computed from taxPrice and qty, so a price of "10" with a
     * quantity of "3" does not yield "30" here.
     */
    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }


}
