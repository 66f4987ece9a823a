/*
 * Wraps a list of PmRecordBean records; the list is stored by reference and stays null when unset.
 */
package com.hp.pm.models;

import java.util.List;

public class PmRecordListBean {

  private List<PmRecordBean> list;

  public List<PmRecordBean> getList() {
    return list;
  }

  public void setList(List<PmRecordBean> list) {
    this.list = list;
  }
}
