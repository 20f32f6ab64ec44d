/*
 * Base for the app's Robolectric tests. Before every test it resets the clock and the app's static
 * singletons. It starts AppActivity the way a launch does, and it offers helpers to drive the main
 * looper, click dialog buttons, read logs by tag and wait for the game's GL thread.
 * SharedPreferences are not cleared by newProcess, so stored answers carry over to a later start
 * in the same test, as they would across a phone restart.
 */
package com.tallavia.cnchess.vivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import cn.tallavia.ccgamelibs.PermissionManager;
import cn.tallavia.ccgamelibs.PlatformHandler;
import cn.tallavia.ccgamelibs.PrivacyManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the phone does; the app's singletons are cleared as in a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    /**
     * Granted by startAgreedGame and expected, in this order, in the permission request that
     * PrivacyFlowTest checks with assertArrayEquals.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        // Robolectric's clock starts near 0, inside PermissionManager's 24 h window; a phone's does not.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        newProcess();
    }

    /**
     * Nulling these fields makes the next getInstance or activity start build new objects, so
     * cached state such as PrivacyManager's read flag is dropped.
     */
    static void newProcess() throws Exception {
        setStatic(PermissionManager.class, "instance");
        setStatic(PrivacyManager.class, "instance");
        setStatic(PlatformHandler.class, "mActivity");
        setStatic(PlatformHandler.class, "mAdHelper");
    }

    /**
     * Reads a private static field by reflection, for example to check that mAdHelper has been
     * created.
     */
    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Sets the field to null; a name that is not declared on the class throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Launches AppActivity and lets its 200 ms privacy check run. */
    static AppActivity startGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // idleFor moves the looper's clock forward 200 ms and runs every task that falls due in
        // that time.
        idle(Duration.ofMillis(200));
        return activity;
    }

    /** All permissions granted and privacy agreed, so initVivo has run. */
    static AppActivity startAgreedGame() {
        // Granted before the start, so no permission explanation follows the privacy dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AppActivity activity = startGame();
        // Agrees in the privacy dialog, which is the latest dialog at this point.
        click(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence latestMessage() {
        return shadowOf(latestDialog()).getMessage();
    }

    static void click(int button) {
        // The idle afterwards lets any work posted by the button's handler run before the next
        // assertion.
        latestDialog().getButton(button).performClick();
        idleMain();
    }

    /**
     * Only the messages, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Returns once all that was queued on the game's GL thread has run. */
    static void awaitGLThread(AppActivity activity) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        activity.runOnGLThread(latch::countDown);
        // The 5 s limit makes the test fail instead of hanging if the GL thread never runs the
        // queued task.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
