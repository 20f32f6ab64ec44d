// Stand-in for vivo's ad SDK (no ad service): the video is a placeholder dialog that is played to
// the end (reward earned, then closed) or closed early (no reward).
package com.vivo.ads;

import android.app.Activity;

public class RewardVideoAd extends PlaceholderAd {

    public interface RewardVideoListener {
        void onRewardEarned();

        void onAdClosed();
    }

    public RewardVideoAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void show(final RewardVideoListener listener) {
        placeholderDialog()
                .setPositiveButton("播放完毕", (dialog, which) -> {
                    listener.onRewardEarned();
                    listener.onAdClosed();
                })
                .setNegativeButton("关闭", (dialog, which) -> listener.onAdClosed())
                .show();
    }
}
