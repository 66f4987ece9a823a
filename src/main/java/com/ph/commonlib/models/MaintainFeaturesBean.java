/*
 * Holds the data for editing a material's bound characters: name, code and spec strings, an
 * operation type, a material bean, a JSONArray, a typed list of bound characters and a string
 * cache map. Every value is stored and returned by reference, with no copying or validation. The
 * class does not convert between the JSONArray and the typed list; each one is set and read on its
 * own.
 */
package com.ph.commonlib.models;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Description:特征维护类
 */
public class MaintainFeaturesBean {
    private String operationType;//操作类型
    private String materialName;//物料名称
    private String materialCode;//材料Code
    private String materialSpec;//物料规格
    /**
     * org.json JSONArray is mutable, and this returns the stored instance, so edits by a caller
     * change this bean; null until set.
     */
    private JSONArray bindedCharacterListArray;//可输入的特征信息数组

    /**
     * Null until set; nothing here syncs its values with materialName, materialCode or
     * materialSpec.
     */
    private PopAddBaseBean materialBean;//物料信息
    /**
     * Declared as HashMap rather than Map, so setCache accepts only a HashMap. The getter exposes
     * the live map, so entries added by callers stay in this bean.
     */
    private HashMap<String, String> cache;//缓存历史数据map
    /**
     * Typed list kept apart from bindedCharacterListArray; updating one leaves the other
     * unchanged.
     */
    private List<BindedCharacterBean> bindedCharacterList;//已绑定特征

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialSpec() {
        return materialSpec;
    }

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public PopAddBaseBean getMaterialBean() {
        return materialBean;
    }

    public void setMaterialBean(PopAddBaseBean materialBean) {
        this.materialBean = materialBean;
    }

    public JSONArray getBindedCharacterListArray() {
        return bindedCharacterListArray;
    }

    public void setBindedCharacterListArray(JSONArray bindedCharacterListArray) {
        this.bindedCharacterListArray = bindedCharacterListArray;
    }

    public HashMap<String, String> getCache() {
        return cache;
    }

    public void setCache(HashMap<String, String> cache) {
        this.cache = cache;
    }

    public List<BindedCharacterBean> getBindedCharacterList() {
        return bindedCharacterList;
    }

    public void setBindedCharacterList(List<BindedCharacterBean> bindedCharacterList) {
        this.bindedCharacterList = bindedCharacterList;
    }
}
