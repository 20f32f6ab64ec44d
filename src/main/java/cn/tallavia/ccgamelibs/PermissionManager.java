/*
 * Limits runtime permission prompts with a stored 24-hour cooldown and a saved "player refused"
 * flag. Both public checks load the last-save time and the flag from private SharedPreferences
 * once per instance, then compare the current time with that last-save time.
 * checkAndRequestPermission asks only for permissions not yet granted and restarts the cooldown.
 * After forbidRequestPermission, isNeedRequestPermission always answers false.
 */
package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private final String TAG_LOG = PermissionManager.class.getSimpleName();
    private static PermissionManager instance;

    private final String file_permission = "permission_check";
    private final String data_last_check_time = "dahklfdhjakjtime";
    private final String  data_forbid = "dataforbidsejh";
    private boolean bIsReadData = false;
    //24小时间隔
    private final int COOL_TIME = 24 * 3600 * 1000;
    private long  mLastCheckTime = 0;
    private boolean bIsForbidRequest = false;

    /**
     * Created on the first call; later calls return the same object, so preferences are read only
     * once.
     */
    public static PermissionManager getInstance(){
        if (instance == null)
            instance = new PermissionManager();
        return instance;
    }

    protected PermissionManager(){
    }

    public boolean isNeedRequestPermission(Activity activity, String ... permissions){
        if (!bIsReadData){
            readData(activity);
        }
        if (bIsForbidRequest){
            Log.e(TAG_LOG,"isNeedRequestPermission: 玩家拒绝申请权限");
            return false;
        }
        // Example: last save at T, call at T + 23 h gives 82,800,000 < 86,400,000, so no request.
        // A stored time of 0 (never saved) lets the first check through.
        if (System.currentTimeMillis() - mLastCheckTime < COOL_TIME){
            Log.e(TAG_LOG,"isNeedRequestPermission: 时间未到");
            return false;
        }
        for (String strItem : permissions){
            if (activity.checkSelfPermission(strItem) != PackageManager.PERMISSION_GRANTED){
                Log.e(TAG_LOG,"lackPermission---->" + strItem);
                return true;
            }
        }
        return false;
    }

    public void forbidRequestPermission(Activity activity){
        bIsForbidRequest = true;
        saveData(activity);
    }


    public void checkAndRequestPermission(Activity activity, String ... permissions){
        if (!bIsReadData){
            readData(activity);
        }
        // This path ignores the refusal flag; only the cooldown stops it.
        if (System.currentTimeMillis() - mLastCheckTime < COOL_TIME){
            Log.e(TAG_LOG,"checkAndRequestPermission---->时间未到");
            return;
        }
        List<String> lackedPermission = new ArrayList<String>();
        for (String strItem : permissions){
            if (activity.checkSelfPermission(strItem) != PackageManager.PERMISSION_GRANTED){
                lackedPermission.add(strItem);
                Log.e(TAG_LOG,"checkAndRequestPermission---->" + strItem);
            }
        }
        // When everything is already granted nothing is saved, so the cooldown does not restart.
        if (lackedPermission.size() == 0){
            return;
        }
        else{
            String [] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result arrives in the activity's onRequestPermissionsResult with request code
            // 1024; the time is saved when the request is issued, not when the user answers.
            activity.requestPermissions(requestPermissions,1024 );
            saveData(activity);
        }
    }

    private void readData(Activity activity){
        SharedPreferences preferences = activity.getSharedPreferences(file_permission,Context.MODE_PRIVATE);
        mLastCheckTime = preferences.getLong(data_last_check_time, 0);
        bIsForbidRequest = preferences.getBoolean(data_forbid, false);
        bIsReadData = true;
    }

    private void saveData(Activity activity){
        mLastCheckTime = System.currentTimeMillis();
        SharedPreferences preferences = activity.getSharedPreferences(file_permission,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(data_last_check_time, mLastCheckTime);
        editor.putBoolean(data_forbid, bIsForbidRequest);
        editor.apply();
    }
}
