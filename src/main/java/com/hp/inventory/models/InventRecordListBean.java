/*
 * Wraps a list of InventRecordBean records behind a plain getter and setter, with no parcelling of
 * its own.
 */
package com.hp.inventory.models;

import java.util.List;

/**
 * 票据列表返回对象
 */
public class InventRecordListBean {
    private List<InventRecordBean> list;

    public List<InventRecordBean> getList() {
        return list;
    }

    public void setList(List<InventRecordBean> list) {
        this.list = list;
    }
}
