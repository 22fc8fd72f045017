package com.calretix.LoanCalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The rating prompt. It counts the starts it is called on under its own key and asks once, on the
 * 20th.
 */
public class CRate {

    static final int RATE_AT = 20;

    public static void checkRate(final Activity activity) {
        MyDBHelper dbHelper = new MyDBHelper(activity, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String count = dbHelper.getKeyData(db, "rateStartCnt");
        if (count == null || count.equals("")) count = "0";
        int starts = Integer.parseInt(count) + 1;
        dbHelper.putKeyData(db, "rateStartCnt", starts + "");
        db.close();

        if (starts != RATE_AT) return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // Keeps the return from the store from triggering an app open ad.
                    Common.isAdOpeningYN = false;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
