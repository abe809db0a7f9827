/*
 * Stand-in for the NIM SDK (the IM server can't be had here): hands out the in-memory services
 * (see NimMemoryServer) and shows incoming messages in the status bar.
 */
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.session.AuthServiceImpl;
import com.netease.nimlib.session.MiscServiceImpl;
import com.netease.nimlib.session.MsgServiceImpl;
import com.netease.nimlib.session.MsgServiceObserveImpl;
import com.netease.nimlib.session.TeamServiceImpl;
import com.netease.nimlib.session.UserServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each service interface to one in-memory object built in the static block, with a single
 * UserServiceImpl serving the user, friend and their observe interfaces. It also posts status-bar
 * notifications for messages that NimMemoryServer delivers. init here takes only a Context, unlike
 * the SDK's init, which also takes login info and options.
 */
public class NIMClient {

    private static final String CHANNEL_ID = "nim_message";
    private static final int NOTIFICATION_ID = 0x4e494d;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        UserServiceImpl users = new UserServiceImpl();
        services.put(AuthService.class, new AuthServiceImpl());
        services.put(MsgService.class, new MsgServiceImpl());
        services.put(MsgServiceObserve.class, new MsgServiceObserveImpl());
        services.put(UserService.class, users);
        services.put(UserServiceObserve.class, users);
        services.put(FriendService.class, users);
        services.put(FriendServiceObserve.class, users);
        services.put(MiscService.class, new MiscServiceImpl());
        services.put(TeamService.class, new TeamServiceImpl());
    }

    private static Context context;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationEnabled = true;

    /**
     * Gives the SDK the app's context, needed for status-bar notifications and the file cache.
     */
    public static void init(Context context) {
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = services.get(type);
        // Any interface not put in the static block fails here, not with a null service.
        if (service == null) {
            throw new IllegalArgumentException("no IM service " + type.getName());
        }
        return (T) service;
    }

    /**
     * Turns the status-bar notifications for incoming messages on or off.
     */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    /**
     * Sets how notifications look; without a config no notification is shown.
     */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * Shows a message received while its session is not open.
     */
    static void showNotification(IMMessage message) {
        StatusBarNotificationConfig config = notificationConfig;
        if (context == null || config == null || !notificationEnabled
                || (message.getConfig() != null && !message.getConfig().enablePush)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = message.getPushContent() != null ? message.getPushContent() : message.getContent();
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFromNick() != null ? message.getFromNick() : message.getFromAccount())
                .setContentText(text)
                .setWhen(message.getTime())
                .setAutoCancel(true);
        int defaults = 0;
        if (config.ring) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (config.vibrate && context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The id is fixed, so each new notification replaces the one shown before.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
