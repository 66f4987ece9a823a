/*
 * Holds a bill-of-materials header (code, name, version and id) plus a list of BomExpandBean rows.
 * Accessors only assign and return, with no validation, so any field stays null until set.
 */
package com.hp.pm.models;

import java.util.ArrayList;

public class BomBean {

    private String bomCode;
    private String bomName;
    private String bomVersion;
    private String id;

    public String getBomCode() {
        return bomCode;
    }

    public String getBomName() {
        return bomName;
    }

    public String getBomVersion() {
        return bomVersion;
    }

    public String getId() {
        return id;
    }

    public ArrayList<BomExpandBean> getList() {
        return list;
    }

    public void setBomCode(String bomCode) {
        this.bomCode = bomCode;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public void setBomVersion(String bomVersion) {
        this.bomVersion = bomVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(ArrayList<BomExpandBean> list) {
        this.list = list;
    }

    /**
     * Declared after the accessors but an ordinary field; setList stores the list reference it is
     * given, so later changes to that list show through getList.
     */
    private ArrayList<BomExpandBean> list;


}
