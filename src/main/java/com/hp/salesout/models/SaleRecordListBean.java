/*
 * Wraps a list of SaleRecordBean items; setList stores and getList returns the same reference.
 */
package com.hp.salesout.models;

import java.util.List;

public class SaleRecordListBean {
    private List<SaleRecordBean> list;

    public List<SaleRecordBean> getList() {
        return list;
    }

    public void setList(List<SaleRecordBean> list) {
        this.list = list;
    }

}
