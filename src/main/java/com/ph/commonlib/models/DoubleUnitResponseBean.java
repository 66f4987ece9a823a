/*
 * Unit conversion entry with public mutable fields that Android can move across process or
 * component boundaries as a Parcelable. writeToParcel writes the 23 fields in a fixed order of
 * strings and ints. The protected constructor, used by CREATOR, reads them back in that same
 * order, and readFromParcel refills an existing instance the same way. All three sequences must
 * match field for field, or the values end up in the wrong fields.
 */
package com.ph.commonlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DoubleUnitResponseBean implements Parcelable {
    /**
     * Fields are public and read or written directly. The explicit null and 0 initial values are
     * the same as Java's defaults, except for useStockUnit.
     */
    public String businessId = null;
    public int conversionMode = 0;
    public String conversionRate = null;
    public String createrId = null;
    public int currentState = 0;
    public int delFlag = 0;
    public String gmtCreate = null;
    public String gmtModified = null;
    public String id = null;
    public String lastModifierId = null;
    public String materialCode = null;
    public String materialId = null;
    public String materialName = null;
    public int materialUnitType = 0;
    public String shopId = null;
    public int tacitlyApprove = 0;
    public String tenantId = null;
    public String unitCode = null;
    public String unitGroupId = null;
    public String unitId = null;
    public String unitName = null;
    //是否有收费副单位
    public int hasChargeAssistant = 0;
    //是否使用基本单位 1是 0否
    public int useStockUnit = -1;

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Leaves every field at its initial value: strings null, ints 0, and useStockUnit -1.
     */
    public DoubleUnitResponseBean() {
        super();
    }

    /**
     * Overwrites every field of this existing instance from the Parcel, using the same order as
     * writeToParcel. Reading one slot out of order shifts every later read by one, so strings
     * could land in int fields and the other way round.
     */
    public void readFromParcel(Parcel source) {
        this.businessId = source.readString();
        this.conversionMode = source.readInt();
        this.conversionRate = source.readString();
        this.createrId = source.readString();
        this.currentState = source.readInt();
        this.delFlag = source.readInt();
        this.gmtCreate = source.readString();
        this.gmtModified = source.readString();
        this.id = source.readString();
        this.lastModifierId = source.readString();
        this.materialCode = source.readString();
        this.materialId = source.readString();
        this.materialName = source.readString();
        this.materialUnitType = source.readInt();
        this.shopId = source.readString();
        this.tacitlyApprove = source.readInt();
        this.tenantId = source.readString();
        this.unitCode = source.readString();
        this.unitGroupId = source.readString();
        this.unitId = source.readString();
        this.unitName = source.readString();
        this.hasChargeAssistant = source.readInt();
        this.useStockUnit = source.readInt();
    }


    /**
     * Builds new instances through the protected Parcel constructor, not through readFromParcel;
     * both read paths must stay identical.
     */
    public static final Creator<DoubleUnitResponseBean> CREATOR = new Creator<DoubleUnitResponseBean>() {
        @Override
        public DoubleUnitResponseBean createFromParcel(Parcel parcel) {
            return new DoubleUnitResponseBean(parcel);
        }

        @Override
        public DoubleUnitResponseBean[] newArray(int i) {
            return new DoubleUnitResponseBean[i];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessId);
        dest.writeInt(this.conversionMode);
        dest.writeString(this.conversionRate);
        dest.writeString(this.createrId);
        dest.writeInt(this.currentState);
        dest.writeInt(this.delFlag);
        dest.writeString(this.gmtCreate);
        dest.writeString(this.gmtModified);
        dest.writeString(this.id);
        dest.writeString(this.lastModifierId);
        dest.writeString(this.materialCode);
        dest.writeString(this.materialId);
        dest.writeString(this.materialName);
        dest.writeInt(this.materialUnitType);
        dest.writeString(this.shopId);
        dest.writeInt(this.tacitlyApprove);
        dest.writeString(this.tenantId);
        dest.writeString(this.unitCode);
        dest.writeString(this.unitGroupId);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeInt(this.hasChargeAssistant);
        dest.writeInt(this.useStockUnit);
    }

    /**
     * Same sequence as readFromParcel, so a field added to one must be added to the other and to
     * writeToParcel at the same position.
     */
    protected DoubleUnitResponseBean(Parcel in) {
        this.businessId = in.readString();
        this.conversionMode = in.readInt();
        this.conversionRate = in.readString();
        this.createrId = in.readString();
        this.currentState = in.readInt();
        this.delFlag = in.readInt();
        this.gmtCreate = in.readString();
        this.gmtModified = in.readString();
        this.id = in.readString();
        this.lastModifierId = in.readString();
        this.materialCode = in.readString();
        this.materialId = in.readString();
        this.materialName = in.readString();
        this.materialUnitType = in.readInt();
        this.shopId = in.readString();
        this.tacitlyApprove = in.readInt();
        this.tenantId = in.readString();
        this.unitCode = in.readString();
        this.unitGroupId = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.hasChargeAssistant = in.readInt();
        this.useStockUnit = in.readInt();
    }
}
