/*
 * Holds the factory rules from queryFactoryRule as public fields that callers read directly. The
 * boxed Boolean and Integer flags also have methods that turn null into false, so callers need no
 * null check. getLocalFactoryConfigData returns the instance AppConfig gives, without making a
 * request.
 */
package com.ph.arch.lib.common.business.bean;

import com.ph.arch.lib.common.business.AppConfig;

/** 厂别规则 (queryFactoryRule). Java bean so both property and getter forms compile. */
public class FactoryConfigData {
    public Boolean isControlByRole;
    public Boolean isEnableDataRole;
    public String shopAccount;
    /** Bit set of the devices that show a watermark (e.g. 40 = PDA). */
    public Integer isPadOrPdaWaterMark;
    public int enableSerialNumberManagement;
    public String ppByproduct;
    public int stkCountType;
    public int stkCountingType;
    public int barcardUseType;
    /**
     * Starts at 2, while the other int fields start at 0.
     */
    public int qtyPrecision = 2;
    public int mtoRule;
    public int enableUnitSecond;
    public int enableCharacter;
    public int enableCharacterCoverSpec;
    public int saleEnableChargeUnit;
    public int purchaseEnableChargeUnit;
    public String ppSecondUnit;
    public int enableWarehouseAssistantUnit;
    public int enablePurOrderAssistantUnit;
    public int enableSaleOrderAssistantUnit;
    public int enableProductionAssistantUnit;
    public int enableMaterialEncoded;
    public int enableEncodeReverse;
    public int enableSupplier;
    public String stockDetailSave;
    public int purDeliverSourceType;
    public int saleShipSourceType;
    public int soReturnNoSourceAllowed;
    public int ppStockSourceType;
    public int mustEnableFlowcard;
    public int pickingOutOrderSourceType;
    public int purReturnNoSourceAllowed;

    public static FactoryConfigData getLocalFactoryConfigData() {
        return AppConfig.INSTANCE.getFactoryConfigData();
    }

    /**
     * Only Boolean.TRUE gives true; null and FALSE both give false.
     */
    public boolean isControlByRole() {
        return Boolean.TRUE.equals(isControlByRole);
    }

    public boolean isEnableDataRole() {
        return Boolean.TRUE.equals(isEnableDataRole);
    }

    /**
     * True only when every bit of device is also set in the field, and false when the field is
     * null. Example: a field of 40 with device 8 gives 40 & 8 = 8, so true; device 12 gives 40 &
     * 12 = 8, which is not 12, so false. Device 0 matches any non-null field.
     */
    public Boolean isPadOrPdaWaterMark(int device) {
        return isPadOrPdaWaterMark != null && (isPadOrPdaWaterMark & device) == device;
    }

    /**
     * Only these five fields have getters; the other fields are read directly.
     */
    public int getBarcardUseType() {
        return barcardUseType;
    }

    public int getQtyPrecision() {
        return qtyPrecision;
    }

    public int getEnableSerialNumberManagement() {
        return enableSerialNumberManagement;
    }

    public int getEnableUnitSecond() {
        return enableUnitSecond;
    }

    public String getStockDetailSave() {
        return stockDetailSave;
    }
}
