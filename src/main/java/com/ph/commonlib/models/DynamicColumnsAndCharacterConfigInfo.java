/*
 * Holds two lists side by side: dynamic table column entries, each pairing a characterId with a
 * columnName, and material character entries. The class only stores the lists and performs no
 * matching between them. Both lists are null until set, and they are returned by reference.
 */
package com.ph.commonlib.models;

import java.util.List;

/**
 * Description:动态表头和特征列匹配配置类
 */
public class DynamicColumnsAndCharacterConfigInfo {

    /**
     * Returned as the same list object, so callers that edit it change this configuration.
     */
    private List<DynamicTableColumnListBean> dynamicTableColumnList;

    /**
     * Not checked against dynamicTableColumnList; the two lists can differ in size and content.
     */
    private List<MaterialAvailableCharacterListBean> materialAvailableCharacterList;

    public List<DynamicTableColumnListBean> getDynamicTableColumnList() {
        return dynamicTableColumnList;
    }

    public void setDynamicTableColumnList(
            List<DynamicTableColumnListBean> dynamicTableColumnList) {
        this.dynamicTableColumnList = dynamicTableColumnList;
    }

    public List<MaterialAvailableCharacterListBean> getMaterialAvailableCharacterList() {
        return materialAvailableCharacterList;
    }

    public void setMaterialAvailableCharacterList(
            List<MaterialAvailableCharacterListBean> materialAvailableCharacterList) {
        this.materialAvailableCharacterList = materialAvailableCharacterList;
    }
}
