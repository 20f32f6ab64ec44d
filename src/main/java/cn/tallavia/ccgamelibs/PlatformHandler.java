/*
 * Static bridge between the game's native code and Android for exit prompts, store links, the
 * about panel, toasts and ads. init must run first, because nearly every call uses the stored
 * activity. initAds then builds the ad helper, and the ad calls do nothing until it exists. UI
 * work is posted with runOnUiThread, while ad results are posted with runOnGLThread and handed to
 * the native callbacks. The fixed CHANNEL value decides which branch the exit and more-games calls
 * take.
 */
package cn.tallavia.ccgamelibs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.tallavia.cnchess.vivo.AppActivity;
import com.tallavia.cnchess.vivo.R;

public class PlatformHandler {

    // 当前包的发行渠道
    private static final String CHANNEL = "vivo";

    private static AppActivity mActivity = null;
    private static VivoAdHelper mAdHelper = null;

    public static void init(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Must follow init, because the helper is built from the stored activity.
     */
    public static void initAds() {
        mAdHelper = new VivoAdHelper(mActivity);
    }

    public static boolean isShowSplashScene(){
        return false;
    }

    public static String getGameAgeStr(){
        return "8+";
    }

    public static String getGameTitleStr(){
        return "象棋黄金版";
    }

    public static boolean isBangsScreen(){
        // Display cutouts are only reported from API 28 (P), so older devices count as having
        // none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        DisplayCutout displayCutout = mActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        // Any non-null cutout counts as a notch, whatever its size or position.
        if (displayCutout != null) {
            return true;
        }
        return false;
    }

    public static boolean isCanHoldBanner(){
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Ratio is width over height of the default display, so only tall portrait screens pass.
        // Example: 1080x1920 gives 0.5625 < 0.57, true; 1080x1800 gives 0.6, false.
        float ratio = (float)width / height;
        return  (ratio<0.57);
    }

    public static void showExitView(){
        if (mActivity == null)
            return;

        // CHANNEL is "vivo", so only the vivo branch runs; the other branches are reached only
        // with a different CHANNEL value.
        if (CHANNEL.equals("xiaomi")){
            showXMExitView();
        }
        else if (CHANNEL.equals("oppo")){
            showOppoExitView();
        }
        else if (CHANNEL.equals("vivo")){
            showVivoExitView();
        }
        else{
            showFFExitView();
        }
    }

    public static boolean isShowRateBtn(){
        return false;
    }

    public static void rateGame(){
        if (null == mActivity)
            return;
        // If the package lookup throws, this stays empty and the check below ends the call without
        // opening anything.
        String strPackageName= "";
        PackageManager packageManager= mActivity.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            strPackageName =packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (strPackageName == null || strPackageName.isEmpty())
            return;

        final String tempPackage=strPackageName;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri=Uri.parse("market://details?id="+tempPackage);
                Intent goToMarket=new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // mActivity is checked again because the runnable runs later on the UI thread.
                    if (mActivity != null)
                        mActivity.startActivity(goToMarket);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isShowMoreGameBtn(){
        return false;
    }

    public static void showMoreGame(){
        // With CHANNEL set to "vivo" neither branch matches, so this does nothing.
        if (CHANNEL.equals("oppo")){
            oppoMoreGame();
        }else if (CHANNEL.equals("google")){
            googleMoreGame();
        }
    }

    public static boolean isShowAboutBtn(){
        return true;
    }

    public static void showAbout(){
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strMsg = "";
                // For any other channel, including the current one, an empty message is passed to
                // the panel.
                if (CHANNEL.equals("oppo")){
                    strMsg = "我们倡导\"轻松减压，快乐游戏\"，希望给用户提供好玩轻松的游戏。如遇游戏问题，可通过以下方式找到我们：\n\nQQ: 10000000\n微信: example_wechat\n邮箱: support@mail.example";
                }
                PrivacyManager.getInstance(mActivity).showPrivacyPanel(strMsg);
            }
        });
    }

    public static void showToast(final String msg){
        // Null or empty messages are dropped before anything is posted; the toast itself is built
        // on the UI thread.
        if (null == mActivity || msg ==null || msg.isEmpty())
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Each ad call is a no-op until initAds has created the helper.
     */
    public static void loadInterstitialAd(){
        if (mAdHelper != null)
            mAdHelper.loadInterstitialAd();
    }

    public static void showInterstitialAd(){
        if (mAdHelper != null)
            mAdHelper.showInterstitialAd();
    }

    public static void loadRewardAd(){
        if (mAdHelper != null)
            mAdHelper.loadRewardAd();
    }

    public static void showRewardAd(){
        if (mAdHelper != null){
            mAdHelper.showRewardAd();
        }
    }

    public static void setBannerAdVisible(boolean isVisible){
        // On screens too wide for a banner (see isCanHoldBanner), the call returns before reaching
        // the helper, whatever isVisible is.
        if (!isCanHoldBanner())
            return;
        if (mAdHelper != null){
            mAdHelper.setBannerVisible(isVisible);
        }
    }
    /**
     * The three notifiers below move onto the GL thread before calling native code, so the native
     * handlers run there rather than on the caller's thread. If init was never called, the result
     * is dropped.
     */
    public static void rewardHandle(final boolean isSuccess){
        if (mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    rewardAdHandle(isSuccess);
                }
            });
        }
    }

    public static void interstitialReady(final boolean isReady){
        if (mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAdReady(isReady);
                }
            });
        }
    }

    public static void rewardReady(final boolean isReady){
        if (mActivity != null){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    rewardAdReady(isReady);
                }
            });
        }
    }

    /**
     * These are implemented in the native library and resolved through JNI.
     */
    public static native void rewardAdHandle(boolean isSuccess);
    public static native void interstitialAdReady(boolean isReady);
    public static native void rewardAdReady(boolean isReady);

    private static void showFFExitView(){
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
                        .setMessage(R.string.quit_msg)
                        // 设置确定按钮
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK finishes the activity and then ends the process with status
                                // 0; Cancel only dismisses the dialog.
                                dialog.dismiss();
                                mActivity.finish();
                                System.exit(0);
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();

                dialog.show();
            }
        });
    }

    private static void showXMExitView(){
    }

    private static void showOppoExitView(){
    }

    private static void showVivoExitView(){
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK shows its own exit confirmation. Cancel leaves the game running, and
                // confirm kills the current process directly.
                VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
                    @Override
                    public void onExitCancel() {
                    }

                    @Override
                    public void onExitConfirm() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                });
            }
        });
    }

    private static void oppoMoreGame(){
    }

    private static void googleMoreGame(){
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens a developer web page with ACTION_VIEW; a missing handler is caught the
                // same way as in rateGame.
                Uri uri=Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789");
                Intent goToMarket=new Intent(Intent.ACTION_VIEW, uri);
                try {
                    if (mActivity != null)
                        mActivity.startActivity(goToMarket);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
