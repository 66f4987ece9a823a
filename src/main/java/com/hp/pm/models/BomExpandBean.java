/*
 * Holds one expanded bill-of-materials row as 65 String fields covering material, process, unit,
 * stock, location and batch data, and moves it between Android components through Parcel.
 * writeToParcel writes every field with writeString in one fixed order: indexNo first, then the
 * run from assistantUnitId to workOrderId, then barcode, batchNo, prepBatchNo, prepNo and cardNo.
 * The protected Parcel constructor, reached through CREATOR, and readFromParcel read back in
 * exactly that order, because a Parcel keeps only positions and no field names. Getters and
 * setters do plain assignment with no parsing, so quantities and flags stay text.
 */
package com.hp.pm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable so an instance can travel in an Intent or Bundle; the parcel layout is
 * simply the sequence of writeString calls, so any added field must be inserted at the same place
 * in writeToParcel, the Parcel constructor and readFromParcel.
 */
public class BomExpandBean implements Parcelable {
    /**
     * Every field is a String, including counts, rates, weights and on/off flags, so callers must
     * parse them; writeString and readString carry null through, so a field left unset is still
     * null after a round trip.
     */
    private String assistantUnitId;
    private String attributeItemCode;
    private String attributeItemId;
    private String attributeItemName;
    /**
     * Quantities are kept as text and this class does no arithmetic, so a value such as "2.5" or
     * an empty string is stored and parcelled exactly as given.
     */
    private String baseQty;
    private String bindedCharacterStr;
    private String bomCode;
    private String bomDetailUniqueKey;
    private String bomName;
    private String bomVersion;
    private String cardId;
    /**
     * Flag-like fields such as enableCharacter, enableEncode and enableMto are Strings, so no
     * true/false meaning is enforced here and any text is accepted.
     */
    private String enableCharacter;
    private String enableEncode;
    private String enableEncodeReverse;
    private String enableMto;
    private String flowCardPick;
    /**
     * Timestamps are plain strings too; no format is checked when they are set or parcelled.
     */
    private String gmtCreate;
    private String gmtModified;
    private String id;
    /**
     * Declared inside the alphabetical run, but it is written and read first in the parcel, ahead
     * of assistantUnitId; its parcel position comes from the write order, not from this
     * declaration.
     */
    private String indexNo;
    private String materialCode;
    private String materialId;
    private String materialName;
    private String materialSpec;
    private String mto;
    private String netWeight;
    private String parentId;
    private String pickingOutQty;
    private String pickingProcess;
    private String pickingState;
    private String processCode;
    private String processId;
    private String processName;
    private String processNo;
    private String processType;
    private String remark;
    private String rowNo;
    /**
     * scrapRate and stockUnitConversionRate are text as well; a rate of "0.05" goes in and comes
     * out as those four characters, with no conversion to a number.
     */
    private String scrapRate;
    private String secondQty;
    private String shopfloorId;
    private String site;
    private String stockAccountQty;
    private String stockConversionMode;
    private String stockUnitCode;
    private String stockUnitConversionRate;
    private String stockUnitId;
    private String stockUnitName;
    private String stockUnitQty;
    private String storageLocationId;
    private String storageLocationName;
    private String subQty;
    private String unitCode;
    private String unitCodeSecond;
    private String unitId;
    private String unitIdSecond;
    private String unitName;
    private String unitNameSecond;
    private String useType;
    private String warehouseId;
    private String workOrderId;
    /**
     * The five fields from barcode to cardNo sit after workOrderId in the parcel, in this declared
     * order rather than in alphabetical place, and cardNo is the 65th and last string.
     */
    private String barcode;
    private String batchNo;
    private String prepBatchNo;
    private String prepNo;
    private String cardNo;

    /**
     * Leaves all 65 fields null, the default for String fields; values then come from the setters
     * or from a Parcel.
     */
    public BomExpandBean() {
    }

    /**
     * Getters return the stored reference as it is, which is null for any field never set or
     * parcelled as null.
     */
    public String getAssistantUnitId() {
        return assistantUnitId;
    }

    public String getAttributeItemCode() {
        return attributeItemCode;
    }

    public String getAttributeItemId() {
        return attributeItemId;
    }

    public String getAttributeItemName() {
        return attributeItemName;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBaseQty() {
        return baseQty;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBindedCharacterStr() {
        return bindedCharacterStr;
    }

    public String getBomCode() {
        return bomCode;
    }

    public String getBomDetailUniqueKey() {
        return bomDetailUniqueKey;
    }

    public String getBomName() {
        return bomName;
    }

    public String getBomVersion() {
        return bomVersion;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getEnableCharacter() {
        return enableCharacter;
    }

    public String getEnableEncode() {
        return enableEncode;
    }

    public String getEnableEncodeReverse() {
        return enableEncodeReverse;
    }

    public String getEnableMto() {
        return enableMto;
    }

    public String getFlowCardPick() {
        return flowCardPick;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getIndexNo() {
        return indexNo;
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

    public String getNetWeight() {
        return netWeight;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPickingOutQty() {
        return pickingOutQty;
    }

    public String getPickingProcess() {
        return pickingProcess;
    }

    public String getPickingState() {
        return pickingState;
    }

    public String getPrepBatchNo() {
        return prepBatchNo;
    }

    public String getPrepNo() {
        return prepNo;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessNo() {
        return processNo;
    }

    public String getProcessType() {
        return processType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRowNo() {
        return rowNo;
    }

    public String getScrapRate() {
        return scrapRate;
    }

    public String getSecondQty() {
        return secondQty;
    }

    public String getShopfloorId() {
        return shopfloorId;
    }

    public String getSite() {
        return site;
    }

    public String getStockAccountQty() {
        return stockAccountQty;
    }

    public String getStockConversionMode() {
        return stockConversionMode;
    }

    public String getStockUnitCode() {
        return stockUnitCode;
    }

    public String getStockUnitConversionRate() {
        return stockUnitConversionRate;
    }

    public String getStockUnitId() {
        return stockUnitId;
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

    public String getStorageLocationName() {
        return storageLocationName;
    }

    public String getSubQty() {
        return subQty;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitCodeSecond() {
        return unitCodeSecond;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitIdSecond() {
        return unitIdSecond;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitNameSecond() {
        return unitNameSecond;
    }

    public String getUseType() {
        return useType;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    /**
     * 从Parcel对象中读取数据,并赋值给成员变量
     *
     * @param in 也就是实体在序列化时的Parcel对象
     */
    public void readFromParcel(Parcel in) {
        // Refills this existing instance in place with the same 65 reads as the Parcel
        // constructor, in the same order, so it can decode what writeToParcel produced. Each
        // readString consumes the next slot, so the Parcel must be positioned at this bean's first
        // string; indexNo comes first to match the first writeString.
        indexNo = in.readString();

        // Strings 2 to 60, from assistantUnitId through workOrderId, match writeToParcel one to
        // one. For example, materialCode is the 21st string; if the bomName read were dropped,
        // bomVersion would receive the bomName value and every later field would be shifted by one
        // slot.
        assistantUnitId = in.readString();
        attributeItemCode = in.readString();
        attributeItemId = in.readString();
        attributeItemName = in.readString();
        baseQty = in.readString();
        bindedCharacterStr = in.readString();
        bomCode = in.readString();
        bomDetailUniqueKey = in.readString();
        bomName = in.readString();
        bomVersion = in.readString();
        cardId = in.readString();
        enableCharacter = in.readString();
        enableEncode = in.readString();
        enableEncodeReverse = in.readString();
        enableMto = in.readString();
        flowCardPick = in.readString();
        gmtCreate = in.readString();
        gmtModified = in.readString();
        id = in.readString();
        materialCode = in.readString();
        materialId = in.readString();
        materialName = in.readString();
        materialSpec = in.readString();
        mto = in.readString();
        netWeight = in.readString();
        parentId = in.readString();
        pickingOutQty = in.readString();
        pickingProcess = in.readString();
        pickingState = in.readString();
        processCode = in.readString();
        processId = in.readString();
        processName = in.readString();
        processNo = in.readString();
        processType = in.readString();
        remark = in.readString();
        rowNo = in.readString();
        scrapRate = in.readString();
        secondQty = in.readString();
        shopfloorId = in.readString();
        site = in.readString();
        stockAccountQty = in.readString();
        stockConversionMode = in.readString();
        stockUnitCode = in.readString();
        stockUnitConversionRate = in.readString();
        stockUnitId = in.readString();
        stockUnitName = in.readString();
        stockUnitQty = in.readString();
        storageLocationId = in.readString();
        storageLocationName = in.readString();
        subQty = in.readString();
        unitCode = in.readString();
        unitCodeSecond = in.readString();
        unitId = in.readString();
        unitIdSecond = in.readString();
        unitName = in.readString();
        unitNameSecond = in.readString();
        useType = in.readString();
        warehouseId = in.readString();
        workOrderId = in.readString();

        // barcode and batchNo, strings 61 and 62, follow workOrderId here just as in
        // writeToParcel; the blank lines have no effect on the layout.
        barcode = in.readString();
        batchNo = in.readString();

        // prepBatchNo, prepNo and cardNo close the sequence as strings 63 to 65.
        prepBatchNo = in.readString();
        prepNo = in.readString();
        cardNo = in.readString();
    }

    /**
     * Setters assign the argument directly with no trimming, validation or null check; passing
     * null clears the field, which is then parcelled as null.
     */
    public void setAssistantUnitId(String assistantUnitId) {
        this.assistantUnitId = assistantUnitId;
    }

    public void setAttributeItemCode(String attributeItemCode) {
        this.attributeItemCode = attributeItemCode;
    }

    public void setAttributeItemId(String attributeItemId) {
        this.attributeItemId = attributeItemId;
    }

    public void setAttributeItemName(String attributeItemName) {
        this.attributeItemName = attributeItemName;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBaseQty(String baseQty) {
        this.baseQty = baseQty;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBindedCharacterStr(String bindedCharacterStr) {
        this.bindedCharacterStr = bindedCharacterStr;
    }

    public void setBomCode(String bomCode) {
        this.bomCode = bomCode;
    }

    public void setBomDetailUniqueKey(String bomDetailUniqueKey) {
        this.bomDetailUniqueKey = bomDetailUniqueKey;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public void setBomVersion(String bomVersion) {
        this.bomVersion = bomVersion;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEnableCharacter(String enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public void setEnableEncode(String enableEncode) {
        this.enableEncode = enableEncode;
    }

    public void setEnableEncodeReverse(String enableEncodeReverse) {
        this.enableEncodeReverse = enableEncodeReverse;
    }

    public void setEnableMto(String enableMto) {
        this.enableMto = enableMto;
    }

    public void setFlowCardPick(String flowCardPick) {
        this.flowCardPick = flowCardPick;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexNo(String indexNo) {
        this.indexNo = indexNo;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setMto(String mto) {
        this.mto = mto;
    }

    public void setNetWeight(String netWeight) {
        this.netWeight = netWeight;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPickingOutQty(String pickingOutQty) {
        this.pickingOutQty = pickingOutQty;
    }

    public void setPickingProcess(String pickingProcess) {
        this.pickingProcess = pickingProcess;
    }

    public void setPickingState(String pickingState) {
        this.pickingState = pickingState;
    }

    public void setPrepBatchNo(String prepBatchNo) {
        this.prepBatchNo = prepBatchNo;
    }

    public void setPrepNo(String prepNo) {
        this.prepNo = prepNo;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public void setScrapRate(String scrapRate) {
        this.scrapRate = scrapRate;
    }

    public void setSecondQty(String secondQty) {
        this.secondQty = secondQty;
    }

    public void setShopfloorId(String shopfloorId) {
        this.shopfloorId = shopfloorId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStockAccountQty(String stockAccountQty) {
        this.stockAccountQty = stockAccountQty;
    }

    public void setStockConversionMode(String stockConversionMode) {
        this.stockConversionMode = stockConversionMode;
    }

    public void setStockUnitCode(String stockUnitCode) {
        this.stockUnitCode = stockUnitCode;
    }

    public void setStockUnitConversionRate(String stockUnitConversionRate) {
        this.stockUnitConversionRate = stockUnitConversionRate;
    }

    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }

    public void setStockUnitName(String stockUnitName) {
        this.stockUnitName = stockUnitName;
    }

    public void setStockUnitQty(String stockUnitQty) {
        this.stockUnitQty = stockUnitQty;
    }

    public void setStorageLocationId(String storageLocationId) {
        this.storageLocationId = storageLocationId;
    }

    public void setStorageLocationName(String storageLocationName) {
        this.storageLocationName = storageLocationName;
    }

    public void setSubQty(String subQty) {
        this.subQty = subQty;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitCodeSecond(String unitCodeSecond) {
        this.unitCodeSecond = unitCodeSecond;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitIdSecond(String unitIdSecond) {
        this.unitIdSecond = unitIdSecond;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitNameSecond(String unitNameSecond) {
        this.unitNameSecond = unitNameSecond;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    // 写数据进行序列化的时候回被调用
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 65 fields in a fixed order starting with indexNo; flags is never consulted,
        // so the output is the same for every flag value, and only these strings go into the
        // parcel.
        dest.writeString(indexNo);
        dest.writeString(assistantUnitId);
        dest.writeString(attributeItemCode);
        dest.writeString(attributeItemId);
        dest.writeString(attributeItemName);
        dest.writeString(baseQty);
        dest.writeString(bindedCharacterStr);
        dest.writeString(bomCode);
        dest.writeString(bomDetailUniqueKey);
        dest.writeString(bomName);
        dest.writeString(bomVersion);
        dest.writeString(cardId);
        dest.writeString(enableCharacter);
        dest.writeString(enableEncode);
        dest.writeString(enableEncodeReverse);
        dest.writeString(enableMto);
        dest.writeString(flowCardPick);
        dest.writeString(gmtCreate);
        dest.writeString(gmtModified);
        dest.writeString(id);
        dest.writeString(materialCode);
        dest.writeString(materialId);
        dest.writeString(materialName);
        dest.writeString(materialSpec);
        dest.writeString(mto);
        dest.writeString(netWeight);
        dest.writeString(parentId);
        dest.writeString(pickingOutQty);
        dest.writeString(pickingProcess);
        dest.writeString(pickingState);
        dest.writeString(processCode);
        dest.writeString(processId);
        dest.writeString(processName);
        dest.writeString(processNo);
        dest.writeString(processType);
        dest.writeString(remark);
        dest.writeString(rowNo);
        dest.writeString(scrapRate);
        dest.writeString(secondQty);
        dest.writeString(shopfloorId);
        dest.writeString(site);
        dest.writeString(stockAccountQty);
        dest.writeString(stockConversionMode);
        dest.writeString(stockUnitCode);
        dest.writeString(stockUnitConversionRate);
        dest.writeString(stockUnitId);
        dest.writeString(stockUnitName);
        dest.writeString(stockUnitQty);
        dest.writeString(storageLocationId);
        dest.writeString(storageLocationName);
        dest.writeString(subQty);
        dest.writeString(unitCode);
        dest.writeString(unitCodeSecond);
        dest.writeString(unitId);
        dest.writeString(unitIdSecond);
        dest.writeString(unitName);
        dest.writeString(unitNameSecond);
        dest.writeString(useType);
        dest.writeString(warehouseId);
        // Ends the 59-field run that starts with assistantUnitId.
        dest.writeString(workOrderId);

        // The trailing five, barcode to cardNo, are written after workOrderId, and both readers
        // take them at the same point; reordering them here alone would swap values, e.g. writing
        // batchNo before barcode would bring the batchNo value back in barcode.
        dest.writeString(barcode);
        dest.writeString(batchNo);
        dest.writeString(prepBatchNo);
        dest.writeString(prepNo);
        dest.writeString(cardNo);

    }

    /**
     * Builds a new bean from a Parcel that writeToParcel filled, reading the 65 strings in the
     * same order as readFromParcel from the Parcel's current position. CREATOR calls it; being
     * protected, unrelated classes in other packages decode through CREATOR instead.
     */
    protected BomExpandBean(Parcel in) {
        // indexNo first, mirroring the first writeString.
        indexNo = in.readString();
        assistantUnitId = in.readString();
        attributeItemCode = in.readString();
        attributeItemId = in.readString();
        attributeItemName = in.readString();
        baseQty = in.readString();
        bindedCharacterStr = in.readString();
        bomCode = in.readString();
        bomDetailUniqueKey = in.readString();
        bomName = in.readString();
        bomVersion = in.readString();
        cardId = in.readString();
        enableCharacter = in.readString();
        enableEncode = in.readString();
        enableEncodeReverse = in.readString();
        enableMto = in.readString();
        flowCardPick = in.readString();
        gmtCreate = in.readString();
        gmtModified = in.readString();
        id = in.readString();
        materialCode = in.readString();
        materialId = in.readString();
        materialName = in.readString();
        materialSpec = in.readString();
        mto = in.readString();
        netWeight = in.readString();
        parentId = in.readString();
        pickingOutQty = in.readString();
        pickingProcess = in.readString();
        pickingState = in.readString();
        processCode = in.readString();
        processId = in.readString();
        processName = in.readString();
        processNo = in.readString();
        processType = in.readString();
        remark = in.readString();
        rowNo = in.readString();
        scrapRate = in.readString();
        secondQty = in.readString();
        shopfloorId = in.readString();
        site = in.readString();
        stockAccountQty = in.readString();
        stockConversionMode = in.readString();
        stockUnitCode = in.readString();
        stockUnitConversionRate = in.readString();
        stockUnitId = in.readString();
        stockUnitName = in.readString();
        stockUnitQty = in.readString();
        storageLocationId = in.readString();
        storageLocationName = in.readString();
        subQty = in.readString();
        unitCode = in.readString();
        unitCodeSecond = in.readString();
        unitId = in.readString();
        unitIdSecond = in.readString();
        unitName = in.readString();
        unitNameSecond = in.readString();
        useType = in.readString();
        warehouseId = in.readString();
        workOrderId = in.readString();

        // Strings 61 to 65, barcode through cardNo, the same tail that writeToParcel writes last.
        barcode = in.readString();
        batchNo = in.readString();
        prepBatchNo = in.readString();
        prepNo = in.readString();
        cardNo = in.readString();
    }

    /**
     * 创建，实现从Parcel容器中读取传递数据值的功能
     */
    public static final Creator<BomExpandBean> CREATOR = new Creator<BomExpandBean>() {
        // Android locates this through the public static CREATOR field when unparcelling; each
        // call returns a fresh bean built by the Parcel constructor from the current read
        // position.
        @Override
        public BomExpandBean createFromParcel(Parcel in) {
            return new BomExpandBean(in);
        }

        // Used when a typed array of these beans is unparcelled; it only allocates, so every slot
        // is null until filled.
        @Override
        public BomExpandBean[] newArray(int size) {
            return new BomExpandBean[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, so the
     * CONTENTS_FILE_DESCRIPTOR bit stays unset.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
