/*
 * Shows the entry form for one loan and saves each calculation. onCreate reads the LoanList row
 * whose _id is Common.pId into amount, term, rate and title, counts launches under "rateCnt", sets
 * the header from Common.itype and loads a local page into the WebView. On the first finished
 * load, HelloWebViewClient writes the form built by MainActivityH.getH over that page. Its script
 * calls calc on the "android" bridge, which inserts a new row and asks goResultHandler to open
 * Result. mThis and webView are static and are read by MainActivityH and goUrl, so onCreate must
 * set them before either runs.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Date;

public class MainActivity extends Activity implements OnClickListener {
	
	private static final String LOG_TAG = "Interstitial==>>";
	/**
	 * Set at the start of onCreate; MainActivityH reads labels and the loaded loan fields through
	 * it, and goResult builds its intent from it.
	 */
	public static MainActivity mThis;
	public static TextView tv1;
    public static WebView webView;
    MyDBHelper mDBHelper;
    Cursor cursor2;
    ImageView imageViewBack;
    ImageView imageViewT;
    TextView textViewT1;
    TextView textViewT2;
    
    String amount = "";
    String term = "";
    String rate = "";
    String title = "";
    
	private AdView adView;
    private String banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    /**
     * Target of cancelUpdate's message; it takes no action on it.
     */
    final Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

        }
    };
    
    /* 메뉴 열기  */
    final Handler menuHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            mThis.openOptionsMenu();
        }
    };

    /* 결과창으로 이동  */
    final Handler goResultHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            goResult();
        }
    };
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);


        mThis = this;
        
    	AdAdmob.initAdmob(this);
             
    	mDBHelper = new MyDBHelper(this,MyDBHelper.dbNm,null,MyDBHelper.dbVer);
        SQLiteDatabase mDB = mDBHelper.getWritableDatabase();
       
        
        
        	// If no row has this _id the four fields stay empty and the form starts blank; if
        	// several match, the last row read wins.
        	String sql = "select * from LoanList where _id = " + Common.pId;
	   		 Cursor cursor = mDB.rawQuery(sql,null);
	   		 while(cursor.moveToNext()) {
	   			 amount = cursor.getString(cursor.getColumnIndexOrThrow("amount"));
	   			 term = cursor.getString(cursor.getColumnIndexOrThrow("term"));
	   			 rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
	   			 title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
	   		 }
	   		 cursor.close();
  
        // A missing or empty count starts at 0, so the first launch stores 1 and a stored "4"
        // becomes 5; a non-numeric value would make parseInt throw.
        String count = mDBHelper.getKeyData(mDB,"rateCnt");    
        if(count == null || count.equals("")){ count = "0"; }
        int starts = Integer.parseInt(count) + 1;
        mDBHelper.putKeyData(mDB,"rateCnt",starts + "");
       
        mDB.close();
        
        // The count only grows here, so the rating prompt replaces the banner on one launch;
        // adView then stays null and is passed as null to the AdAdmob pause, resume and destroy
        // calls.
        if(starts == CRate.RATE_AT){
        	CRate.checkRate(this);
        	
        }else{
               
            adView = AdAdmob.loadBanner(this, banner_id);       
        }
        
        
        	imageViewBack = this.findViewById(R.id.imageViewBack);
            imageViewBack.setOnClickListener(this);
            
            imageViewT = this.findViewById(R.id.imageViewT);
            textViewT1 = this.findViewById(R.id.textViewT1);
            textViewT2 = this.findViewById(R.id.textViewT2);
            
            
            // Only type values 1, 2 and 3 change the header; any other value keeps what the layout
            // defines.
            if(Common.itype == 1) {
            	imageViewT.setImageResource(R.drawable.loana);
	        	textViewT1.setText(getResources().getString(R.string.typeA1));
	        	textViewT2.setText(getResources().getString(R.string.typeA2));
            }
        	if(Common.itype == 2) {
        		imageViewT.setImageResource(R.drawable.loanb);
	        	textViewT1.setText(getResources().getString(R.string.typeB1));
	        	textViewT2.setText(getResources().getString(R.string.typeB2));
        	}	
        	if(Common.itype == 3) {
        		imageViewT.setImageResource(R.drawable.loanc);
	        	textViewT1.setText(getResources().getString(R.string.typeC1));
	        	textViewT2.setText(getResources().getString(R.string.typeC2));
        	}
                
               webView = findViewById(R.id.webView1);
                
               webView.setWebViewClient(new HelloWebViewClient());
               webView.setWebChromeClient(new WebChromeClient());
               webView.setWillNotCacheDrawing(true);
               // JavaScript must be on for both the bridge calls and the document.write injection
               // in HelloWebViewClient.
               webView.getSettings().setJavaScriptEnabled(true);
               webView.getSettings().setUseWideViewPort(true);
               webView.getSettings().setBuiltInZoomControls(false);
               webView.getSettings().setLoadsImagesAutomatically(true);
               webView.getSettings().setDomStorageEnabled(true);  
               webView.getSettings().setAllowFileAccess(true);  
        		 

                // Exposed to the page as window.android; on API 17 and later only
                // @JavascriptInterface methods can be called from script, so cancelUpdate, which
                // has no annotation, is callable only from Java.
                final class JavaScriptExtention {
               	 

                	public void cancelUpdate(String message) {
        
                        handler.sendMessage(handler.obtainMessage());
                	}
                	
                	
     	          /* 계산하기 */
                	@JavascriptInterface 
               	   public void calc(int itype,String amount,String time1,String per,String memo) {               		  
               		  
               		  // calc2 in the page has already stripped non-digits from amount, so "12,345"
               		  // arrives as "12345"; the other values arrive as typed.
               		  Common.amount = amount;
               		  Common.time1  = time1;
               		  Common.per    = per;
               		  Common.memo   = memo;
               		  
               		  
               		

               		  SQLiteDatabase mDB = mDBHelper.getWritableDatabase();
               		  
               		  



               		  Date date = new Date();
               		  String sql =  "insert into LoanList (loanType, amount, term, rate, title, notes, regDt) values (?,?,?,?,?,'',?)";
               		  Log.d("sql",sql);
               		  // Every calculation inserts a new row, with the loan type taken from
               		  // Common.itype rather than the itype argument, an empty notes column and
               		  // regDt as epoch milliseconds in text.
               		  mDB.execSQL(sql, new Object[]{Common.itype, amount, time1, per, memo, String.valueOf(date.getTime())});
               		  mDB.close();

	     			   // Bridge methods run on a WebView background thread, so starting the next
	     			   // activity is posted to the main thread through goResultHandler.
	     	           goResultHandler.sendMessage(goResultHandler.obtainMessage());

               	   }


                	@JavascriptInterface 
                	public void goParams(String str) {
        
                		
                		
                	}

                	
            		/* 메뉴 열기 */
                	@JavascriptInterface 
                	public void apps() {
        
	                	
	     			   // The menu must be opened on the main thread, so the request goes through
	     			   // menuHandler rather than being called here.
	     	           menuHandler.sendMessage(menuHandler.obtainMessage());
               		
                		 
                	}
                	
                	
              		/* 웹알림창 */
                   	@JavascriptInterface 
                   	public void anAlert(String s)
                   	{
                       Toast.makeText(MainActivity.mThis,s, Toast.LENGTH_LONG).show();
                   	}


                   	@JavascriptInterface 
                	public void initJS(){
               		
                	}

                }

                // The name "android" must match the window.android calls in the script built by
                // MainActivityH.
                webView.addJavascriptInterface(new JavaScriptExtention(), "android");
 
                goUrl();

    }
	
 
	 /**
	  * Static so it can be called without an instance; it relies on webView having been set in
	  * onCreate.
	  */
	 public static void goUrl(){
		 
        	
    		 // This page is shown only until its first load finishes, when HelloWebViewClient
    		 // writes the generated form over it.
    		 MainActivity.webView.loadUrl("file:///android_asset/a.html");
		 
	 }    
	        
	    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);		
	}
	
	


	public void end() {
		finish();		
	}

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.imageViewBack:
    	  finish();
          break;

      }
      
     }


	
      /**
       * CLEAR_TOP with SINGLE_TOP brings back a Result already in the stack instead of stacking
       * another one; the intent is built from mThis, the most recently created instance.
       */
      public void goResult(){
    	   Intent it = new Intent(mThis, Result.class);
           it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);	
            startActivity(it);
      }
	
 	@Override
	public void onPause() {
		// The banner is paused before the activity pauses and resumed only after it resumes.
		AdAdmob.adPause(adView);
	  super.onPause();
	}

	@Override
	public void onResume() {
	  super.onResume();
	  AdAdmob.adResume(adView);
	  
	}
	
	@Override
	public void onDestroy() {
		AdAdmob.adDestroy(adView);
		super.onDestroy();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

    class HelloWebViewClient extends WebViewClient {
    	
    	 		/**
    	 		 * Limits the injection to once per client, so later finished loads do not write
    	 		 * the form again.
    	 		 */
    	 		private boolean isPageFinished = false;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The app's own pages stay here; an outside link opens in the browser.
                        if (url.startsWith("file:///android_asset/")) view.loadUrl(url);
                        else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Returning true tells the WebView the load was handled here.
                        return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
                {
                    // Only a failing URL equal to this fixed literal shows a Toast; other errors
                    // show nothing.
                    if(failingUrl.equals("에러 url")) 
                    {
                        Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
                    }
                }
        
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                   
                    
            		
            		
                    if (!isPageFinished) {
                    	
                    	// The markup goes inside a double-quoted JavaScript string in a
                    	// javascript: URL, so getH's output must hold no double quote or raw
                    	// newline. It quotes attributes with single quotes, and its title passes
                    	// through Common.pageText.
                    	webView.loadUrl("javascript:document.write(\"" + MainActivityH.getH() + "\")");
                    	
                    	isPageFinished = true;
                  	
                    }
                    
                }
        
        }

	
}
