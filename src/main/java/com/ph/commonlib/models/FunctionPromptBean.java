/*
 * Pair of ints, a default value and a selection marker, each with a plain getter and setter.
 */
package com.ph.commonlib.models;

public class FunctionPromptBean {

    private int functionDefaultValue;
    /**
     * An int rather than a boolean, so both fields read as 0 until they are set.
     */
    private int isSelected;

    public int getFunctionDefaultValue() {
        return functionDefaultValue;
    }

    public void setFunctionDefaultValue(int functionDefaultValue) {
        this.functionDefaultValue = functionDefaultValue;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
