/*
 * Wraps a list of MRRecordBean records, returning and storing the list reference as given.
 */
package com.hp.mr.models;

import java.util.List;

public class MRRecordListBean {

    private List<MRRecordBean> list;

    public List<MRRecordBean> getList() {
        return list;
    }

    public void setList(List<MRRecordBean> list) {
        this.list = list;
    }
}
