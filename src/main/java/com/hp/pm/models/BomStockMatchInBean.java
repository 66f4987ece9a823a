/*
 * Carries one StockAccountRecordBean reference; the accessors store and return that same
 * reference, initially null.
 */
package com.hp.pm.models;

public class BomStockMatchInBean {
    private StockAccountRecordBean stockAccountResponse;

    public StockAccountRecordBean getStockAccountResponse() {
        return stockAccountResponse;
    }

    public void setStockAccountResponse(StockAccountRecordBean stockAccountResponse) {
        this.stockAccountResponse = stockAccountResponse;
    }
}
