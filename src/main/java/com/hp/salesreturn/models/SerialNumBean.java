/*
 * Carries four text values for a serial-number entry, the prefix, start, end and info id, under
 * the same names both return beans use, with plain accessors and no checks; each is null until
 * set.
 */
package com.hp.salesreturn.models;

public class SerialNumBean {
    private String endSerialNo;
    private String serialNoPre;
    private String snInfoId;
    private String startSerialNo;

    public String getEndSerialNo() {
        return endSerialNo;
    }

    public String getSerialNoPre() {
        return serialNoPre;
    }

    public String getSnInfoId() {
        return snInfoId;
    }

    public String getStartSerialNo() {
        return startSerialNo;
    }

    public void setEndSerialNo(String endSerialNo) {
        this.endSerialNo = endSerialNo;
    }

    public void setSerialNoPre(String serialNoPre) {
        this.serialNoPre = serialNoPre;
    }

    public void setSnInfoId(String snInfoId) {
        this.snInfoId = snInfoId;
    }

    public void setStartSerialNo(String startSerialNo) {
        this.startSerialNo = startSerialNo;
    }
}
