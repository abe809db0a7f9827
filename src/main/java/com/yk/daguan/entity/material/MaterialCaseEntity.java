/*
 * Holds one material-center case with its goods and catalog entries, filled by Gson (the catalog
 * list reads the JSON key catalogDisplays) and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel carries no field names. Android rebuilds instances through CREATOR. Goods travel as
 * typed MaterialGoodsEntity entries through that class's own CREATOR.
 */
package com.yk.daguan.entity.material;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description 材料中心内容
 */
public class MaterialCaseEntity implements Parcelable {
    private Long materialCaseId;//服务内容Id
    private String categoryTitle;//材料标题
    private String materialType;//服务类别
    private String species;//服务种类
    private String createTime;//创建时间
    private Long materialId;//材料类型Id
    private ArrayList<MaterialGoodsEntity> goodsList=new ArrayList<>();//产品列表
    @SerializedName("catalogDisplays")
    private ArrayList<CatalogDisplay> mCatalogDisplays=new ArrayList<>();//目录列表

    public MaterialCaseEntity(){}

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering one side alone shifts
     * every later read onto the wrong data.
     */
    protected MaterialCaseEntity(Parcel in) {
        // A 0 byte marks a null id with no long following; any other byte means the long comes
        // next.
        if (in.readByte() == 0) {
            materialCaseId = null;
        } else {
            materialCaseId = in.readLong();
        }
        categoryTitle = in.readString();
        materialType = in.readString();
        species = in.readString();
        createTime = in.readString();
        if (in.readByte() == 0) {
            materialId = null;
        } else {
            materialId = in.readLong();
        }
        // Each element is rebuilt by MaterialGoodsEntity.CREATOR; a list written as null comes
        // back null, replacing the empty default.
        goodsList = in.createTypedArrayList(MaterialGoodsEntity.CREATOR);
    }

    public static final Creator<MaterialCaseEntity> CREATOR = new Creator<MaterialCaseEntity>() {
        @Override
        public MaterialCaseEntity createFromParcel(Parcel in) {
            return new MaterialCaseEntity(in);
        }

        @Override
        public MaterialCaseEntity[] newArray(int size) {
            return new MaterialCaseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boxed Long can be null, which writeLong cannot take, so a presence byte precedes it:
        // 42 is written as byte 1 then long 42, and null as byte 0 alone.
        if (materialCaseId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(materialCaseId);
        }
        dest.writeString(categoryTitle);
        dest.writeString(materialType);
        dest.writeString(species);
        dest.writeString(createTime);
        if (materialId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(materialId);
        }
        // Writes the count and then each goods item through its own writeToParcel, matching
        // createTypedArrayList on read.
        dest.writeTypedList(goodsList);
    }

    public Long getMaterialCaseId() {
        return materialCaseId;
    }

    public void setMaterialCaseId(Long materialCaseId) {
        this.materialCaseId = materialCaseId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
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

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public ArrayList<MaterialGoodsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<MaterialGoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<CatalogDisplay> getCatalogDisplays() {
        return mCatalogDisplays;
    }

    public void setCatalogDisplays(ArrayList<CatalogDisplay> mCatalogDisplays) {
        this.mCatalogDisplays = mCatalogDisplays;
    }

    /**
     * A label and url pair for one catalog entry. It is not Parcelable, and it is built by Gson
     * from each catalogDisplays element or by the two-argument constructor.
     */
    public static class CatalogDisplay {
        private String label;
        private String url;

        public CatalogDisplay(String label, String url) {
            this.label = label;
            this.url = url;
        }

        public CatalogDisplay(){}

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
