/*
 * Carries a serial number range: start and end serial strings, a prefix string and an int
 * quantity, each with a plain getter and setter.
 */
package com.hp.other.models;

public class SerialNumBean {

    private String endSerialno;
    /**
     * Plain int that reads 0 until set; nothing here checks it against the start and end serial
     * values.
     */
    private int qty;
    private String serialNoPre;
    private String startSerialno;

    public String getEndSerialno() {
        return endSerialno;
    }

    public int getQty() {
        return qty;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getStartSerialno() {
        return startSerialno;
    }

    public void setEndSerialno(String endSerialno) {
        this.endSerialno = endSerialno;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setStartSerialno(String startSerialno) {
        this.startSerialno = startSerialno;
    }
}
