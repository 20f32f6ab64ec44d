// Stand-in for vivo's ad SDK (no ad service): the answer to PlaceholderAd.load.
package com.vivo.ads;

public interface AdListener {
    void onAdReady();

    void onAdFailed(String reason);
}
