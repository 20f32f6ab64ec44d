// Stand-in for vivo's ad SDK (no ad service): an interstitial is a placeholder dialog.
package com.vivo.ads;

import android.app.Activity;

public class InterstitialAd extends PlaceholderAd {

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void show() {
        placeholderDialog().setPositiveButton("关闭", null).show();
    }
}
