/*
 * Pre-initializes Umeng and the vivo SDK at process start with privacy marked as not passed.
 * Consent, login and the full Umeng init come later in AppActivity.
 */
package com.tallavia.cnchess.vivo;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "vivo");
        VivoConfigInfo sdkConfig = new VivoConfigInfo();
        sdkConfig.setPassPrivacy(false);
        VivoUnionSDK.initSdk(this, "YOUR_VIVO_APP_ID", false, sdkConfig);
    }
}
