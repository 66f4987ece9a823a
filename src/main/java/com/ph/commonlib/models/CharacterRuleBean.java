/*
 * Mutable holder for one character rule: id, name, an int type, custom and range parts, an
 * inherit-from-parent flag, an option list and an untyped value. The setters store their arguments
 * and the getters return them unchanged, with no conversion or validation in between. The value
 * field is declared as Object, so its runtime type is decided by whoever sets it.
 */
package com.ph.commonlib.models;

import java.util.List;

public class CharacterRuleBean {

    private CustomCharacterBean customCharacter;
    private String esCode;
    /**
     * Plain boolean, false until set.
     */
    private boolean extendParentCharacter;
    private String gmtModified;
    private String id;
    private String name;
    private RangeCharacterBean rangeCharacter;
    /**
     * 0 when never set; any int is accepted.
     */
    private int type;
    /**
     * Any type can be stored, so readers must check the runtime type with instanceof before
     * casting, or risk a ClassCastException; null until set.
     */
    private Object value;

    /**
     * Returned by reference, so changes made through the getter affect this rule.
     */
    private List<OptionCharacterListBean> optionCharacterList;

    public CustomCharacterBean getCustomCharacter() {
        return customCharacter;
    }

    public void setCustomCharacter(CustomCharacterBean customCharacter) {
        this.customCharacter = customCharacter;
    }

    public String getEsCode() {
        return esCode;
    }

    public void setEsCode(String esCode) {
        this.esCode = esCode;
    }

    public boolean isExtendParentCharacter() {
        return extendParentCharacter;
    }

    public void setExtendParentCharacter(boolean extendParentCharacter) {
        this.extendParentCharacter = extendParentCharacter;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public List<OptionCharacterListBean> getOptionCharacterList() {
        return optionCharacterList;
    }

    public void setOptionCharacterList(List<OptionCharacterListBean> optionCharacterList) {
        this.optionCharacterList = optionCharacterList;
    }
}
