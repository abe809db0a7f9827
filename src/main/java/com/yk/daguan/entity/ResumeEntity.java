/*
 * Gathers a worker's identity, personal data, trade, counters, review and shelf state, photos and
 * position in one bean. The Parcel constructor and writeToParcel mirror each other field for
 * field, with birthday carried as epoch milliseconds. The two transient fields are screen-local
 * state: neither is written to the Parcel, so a copy rebuilt from one has selected false and no
 * refresh label. updateRefreshStr sets that label, and refreshTimeStr prefers it over the stored
 * refreshTime.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A worker's resume as the talent square and "my resumes" list it. It is passed as a Parcelable
 * extra, and as JSON in chat messages and to the preview screen.
 */
public class ResumeEntity implements Parcelable, ITypeBean {

    private int resumeId;
    private String resumeName;
    /** User id of the owner */
    private String uid;
    private String username;
    /** File id of the avatar */
    private String avatar;
    /** "1" male, otherwise female */
    private String sex;
    private String nation;
    /**
     * Held as a Date rather than as text, so the Parcel code encodes it specially; see the -1
     * marker there.
     */
    private Date birthday;
    /** Home town */
    private String address;
    /** Where the worker lives / works */
    private String local;
    /** Phone number */
    private String contact;
    private String description;
    /** Years in the trade */
    private String experience;
    /** Category label */
    private String jobTypeValue;
    /** Type key (square_category child) */
    private String species;
    /** Type label */
    private String speciesValue;
    private String contactNum;
    private String viewNum;
    private String releaseNum;
    private String cooperationNum;
    private String score;
    /** Number of good evaluations */
    private String scoreNum;
    /** How complete the resume is, in percent */
    private int finishPass;
    /** "0" when the owner has not verified the ID card */
    private String idCardStatus;
    /** 1 for the default resume */
    private int isDefault;
    /** 1 when taken off the square */
    private int isOffShelf;
    /** Review state, as text */
    private String status;
    /** yyyy-MM-dd HH:mm:ss */
    private String refreshTime;
    /** yyyy-MM-dd HH:mm:ss */
    private String modifyTime;
    /** File ids of the main photos; never null after construction */
    private ArrayList<String> mainImg = new ArrayList<>();
    /**
     * Latitude and longitude; they are 0 when never set, because they are primitives.
     */
    private double lat;
    private double lng;
    /** Metres from the user's position, as the server computed it */
    private float distance;

    /** Ticked in the pick-resume lists; not sent anywhere */
    public transient boolean selected;

    /** Refresh date set locally after a refresh, shown instead of refreshTime */
    private transient String refreshStr;

    /**
     * Lets a resume be built empty and then filled through its setters, with mainImg already an
     * empty list.
     */
    public ResumeEntity() {
    }

    /**
     * Must read fields in exactly the order and with the same types that writeToParcel writes
     * them. A Parcel is untyped and unnamed, so a single mismatch shifts every later field.
     */
    protected ResumeEntity(Parcel in) {
        resumeId = in.readInt();
        resumeName = in.readString();
        uid = in.readString();
        username = in.readString();
        avatar = in.readString();
        sex = in.readString();
        nation = in.readString();
        // A stored -1 means the birthday was null when it was written. Any other value is epoch
        // milliseconds and is turned back into a Date.
        long birthdayTime = in.readLong();
        birthday = birthdayTime == -1 ? null : new Date(birthdayTime);
        address = in.readString();
        local = in.readString();
        contact = in.readString();
        description = in.readString();
        experience = in.readString();
        jobTypeValue = in.readString();
        species = in.readString();
        speciesValue = in.readString();
        contactNum = in.readString();
        viewNum = in.readString();
        releaseNum = in.readString();
        cooperationNum = in.readString();
        score = in.readString();
        scoreNum = in.readString();
        finishPass = in.readInt();
        idCardStatus = in.readString();
        isDefault = in.readInt();
        isOffShelf = in.readInt();
        status = in.readString();
        refreshTime = in.readString();
        modifyTime = in.readString();
        // Replaces the empty list set at the field. The written strings come back in a new
        // ArrayList.
        mainImg = in.createStringArrayList();
        lat = in.readDouble();
        lng = in.readDouble();
        distance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resumeId);
        dest.writeString(resumeName);
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(nation);
        // writeLong cannot carry null, so a missing birthday is written as -1. For example, a null
        // birthday goes out as -1 and comes back as null in the constructor.
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeString(address);
        dest.writeString(local);
        dest.writeString(contact);
        dest.writeString(description);
        dest.writeString(experience);
        dest.writeString(jobTypeValue);
        dest.writeString(species);
        dest.writeString(speciesValue);
        dest.writeString(contactNum);
        dest.writeString(viewNum);
        dest.writeString(releaseNum);
        dest.writeString(cooperationNum);
        dest.writeString(score);
        dest.writeString(scoreNum);
        dest.writeInt(finishPass);
        dest.writeString(idCardStatus);
        dest.writeInt(isDefault);
        dest.writeInt(isOffShelf);
        dest.writeString(status);
        dest.writeString(refreshTime);
        dest.writeString(modifyTime);
        dest.writeStringList(mainImg);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(distance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<ResumeEntity> CREATOR = new Creator<ResumeEntity>() {
        @Override
        public ResumeEntity createFromParcel(Parcel in) {
            return new ResumeEntity(in);
        }

        @Override
        public ResumeEntity[] newArray(int size) {
            return new ResumeEntity[size];
        }
    };

    /**
     * Every resume reports the same display type, TYPE_HOT_ORDER from ITypeBean. The JSONField
     * annotation keeps this getter from being written as a displayType property when the resume is
     * turned into JSON.
     */
    @JSONField(serialize = false)
    @Override
    public int getDisplayType() {
        return TYPE_HOT_ORDER;
    }

    /**
     * The refresh date for display: the one set by updateRefreshStr, or refreshTime read with
     * from and written with to; refreshTime as it is when it does not parse, "" when missing.
     */
    public String refreshTimeStr(SimpleDateFormat from, SimpleDateFormat to) {
        // A label set through updateRefreshStr wins over refreshTime, even if refreshTime is
        // changed later through setRefreshTime.
        if (refreshStr != null) {
            return refreshStr;
        }
        // With this check, every path returns a non-null String: "" here, otherwise the label, the
        // reformatted time or refreshTime itself.
        if (refreshTime == null || refreshTime.length() == 0) {
            return "";
        }
        try {
            // Parses with from and reformats with to. For instance, with from as yyyy-MM-dd
            // HH:mm:ss and to as yyyy-MM-dd, the time part is dropped. SimpleDateFormat.parse
            // reads from the start of the text, so text after a match is ignored.
            return to.format(from.parse(refreshTime));
        } catch (ParseException e) {
            // When the text does not match from, the raw refreshTime is shown instead of failing.
            return refreshTime;
        }
    }

    /**
     * Shows str as the refresh date from now on, e.g. today's date after a refresh.
     */
    public void updateRefreshStr(String str) {
        // The label stays until another call replaces it, and passing null brings back the
        // refreshTime formatting. It is not parcelled, so a copy passed to another screen loses
        // it.
        this.refreshStr = str;
    }

    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    /**
     * Returns the Date object itself, so changing it through a Date setter changes this resume's
     * birthday too.
     */
    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getJobTypeValue() {
        return jobTypeValue;
    }

    public void setJobTypeValue(String jobTypeValue) {
        this.jobTypeValue = jobTypeValue;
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

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getReleaseNum() {
        return releaseNum;
    }

    public void setReleaseNum(String releaseNum) {
        this.releaseNum = releaseNum;
    }

    public String getCooperationNum() {
        return cooperationNum;
    }

    public void setCooperationNum(String cooperationNum) {
        this.cooperationNum = cooperationNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(String scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getFinishPass() {
        return finishPass;
    }

    public void setFinishPass(int finishPass) {
        this.finishPass = finishPass;
    }

    public String getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(String idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsOffShelf() {
        return isOffShelf;
    }

    public void setIsOffShelf(int isOffShelf) {
        this.isOffShelf = isOffShelf;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Returns the live list, not a copy, so the caller's changes show in this resume and in
     * anything it is later written to.
     */
    public ArrayList<String> getMainImg() {
        return mainImg;
    }

    /**
     * Stores the given list itself, so the caller's later changes to it show here, and a null
     * argument leaves mainImg null.
     */
    public void setMainImg(ArrayList<String> mainImg) {
        this.mainImg = mainImg;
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

    public float getDistance() {
        return distance;
    }

    /**
     * Only stores the value; nothing here recomputes it from lat and lng.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
