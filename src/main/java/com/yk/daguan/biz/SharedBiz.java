/*
 * Builds a ShareSDK OnekeyShare dialog that uses one URL for the title link, the content link and
 * the site link. The same response text serves as both the share text and the comment. The toasts
 * tell the user about errors and cancels.
 */
package com.yk.daguan.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.netease.nim.uikit.common.util.media.BitmapUtil;
import com.yk.daguan.R;
import com.yk.daguan.utils.ToastUtils;

import java.util.HashMap;

public class SharedBiz {

    public void showShare(final Context context, final String url, String title
            , String response, final String imgUrl, String platform) {
        OnekeyShare oks = new OnekeyShare();
        // A non-null platform name targets that platform directly; with null, the user picks one
        // in the dialog.
        if(platform != null){
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(response);
        // Without an image URL, the app logo is decoded at about 100×100 and sent as bitmap data
        // instead.
        if(!TextUtils.isEmpty(imgUrl))
            oks.setImageUrl(imgUrl);
        else
            oks.setImageData(
                    BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
                            R.mipmap.ic_logo, 100, 100));
        oks.setUrl(url);
        oks.setComment(response);
        oks.setSite(title);
        oks.setSiteUrl(url);
        // A successful share is silent; only an error or a cancel shows a toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(context, "分享取消");
            }
        });
        oks.show(context);
    }

}
