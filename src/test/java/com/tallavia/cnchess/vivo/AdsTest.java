/*
 * Tests the interstitial, rewarded and banner paths from PlatformHandler through VivoAdHelper on a
 * game whose privacy terms are already agreed. Ads appear as PlaceholderAd dialogs or as a bar
 * with the message 广告. The shadowed native callbacks log their value and thread under the
 * NativeGame tag, so one list comparison checks both the result and that it reached GLThread.
 * idleMain runs the posted loads, and awaitGLThread waits until the queued callbacks have run.
 */
package com.tallavia.cnchess.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.tallavia.ccgamelibs.PlatformHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Jobs 13, 14 and 15: ads, with the results reaching the game on its GL thread. */
public class AdsTest extends GameTestCase {

    /**
     * The content frame that addContentView attaches the banner to.
     */
    private static ViewGroup content(AppActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void rewardAdGivesTheRewardOnlyWhenPlayedToTheEnd() throws Exception {
        AppActivity activity = startAgreedGame();
        PlatformHandler.loadRewardAd();
        idleMain();
        PlatformHandler.showRewardAd();
        assertEquals("广告", latestMessage().toString());
        // The positive button is the played-to-the-end choice, so the first result is true.
        click(AlertDialog.BUTTON_POSITIVE);

        PlatformHandler.loadRewardAd();
        idleMain();
        PlatformHandler.showRewardAd();
        // The negative button closes the video early, so the second result is false.
        click(AlertDialog.BUTTON_NEGATIVE);

        // The previous show cleared the ad and no new load was made, so this call answers false at
        // once.
        PlatformHandler.showRewardAd();
        // Waits until all five results are on GLThread before the log is compared.
        awaitGLThread(activity);
        assertEquals(List.of("rewardAdReady(true) on GLThread", "rewardAdHandle(true) on GLThread",
                "rewardAdReady(true) on GLThread", "rewardAdHandle(false) on GLThread",
                "rewardAdHandle(false) on GLThread"), logs("NativeGame"));
    }

    @Test
    public void interstitialAdLoadsAndShowsOnce() throws Exception {
        AppActivity activity = startAgreedGame();
        AlertDialog privacy = latestDialog();
        PlatformHandler.showInterstitialAd();
        // Before any load nothing is shown, so the latest dialog is still the privacy dialog.
        assertSame(privacy, latestDialog());

        PlatformHandler.loadInterstitialAd();
        idleMain();
        awaitGLThread(activity);
        assertEquals(List.of("interstitialAdReady(true) on GLThread"), logs("NativeGame"));
        PlatformHandler.showInterstitialAd();
        AlertDialog ad = latestDialog();
        assertTrue(ad.isShowing());
        assertEquals("广告", latestMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        PlatformHandler.showInterstitialAd();
        // The first show used up the ad, so no new dialog appears.
        assertSame(ad, latestDialog());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bannerShowsAtTheBottomAndHides() {
        AppActivity activity = startAgreedGame();
        PlatformHandler.setBannerAdVisible(true);
        idleMain();
        ViewGroup content = content(activity);
        // addContentView appends, so the banner is the last child of the content frame.
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("广告", banner.getText().toString());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        PlatformHandler.setBannerAdVisible(false);
        // No idle is needed: the test runs on the main thread, where runOnUiThread runs the work
        // at once.
        assertEquals(View.GONE, banner.getVisibility());
        PlatformHandler.setBannerAdVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerIsSkippedOnAScreenThatCannotHoldIt() {
        AppActivity activity = startAgreedGame();
        int children = content(activity).getChildCount();
        PlatformHandler.setBannerAdVisible(true);
        idleMain();
        assertEquals(children, content(activity).getChildCount());
    }
}
