/*
 * Tests the consent sequence: the privacy dialog, then the permission explanation, then the
 * permission request, with the SDKs starting once those steps are done. It also tests the rules
 * PermissionManager uses to decide whether to explain again. Several tests call newProcess between
 * two starts, so stored preferences carry over while the singletons do not, which shows what a
 * restart sees.
 */
package com.tallavia.cnchess.vivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.tallavia.ccgamelibs.PermissionManager;
import cn.tallavia.ccgamelibs.PlatformHandler;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 3, 4, 5 and 11: privacy consent, the permission explanation and the SDKs' start. */
public class PrivacyFlowTest extends GameTestCase {

    /**
     * The order expected after consent: initSdk from the application start, then the agreement
     * report, then login.
     */
    private static final List<String> VIVO_AFTER_CONSENT = List.of(
            "initSdk appId=YOUR_VIVO_APP_ID debug=false passPrivacy=false",
            "onPrivacyAgreed com.tallavia.cnchess.vivo", "login AppActivity");

    private static String privacyText() {
        return RuntimeEnvironment.getApplication().getString(R.string.privacy_content);
    }

    private static String latestTitle() {
        return shadowOf(latestDialog()).getTitle().toString();
    }

    private static void assertSdksStarted() throws Exception {
        assertEquals(VIVO_AFTER_CONSENT, logs("VivoUnionSDK"));
        // Index 1 because entry 0 is the preInit from the application start.
        assertEquals("init appKey=YOUR_UMENG_APP_KEY channel=vivo deviceType=1", logs("UMConfigure").get(1));
        // A non-null mAdHelper shows that the ad helper was created when the SDKs started.
        assertNotNull(getStatic(PlatformHandler.class, "mAdHelper"));
    }

    @Test
    public void agreeingIsKeptAndLeadsToThePermissionExplanation() throws Exception {
        startGame();
        assertEquals(privacyText(), latestMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // Agreeing leads straight to the permission explanation dialog.
        assertEquals("权限申请说明", latestTitle());

        newProcess();
        startGame();
        // After the restart, consent is read from preferences, so the privacy dialog is skipped
        // and the explanation comes first.
        assertEquals("权限申请说明", latestTitle());
    }

    @Test
    public void disagreeingClosesTheGameAndTheNextStartAsksAgain() throws Exception {
        AppActivity activity = startGame();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Only the initSdk from the application start is logged: no agreement report and no login.
        assertEquals(1, logs("VivoUnionSDK").size());

        newProcess();
        startGame();
        assertEquals(privacyText(), latestMessage().toString());
    }

    @Test
    public void permissionAgreeRequestsTheMissingOnesAndStartsTheSdks() throws Exception {
        AppActivity activity = startGame();
        click(AlertDialog.BUTTON_POSITIVE);
        // The second positive click agrees in the permission explanation.
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test expects request code 1024 and all five permissions, since none of them is
        // granted.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertSdksStarted();
    }

    @Test
    public void permissionRefusalRequestsNothingAndStartsTheSdks() throws Exception {
        AppActivity activity = startGame();
        click(AlertDialog.BUTTON_POSITIVE);
        // Refusing the explanation requests nothing, but the SDKs still start.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertSdksStarted();
    }

    @Test
    public void allPermissionsGrantedStartsTheSdksWithoutExplanation() throws Exception {
        startAgreedGame();
        // No permission explanation appears because everything is granted, so the latest dialog is
        // still the privacy dialog.
        assertEquals(privacyText(), latestMessage().toString());
        assertSdksStarted();
    }

    @Test
    public void permissionExplanationRules() throws Exception {
        AppActivity activity = startGame();
        PermissionManager manager = PermissionManager.getInstance();
        assertTrue(manager.isNeedRequestPermission(activity, PERMISSIONS));

        // Within 24 h of a request no dialog, after that again.
        manager.checkAndRequestPermission(activity, PERMISSIONS);
        // A request at time T means T+23 h is inside the window and gives false. One more hour,
        // T+24 h, gives true again, so the window ends before 24 h.
        idle(Duration.ofHours(23));
        assertFalse(manager.isNeedRequestPermission(activity, PERMISSIONS));
        idle(Duration.ofHours(1));
        assertTrue(manager.isNeedRequestPermission(activity, PERMISSIONS));

        // A refusal holds across restarts, even after the 24 h.
        manager.forbidRequestPermission(activity);
        // The refusal is stored, so it survives the new process and still gives false 25 h later.
        newProcess();
        idle(Duration.ofHours(25));
        assertFalse(PermissionManager.getInstance().isNeedRequestPermission(activity, PERMISSIONS));

        // Nothing to ask when everything is granted.
        newProcess();
        // With all permissions granted the answer is false, while the refusal stored earlier is
        // still there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertFalse(PermissionManager.getInstance().isNeedRequestPermission(activity, PERMISSIONS));
    }

    @Test
    public void aboutShowsThePrivacyPanel() {
        startAgreedGame();
        AlertDialog privacy = latestDialog();
        PlatformHandler.showAbout();
        // showAbout opens a new panel; it does not bring back the earlier dialog.
        assertNotSame(privacy, latestDialog());
        assertEquals(privacyText(), latestMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // The OK button has no listener and only closes the panel.
        assertFalse(latestDialog().isShowing());
    }
}
