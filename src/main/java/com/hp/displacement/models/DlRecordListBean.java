/*
 * Wraps a list of DlRecordBean, stored and returned by reference, null until set.
 */
package com.hp.displacement.models;

import java.util.List;

public class DlRecordListBean {
    private List<DlRecordBean> list;

    public List<DlRecordBean> getList() {
        return list;
    }

    public void setList(List<DlRecordBean> list) {
        this.list = list;
    }
}
