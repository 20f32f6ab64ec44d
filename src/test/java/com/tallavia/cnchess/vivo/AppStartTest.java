/*
 * Tests the app's start and the PlatformHandler calls that do not depend on consent. Each test
 * begins from GameTestCase's fresh-process state. Results are read from Robolectric's records of
 * logs, toasts, dialogs, started activities and killed processes, not from the classes' own
 * fields.
 */
package com.tallavia.cnchess.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.tallavia.ccgamelibs.PlatformHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 6-10 and 12: the app's start and the game's plain PlatformHandler calls. */
public class AppStartTest extends GameTestCase {

    @Test
    public void appStartPreInitsUmengAndStartsVivoWithoutConsent() {
        // No activity is started here: these lines come from the application start that
        // Robolectric runs for each test. No consent exists yet, so vivo starts with
        // passPrivacy=false.
        assertEquals(List.of("preInit appKey=YOUR_UMENG_APP_KEY channel=vivo"), logs("UMConfigure"));
        assertEquals(List.of("initSdk appId=YOUR_VIVO_APP_ID debug=false passPrivacy=false"), logs("VivoUnionSDK"));
    }

    @Test
    public void gameScreenKeepsScreenOnUsesCutoutAndBindsPlatformHandler() {
        AppActivity activity = startGame();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        PlatformHandler.showToast("绑定");
        // The toast reaching the screen shows that PlatformHandler is bound to this activity.
        assertEquals("绑定", ShadowToast.getTextOfLatestToast());
        // Nothing has been agreed yet, so the privacy dialog is showing.
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void gameScreenThatIsNotTaskRootStopsAfterSuperOnCreate() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Makes AppActivity start as an activity that is not the root of its task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity activity = controller.setup().get();
        // Idles past the 200 ms privacy check to show that the check was never scheduled.
        idle(java.time.Duration.ofSeconds(1));
        // The test expects onCreate to stop right after super.onCreate: no keep-screen-on flag, no
        // PlatformHandler binding (the toast is dropped) and no privacy dialog.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PlatformHandler.showToast("绑定");
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameInfoForTheUi() {
        // Fixed values, checked without starting an activity.
        assertEquals("象棋黄金版", PlatformHandler.getGameTitleStr());
        assertEquals("8+", PlatformHandler.getGameAgeStr());
        assertFalse(PlatformHandler.isShowSplashScene());
        assertFalse(PlatformHandler.isShowRateBtn());
        assertFalse(PlatformHandler.isShowMoreGameBtn());
        assertTrue(PlatformHandler.isShowAboutBtn());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tallScreenWithoutCutoutHoldsBanner() {
        startGame();
        assertTrue(PlatformHandler.isCanHoldBanner());
        assertFalse(PlatformHandler.isBangsScreen());
    }

    @Test
    @Config(qualifiers = "w360dp-h600dp")
    public void widerScreenHoldsNoBanner() {
        startGame();
        assertFalse(PlatformHandler.isCanHoldBanner());
    }

    @Test
    public void exitShowsVivoConfirmationThatCancelsOrKillsTheProcess() {
        startGame();
        PlatformHandler.showExitView();
        // The negative button only closes the confirmation; the positive button is expected to
        // kill the app's process.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        PlatformHandler.showExitView();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void rateGameOpensTheMarketPageAndMoreGamesNothing() {
        AppActivity activity = startGame();
        PlatformHandler.showMoreGame();
        // showMoreGame starts nothing, which matches isShowMoreGameBtn being false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PlatformHandler.rateGame();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market link is expected to carry the app's package name as the id.
        assertEquals("market://details?id=com.tallavia.cnchess.vivo", intent.getDataString());
    }

    @Test
    public void toastIsLongAndEmptyMessagesAreIgnored() {
        startGame();
        PlatformHandler.showToast("");
        PlatformHandler.showToast(null);
        // Neither the empty string nor null produces a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        PlatformHandler.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
