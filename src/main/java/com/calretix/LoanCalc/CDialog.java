package com.calretix.LoanCalc;

import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog, shown over a screen while it prepares a print or a share. */
public class CDialog {

    private static ProgressDialog loading = null;

    public static void showLoading(Context context) {
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(context.getString(R.string.loading));
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }
}
