/*
 * Keeps the app's data in a SQLite database with two tables: ThisConfig, a key/value store, and
 * LoanList, the saved loan records. onCreate builds both tables, and onUpgrade adds the html1 and
 * html2 columns to databases older than version 3. putKeyData and getKeyData write and read
 * ThisConfig entries by key, doubling single quotes before putting values into the SQL text.
 * Callers open the database, pass it in and close it themselves.
 */
package com.calretix.LoanCalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

    public static String dbNm = "eonLoan.db" ;
    /**
     * Opening a file stored with a lower version runs onUpgrade, so raising this number needs a
     * matching branch there.
     */
    public static int dbVer = 3;

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE  IF NOT EXISTS ThisConfig(_id INTEGER PRIMARY KEY AUTOINCREMENT,  key TEXT, data TEXT  );");

        db.execSQL("CREATE TABLE  IF NOT EXISTS LoanList(_id INTEGER PRIMARY KEY AUTOINCREMENT, loanType int, amount varchar(300), term varchar(300),  rate varchar(255) , title varchar(3000), notes varchar(3000) , html1 text , html2 text ,f1 varchar(300),f2 varchar(300),f3 varchar(300),f4 varchar(300),f5 varchar(300),f6 varchar(300),f7 varchar(300),f8 varchar(300),f9 varchar(300)  , regDt date , upDt date);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 3) {
            try {
                // Each ALTER has its own try, so if one fails (for example because the column
                // already exists) the error is swallowed and the other still runs.
                db.execSQL("ALTER TABLE LoanList ADD COLUMN html1 TEXT");
            }catch (Exception ex){}
            try {
                db.execSQL("ALTER TABLE LoanList ADD COLUMN html2 TEXT");
            }catch (Exception ex){}
        }

    }

    public void putKeyData(SQLiteDatabase db, String key, String data){
        Cursor cursor = db.rawQuery("SELECT data FROM ThisConfig WHERE key='"+key.replaceAll("'","''")+"'", null);
        // If no row has the key, one is inserted; otherwise every row with that key gets the new
        // data.
        if(cursor.getCount() == 0) {
            db.execSQL("insert into ThisConfig (key ,data) values  ( '" + key.replaceAll("'", "''") + "' , '" + data.replaceAll("'", "''") + "' );");
        }else{
            db.execSQL("update ThisConfig set data = '" + data.replaceAll("'", "''") + "'  where key ='" + key.replaceAll("'", "''") + "'  ");
        }

        cursor.close();
    }

    public String getKeyData(SQLiteDatabase db, String key){
        String returnData;
        Cursor cursor = db.rawQuery("SELECT data FROM ThisConfig WHERE key='"+key.replaceAll("'","''")+"'", null);
        // A missing key gives null, which Result treats as "use the resource default". When
        // several rows match, only the first is read.
        if(cursor.getCount() == 0) {
            returnData = null;
            cursor.close();
            return returnData;
        }else{
            cursor.moveToNext();
            returnData = cursor.getString(0);
        }

        cursor.close();
        return returnData;
    }

}
