/*
 * Keeps one shared ProgressDialog: each show closes the one before it, so this class never leaves
 * two open, and hide drops the reference so repeated hides do nothing.
 */
package app.cytetec.utilty;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog at a time.
 */
public class CustomProgress {
    private static final CustomProgress instance = new CustomProgress();
    /**
     * Holds the Context of the last show until hidden.
     */
    private ProgressDialog dialog;

    public static CustomProgress getInstance() {
        return instance;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        hideProgress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Closes the dialog; does nothing when none is showing.
     */
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
