/*
 * Drives the app in one Robolectric test with native graphics, from the launcher through login to
 * the main screen, against the in-process backend that daguanserver.Store reads. start() moves
 * screen by screen through Backend.next. At each stop, show() settles the screen, prints its
 * visible texts through collect() and writes a PNG of its decor view under target/. Login uses the
 * code the backend kept for the phone, read from Store only after the send button has turned
 * disabled.
 */
package com.yk.daguan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.activity.LoginActivity;
import com.yk.daguan.activity.MainActivity;

import daguanserver.Store;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the launcher against the backend replacement, logs in on the login screen and
 * prints each screen's texts, with a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Backend.next(launcher, LoginActivity.class);
        // Clicks gotoAuth in the dialog shown last, on reaching the login screen, before the form
        // is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.gotoAuth).performClick();
        show(login, "login");

        String phone = "13900000000";
        ((EditText) login.findViewById(R.id.phoneNumEt)).setText(phone);
        login.findViewById(R.id.getPhoneCheckNumTv).performClick();
        // Waiting for the button to turn disabled places the read of Store.lastCode after the
        // click has taken effect; reading earlier could find no code for the phone.
        Backend.waitFor(() -> !login.findViewById(R.id.getPhoneCheckNumTv).isEnabled());
        ((EditText) login.findViewById(R.id.phoneCheckNumEt)).setText(Store.lastCode(phone));
        login.findViewById(R.id.loginBtn).performClick();
        MainActivity main = Backend.next(login, MainActivity.class);
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        // The looper runs the screen's pending work, and drawable transitions (the agreement box's
        // tick, animated on a render thread that does not run here) end, before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        root.jumpDrawablesToCurrentState();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        // The size comes from the decor view's layout, so the idle above must have laid it out; a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist because
        // FileOutputStream creates no directories.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and appends each visible non-empty TextView text, buttons and
     * EditTexts included, as " [text]". A hidden or gone view ends the walk for its whole subtree,
     * so texts inside collapsed groups are left out.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
