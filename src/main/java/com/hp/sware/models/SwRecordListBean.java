/*
 * Wraps a list of SwRecordBean records, which stays null until setList is called.
 */
package com.hp.sware.models;

import java.util.List;

public class SwRecordListBean {
    private List<SwRecordBean> list;

    public List<SwRecordBean> getList() {
        return list;
    }

    public void setList(List<SwRecordBean> list) {
        this.list = list;
    }
}
