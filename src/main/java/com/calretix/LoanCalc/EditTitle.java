/*
 * Lets the user rename the saved calculation whose LoanList row id is Common.pId. onCreate reads
 * that row's title into the field. Save writes the field back to the same row and copies the new
 * text into the open Content screen's title field and title view, so Content needs no reload. Back
 * finishes without writing anything.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Renames the calculation Common.pId; Content shows the new title at once.
 */
public class EditTitle extends Activity {

    MyDBHelper mDBHelper;
    EditText editTextTitle;
    ImageView imageViewBack;
    ImageView imageViewSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_title);
        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

        editTextTitle = findViewById(R.id.editTextTitle);
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());
        imageViewSave = findViewById(R.id.imageViewSave);
        imageViewSave.setOnClickListener(v -> act_imageViewSave());

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // If no row has this id, the cursor has no first row and the field stays empty.
        Cursor cursor = db.rawQuery("SELECT title FROM LoanList WHERE _id = ?", new String[]{String.valueOf(Common.pId)});
        if (cursor.moveToFirst()) editTextTitle.setText(cursor.getString(0));
        cursor.close();
        db.close();
    }

    private void act_imageViewSave() {
        String title = editTextTitle.getText().toString();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // The title is bound as a parameter, so quotes and other characters are stored exactly as
        // typed; an empty field stores an empty title.
        db.execSQL("UPDATE LoanList SET title = ? WHERE _id = ?", new Object[]{title, Common.pId});
        db.close();

        // Relies on Content.mThis being non-null; both the field and the view are set so Content's
        // copy matches the row.
        Content.mThis.title = title;
        Content.mThis.TextViewTitle.setText(title);
        finish();
    }
}
