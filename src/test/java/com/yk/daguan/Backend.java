package com.yk.daguan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.BackendServer;
import daguanserver.Store;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend replacement, points the app at it and waits for the app's calls.
 */
public final class Backend {

    static {
        String url = BackendServer.start();
        int split = url.indexOf("://") + 3;
        System.setProperty("daguan.protocol", url.substring(0, split));
        System.setProperty("daguan.host", url.substring(split));
    }

    private Backend() {
    }

    /** Starts the replacement (once) with no data in it. */
    public static void reset() {
        Store.clear();
    }

    /** Runs the main looper until the condition holds, while the app's requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs a user in through the replacement's login endpoints and saves the session as the app does. */
    public static String login(String phone) {
        com.alibaba.fastjson.JSONObject user = Store.findOrCreateUser(phone, "");
        String token = Store.issueToken(user.getString("id"));
        SharedPreferencesUtils.saveToken(RuntimeEnvironment.getApplication(), token);
        SharedPreferencesUtils.saveUser(RuntimeEnvironment.getApplication(), user.toJSONString());
        DaguanApplication.getInstance().userInfoEntity = null;
        return user.getString("id");
    }

    /** Waits for the given activity to start one of that type and gives its intent (others are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity of that type that the given one started, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
