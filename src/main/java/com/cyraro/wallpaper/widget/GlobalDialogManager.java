/*
 * Keeps one progress dialog through a process-wide instance: show replaces any current dialog with
 * a new LoadingDialog carrying the message in its arguments, and dismiss closes and forgets it.
 */
package com.cyraro.wallpaper.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The one progress dialog shown while a request is under way.
 */
public class GlobalDialogManager {
    private static final GlobalDialogManager INSTANCE = new GlobalDialogManager();
    private LoadingDialog dialog;

    public static GlobalDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager manager, String message) {
        // Dismissing first means a second request replaces the dialog instead of stacking another
        // on top.
        dismiss();
        dialog = new LoadingDialog();
        Bundle args = new Bundle();
        // The message travels in the arguments so onCreateDialog can read it again if the fragment
        // is recreated.
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.show(manager, "loading");
    }

    // Does nothing when no dialog is shown.
    public void dismiss() {
        if (dialog != null) {
            // Allowing state loss lets a reply that arrives after the activity saved its state
            // still close the dialog without throwing.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public static class LoadingDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getArguments().getString("message"));
            return progressDialog;
        }
    }
}
