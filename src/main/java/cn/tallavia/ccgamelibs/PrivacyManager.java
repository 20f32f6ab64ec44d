/*
 * Records whether the player has agreed to the privacy terms and shows the consent dialog and the
 * About panel. A single shared instance is rebound to the caller's activity on every getInstance
 * call, and that activity is used for every dialog and every SharedPreferences access.
 * isNeedShowPrivacy reads the stored answer once and caches it. The dialog's agree button sets and
 * stores the answer, then calls the activity's agreedPrivacyHandler; its refuse button finishes
 * the activity. getInstance must be given a non-null activity before any other method runs,
 * because they all dereference mActivity.
 */
package cn.tallavia.ccgamelibs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tallavia.cnchess.vivo.AppActivity;
import com.tallavia.cnchess.vivo.R;

/**
 * Process-wide singleton for the privacy consent, working with the activity of the latest
 * getInstance call. The agreement is read lazily from SharedPreferences and written by saveData.
 */
public class PrivacyManager {
    private final String TAG_LOG = PrivacyManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept after that; the tests reset it to null by
     * reflection to act like a new process.
     */
    private static PrivacyManager instance;

    /**
     * readData and saveData both use this preferences file and key; renaming either one loses the
     * stored consent, and the dialog shows again.
     */
    private final String file_privacy = "privacy_check";
    private final String data_agreed = "data_privacy_agreed";
    /**
     * Makes readData run once per instance. After that, only onOkClick changes bIsAgreed.
     */
    private boolean bIsReadData = false;
    private boolean bIsAgreed = false;
    private AppActivity mActivity = null;

    public static PrivacyManager getInstance(AppActivity activity){
        if (instance == null)
            instance = new PrivacyManager();
        // Replaced even when the instance already exists, so dialogs attach to the latest caller
        // and the previous activity is no longer referenced here.
        instance.mActivity = activity;
        return instance;
    }

    protected PrivacyManager(){
    }

    /**
     * True until an agreement is known. The first call reads the preferences through mActivity.
     */
    public boolean isNeedShowPrivacy(){
        if (!bIsReadData){
            readData();
        }
        return !bIsAgreed;
    }

    /**
     * Only its buttons close it. Disagreeing stores nothing, so the next start asks again.
     */
    public void showPrivacyDialog(){
        // Captured so the button callbacks act on the activity that showed the dialog, even if a
        // later getInstance call rebinds mActivity.
        final AppActivity activity = mActivity;
        RHDialogManager.showDialog(activity, activity.getString(R.string.privacy_title),
                activity.getString(R.string.privacy_content), "不同意", "同意",
                new RHDialogManager.RHDialogListener() {
                    @Override
                    public void onCancelClick(AlertDialog dialog) {
                        Log.e(TAG_LOG, "showPrivacyDialog: 玩家不同意隐私协议");
                        dialog.dismiss();
                        // Nothing is saved, so bIsAgreed stays false and the stored value is
                        // unchanged.
                        activity.finish();
                    }

                    @Override
                    public void onOkClick(AlertDialog dialog) {
                        // Must be set before saveData, which writes this field's current value.
                        bIsAgreed = true;
                        saveData();
                        dialog.dismiss();
                        // Runs after the dialog is closed and hands control back to the activity
                        // so it can continue its start.
                        activity.agreedPrivacyHandler();
                    }
                });
    }

    /**
     * The About panel: msg, when it is not empty, above the privacy text.
     */
    public void showPrivacyPanel(String msg){
        String strContent = mActivity.getString(R.string.privacy_content);
        if (msg != null && !msg.isEmpty()){
            // For example, msg "Hello" gives "Hello", a blank line, and then the privacy text. A
            // null or empty msg leaves the privacy text alone.
            strContent = msg + "\n\n" + strContent;
        }
        // Unlike the consent dialog, this one keeps the default cancelable setting. The OK button
        // has no listener and only closes the panel.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.privacy_title)
                .setMessage(strContent)
                .setPositiveButton(R.string.str_ok, null)
                .show();
    }

    private void readData(){
        SharedPreferences preferences = mActivity.getSharedPreferences(file_privacy, Context.MODE_PRIVATE);
        // A missing key reads as false, so a first start always asks for consent.
        bIsAgreed = preferences.getBoolean(data_agreed, false);
        bIsReadData = true;
    }

    private void saveData(){
        SharedPreferences preferences = mActivity.getSharedPreferences(file_privacy, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(data_agreed, bIsAgreed);
        // apply writes in the background and reports no failure. This instance does not read the
        // value again, because bIsAgreed is already true in memory.
        editor.apply();
    }
}
