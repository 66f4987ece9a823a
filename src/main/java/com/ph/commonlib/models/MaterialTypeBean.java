/*
 * Holds one mutable String field, materialEncodedRule, with a plain getter and setter and no other
 * logic.
 */
package com.ph.commonlib.models;

public class MaterialTypeBean {

    private String materialEncodedRule;


    public String getMaterialEncodedRule() {
        return materialEncodedRule;
    }


    public void setMaterialEncodedRule(String materialEncodedRule) {
        this.materialEncodedRule = materialEncodedRule;
    }

}
