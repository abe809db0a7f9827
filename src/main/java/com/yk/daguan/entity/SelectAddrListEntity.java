/*
 * Stores two int positions, a level and a selected index, and passes them through Android Parcels.
 * writeToParcel and the Parcel constructor handle the two ints in the same order, level first.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectAddrListEntity implements Parcelable {
    private int currentIndexLevel;
    private int selectIndex;

    public int getCurrentIndexLevel() {
        return currentIndexLevel;
    }

    public void setCurrentIndexLevel(int currentIndexLevel) {
        this.currentIndexLevel = currentIndexLevel;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Both values start at 0 with this constructor.
     */
    public SelectAddrListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentIndexLevel);
        dest.writeInt(this.selectIndex);
    }

    /**
     * Reads currentIndexLevel and then selectIndex, mirroring the write order, so reversing either
     * side would swap the two values.
     */
    protected SelectAddrListEntity(Parcel in) {
        this.currentIndexLevel = in.readInt();
        this.selectIndex = in.readInt();
    }

    public static final Creator<SelectAddrListEntity> CREATOR = new Creator<SelectAddrListEntity>() {
        @Override
        public SelectAddrListEntity createFromParcel(Parcel source) {
            return new SelectAddrListEntity(source);
        }

        @Override
        public SelectAddrListEntity[] newArray(int size) {
            return new SelectAddrListEntity[size];
        }
    };
}
