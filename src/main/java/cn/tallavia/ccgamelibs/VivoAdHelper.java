/*
 * Loads and shows interstitial, rewarded video and banner ads through vivo's ads SDK for
 * PlatformHandler. Each public method wraps its work in runOnUiThread, so the SDK is only called
 * from the main thread. A load callback stores the ready ad in its field and then reports through
 * PlatformHandler; a show takes the stored ad and clears the field. The banner is different: it is
 * created once and then only shown or hidden, unless its load fails.
 */
package cn.tallavia.ccgamelibs;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tallavia.cnchess.vivo.AppActivity;
import com.vivo.ads.AdListener;
import com.vivo.ads.BannerAd;
import com.vivo.ads.InterstitialAd;
import com.vivo.ads.RewardVideoAd;

/**
 * vivo ads for PlatformHandler. The game calls in from its GL thread, so every SDK call runs on the
 * UI thread; results go back through PlatformHandler's ready and reward handlers. A shown ad is used
 * up, and the game loads the next.
 */
public class VivoAdHelper {
    private final String TAG_LOG = VivoAdHelper.class.getSimpleName();

    // 广告位id
    private static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    private static final String REWARD_POS_ID = "YOUR_REWARD_POS_ID";
    private static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    private final AppActivity mActivity;
    // The loaded ads, null while none is ready.
    private InterstitialAd mInterstitialAd = null;
    private RewardVideoAd mRewardAd = null;
    private BannerAd mBannerAd = null;
    /**
     * Covers only the current rewarded show: it is reset when a show starts and read when that ad
     * closes.
     */
    private boolean bIsRewarded = false;

    public VivoAdHelper(AppActivity activity) {
        mActivity = activity;
    }

    public void loadInterstitialAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new ad object for each load. A ready ad that is already stored stays in place
                // until this one reports ready and replaces it.
                final InterstitialAd ad = new InterstitialAd(mActivity, INTERSTITIAL_POS_ID);
                ad.load(new AdListener() {
                    @Override
                    public void onAdReady() {
                        // Stored before the game is told, so a show that follows the ready report
                        // finds the ad.
                        mInterstitialAd = ad;
                        PlatformHandler.interstitialReady(true);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Log.e(TAG_LOG, "loadInterstitialAd failed: " + reason);
                        // The field is left as it was, so an ad that loaded earlier and has not
                        // been shown can still be shown.
                        PlatformHandler.interstitialReady(false);
                    }
                });
            }
        });
    }

    public void showInterstitialAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ready ad nothing is shown and nothing is reported, unlike showRewardAd.
                if (mInterstitialAd == null)
                    return;
                InterstitialAd ad = mInterstitialAd;
                // Cleared before show, so a second show call does nothing until another load
                // succeeds.
                mInterstitialAd = null;
                ad.show();
            }
        });
    }

    public void loadRewardAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RewardVideoAd ad = new RewardVideoAd(mActivity, REWARD_POS_ID);
                ad.load(new AdListener() {
                    @Override
                    public void onAdReady() {
                        mRewardAd = ad;
                        PlatformHandler.rewardReady(true);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Log.e(TAG_LOG, "loadRewardAd failed: " + reason);
                        PlatformHandler.rewardReady(false);
                    }
                });
            }
        });
    }

    /**
     * The game gets rewardHandle(true) only when the video was played to the end.
     */
    public void showRewardAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardAd == null){
                    // Answers false at once, so the game never waits for a video that cannot play.
                    PlatformHandler.rewardHandle(false);
                    return;
                }
                RewardVideoAd ad = mRewardAd;
                mRewardAd = null;
                // Without this reset, a reward earned in an earlier show would carry over to a
                // video closed early.
                bIsRewarded = false;
                ad.show(new RewardVideoAd.RewardVideoListener() {
                    @Override
                    public void onRewardEarned() {
                        // Only noted here; the result goes out once, in onAdClosed. With
                        // RewardVideoAd's listener order, playing to the end gives true and
                        // closing early gives false.
                        bIsRewarded = true;
                    }

                    @Override
                    public void onAdClosed() {
                        PlatformHandler.rewardHandle(bIsRewarded);
                    }
                });
            }
        });
    }

    /**
     * The banner is loaded the first time it is shown and added at the bottom of the screen once
     * ready; later calls only show or hide it.
     */
    public void setBannerVisible(final boolean isVisible){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null){
                    // GONE rather than INVISIBLE, so the hidden banner takes up no space in the
                    // layout.
                    mBannerAd.getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    return;
                }
                // Hiding before any banner exists creates nothing.
                if (!isVisible)
                    return;
                final BannerAd ad = new BannerAd(mActivity, BANNER_POS_ID);
                // Stored before the load finishes, so calls made while it loads change the
                // visibility of the same view instead of starting a second load.
                mBannerAd = ad;
                ad.load(new AdListener() {
                    @Override
                    public void onAdReady() {
                        // Added once, full width with its own height, at the bottom of the content
                        // frame. A GONE set by an earlier hide call is kept.
                        mActivity.addContentView(ad.getView(), new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Log.e(TAG_LOG, "setBannerVisible failed: " + reason);
                        // Cleared so the next call that shows the banner tries a new load.
                        mBannerAd = null;
                    }
                });
            }
        });
    }
}
