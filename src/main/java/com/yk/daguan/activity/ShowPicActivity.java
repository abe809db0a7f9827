/*
 * Shows the image paths passed in the IMG_LIST extra as a full-screen pager, starting at
 * IMG_INDEX. Each page is a zoomable PhotoView, built when the pager asks for it. Glide loads it
 * from the path that AppUrlConstant.getFileUri resolves, using the app's shared request options.
 * The page is removed from the container again when the pager drops it.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;

import java.util.ArrayList;

/**
 * 全屏看图：IMG_LIST 里的图片逐张翻看，从 IMG_INDEX 那张开始；点图片关闭。
 */
public class ShowPicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        Bundle extras = getIntent().getExtras();
        final ArrayList<String> images = extras == null ? null : extras.getStringArrayList("IMG_LIST");
        // A missing bundle or list falls back to an empty list, so the pager shows no pages
        // instead of failing in getCount.
        final ArrayList<String> list = images == null ? new ArrayList<String>() : images;
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identities
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any page closes the viewer.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(ShowPicActivity.this).setDefaultRequestOptions(DaguanApplication.requestOptions)
                        .load(AppUrlConstant.getFileUri(list.get(position))).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // IMG_INDEX defaults to 0, and ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(extras == null ? 0 : extras.getInt("IMG_INDEX", 0));
    }
}
