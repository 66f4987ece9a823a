/*
 * Carries a material's identifiers, its list of AvailableCharacterDTOListBean entries and three
 * int flags as a mutable bean with one getter and one setter per field. No method checks or
 * derives anything, so every value comes back exactly as it was stored.
 */
package com.ph.commonlib.models;

import java.util.List;

public class MaterialAvailableCharacterListBean {

    /**
     * Null until setAvailableCharacterDTOList is called, and the getter returns this same list
     * reference, so a caller that edits the returned list changes the bean's list.
     */
    private List<AvailableCharacterDTOListBean> availableCharacterDTOList;
    /**
     * The three int flags default to 0 and, unlike in PopAddBaseBean, have no boolean helpers
     * here, so callers read the raw ints.
     */
    private int enableCharacter;
    private int enableEncode;
    private int enableEncodeReverse;
    private String id;
    private String key;
    private String materialCode;
    private String materialId;
    /**
     * Declared as Object, so whatever runtime type was stored comes back unchanged, and callers
     * must check the type before casting.
     */
    private Object materialTypeId;

    public List<AvailableCharacterDTOListBean> getAvailableCharacterDTOList() {
        return availableCharacterDTOList;
    }

    public int getEnableCharacter() {
        return enableCharacter;
    }

    public int getEnableEncode() {
        return enableEncode;
    }

    public int getEnableEncodeReverse() {
        return enableEncodeReverse;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public Object getMaterialTypeId() {
        return materialTypeId;
    }

    public void setAvailableCharacterDTOList(List<AvailableCharacterDTOListBean> availableCharacterDTOList) {
        this.availableCharacterDTOList = availableCharacterDTOList;
    }

    public void setEnableCharacter(int enableCharacter) {
        this.enableCharacter = enableCharacter;
    }

    public void setEnableEncode(int enableEncode) {
        this.enableEncode = enableEncode;
    }

    public void setEnableEncodeReverse(int enableEncodeReverse) {
        this.enableEncodeReverse = enableEncodeReverse;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialTypeId(Object materialTypeId) {
        this.materialTypeId = materialTypeId;
    }
}
