/*
 * Lists every LoanList row as a two-line item, with the title above a line of amount, term and
 * rate, highest _id first. The adapter is bound once in onCreate to the rows list. onResume
 * refills that same list from the database and notifies the adapter, so the list object must never
 * be replaced. A tap copies the row's id and loan type into Common.pId and Common.itype, which
 * Content reads, and then starts Content.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved calculations, newest first. Tapping one opens it in Content.
 */
public class History extends Activity {

    MyDBHelper mDBHelper;
    ImageView imageViewBack;
    ListView listViewHistory;
    /**
     * The adapter holds this list by reference and shows only the "title" and "detail" keys; "_id"
     * and "loanType" stay in each map for open.
     */
    final List<Map<String, Object>> rows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());

        listViewHistory = findViewById(R.id.listViewHistory);
        listViewHistory.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listViewHistory.setOnItemClickListener((parent, view, position, id) -> open(rows.get(position)));
    }

    /** Read again on each return, so a copy made meanwhile shows. */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that each resume rebuilds the list instead of appending duplicates.
        rows.clear();
        String months = getResources().getString(R.string.Months);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, loanType, title, amount, term, rate FROM LoanList ORDER BY _id DESC", null);
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            row.put("_id", cursor.getInt(0));
            row.put("loanType", cursor.getInt(1));
            row.put("title", cursor.getString(2));
            // For example, amount "5000000", term "24" and rate "4.5" with Months as "months" give
            // "5000000  ·  24 months  ·  4.5 %".
            row.put("detail", text(cursor.getString(3)) + "  ·  " + text(cursor.getString(4)) + " " + months
                    + "  ·  " + text(cursor.getString(5)) + " %");
            rows.add(row);
        }
        cursor.close();
        db.close();
        ((SimpleAdapter) listViewHistory.getAdapter()).notifyDataSetChanged();
    }

    private static String text(String value) {
        // Turns a NULL column, such as a calculation whose values were never filled, into empty
        // text instead of "null".
        return value == null ? "" : value;
    }

    private void open(Map<String, Object> row) {
        // Content reads these shared fields rather than intent extras, so they must be set before
        // startActivity.
        Common.pId = (Integer) row.get("_id");
        Common.itype = (Integer) row.get("loanType");
        Intent intent = new Intent(this, Content.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a Content already in the task and clears the
        // screens above it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
