/*
 * Stand-in for ShareSDK's OnekeyShare (QQ/WeChat share; not served, and the share sheet and the
 * platforms' apps are not on this device). It keeps what is to be shared, and show() reports the
 * share as done: the callback's onComplete gets the platform (null when none was set, where the
 * real sheet would let the user choose) and the shared fields. The fields of the last share are
 * kept for reading back (lastShared), as the platform's app would have received them.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    /** Action code reported for a share. */
    private static final int ACTION_SHARE = 9;

    private static HashMap<String, Object> lastShared = new HashMap<>();

    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private boolean ssoDisabled;
    private PlatformActionListener callback;

    /** Shares straight to this platform (a ShareSDK platform name) instead of offering a choice. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Authorizes in a web page rather than through the platform's app. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The fields of the last share shown (title, text, url, ...); empty before any. */
    public static synchronized HashMap<String, Object> lastShared() {
        return new HashMap<>(lastShared);
    }

    /** Shares and reports it to the callback's onComplete (nothing when there is no callback). */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastShared = new HashMap<>(params);
        }
        if (callback == null) {
            return;
        }
        Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        if (target != null) {
            target.SSOSetting(ssoDisabled);
        }
        callback.onComplete(target, ACTION_SHARE, new HashMap<>(params));
    }
}
