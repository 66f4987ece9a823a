/*
 * Holds one sales-return record line with the same kind of bill, customer, material, warehouse,
 * location, unit and serial data as the detail bean, plus sale-order figures, material feature
 * flags and a list of bound characteristics. Most quantities, the conversion rate and processNo
 * are text and most statuses, types and row numbers are int, so they differ in type from the
 * detail bean's doubles. Nearly every member is a plain get and set pair; the exceptions are
 * getStorageLocationDes, which builds a label from defaultMaterialLocation, two accessor pairs
 * sharing the barcode field, and return-type accessors named return_type.
 */
package com.hp.salesreturn.models;

import com.ph.commonlib.models.BindedCharacterBean;

import java.util.List;

/**
 * desc: 销售退货单查询记录bean类
 */
public class SaleReturnRecordBean {

    /**
     * String fields start null, int fields 0, the double 0.0 and the boolean false until set.
     */
    private String id;
    private String billNo;
    private String prepNo;
    private String prepBatchNo;
    /**
     * Named returnType, but its only accessors are getReturn_type and setReturn_type, so bean
     * introspection sees a property called return_type and none called returnType.
     */
    private int returnType;
    private String mto;
    private int returnStatus;
    private String customerId;
    private String customerCode;
    private String customerName;
    private int stockStatus;
    private String stockUnitId;
    private String stockUnitCode;
    private String stockUnitName;
    /**
     * The rate is text here while the detail bean stores a double; "0.5" parses to exactly 0.5,
     * but "0.1" parses to the nearest double, not exactly one tenth.
     */
    private String stockUnitConversionRate;
    /**
     * Held as text, not parsed or checked here; "3" and "3.0" are different strings, so two equal
     * quantities can fail an equals test, and callers must parse before adding.
     */
    private String qty;
    /**
     * The one double among these unit fields, matching the type the detail bean uses for the same
     * name while its neighbours here differ.
     */
    private double stockConversionMode;
    private String stockMto;
    private String returnQty;
    private String stockUnitQty;
    /**
     * 销售出库单号
     */
    private String saleOrderBillNo;
    /**
     * 销售行号
     */
    private int saleOrderRowNo;
    /**
     * 销售订单出库数
     */
    private String saleOrderIssueQty;
    /**
     * 销售订单累计退货数
     */
    private String saleOrderReturnQty;
    private String authorizer;
    private String deptAuthorizer;
    private String parentId;
    /**
     * An int here but a double in the detail bean; copying there widens automatically, copying
     * back needs a cast.
     */
    private int rowNo;
    private String materialId;
    private String materialCode;

    /**
     * 物料名称
     */
    private String materialName;
    /**
     * 批号
     */
    private String batchNo;

    private String warehouseId;
    /**
     * 出库仓库编码
     */
    private String warehouseCode;
    /**
     * 出库仓库名称
     */
    private String warehouseName;
    /**
     * 出库库位名称
     */
    private String storageLocationName;
    /**
     * 库位编码
     */
    private String storageLocationCode;
    private String storageLocationId;
    /**
     * Public, so code can write it directly without the setter; getDefaultMaterialLocation,
     * isDefaultMaterialLocation and getStorageLocationDes all see such writes on their next call.
     */
    public boolean defaultMaterialLocation;
    public String storageLocationDes;

    private String LPN;
    private String assistantUnitId;
    private String sourceRowId;
    private String sourceId;
    private String sourceBillNo;
    private int sourceRowNo;
    private String remark;
    private String materialSpec;
    private String processNo;
    private String cardNo;
    private String boxNo;
    private String sequenceNo;
    private String serialNoPre;
    private String startSerialNo;
    private String endSerialNo;
    private String snInfoId;
    private int barcodeType;
    private String deliveryQty;

    /**
     * 是否启用物料批号
     */
    private int enableBatch;
    /**
     * 是否启用物料特征值
     */
    private int enableCharacter;
    /**
     * Kept apart from bindedCharacterList; setting either one leaves the other as it was, so the
     * text and the list can disagree.
     */
    private String bindedCharacter;
    private List<BindedCharacterBean> bindedCharacterList;
    /**
     * Shared by two accessor pairs, getBarCode/setBarCode and getBarcode/setBarcode; a value
     * written through either is returned by both getters, so setBarCode("A1") then getBarcode()
     * yields "A1".
     */
    private String barcode;
    private int outboundSourceType;
    /**
     * The feature flags enableBatch, enableCharacter, enableSerialNo and enableMto are int, not
     * boolean, and nothing here limits them to particular values.
     */
    private int enableSerialNo;
    private int enableMto;

    public int getSaleOrderRowNo() {
        return saleOrderRowNo;
    }

    public void setSaleOrderRowNo(int saleOrderRowNo) {
        this.saleOrderRowNo = saleOrderRowNo;
    }

    public String getSaleOrderIssueQty() {
        return saleOrderIssueQty;
    }

    public void setSaleOrderIssueQty(String saleOrderIssueQty) {
        this.saleOrderIssueQty = saleOrderIssueQty;
    }

    public String getSaleOrderReturnQty() {
        return saleOrderReturnQty;
    }

    public void setSaleOrderReturnQty(String saleOrderReturnQty) {
        this.saleOrderReturnQty = saleOrderReturnQty;
    }

    /**
     * The field these accessors use is declared just after them; Java lets methods refer to a
     * field declared later in the class body, so the order has no effect.
     */
    public String getWriteSourceBillNo() {
        return writeSourceBillNo;
    }

    public void setWriteSourceBillNo(String writeSourceBillNo) {
        this.writeSourceBillNo = writeSourceBillNo;
    }

    private String writeSourceBillNo;

    // Derived from defaultMaterialLocation; the storageLocationDes field is not read here
    public String getStorageLocationDes() {
        // Returns one of two fixed labels and never null: true gives "(默认)", the default marker,
        // and false, which a never-set bean also holds, gives "(推荐)", the recommended marker.
        return defaultMaterialLocation ? "(默认)" : "(推荐)";
    }

    /**
     * To change the label returned above, set defaultMaterialLocation instead;
     * setDefaultMaterialLocation(true) switches it to "(默认)".
     */
    public void setStorageLocationDes(String storageLocationDes) {
        this.storageLocationDes = storageLocationDes;
    }

    public String getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public int getReturn_type() {
        return returnType;
    }

    public String getMto() {
        return mto;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public String getStockUnitId() {
        return stockUnitId;
    }

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public String getStockUnitName() {
        return stockUnitName;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getQty() {
        return qty;
    }

    public double getStockConversionMode() {
        return stockConversionMode;
    }

    public String getStockMto() {
        return stockMto;
    }

    public String getReturnQty() {
        return returnQty;
    }

    public String getStockUnitQty() {
        return stockUnitQty;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public String getDeptAuthorizer() {
        return deptAuthorizer;
    }

    public String getParentId() {
        return parentId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }


    public String getStorageLocationName() {
        return storageLocationName;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public String getStorageLocationId() {
        return storageLocationId;
    }

    public String getLPN() {
        return LPN;
    }

    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getSourceRowId() {
        return sourceRowId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSaleOrderBillNo() {
        return saleOrderBillNo;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public int getSourceRowNo() {
        return sourceRowNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getStartSerialNo() {
        return startSerialNo;
    }

    public String getEndSerialNo() {
        return endSerialNo;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public String getDeliveryQty() {
        return deliveryQty;
    }

    /**
     * Writes the returnType field; the parameter name follows the accessor rather than the field.
     */
    public void setReturn_type(int return_type) {
        this.returnType = return_type;
    }

    /**
     * Boxes the primitive field to Boolean, so the result is never null; isDefaultMaterialLocation
     * reads the same field unboxed, and the two always agree.
     */
    public Boolean getDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }

    public boolean isDefaultMaterialLocation() {
        return defaultMaterialLocation;
    }


    public int getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public int getEnableCharacter() {
        return enableCharacter;
    }

    public void setEnableCharacter(int enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public String getBindedCharacter() {
        return bindedCharacter;
    }

    public void setBindedCharacter(String bindedCharacter) {
        this.bindedCharacter = bindedCharacter;
    }

    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    /**
     * Stores the caller's list object itself, not a copy, so later adds or removes on that list
     * show through getBindedCharacterList; null is accepted and returned as is.
     */
    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }

    public String getBarCode() {
        return barcode;
    }

    public void setBarCode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getOutboundSourceType() {
        return outboundSourceType;
    }

    public void setOutboundSourceType(int outboundSourceType) {
        this.outboundSourceType = outboundSourceType;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    /**
     * Accepts any string, including null, empty or non-numeric text; no parsing happens until some
     * caller converts it.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStockConversionMode(double stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    public void setStockMto(String stockMto) {
        this.stockMto = stockMto;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public void setDeptAuthorizer(String deptAuthorizer) {
        this.deptAuthorizer = deptAuthorizer;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }


    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setLPN(String LPN) {
        this.LPN = LPN;
    }

    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public void setSourceRowId(String sourceRowId) {
        this.sourceRowId = sourceRowId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    /**
     * An int here but a double in SaleReturnDetailBean; an int passed there widens exactly, so 7
     * becomes 7.0.
     */
    public void setSourceRowNo(int sourceRowNo) {
        this.sourceRowNo = sourceRowNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setStartSerialNo(String startSerialNo) {
        this.startSerialNo = startSerialNo;
    }

    public void setEndSerialNo(String endSerialNo) {
        this.endSerialNo = endSerialNo;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    /**
     * Any int is stored, and nothing here ties barcodeType to which barcode accessor pair was
     * used.
     */
    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setDeliveryQty(String deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    /**
     * Passing false makes getStorageLocationDes return "(推荐)", and true makes it return "(默认)".
     */
    public void setDefaultMaterialLocation(boolean defaultMaterialLocation) {
        this.defaultMaterialLocation = defaultMaterialLocation;
    }
}
