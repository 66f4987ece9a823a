/*
 * Mutable data holder for one configurable character entry: its nested custom and range parts, a
 * default value, editing and encoding flags, an int type, and a list of option entries. Callers
 * fill it through the setters, and the getters hand back exactly what was stored. No getter
 * converts or checks a value, so unset objects and strings come back null and unset ints come back
 * 0.
 */
package com.ph.commonlib.models;

import java.util.List;

public class AvailableCharacterDTOListBean {

    /**
     * Null until set; its only state is the int read by CustomCharacterBean's Parcel constructor.
     */
    private CustomCharacterBean customCharacter;
    private String defaultValue;
    private boolean ableEdited;
    private boolean encodeCharacter;
    private boolean enableCharacterFlowNoEncode;
    private String esCode;
    /**
     * Plain int with no range check, so 0 is returned both when the value was set to 0 and when it
     * was never set.
     */
    private int esValueType;
    private String id;
    private String name;
    private RangeCharacterBean rangeCharacter;

    private boolean required;
    /**
     * Same as esValueType: 0 when never set, and any int is accepted.
     */
    private int type;

    /**
     * Stored and returned by reference, so a caller that changes the returned list changes this
     * bean's list too; null until set.
     */
    private List<OptionCharacterListBean> optionCharacterList;

    /**
     * These three flags start as false, which is also Java's default for boolean fields; only
     * their setters change them.
     */
    private boolean appMaterialEncodedRule = false;
    private boolean invalidEncode = false;
    private boolean localPic = false;

    public boolean isAppMaterialEncodedRule() {
        return appMaterialEncodedRule;
    }

    public void setAppMaterialEncodedRule(boolean appMaterialEncodedRule) {
        this.appMaterialEncodedRule = appMaterialEncodedRule;
    }

    public boolean isInvalidEncode() {
        return invalidEncode;
    }

    public void setInvalidEncode(boolean invalidEncode) {
        this.invalidEncode = invalidEncode;
    }

    public boolean isLocalPic() {
        return localPic;
    }

    public void setLocalPic(boolean localPic) {
        this.localPic = localPic;
    }

    public CustomCharacterBean getCustomCharacter() {
        return customCharacter;
    }

    public void setCustomCharacter(CustomCharacterBean customCharacter) {
        this.customCharacter = customCharacter;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isAbleEdited() {
        return ableEdited;
    }

    public void setAbleEdited(boolean ableEdited) {
        this.ableEdited = ableEdited;
    }

    public boolean isEncodeCharacter() {
        return encodeCharacter;
    }

    public void setEncodeCharacter(boolean encodeCharacter) {
        this.encodeCharacter = encodeCharacter;
    }

    public boolean isEnableCharacterFlowNoEncode() {
        return enableCharacterFlowNoEncode;
    }

    public void setEnableCharacterFlowNoEncode(boolean enableCharacterFlowNoEncode) {
        this.enableCharacterFlowNoEncode = enableCharacterFlowNoEncode;
    }

    public String getEsCode() {
        return esCode;
    }

    public void setEsCode(String esCode) {
        this.esCode = esCode;
    }

    public int getEsValueType() {
        return esValueType;
    }

    public void setEsValueType(int esValueType) {
        this.esValueType = esValueType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RangeCharacterBean getRangeCharacter() {
        return rangeCharacter;
    }

    public void setRangeCharacter(RangeCharacterBean rangeCharacter) {
        this.rangeCharacter = rangeCharacter;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<OptionCharacterListBean> getOptionCharacterList() {
        return optionCharacterList;
    }

    public void setOptionCharacterList(List<OptionCharacterListBean> optionCharacterList) {
        this.optionCharacterList = optionCharacterList;
    }

    /**
     * Static nested class, so it can be created without an enclosing instance; min and max stay
     * strings and nothing here parses them or checks that min is not above max.
     */
    public static class RangeCharacterBean {

        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

}
