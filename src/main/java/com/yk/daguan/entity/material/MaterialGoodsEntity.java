/*
 * Holds one product of a material case: name, price and parameters as text, view and like counts,
 * and a list of image strings. It is Parcelable so a MaterialCaseEntity can write its goods list
 * item by item. writeToParcel and the Parcel constructor share one fixed field order, and CREATOR
 * rebuilds instances.
 */
package com.yk.daguan.entity.material;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Description 材料中心内容 产品属性
 */
public class MaterialGoodsEntity implements Parcelable{
    private String goodsName;//产品名称
    /**
     * Price is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String goodsPrice;//产品价格
    private String goodsParam;//产品参数
    private String materialType;//服务类别
    private String species;//服务种类
    private String createTime;//创建时间
    private String updateTime;//更新时间
    private int viewNum;//浏览量
    private int likeNum;//点赞量
    private ArrayList<String> goodsImgList=new ArrayList<>();//产品图片列表

    /**
     * No-arg constructor lets callers build an empty item and fill it through setters.
     */
    public MaterialGoodsEntity(){}

    /**
     * Mirrors writeToParcel: seven strings, then viewNum and likeNum as ints, then the image list.
     * A Parcel has no field tags, so both sides must change together.
     */
    protected MaterialGoodsEntity(Parcel in) {
        goodsName = in.readString();
        goodsPrice = in.readString();
        goodsParam = in.readString();
        materialType = in.readString();
        species = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        viewNum = in.readInt();
        likeNum = in.readInt();
        // Pairs with writeStringList; a null list written there reads back as null instead of the
        // empty default.
        goodsImgList = in.createStringArrayList();
    }

    /**
     * Used by createTypedArrayList in MaterialCaseEntity as well as for direct unparcelling.
     */
    public static final Creator<MaterialGoodsEntity> CREATOR = new Creator<MaterialGoodsEntity>() {
        @Override
        public MaterialGoodsEntity createFromParcel(Parcel in) {
            return new MaterialGoodsEntity(in);
        }

        @Override
        public MaterialGoodsEntity[] newArray(int size) {
            return new MaterialGoodsEntity[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeString(goodsPrice);
        dest.writeString(goodsParam);
        dest.writeString(materialType);
        dest.writeString(species);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        // Primitive ints need no null marker, unlike the boxed ids in MaterialCaseEntity.
        dest.writeInt(viewNum);
        dest.writeInt(likeNum);
        dest.writeStringList(goodsImgList);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsParam() {
        return goodsParam;
    }

    public void setGoodsParam(String goodsParam) {
        this.goodsParam = goodsParam;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public ArrayList<String> getGoodsImgList() {
        return goodsImgList;
    }

    public void setGoodsImgList(ArrayList<String> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }
}
