// Stand-in for the Umeng analytics SDK: no service; each call logs its arguments.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG_LOG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG_LOG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG_LOG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
