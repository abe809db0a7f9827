/*
 * Passes a goods list together with the index of the current item in it.
 */
package com.yk.daguan.event;

import com.yk.daguan.entity.material.MaterialGoodsEntity;

import java.util.ArrayList;

public class MaterialAddGoodEvent {
    ArrayList<MaterialGoodsEntity> mGoodsEntities;
    /**
     * Defaults to 0 and is not bounded against the list here, so readers should check it before
     * indexing.
     */
    private int currentIndex;//在mGoodsEntities集合中的位置

    public ArrayList<MaterialGoodsEntity> getGoodsEntities() {
        return mGoodsEntities;
    }

    public void setGoodsEntities(ArrayList<MaterialGoodsEntity> goodsEntities) {
        this.mGoodsEntities = goodsEntities;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
