/*
 * Carries a third-party login's user id and login type as a Parcelable, so it can be handed
 * between Android components and rebuilt through CREATOR.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
  第三方登录所用
 */
public class OtherLoginEntity implements Parcelable {


     /*
    用户id
     */
    private String userId;
    /*
        登录类型--- qq 微信 微博...
    */
    private String loginType;

    public OtherLoginEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is written before loginType, and the Parcel constructor reads them in that order;
        // changing the order on only one side swaps the two values.
        dest.writeString(this.userId);
        dest.writeString(this.loginType);
    }

    protected OtherLoginEntity(Parcel in) {
        this.userId = in.readString();
        this.loginType = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; newArray leaves every
     * slot null.
     */
    public static final Creator<OtherLoginEntity> CREATOR = new Creator<OtherLoginEntity>() {
        @Override
        public OtherLoginEntity createFromParcel(Parcel source) {
            return new OtherLoginEntity(source);
        }

        @Override
        public OtherLoginEntity[] newArray(int size) {
            return new OtherLoginEntity[size];
        }
    };
}
