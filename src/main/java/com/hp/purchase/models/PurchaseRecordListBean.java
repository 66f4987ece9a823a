/*
 * Wraps a list of PurchaseRecordBean rows in one holder; the list stays null until setList is
 * called.
 */
package com.hp.purchase.models;

import java.util.ArrayList;

public class PurchaseRecordListBean {
    private ArrayList<PurchaseRecordBean> list;

    public ArrayList<PurchaseRecordBean> getList() {
        return list;
    }

    public void setList(ArrayList<PurchaseRecordBean> list) {
        this.list = list;
    }
}
