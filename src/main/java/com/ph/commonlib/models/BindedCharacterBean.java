/*
 * A plain mutable holder for one bound character, with a toJson that builds the request object
 * from its five fields.
 */
package com.ph.commonlib.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One character value bound to a material: what the character rows hand back and the records carry.
 */
public class BindedCharacterBean {
    private String esCode;
    private String id;
    private String name;
    /**
     * type is a primitive, so an unset bean reports 0 and always appears in toJson.
     */
    private int type;
    private String value;

    public String getEsCode() {
        return esCode;
    }

    public void setEsCode(String esCode) {
        this.esCode = esCode;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The request form of this character: esCode, id, name, type, value. */
    public JSONObject toJson() {
        // org.json's put with a null value removes the key, so null esCode, id, name or value
        // fields are left out of the object rather than sent as null.
        try {
            return new JSONObject().put("esCode", esCode).put("id", id).put("name", name)
                    .put("type", type).put("value", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
