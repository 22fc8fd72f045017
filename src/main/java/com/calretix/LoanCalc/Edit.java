/*
 * Lets the user edit eight display labels that are stored as key/value rows through MyDBHelper.
 * onCreate reads the keys typeA, typeB, typeC, str2 to str5 and sum, replaces any missing one with
 * its resource default and fills the matching field. Save writes all eight fields back under the
 * same keys, resets Common.pId and closes the screen. Back closes the screen without writing
 * anything.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

public class Edit extends Activity
{
	/**
	 * Both statics are reassigned on every onCreate, so they point at the most recently created
	 * Edit and its helper.
	 */
	static Edit mThis;
	static MyDBHelper mDBHelper;
	EditText editTextA;
	EditText editTextB;
	EditText editTextC;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	EditText editText5;
	EditText editTextsum;
	ImageView imageViewBack;
	ImageView imageViewSave;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		mThis = this;
		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		
		editTextA= findViewById(R.id.editTextA);
		editTextB= findViewById(R.id.editTextB);
		editTextC= findViewById(R.id.editTextC);
		editText2= findViewById(R.id.editText2);
		editText3= findViewById(R.id.editText3);
		editText4= findViewById(R.id.editText4);
		editText5= findViewById(R.id.editText5);
		editTextsum= findViewById(R.id.editTextsum);
		
		imageViewBack  = findViewById(R.id.imageViewBack);
		imageViewBack .setOnClickListener(v -> act_imageViewBack());
		
		imageViewSave  = findViewById(R.id.imageViewSave);
		imageViewSave .setOnClickListener(v -> act_imageViewSave());
		
		// One database handle serves all eight reads and is closed before the fields are filled.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String typeA = mDBHelper.getKeyData(db, "typeA");
		String typeB = mDBHelper.getKeyData(db, "typeB");
		String typeC = mDBHelper.getKeyData(db, "typeC");
		String str2 = mDBHelper.getKeyData(db, "str2");
		String str3 = mDBHelper.getKeyData(db, "str3");
		String str4 = mDBHelper.getKeyData(db, "str4");
		String str5 = mDBHelper.getKeyData(db, "str5");
		String sum = mDBHelper.getKeyData(db, "sum");
		db.close();
		
		// fall back to the default labels when nothing has been saved yet
		if(typeA == null) typeA = getResources().getString(R.string.typeA1)+" "+getResources().getString(R.string.typeA2);
		if(typeB == null)  typeB = getResources().getString(R.string.typeB1)+" "+getResources().getString(R.string.typeB2);
		if(typeC == null)  typeC = getResources().getString(R.string.typeC1)+" "+getResources().getString(R.string.typeC2);
		if(str2 == null)  str2 = getResources().getString(R.string.str2);
		if(str3 == null)  str3 = getResources().getString(R.string.str3);
		if(str4 == null)  str4 = getResources().getString(R.string.str4);
		if(str5 == null)  str5 = getResources().getString(R.string.str5);
		if(sum == null)   sum = getResources().getString(R.string.sum);
		
		editTextA .setText(typeA);
		editTextB .setText(typeB);
		editTextC .setText(typeC);
		editText2 .setText(str2);
		editText3 .setText(str3);
		editText4 .setText(str4);
		editText5 .setText(str5);
		editTextsum .setText(sum);
	}

	private void act_imageViewSave()
	{
		// Common.pId is set to -1 before any label is written.
		Common.pId = -1;
		
		// All eight keys are written on each save, even when a field was left unchanged or empty.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// Labels are passed as typed; putKeyData puts them into its SQL literals.
		mDBHelper.putKeyData(db, "typeA",editTextA .getText().toString());
		mDBHelper.putKeyData(db, "typeB",editTextB .getText().toString());
		mDBHelper.putKeyData(db, "typeC",editTextC .getText().toString());
		mDBHelper.putKeyData(db, "str2",editText2 .getText().toString());
		mDBHelper.putKeyData(db, "str3",editText3 .getText().toString());
		mDBHelper.putKeyData(db, "str4",editText4 .getText().toString());
		mDBHelper.putKeyData(db, "str5",editText5 .getText().toString());
		mDBHelper.putKeyData(db, "sum",editTextsum .getText().toString());
		db.close();

		// Closes the screen only after db.close(), once every write has been issued.
		finish();
	}
	

	private void act_imageViewBack()
	{
		// Edits made in the fields are discarded because nothing is written to the database.
		finish();
	}

}
