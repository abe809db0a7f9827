package com.yk.daguan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.yk.daguan.activity.FriendGroupUtil;
import com.yk.daguan.biz.FrequentManageMenuBiz;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.BackendServer;
import daguanserver.Store;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Only static helpers. Loading the class starts the replacement and sets the two properties
     * once.
     */
    private Backend() {
    }

    /**
     * Starts the replacement (once) with no data in it but its service staff, empties the IM
     * stand-in, drops what the app keeps in static memory while it runs (each test is a new start of
     * the app) and gives the test a new default event bus: screens of earlier tests are never
     * destroyed here and would still get its events.
     */
    public static void reset() {
        // Calls the screens of the previous test still have under way finish first, with the data
        // they were made for, and so do the further calls their answers make on the main looper
        // (left for later, a stale answer could log out the next test's user).
        long end = System.currentTimeMillis() + 5000;
        // A do-while idles the main looper at least once even when the replacement is already
        // quiet.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!BackendServer.isQuiet(300) && System.currentTimeMillis() < end);
        // Everything is cleared after the drain, so answers that arrive during the drain still hit
        // the old data.
        NimMemoryServer.reset();
        Store.clear();
        ManageFragment.currentProjectEntity = null;
        FrequentManageMenuBiz.instance = null;
        try {
            // With the static field null, EventBus.getDefault() builds a new bus on its next call.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field friendGroups = FriendGroupUtil.class.getDeclaredField("instance");
            friendGroups.setAccessible(true);
            friendGroups.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the replacement has answered the screens' calls a while ago. */
    public static void settle() {
        // Uses the same quiet span as reset().
        waitFor(() -> BackendServer.isQuiet(300));
    }

    /** Runs the main looper until the condition holds, while the app's requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        // Fails after 30 s of wall time with an AssertionError. The looper is idled before each
        // check, so a condition that already holds still runs 10 ms of posted work first.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Moves the looper clock on 10 ms, so delayed posts come due, and runs them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Real time for the replacement's threads to answer; idling alone doesn't wait for
                // them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates (or finds) the user of that phone on the replacement and gives a new token of theirs. */
    public static String token(String phone) {
        // Every call issues another token for the same user.
        return Store.issueToken(Store.findOrCreateUser(phone, "").getString("id"));
    }

    /**
     * Logs the app in as the user of that phone (as the login screen saves it, and the app then
     * loads it, logging the IM in); gives the user id.
     */
    public static String login(String phone) {
        JSONObject user = Store.findOrCreateUser(phone, "");
        // Token and user are both saved before the app reloads its cached user info, which needs
        // them.
        SharedPreferencesUtils.saveToken(RuntimeEnvironment.getApplication(), Store.issueToken(user.getString("id")));
        SharedPreferencesUtils.saveUser(RuntimeEnvironment.getApplication(), user.toJSONString());
        DaguanApplication.getInstance().updateUserInfoFromCache();
        return user.getString("id");
    }

    /** Creates a project of the user (the phone's) on the replacement; gives its id. */
    static String project(String phone, String name, String from, String to) {
        JSONObject body = new JSONObject();
        body.put("projectName", name);
        body.put("projectDayFrom", from);
        body.put("projectDayTo", to);
        return Backend.post("/supervise/project/add", Backend.token(phone), body).getString("data");
    }

    /** Publishes a position (装修工人/木工) of the project name as the user of the phone; gives its record. */
    static JSONObject position(String phone, String name) {
        JSONObject employ = new JSONObject();
        employ.put("employType", "1111");
        employ.put("employment", "111101");
        JSONObject body = new JSONObject();
        body.put("projectName", name);
        body.put("employs", Collections.singletonList(employ));
        ok(post("/appPosition/add", token(phone), body));
        // The record just added is taken to be the last one; ok() has already proved the call
        // succeeded.
        List<JSONObject> positions = Store.records("position");
        return positions.get(positions.size() - 1);
    }

    /** Publishes a resume (装修工人/木工) of the name, with the phone to contact, as its user; gives its record. */
    static JSONObject resume(String phone, String name) {
        JSONObject body = new JSONObject();
        body.put("resumeName", name);
        body.put("username", name);
        body.put("jobType", "1111");
        body.put("species", "111101");
        body.put("contact", phone);
        ok(post("/appResume/add", token(phone), body));
        List<JSONObject> resumes = Store.records("resume");
        return resumes.get(resumes.size() - 1);
    }

    /**
     * Adds a stage of the project through the work plan's endpoints, as the user of the phone (a
     * member), who then sets its dates and leads it; gives its id.
     */
    static String stage(String phone, String projectId, String name, String from, String to) {
        JSONObject stage = new JSONObject();
        stage.put("projectId", projectId);
        stage.put("stageName", name);
        // The add call's data is the new stage's id. It is stored in the same object, so the
        // update carries it with the other fields.
        stage.put("stageId", ok(post("/workPlan/stage/add", token(phone), stage)));
        stage.put("leaderId", Store.userByMobile(phone).getString("id"));
        stage.put("timeBegin", from);
        stage.put("timeEnd", to);
        ok(post("/workPlan/stage/update", token(phone), stage));
        return stage.getString("stageId");
    }

    /** Adds a node of the stage through the endpoints, as the stage's leader (the phone's), with its dates; gives its id. */
    static String node(String phone, String stageId, String name, String from, String to) {
        JSONObject node = new JSONObject();
        node.put("stageId", stageId);
        node.put("nodeName", name);
        node.put("nodeId", ok(post("/workPlan/node/add", token(phone), node)));
        node.put("timeBegin", from);
        node.put("timeEnd", to);
        ok(post("/workPlan/node/update", token(phone), node));
        return node.getString("nodeId");
    }

    /** The data of the replacement's answer, which must be a success. */
    private static String ok(JSONObject answer) {
        // fastjson's getIntValue gives 0 for a missing "code", so an answer without one counts as
        // success.
        if (answer.getIntValue("code") != 0) {
            throw new AssertionError(answer.toJSONString());
        }
        return answer.getString("data");
    }

    /** Sends a JSON body to the replacement as the user with the token, as the app would; gives the answer. */
    public static JSONObject post(String path, String token, Object body) {
        try {
            // start() also gives the base URL that paths are appended to.
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authentication", token);
            c.getOutputStream().write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            // A non-2xx answer makes getInputStream throw IOException, which becomes an
            // AssertionError.
            try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // "\\A" makes the whole body one token. An empty body makes next() throw.
                return JSON.parseObject(scanner.useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the view that shows the text, or the clickable view holding it (a check box takes the
     * click itself), laying out a popup's views as its window would.
     */
    public static void clickText(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Relaid out on every round: adapter views create their rows only during layout, and
            // views may be added after answers arrive.
            layout(root);
            return (found[0] = find(root, text)) != null;
        });
        View target = found[0];
        // Climbs to the first ancestor with a click listener, or a Checkable. If none exists, it
        // stops at the root and clicks that.
        while (!target.hasOnClickListeners() && !(target instanceof Checkable) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Measures and lays out the view's window as a 1080-wide screen would. */
    public static void layout(View view) {
        View top = view.getRootView();
        // The height is AT_MOST, so the content takes its own height up to 1920.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
    }

    /** True when the view, laid out on a 1080x1920 screen, shows the text. */
    public static boolean shows(View view, String text) {
        View top = view.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
        return find(view, text) != null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the result the child finished with back to the one that started it. */
    public static void back(Activity from, Intent started, Activity child) {
        // started must be the intent the child was built from, as given by started().
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for the list row that shows the text and gives its position (the first row for null). */
    public static int row(AdapterView<?> list, String text) {
        int[] found = {-1};
        waitFor(() -> {
            layoutList(list);
            // i is the index among laid-out children, not the adapter position.
            for (int i = 0; i < list.getChildCount() && found[0] < 0; i++) {
                if (text == null || find(list.getChildAt(i), text) != null) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        return found[0];
    }

    /** Taps the list row that shows the text (the first row for null). */
    public static void clickItem(AdapterView<?> list, String text) {
        int i = row(list, text);
        // Turns the child index into the adapter position for the item click.
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
    }

    /** The view with the id inside the list's row that shows the text (laying the list out first). */
    public static View inRow(ViewGroup list, String text, int id) {
        View[] found = new View[1];
        waitFor(() -> {
            layoutList(list);
            // A matching row without that id is passed over, and later rows are tried.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (find(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i).findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void layoutList(View list) {
        // Lays out only the list, not its window, so its rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the text in the shown dialog that has it. */
    public static void clickInDialog(String text) {
        clickText(dialogWith(text).getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        // Matches the whole text exactly, depth-first in child order, and returns the first hit.
        // text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown dialog that holds the text (the newest such) and gives it. */
    public static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Goes newest first. Dismissed dialogs stay in the shown list, hence the isShowing
            // check.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog dialog = shown.get(i);
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the given activity to start one of that type and gives its intent (others are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // getNextStartedActivity consumes each intent, so intents passed over here are gone
            // for later calls. Intents without a component are skipped.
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
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
