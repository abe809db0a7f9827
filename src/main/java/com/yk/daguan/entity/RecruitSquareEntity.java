/*
 * Holds one recruitment listing that fastjson parses from JSON and that Android components pass to
 * each other as a Parcelable. Most members are plain getters and setters, and the two date fields
 * use the pattern given in their JSONField annotation. getDistance works out a straight-line
 * distance between the user's position and the project's position, and both positions must be set
 * on the object first. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order. getDisplayType supplies the ITypeBean view type.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruitSquareEntity implements Parcelable, ITypeBean {

    private String imId;

    private String positionId;

    private String projectName;

    /**
     * fastjson parses and writes this field with the pattern yyyy-MM-dd HH:mm:ss. It is not
     * written to the Parcel, so a copy rebuilt from a Parcel has it null.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    private String projectSize;
    private String employIds;
    private List<String> labelValue;
    private List<String> selfLabelValue;
    private String paidWay;
    private String salFrom;
    private String salTo;
    private String otherSal;

    /**
     * Same JSON pattern as createTime, and it is also left out of the Parcel, so it comes back
     * null after a Parcel round trip.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date startDate;

    private String contact;
    private String type;
    private String unit;
    private String directions;
    private String address;
    private String addr;
    private String employNames;

    /**
     * Written with writeTypedList and read back through EmployEntity.CREATOR, so the element type
     * has to stay Parcelable.
     */
    private ArrayList<EmployEntity> employs;

    private String employSetting;
    private String thisComm;
    private String maxComm;
    /**
     * Its accessors are isFull and setFull. It is parceled as a single byte: 1 for true, 0 for
     * false.
     */
    private boolean isFull;

    /**
     * View type that getDisplayType returns. It is package-private and not parceled, so every
     * instance starts at 3, including one rebuilt from a Parcel.
     */
    int displayType = 3;

    /**
     * Starts as an empty list, but the Parcel constructor replaces it with the result of
     * createStringArrayList, which is null when a null list was written.
     */
    private ArrayList<String> positionImg = new ArrayList<>();

    /**
     * 用户当前的位置
     */
    private double currentLat, currentLng;

    /**
     * 项目的位置
     */
    private double lat, lng;

    /**
     * 项目距离当前用户的距离
     */
    private float distance;

    /**
     * 下架标志位
     */
    private int isOffShelf;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getProjectSize() {
        return projectSize;
    }

    public void setProjectSize(String projectSize) {
        this.projectSize = projectSize;
    }

    public String getEmployIds() {
        return employIds;
    }

    public void setEmployIds(String employIds) {
        this.employIds = employIds;
    }

    public List<String> getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(List<String> labelValue) {
        this.labelValue = labelValue;
    }

    public List<String> getSelfLabelValue() {
        return selfLabelValue;
    }

    public void setSelfLabelValue(List<String> selfLabelValue) {
        this.selfLabelValue = selfLabelValue;
    }

    public String getPaidWay() {
        return paidWay;
    }

    public void setPaidWay(String paidWay) {
        this.paidWay = paidWay;
    }

    public String getSalFrom() {
        return salFrom;
    }

    public void setSalFrom(String salFrom) {
        this.salFrom = salFrom;
    }

    public String getSalTo() {
        return salTo;
    }

    public void setSalTo(String salTo) {
        this.salTo = salTo;
    }

    public String getOtherSal() {
        return otherSal;
    }

    public void setOtherSal(String otherSal) {
        this.otherSal = otherSal;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getEmployNames() {
        return employNames;
    }

    public void setEmployNames(String employNames) {
        this.employNames = employNames;
    }

    public ArrayList<EmployEntity> getEmploys() {
        return employs;
    }

    public void setEmploys(ArrayList<EmployEntity> employs) {
        this.employs = employs;
    }

    public String getEmploySetting() {
        return employSetting;
    }

    public void setEmploySetting(String employSetting) {
        this.employSetting = employSetting;
    }

    public String getThisComm() {
        return thisComm;
    }

    public void setThisComm(String thisComm) {
        this.thisComm = thisComm;
    }

    public String getMaxComm() {
        return maxComm;
    }

    public void setMaxComm(String maxComm) {
        this.maxComm = maxComm;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public void setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Calls AMapUtils.calculateLineDistance only when all four coordinates are nonzero, then
     * stores the result in distance and returns it. A zero in any coordinate counts as unset and
     * gives 0f without touching the stored field. For example, currentLat 0 with the other three
     * filled returns 0f. A value passed to setDistance is never returned here, because this method
     * either recomputes or returns 0f.
     */
    public float getDistance() {
        if (0 != getCurrentLat() && 0 != getCurrentLng()
                && 0 != getLat() && 0 != getLng()) {
            distance = AMapUtils.calculateLineDistance(new LatLng(getCurrentLat(), getCurrentLng())
                    , new LatLng(getLat(), getLng()));
            return distance;
        }
        return 0f;
    }

    /**
     * The value set here is carried only through writeToParcel; getDistance does not read it.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public ArrayList<String> getPositionImg() {
        return positionImg;
    }

    public void setPositionImg(ArrayList<String> positionImg) {
        this.positionImg = positionImg;
    }

    public int getIsOffShelf() {
        return isOffShelf;
    }

    public void setIsOffShelf(int isOffShelf) {
        this.isOffShelf = isOffShelf;
    }


    public RecruitSquareEntity() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side but not the other shifts every later read and corrupts the values.
     */
    protected RecruitSquareEntity(Parcel in) {
        positionId = in.readString();
        projectName = in.readString();
        imId = in.readString();
        projectSize = in.readString();
        employIds = in.readString();
        labelValue = in.createStringArrayList();
        selfLabelValue = in.createStringArrayList();
        paidWay = in.readString();
        salFrom = in.readString();
        salTo = in.readString();
        otherSal = in.readString();
        contact = in.readString();
        type = in.readString();
        unit = in.readString();
        directions = in.readString();
        address = in.readString();
        addr = in.readString();
        employNames = in.readString();
        employs = in.createTypedArrayList(EmployEntity.CREATOR);
        employSetting = in.readString();
        thisComm = in.readString();
        maxComm = in.readString();
        // Any nonzero byte reads back as true.
        isFull = in.readByte() != 0;
        positionImg = in.createStringArrayList();
        currentLat = in.readDouble();
        currentLng = in.readDouble();
        lat = in.readDouble();
        lng = in.readDouble();
        distance = in.readFloat();
        isOffShelf = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionId);
        dest.writeString(projectName);
        dest.writeString(imId);
        dest.writeString(projectSize);
        dest.writeString(employIds);
        dest.writeStringList(labelValue);
        dest.writeStringList(selfLabelValue);
        dest.writeString(paidWay);
        dest.writeString(salFrom);
        dest.writeString(salTo);
        dest.writeString(otherSal);
        dest.writeString(contact);
        dest.writeString(type);
        dest.writeString(unit);
        dest.writeString(directions);
        dest.writeString(address);
        dest.writeString(addr);
        dest.writeString(employNames);
        dest.writeTypedList(employs);
        dest.writeString(employSetting);
        dest.writeString(thisComm);
        dest.writeString(maxComm);
        dest.writeByte((byte) (isFull ? 1 : 0));
        dest.writeStringList(positionImg);
        dest.writeDouble(currentLat);
        dest.writeDouble(currentLng);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(distance);
        dest.writeInt(isOffShelf);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * arrays of this type.
     */
    public static final Creator<RecruitSquareEntity> CREATOR = new Creator<RecruitSquareEntity>() {
        @Override
        public RecruitSquareEntity createFromParcel(Parcel in) {
            return new RecruitSquareEntity(in);
        }

        @Override
        public RecruitSquareEntity[] newArray(int size) {
            return new RecruitSquareEntity[size];
        }
    };

    @Override
    public int getDisplayType() {
        return displayType;
    }
}
