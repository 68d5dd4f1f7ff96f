/*
 * Shared setup for the app tests: one ApiServer per test class on a free local port, whose address
 * reaches the app through a system property, plus helpers that drive Robolectric's main looper and
 * activity shadows. until is the common wait that the other helpers build on. Tests call
 * installConfig, then loggedIn, then page or launch, in that order. After each test every activity
 * is finished, the default EventBus is dropped and a stopped server is started again, so tests
 * share only the server and its folder.
 */
package com.obtavio.newanalysis;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obtavio.TestSupport;
import com.google.gson.JsonParser;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageContainer;
import com.obtavio.newanalysis.fileunzip.OnUnZipListener;
import com.obtavio.newanalysis.fileunzip.UnZipManager;
import com.obtavio.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app against the replacement API server, which the host setting points at before the
 * application starts.
 */
public abstract class AppTestBase {
    /**
     * Granted to the application both when the config is installed and when a permission request
     * is answered, so permission checks pass.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    /**
     * Shared by all tests of a class; a test may stop it, and closeActivities starts it again.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fixed port, so that a test can stop the server and start it again at the same host.
        ServerSocket probe = new ServerSocket(0);
        // Port 0 lets the system pick a free port; the probe is closed at once so the server can
        // bind the same number.
        probe.close();
        server = new ApiServer(probe.getLocalPort(), Files.createTempDirectory("api").toFile());
        server.start();
        // Set after the server runs, before any test starts the application that reads the host.
        System.setProperty("analysis.host.release", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the address does not carry over into later classes in the same JVM.
        System.clearProperty("analysis.host.release");
    }

    @After
    public void closeActivities() throws Exception {
        AppManager.getInstance().finishAllActivity();
        TestSupport.clearSnackbars();
        // Fragments of finished screens stay registered; a new bus keeps their replies, such as a
        // logout, out of the next test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault call builds a fresh bus with no
        // subscribers left from this test.
        bus.set(null, null);
        // Tests that check failed requests stop the server; the next test needs it running.
        if (!server.isAlive()) {
            server.start();
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, with time passing, until the condition holds. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        // Waits up to 15 s of wall time: each round advances the looper by 50 ms and sleeps 5 ms
        // so server and network threads can work. A condition already true returns without idling,
        // and the last check lets one met at the deadline still pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !condition.call()) {
            idle(50);
            Thread.sleep(5);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Waits for the first dialog the app shows and returns it. */
    protected static Dialog untilDialog() throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the welcome page from the config shows in the launcher. */
    protected static void untilWelcome(final Activity launcher) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.findText(launcher.getWindow().getDecorView(), "拍摄水体，了解身边的水质") != null;
            }
        });
    }

    /** Answers the latest permission request of the activity as a user who grants it. */
    protected static void grant(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // The results array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission reads as granted; with no request on record nothing is
            // called.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** The launcher as Android starts it: PageContainer with no extras. */
    protected static PageContainer launch() {
        return Robolectric.buildActivity(PageContainer.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(RuntimeEnvironment.getApplication(), PageContainer.class.getName()))
                .setup().get();
    }

    /** Starts the activity the given one started, as Android does. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Activity.requestPermissions shows up as a started activity with this action, so those
        // intents are skipped to reach the page the activity opened.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // getNextStartedActivity consumes the intent, so a second follow from the same activity
        // looks at the next start, not this one.
        if (next == null || next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Unpacks the app's config and loads its page menu, as a first start does. */
    protected static void installConfig() throws Exception {
        final boolean[] done = {false};
        // Only unZipComplete ends the wait; a copy or unzip error leaves the flag false and until
        // fails after 15 s. The menu is loaded only after the unpacking has finished.
        UnZipManager.getInstance(RuntimeEnvironment.getApplication()).setUnZipListener(new OnUnZipListener() {
            @Override
            public void unZipComplete() {
                done[0] = true;
            }

            @Override
            public void unZipPrecent(float precent) {
            }

            @Override
            public void copyZipComplete() {
            }

            @Override
            public void copyZipError() {
            }

            @Override
            public void unZipError() {
            }
        }).start();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        MyPageMenu.initPage(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Logs the phone number in at the server and stores the user, as the login page does. */
    protected static void loggedIn(String phone) throws Exception {
        // A blocking call on the test thread; the phone goes into the JSON text as is, so it must
        // hold no quotes. The reply's data member is stored as the user; without it, get returns
        // null and toString throws.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.host() + "/v1/user/login")
                .post(new FormBody.Builder().add("jsonStr", "{\"phoneNumber\":\"" + phone + "\"}").build())
                .build()).execute().body().string();
        PrefUtils.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo(new JsonParser().parse(reply).getAsJsonObject().get("data").toString());
    }

    /** Opens a page of the menu as PageManager does. */
    protected static PageContainer page(String target, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageContainer.class)
                .putExtra(PageContainer.TARGET, target).putExtra(PageContainer.PARAM, param);
        PageContainer activity = Robolectric.buildActivity(PageContainer.class, intent).setup().get();
        // Lets work posted during setup run before the caller looks at the page.
        idle(100);
        return activity;
    }

    /** Drags the view down by the distance, as a finger pulling a list to refresh. */
    protected static void pull(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Ten moves, each a tenth of the distance further, 10 ms apart, with 20 ms of looper time
        // between; for 1500 the finger passes y 250, 400 and so on to 1600, where it lifts at 120
        // ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
            idle(20);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    protected static File dataDir() {
        return new File(com.obtavio.basic.BaseConfig.DIR_PATH);
    }
}
