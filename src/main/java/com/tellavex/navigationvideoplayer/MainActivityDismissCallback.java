/*
 * MaterialDialog button callback that dismisses the dialog whose button was pressed; it keeps the
 * MainActivity given at construction in a final field.
 */
package com.tellavex.navigationvideoplayer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class MainActivityDismissCallback implements MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    MainActivityDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
