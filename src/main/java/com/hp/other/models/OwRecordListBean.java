/*
 * Wraps a list of OwRecordBean records behind one getter and setter; the list stays null until
 * set.
 */
package com.hp.other.models;

import java.util.List;

public class OwRecordListBean {

    private List<OwRecordBean> list;

    public List<OwRecordBean> getList() {
        return list;
    }

    public void setList(List<OwRecordBean> list) {
        this.list = list;
    }
}
