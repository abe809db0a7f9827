/*
 * Carries four text values about a procurement item and lets Android pass them between components
 * as a Parcelable. writeToParcel writes the four strings in a fixed order, and the Parcel
 * constructor reads them back in that same order through CREATOR. Each field therefore travels by
 * its position, not by its name.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcurementEntity implements Parcelable{
    private String procurementName;
    private String procurementNorms;
    private String procurementNumber;
    private String procurementUnit;

    public ProcurementEntity(){

    }

    public String getProcurementName() {
        return procurementName;
    }

    public void setProcurementName(String procurementName) {
        this.procurementName = procurementName;
    }

    public String getProcurementNorms() {
        return procurementNorms;
    }

    public void setProcurementNorms(String procurementNorms) {
        this.procurementNorms = procurementNorms;
    }

    public String getProcurementNumber() {
        return procurementNumber;
    }

    public void setProcurementNumber(String procurementNumber) {
        this.procurementNumber = procurementNumber;
    }

    public String getProcurementUnit() {
        return procurementUnit;
    }

    public void setProcurementUnit(String procurementUnit) {
        this.procurementUnit = procurementUnit;
    }

    /**
     * Android finds this static field by name when it rebuilds instances, and createFromParcel
     * hands the work to the protected Parcel constructor.
     */
    public static final Creator<ProcurementEntity> CREATOR = new Creator<ProcurementEntity>() {
        @Override
        public ProcurementEntity createFromParcel(Parcel in) {
            return new ProcurementEntity(in);
        }

        @Override
        public ProcurementEntity[] newArray(int size) {
            return new ProcurementEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored because only plain strings are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(procurementName);
        parcel.writeString(procurementNorms);
        parcel.writeString(procurementNumber);
        parcel.writeString(procurementUnit);
    }

    /**
     * Reads must follow the exact order of writeToParcel, because swapping two lines here would
     * silently put, say, the unit into the number field.
     */
    protected ProcurementEntity(Parcel in) {
        procurementName=in.readString();
        procurementNorms=in.readString();
        procurementNumber=in.readString();
        procurementUnit=in.readString();
    }

}
