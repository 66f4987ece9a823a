/*
 * Wraps a list of SiRecordBean records; the list stays null until setList stores one.
 */
package com.hp.stock.models;

import java.util.List;

public class SiRecordListBean {
    private List<SiRecordBean> list;

    public List<SiRecordBean> getList() {
        return list;
    }

    public void setList(List<SiRecordBean> list) {
        this.list = list;
    }
}
