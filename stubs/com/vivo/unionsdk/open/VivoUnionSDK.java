// Stand-in for the vivo sign-in SDK: no service; each call logs its arguments, and exit shows the
// SDK's own confirmation dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {

    private static final String TAG_LOG = "VivoUnionSDK";

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo config) {
        Log.i(TAG_LOG, "initSdk appId=" + appId + " debug=" + isDebug + " passPrivacy=" + config.bIsPassPrivacy);
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i(TAG_LOG, "onPrivacyAgreed " + context.getPackageName());
    }

    public static void login(Activity activity) {
        Log.i(TAG_LOG, "login " + activity.getLocalClassName());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("继续游戏", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
