/*
 * Boots the Cocos2d-x game activity, sets up its window, and then starts a consent flow before
 * bringing up the vivo SDK login, ads and Umeng analytics. Control runs from onCreate to the
 * handler, then to showPrivacyDialog, then to agreedPrivacyHandler and finally to initVivo. Every
 * path through agreedPrivacyHandler ends in initVivo, whether the user accepts or declines the
 * permission explanation.
 */
package com.tallavia.cnchess.vivo;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import cn.tallavia.ccgamelibs.PermissionManager;
import cn.tallavia.ccgamelibs.PlatformHandler;
import cn.tallavia.ccgamelibs.PrivacyManager;
import cn.tallavia.ccgamelibs.RHDialogManager;

import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Message code that the handler maps to showPrivacyDialog.
     */
    private final int TYPE_SHOW_PRIVACY = 1;

    /**
     * Static, so the handler is replaced each time an onCreate gets past the task-root check.
     */
    private static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it stops after the base setup. No window
        // changes, handler, privacy prompt or SDK start run for that instance.
        if (!isTaskRoot()) {
            return;
        }
        // DisplayCutout anomalous exception
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // layoutInDisplayCutoutMode exists only from API 28, hence the version guard.
            // SHORT_EDGES lets the game draw into the cutout area on the short edges.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // always on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PlatformHandler.init(this);
        // Runs on the main thread and reports every message as handled, even one with an unknown what.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_SHOW_PRIVACY:
                        showPrivacyDialog();
                        break;
                }
                return true;
            }
        });
        // The privacy step is posted 200 ms later rather than run inline, so onCreate finishes
        // first.
        Message msg = mHandler.obtainMessage();
        msg.what = TYPE_SHOW_PRIVACY;
        mHandler.sendMessageDelayed(msg, 200);
    }

    //显示隐私协议
    private void showPrivacyDialog() {
        // Shows the privacy dialog only when the manager says it is needed. Otherwise it goes
        // straight on to the permission step.
        if (PrivacyManager.getInstance(this).isNeedShowPrivacy()) {
            PrivacyManager.getInstance(this).showPrivacyDialog();
        } else {
            this.agreedPrivacyHandler();
        }
    }

    public void agreedPrivacyHandler() {
        // Runtime permissions apply only from API 23, so older systems go directly to initVivo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请权限前先弹出说明对话框
            if (PermissionManager.getInstance().isNeedRequestPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                String msg = "游戏中某些功能需要申请'设备信息或电话权限'、'存储权限'以及'定位信息'，您是否同意？";
                // The explanation dialog appears before any system permission prompt. Both of its
                // buttons end in initVivo, so the SDKs start either way.
                RHDialogManager.showDialog(this, "权限申请说明", msg, "不同意", "同意"
                        , new RHDialogManager.RHDialogListener() {
                            @Override
                            public void onCancelClick(AlertDialog dialog) {
                                // Declining records the refusal through the permission manager
                                // before the SDKs start.
                                PermissionManager.getInstance().forbidRequestPermission(AppActivity.this);
                                initVivo();
                                dialog.dismiss();
                            }

                            @Override
                            public void onOkClick(AlertDialog dialog) {
                                // initVivo runs right after the request is issued, not after the
                                // user answers the system prompt.
                                PermissionManager.getInstance().checkAndRequestPermission(
                                        AppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                                initVivo();
                                dialog.dismiss();
                            }
                        });

            } else {
                initVivo();
            }
        } else {
            initVivo();
        }
    }

    /**
     * Reports privacy consent to the vivo SDK before calling login. It then starts ads and the
     * full Umeng init on the "vivo" channel.
     */
    private void initVivo() {

        //隐私政策通过
        VivoUnionSDK.onPrivacyAgreed(this);
        // vivosdk登录函数
        VivoUnionSDK.login(this);
        /* 初始化广告 */
        PlatformHandler.initAds();

        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "vivo", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

}
