/*
 * Holds one count record whose fields are set and read through plain setters and getters, with no
 * validation or derived values.
 */
package com.hp.inventory.models;

public class InventCountBean {

  
  /**
   * The creation and modification times stay as strings, and nothing here parses or orders them.
   */
  private String gmtCreate;
  private String gmtModified;
  private int id;
  /**
   * Both quantities are ints that start at 0 and are stored independently, so nothing keeps them
   * consistent with each other.
   */
  private int stkCountingQty;
  private int waitStkCountingQty;
  

  
  
  public String getGmtCreate() {
    return gmtCreate;
  }

  public void setGmtCreate(String gmtCreate) {
    this.gmtCreate = gmtCreate;
  }

  public String getGmtModified() {
    return gmtModified;
  }

  public void setGmtModified(String gmtModified) {
    this.gmtModified = gmtModified;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getStkCountingQty() {
    return stkCountingQty;
  }

  public void setStkCountingQty(int stkCountingQty) {
    this.stkCountingQty = stkCountingQty;
  }

  public int getWaitStkCountingQty() {
    return waitStkCountingQty;
  }

  public void setWaitStkCountingQty(int waitStkCountingQty) {
    this.waitStkCountingQty = waitStkCountingQty;
  }  
  
}
