// Stand-in for vivo's ad SDK (no ad service): a banner is a plain solid bar with the word 广告.
package com.vivo.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerAd extends PlaceholderAd {

    private TextView mView;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public View getView() {
        if (mView == null) {
            mView = new TextView(mActivity);
            mView.setText("广告");
            mView.setTextColor(Color.WHITE);
            mView.setBackgroundColor(Color.rgb(30, 90, 160));
            mView.setGravity(Gravity.CENTER);
            mView.setMinHeight((int) (50 * mActivity.getResources().getDisplayMetrics().density));
        }
        return mView;
    }
}
