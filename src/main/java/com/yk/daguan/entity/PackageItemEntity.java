/*
 * Serializable record for one package offer, holding a name, price, count, content, an express
 * time and a goods id. Every field, including price and count, is a string. No arithmetic, format
 * check or currency handling happens here, so callers must parse these values themselves.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * Accessor names follow the field spelling exactly, for example getPackgecount with a lower-case
 * c, so name-based bean mapping must use these spellings.
 */
public class PackageItemEntity implements Serializable{

    private String packgeName;
    private String packgePrice;
    private String packgecount;
    private String packgeContent;
    private String expressTime;
    private String goodsId;

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getPackgePrice() {
        return packgePrice;
    }

    public void setPackgePrice(String packgePrice) {
        this.packgePrice = packgePrice;
    }

    public String getPackgecount() {
        return packgecount;
    }

    public void setPackgecount(String packgecount) {
        this.packgecount = packgecount;
    }

    public String getPackgeContent() {
        return packgeContent;
    }

    public void setPackgeContent(String packgeContent) {
        this.packgeContent = packgeContent;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
