/*
 * Stand-in for ShareSDK (QQ/WeChat sign-in and share; not served): the signed-in account of a
 * platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }
}
