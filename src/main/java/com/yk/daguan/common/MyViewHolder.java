/*
 * A RecyclerView row holder that finds child views by id once and serves them from a SparseArray
 * cache. Its helpers set text, images, visibility, backgrounds and banners, and each one goes
 * through `getView`. Rows built by `MyBaseRecycleAdapter` use these helpers inside `changeUI`.
 */
package com.yk.daguan.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.utils.image.ImageUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class MyViewHolder extends RecyclerView.ViewHolder {
    /**
     *   使用SparseArray 缓存已找到的控件，按id取值
     */


    private final SparseArray<View> mSparseArray=new SparseArray<>();
    public MyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 设置文本
     * @param text 文本内容
     * @param viewId id
     */
    public void setText(String text,int viewId){
        TextView textView=getView(viewId);
        textView.setText(text);
    }

    /**
     * The result is cast unchecked to whatever type the caller expects, so a wrong type fails at
     * the caller's assignment. A miss stores null, which reads as not cached, so the lookup
     * repeats on the next call.
     */
    public <T extends View> T getView(int viewId){
        View view = mSparseArray.get(viewId);
        if(view!=null) {
            return (T) view;
        }
        view = this.itemView.findViewById(viewId);
        mSparseArray.put(viewId,view);
        return (T)view;
    }

    public void loadImage(int viewId,String url){
        ImageView imageView = getView(viewId);
       // Loading goes through the shared `ImageUtil` singleton rather than calling Glide directly.
       ImageUtil.getSingleton().loadImage(imageView,url);
    }

    public void setImageLocalRes(int viewId,int localResId){
        ImageView imageView = getView(viewId);
        // Glide is bound to the `ImageView`, so the load follows that view's lifecycle.
        Glide.with(imageView).load(localResId).into(imageView);
    }


    /** 设置图片 轮播图
     *
     * @param  view  控件id
     * @param  list  图片集合
     * @param  imageLoader  图片加载器
     */
    public void setBanner(int view, ArrayList<String> list, ImageLoader imageLoader, Context context){
        // The banner height is set to one third of the real screen width, so a 1080 px wide screen
        // gives 360 px. The height is changed only when a WindowManager is available. The params,
        // images and loader are applied only if the view is a Banner, and then the banner is
        // started.
        View v = getView(view);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        WindowManager manager= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight;
        if(manager!=null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getRealMetrics(outMetrics);
            screenHeight=outMetrics.heightPixels;
            params.height=outMetrics.widthPixels/3;
        }
        if(v!=null&&v instanceof Banner) {
            v.setLayoutParams(params);
            ((Banner) v).setImages(list).
                    setImageLoader(imageLoader).
                    start();
        }
    }

    public void setBannerInt(int view, ArrayList<Integer> list, ImageLoader imageLoader,Context context){
        // This works the same as `setBanner`, but the images are given as integers, which the
        // loader has to handle.
        View v = getView(view);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        WindowManager manager= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight;
        if(manager!=null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getRealMetrics(outMetrics);
            screenHeight=outMetrics.heightPixels;
            params.height=outMetrics.widthPixels/3;
        }
        if(v!=null&&v instanceof Banner) {
            v.setLayoutParams(params);
            ((Banner) v).setImages(list).
                    setImageLoader(imageLoader).
                    start();
        }
    }


    /** 设置控件可见性
     *
     * @param viewId id
     * @param visible 可见性，如View.VISIBLE
     */
    public void setViewVisible(int viewId,int visible){
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        View view = getView(viewId);
        view.setVisibility(visible);
    }

    /**
     * 设置背景资源
     * @param viewId    控件id
     * @param resId      资源id
     */
    public void setBackground(int viewId,int resId){
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }
}
