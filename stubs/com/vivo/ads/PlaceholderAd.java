// Stand-in for vivo's ad SDK (no ad service): every ad loads at once unless its position id is
// empty, and shows as a plain placeholder with the word 广告.
package com.vivo.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public abstract class PlaceholderAd {

    protected final Activity mActivity;
    private final String mPosId;

    protected PlaceholderAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
    }

    /**
     * Answers on the main thread.
     */
    public void load(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                listener.onAdFailed("empty position id");
            } else {
                listener.onAdReady();
            }
        });
    }

    protected AlertDialog.Builder placeholderDialog() {
        return new AlertDialog.Builder(mActivity).setMessage("广告").setCancelable(false);
    }
}
