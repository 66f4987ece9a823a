/*
 * Wraps a list of BomStockMatchInBean entries; setList stores the given reference, getList returns
 * it.
 */
package com.hp.pm.models;

import java.util.ArrayList;

public class BomStockMatchBean {
    private ArrayList<BomStockMatchInBean> list;

    public ArrayList<BomStockMatchInBean> getList() {
        return list;
    }

    public void setList(ArrayList<BomStockMatchInBean> list) {
        this.list = list;
    }
}
