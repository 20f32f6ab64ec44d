// Stand-in for the game's native library: a Robolectric shadow of PlatformHandler's three native
// methods that logs each call with its value and the thread it came on.
package com.tallavia.cnchess.nativegame;

import android.util.Log;

import cn.tallavia.ccgamelibs.PlatformHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformHandler.class)
public class ShadowPlatformHandler {

    private static final String TAG_LOG = "NativeGame";

    @Implementation
    protected static void rewardAdHandle(boolean isSuccess) {
        log("rewardAdHandle", isSuccess);
    }

    @Implementation
    protected static void interstitialAdReady(boolean isReady) {
        log("interstitialAdReady", isReady);
    }

    @Implementation
    protected static void rewardAdReady(boolean isReady) {
        log("rewardAdReady", isReady);
    }

    private static void log(String name, boolean value) {
        Log.i(TAG_LOG, name + "(" + value + ") on " + Thread.currentThread().getName());
    }
}
