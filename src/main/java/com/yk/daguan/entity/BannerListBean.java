package com.yk.daguan.entity;

/**
 * The banner row at the top of the square lists; it holds no data, the adapters keep the image
 * urls themselves.
 */
public class BannerListBean implements ITypeBean {

    @Override
    public int getDisplayType() {
        // Picks the banner layout in the list adapters; the bean itself carries nothing.
        return TYPE_BANNER;
    }
}
