package com.torvoza.forum;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forumserver.ForumServer;
import com.torvoza.forumserver.Store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the forum server stand-in runs on the app's base URL for each test (unless
 * -Dforum.external=true says it runs as a process of its own), the device is on Wi-Fi and has granted the
 * permissions the app asks for. Answers come on OkHttp's threads and reach the
 * screens through the main looper, so tests wait with {@link #waitUntil}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Runs before every test. The local server listens on forum.port, or DEFAULT_PORT when that is
     * unset, and it is skipped when forum.external is true.
     */
    @Before
    public void startServerAndDevice() throws Exception {
        // Bugly's crash handler would end the whole test JVM when an app thread outlives its test and fails
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        if (!Boolean.getBoolean("forum.external")) {
            ForumServer.start(Integer.getInteger("forum.port", ForumServer.DEFAULT_PORT), null);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Setting this makes getTypeName() answer WIFI as well, not just getType().
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        // Granted in advance so the app's permission checks pass without a dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        ForumServer.stop();
        // the next test's application gets its own preferences and event bus, not this one's (on a device
        // the screens of this test would be long gone)
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "eventBus", null);
        // butterknife drops a second click until the main looper runs; a test that ends right after a click
        // would leave clicks off for the next one
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Lets tests read and change the server's data directly, without a request.
     */
    protected static Store server() {
        return ForumServer.store();
    }

    /** Runs the main looper until the condition holds (or 10 s pass) and tells whether it held. */
    protected static boolean waitUntil(BooleanSupplier condition) {
        // The limit is real time, not looper time, because answers arrive from other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs 50 ms of looper time, checks, then sleeps 10 ms so other threads can
            // post. A condition that already holds still costs one pass.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt counts as the condition not holding.
                return false;
            }
        }
        return false;
    }

    /** Waits for a view showing the text, taps the row around it that takes clicks and tells what that started. */
    protected static Intent tapRow(Activity activity, String text) {
        // The list is reused across polls. findViewsWithText adds to it, matching views whose text
        // contains the given text, ignoring case.
        ArrayList<View> found = new ArrayList<>();
        org.junit.Assert.assertTrue(text, waitUntil(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        // The first match in tree order is the one used.
        View row = found.get(0);
        // Climbs to the nearest ancestor that has a click listener; one must exist below the
        // window's root.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Null when the click started nothing. Reading the intent also removes it, so the next
        // call sees only a later start.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Lets pending answers and delayed posts run for the given time. */
    protected static void settle(long millis) {
        // Like waitUntil but with no condition to stop early; an interrupt just ends the wait.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Waits until MyApplication's background start has opened the ActiveAndroid database (a device is long past it
     *  when the user first taps). */
    protected static boolean waitForDatabase() {
        // getDatabase() throws IllegalStateException until ActiveAndroid is set up, and that
        // counts as not ready.
        return waitUntil(() -> {
            try {
                return com.activeandroid.ActiveAndroid.getDatabase() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
    }

    /** Logs in through the app's own login request and keeps the user as PasswordLoginFragment does. */
    protected static UsersEntity login(String username, String password) {
        // Holder for the answer, which arrives through the main looper.
        final UsersEntity[] answer = new UsersEntity[1];
        new ApiRequest<UsersEntity>().login(username, password, new ResponseCallback<UsersEntity>() {
            @Override
            public void onResponse(UsersEntity response) {
                answer[0] = response;
            }
        });
        // If no answer arrives within 10 s, the method returns null.
        waitUntil(() -> answer[0] != null);
        UsersEntity users = answer[0];
        // Only ret 0 is a successful login. Otherwise the app's state is left as it was, and the
        // answer is returned for the test to check.
        if (users != null && users.getRet() == 0) {
            MyApplication app = MyApplication.getInstance();
            app.setIsLogin(true);
            app.setUserDataEntity(users.getData());
            app.setUid(users.getData().getUid());
            // The empty-string concatenation turns a null username into the text "null".
            app.setUserName("" + users.getData().getUsername());
            // The user row can be saved only once the database is open.
            waitForDatabase();
            users.getData().save();
        }
        return users;
    }

    /** Loads a stand-in web page as the app's web view would, with the cookies it sends (js.CookieUtil) and, if
     *  given, the form it posts. */
    protected static String loadPage(String url, String cookie, String form) throws IOException {
        // The request goes straight to the server, bypassing the app's web view.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Any non-null form, even an empty one, makes this a POST, because setDoOutput switches
        // the method.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or above makes getInputStream throw IOException.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The visible texts under a view, in order, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collectTexts(View view, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // The separator goes only between non-empty texts: "A", "", "B" gives "A | B".
                sb.append(sb.length() == 0 ? "" : " | ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }
}
