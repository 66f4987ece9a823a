/*
 * Element of the queryShopKindInfo list envelope; both values are boxed, so the getters can return
 * null.
 */
package com.ph.arch.lib.common.business.bean;

/** 门店类型 (queryShopKindInfo). */
public class ShopKindInfo {
    public Integer shopKind;
    public Integer enableBase;

    public Integer getShopKind() {
        return shopKind;
    }

    public Integer getEnableBase() {
        return enableBase;
    }
}
