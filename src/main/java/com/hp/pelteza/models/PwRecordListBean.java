/*
 * Wraps a list of PwRecordBean records behind a getter and setter; the list stays null until set.
 */
package com.hp.pelteza.models;

import java.util.List;

public class PwRecordListBean {
    private List<PwRecordBean> list;

    public List<PwRecordBean> getList() {
        return list;
    }

    public void setList(List<PwRecordBean> list) {
        this.list = list;
    }
}
