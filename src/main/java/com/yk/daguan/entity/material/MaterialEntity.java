/*
 * Carries one supplier entry along three paths: JSON into its fields, a Parcel between screens,
 * and JSON out through fastjson. writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order. On output, fastjson annotations hide the display type and the
 * duplicate uId accessors. case2Array turns the case list into an org.json array for the publish
 * request, and getDisplayType tells list adapters, through ITypeBean, which layout to use.
 */
package com.yk.daguan.entity.material;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.yk.daguan.entity.ITypeBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A material supplier's entry in the material square. Lists are read with Gson, so the field
 * names are the JSON keys; it is passed as a Parcelable argument and as JSON to the preview.
 */
public class MaterialEntity implements Parcelable, ITypeBean {

    /**
     * A primitive, so it reads 0 until it is set, never null.
     */
    private long id;
    /** User id of the owner */
    private Long uid;
    private String materialName;
    /** File id of the avatar */
    private String avatar;
    /** "1" male, "0" female */
    private String sex;
    private String nation;
    private String contactNum;
    private String description;
    /** Years in business */
    private String workHours;
    /** Level of the supplier */
    private String roleType;
    /** Address as the user entered it */
    private String location;
    /** Province, city and district run together; the square filters on it */
    private String area;
    private double lat;
    private double lng;
    /** Category key (material_type) */
    private String materialType;
    private String materialTypeValue;
    /** Type key within the category */
    private String species;
    private String speciesValue;
    /** "0" when the owner has not verified the ID card */
    private String idCardStatus;
    private int viewNum;
    private int likeNum;
    /** 1 when taken off the square */
    private int isOffShelf;
    /** Metres from the user's position, as the server computed it */
    private float distance;
    /** File ids of the main photos; never null after construction */
    private ArrayList<String> mainImg = new ArrayList<>();
    /** The cases (catalogues) with their goods; null for a new one, whose case page starts one */
    private ArrayList<MaterialCaseEntity> materialCaseList;

    public MaterialEntity() {
    }

    protected MaterialEntity(Parcel in) {
        // Reads each field in the order writeToParcel wrote it. A new field must go into the same
        // position in both methods, or every field after it is read from the wrong bytes.
        id = in.readLong();
        // A 0 marker byte means uid was null and no long follows, so a null owner comes back as
        // null rather than 0.
        uid = in.readByte() == 0 ? null : in.readLong();
        materialName = in.readString();
        avatar = in.readString();
        sex = in.readString();
        nation = in.readString();
        contactNum = in.readString();
        description = in.readString();
        workHours = in.readString();
        roleType = in.readString();
        location = in.readString();
        area = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        materialType = in.readString();
        materialTypeValue = in.readString();
        species = in.readString();
        speciesValue = in.readString();
        idCardStatus = in.readString();
        viewNum = in.readInt();
        likeNum = in.readInt();
        isOffShelf = in.readInt();
        distance = in.readFloat();
        mainImg = in.createStringArrayList();
        // The case entries are rebuilt through MaterialCaseEntity.CREATOR, the counterpart of
        // writeTypedList in writeToParcel.
        materialCaseList = in.createTypedArrayList(MaterialCaseEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // A null Long cannot be passed to writeLong, so a presence byte goes first: 0 for null, 1
        // followed by the value.
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uid);
        }
        dest.writeString(materialName);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(contactNum);
        dest.writeString(description);
        dest.writeString(workHours);
        dest.writeString(roleType);
        dest.writeString(location);
        dest.writeString(area);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(materialType);
        dest.writeString(materialTypeValue);
        dest.writeString(species);
        dest.writeString(speciesValue);
        dest.writeString(idCardStatus);
        dest.writeInt(viewNum);
        dest.writeInt(likeNum);
        dest.writeInt(isOffShelf);
        dest.writeFloat(distance);
        dest.writeStringList(mainImg);
        // Each case writes itself through its own writeToParcel, so MaterialCaseEntity has to stay
        // Parcelable.
        dest.writeTypedList(materialCaseList);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR when it rebuilds the entry from a
     * Bundle or Intent.
     */
    public static final Creator<MaterialEntity> CREATOR = new Creator<MaterialEntity>() {
        @Override
        public MaterialEntity createFromParcel(Parcel in) {
            return new MaterialEntity(in);
        }

        @Override
        public MaterialEntity[] newArray(int size) {
            return new MaterialEntity[size];
        }
    };

    /**
     * serialize=false keeps this constant out of the JSON written for the preview and the publish
     * request.
     */
    @JSONField(serialize = false)
    @Override
    public int getDisplayType() {
        // Every entry reports the same type, so adapters always give it the TYPE_HOT_ORDER layout.
        return TYPE_HOT_ORDER;
    }

    /**
     * The cases as a JSON array, for the "materialCaseList" of the publish request.
     */
    public JSONArray case2Array() throws JSONException {
        // fastjson writes the list as text and org.json parses it back. A null list is sent as an
        // empty array, so the request always carries an array. The parse can throw JSONException.
        return new JSONArray(JSON.toJSONString(materialCaseList == null
                ? new ArrayList<MaterialCaseEntity>() : materialCaseList));
    }

    /**
     * Same as getUid; the create screen uses this spelling.
     */
    @JSONField(serialize = false)
    public Long getuId() {
        // Reads the same field as getUid; serialize=false stops fastjson from writing a second,
        // differently spelled key for it.
        return uid;
    }

    /**
     * deserialize=false keeps fastjson from using this setter when it reads JSON, so incoming data
     * sets uid only through setUid.
     */
    @JSONField(deserialize = false)
    public void setuId(Long uid) {
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A Long rather than a long, so it can be null when no owner is set.
     */
    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getMaterialTypeValue() {
        return materialTypeValue;
    }

    public void setMaterialTypeValue(String materialTypeValue) {
        this.materialTypeValue = materialTypeValue;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getSpeciesValue() {
        return speciesValue;
    }

    public void setSpeciesValue(String speciesValue) {
        this.speciesValue = speciesValue;
    }

    public String getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(String idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsOffShelf() {
        return isOffShelf;
    }

    public void setIsOffShelf(int isOffShelf) {
        this.isOffShelf = isOffShelf;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it go into this entry.
     */
    public ArrayList<String> getMainImg() {
        return mainImg;
    }

    public void setMainImg(ArrayList<String> mainImg) {
        this.mainImg = mainImg;
    }

    /**
     * May be null; case2Array sends a null list as an empty array.
     */
    public ArrayList<MaterialCaseEntity> getMaterialCaseList() {
        return materialCaseList;
    }

    public void setMaterialCaseList(ArrayList<MaterialCaseEntity> materialCaseList) {
        this.materialCaseList = materialCaseList;
    }
}
