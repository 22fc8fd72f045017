/*
 * Asks at runtime for write access to external storage and handles a refusal. createDialog builds
 * the refusal dialog. Depending on whether the system would still show a rationale, its main
 * button either repeats the request through checkMPermission or opens the app's settings page
 * through goPermissionSetting. checkAgree reads a stored "agreePermissions" flag and sends the
 * user to Alert0 unless it is "Y". Methods that call activity APIs cast the context, so callers
 * must pass an Activity.
 */
package com.calretix.LoanCalc;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

/**
 * requestPermissions and shouldShowRequestPermissionRationale exist only from API 23, which this
 * annotation marks.
 */
@TargetApi(23)
public class CPermission {
	
	/**
	 * Used both as the request code passed to requestPermissions and as the dialog id that
	 * createDialog handles.
	 */
	final static int PERMISSION = 1;
	final static int DATE_DIALOG_ID_APPS = 99;

	public static void checkMPermission(Context context){

		((Activity)context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION);

	}
	
	
	
	protected static Dialog createDialog(int id, final Context context) {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

	    switch(id) {
	    
	    	case PERMISSION:
	  	      builder.setMessage(context.getResources().getString(R.string.sNoAgree));
	  	      // This returns false once the user has denied with "don't ask again", when a
	  	      // repeated request would show nothing, so that case offers the settings page
	  	      // instead.
	  	      if (((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	  	    	  builder.setPositiveButton(context.getResources().getString(R.string.retry),  new DialogInterface.OnClickListener() {
	  	    		  public void onClick(DialogInterface dialog, int whichButton) {
	  	    			checkMPermission(context);
	  	    		  } 
	  	    	  });
	  	      }else{
	  	    	  builder.setPositiveButton(context.getResources().getString(R.string.sSetting),  new DialogInterface.OnClickListener() {
	  	    		  public void onClick(DialogInterface dialog, int whichButton) {
	  	    			goPermissionSetting(context);
	  	    		  } 
	  	    	  });
	  	      }
	      
	  	      builder.setNeutralButton(context.getResources().getString(R.string.sCancel), new DialogInterface.OnClickListener() {
	  	    	  public void onClick(DialogInterface dialog, int whichButton) {
	
	  	    	  } 
	  	      });
	    	break;
	    
	    }
	    // Any id other than PERMISSION yields an empty dialog with no message and no buttons.
	    return builder.create();

	}
	
	
	public static void goPermissionSetting(Context context){
		Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
	    .setData(Uri.parse("package:" + "com.calretix.LoanCalc"));
	
		settings.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets this start from a context that is not an activity.
		settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		settings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		context.startActivity(settings);	
	}
	
	public static void checkAgree(Context context,MyDBHelper mDBHelper){

		SQLiteDatabase mDB1;
		String kcode = "";

		mDB1 = mDBHelper.getWritableDatabase();
		kcode = mDBHelper.getKeyData(mDB1,"agreePermissions");
		
		mDB1.close();
      
        // A missing key and any value other than "Y" both count as not agreed; the caller is then
        // finished so it does not stay behind Alert0.
        if(kcode == null || !kcode.equals("Y")){
			Intent it = new Intent(context, Alert0.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);	
			context.startActivity(it);
			((Activity) context).finish();
        }
	}
	
}
