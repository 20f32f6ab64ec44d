/*
 * Builds and shows a titled AlertDialog with a negative and a positive button and forwards each
 * click to the caller's listener, passing the dialog cast to AlertDialog. The listener decides
 * what each choice does, for example finishing the activity or continuing the start.
 */
package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Two-button dialogs that only their buttons close. Each button hands the dialog to the listener.
 */
public class RHDialogManager {

    /**
     * The negative button maps to onCancelClick and the positive button to onOkClick.
     */
    public interface RHDialogListener {
        void onCancelClick(AlertDialog dialog);

        void onOkClick(AlertDialog dialog);
    }

    /**
     * listener must not be null; it is dereferenced only when a button is clicked.
     */
    public static void showDialog(Activity activity, String title, String msg, String cancelText, String okText,
                                  final RHDialogListener listener){
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast holds because the dialog was built by AlertDialog.Builder.
                        listener.onCancelClick((AlertDialog) dialog);
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOkClick((AlertDialog) dialog);
                    }
                })
                .show();
    }
}
