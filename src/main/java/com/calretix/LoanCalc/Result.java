/*
 * Shows one saved loan result in a WebView and lets the user print it or share it as a PNG image.
 * onCreate reads label strings from ThisConfig, falling back to string resources, and copies the
 * title and both HTML columns of the LoanList row whose _id is Common.pId into Common. It then
 * wires the buttons, sets up the WebView and loads a.html. When that page first finishes loading,
 * HelloWebViewClient writes ResultH.getH() into it. Print and share each show a loading dialog,
 * wait 100 ms, then do their work in a main-thread handler that hides the dialog again.
 */
package com.calretix.LoanCalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class Result extends Activity {

	/**
	 * Set in onCreate to the newest instance and used as the context for Toasts, the loading
	 * dialog and resources.
	 */
	public static Result mThis;
	
	/**
	 * Static so that the static goUrl can reach it; each onCreate replaces it.
	 */
	public static WebView webView;

	float webviewScale = 1;
	ImageView imageViewBack,imageViewPrint, imageViewShare;
	MyDBHelper mDBHelper;

	/**
	 * Filled in onCreate from ThisConfig keys of the same names ("sum" for strSum), or from string
	 * resources when a key is missing.
	 */
	String str2, str3, str4, str5, strSum;

	private String banner_id = "ca-app-pub-0000000000000000/0000000000";

	private AdView adView;


	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Must run before any WebView is created. It makes webView.draw render the whole page
		// rather than only the visible part, which the share bitmap needs.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.result);
		
		Result.mThis = this;


		AdAdmob.initAdmob(this);
		// Kept so onPause, onResume and onDestroy can pass the same banner back to AdAdmob.
		adView =AdAdmob.loadBanner(this, banner_id);

		mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		SQLiteDatabase db = mDBHelper.getWritableDatabase();

		str2 = mDBHelper.getKeyData(db, "str2");
		str3 = mDBHelper.getKeyData(db, "str3");
		str4 = mDBHelper.getKeyData(db, "str4");
		str5 = mDBHelper.getKeyData(db, "str5");
		strSum = mDBHelper.getKeyData(db, "sum");

		// If no row has this _id, the Common.result fields keep whatever values they held before.
		Cursor cursor = db.rawQuery("SELECT _id , title,  html1, html2 FROM LoanList WHERE _id = "+ Common.pId, null);

		if (cursor.moveToFirst()) {
			Common.resultTitle = cursor.getString(cursor.getColumnIndex("title"));
			Common.resultHtml1 = cursor.getString(cursor.getColumnIndex("html1"));
			Common.resultHtml2 = cursor.getString(cursor.getColumnIndex("html2"));
			// Rows that existed before onUpgrade added html1 and html2 hold NULL there, so each
			// null becomes an empty string.
			if (Common.resultTitle == null) Common.resultTitle = "";
			if (Common.resultHtml1 == null) Common.resultHtml1 = "";
			if (Common.resultHtml2 == null) Common.resultHtml2 = "";
		}

		cursor.close();
		// All reads are done by here, so the single database handle opened above is closed.
		db.close();
		// A null here means getKeyData found no ThisConfig row for the key.
		if( str2  == null) str2 = Result.mThis.getResources().getString(R.string.str2);
		if( str3  == null) str3 = Result.mThis.getResources().getString(R.string.str3);
		if( str4  == null) str4 = Result.mThis.getResources().getString(R.string.str4);
		if( str5  == null) str5 = Result.mThis.getResources().getString(R.string.str5);
		if( strSum  == null) strSum= Result.mThis.getResources().getString(R.string.sum);

		imageViewBack = findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener((view)->{
			act_imageViewBack();
		});

		imageViewShare = findViewById(R.id.imageViewShare);
		imageViewShare.setOnClickListener((view)->{
			act_imageViewShare();
		});

		imageViewPrint = findViewById(R.id.imageViewPrint);
		imageViewPrint.setOnClickListener((view)->{
			act_imageViewPrint();
		});


		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWillNotCacheDrawing(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		
		final class JavaScriptExtention {
	        @JavascriptInterface
	        public void cancelUpdate(String message) {	        	
	            handler.sendMessage(handler.obtainMessage());
	        }
	        
	        @JavascriptInterface
	        public void anAlert(String message) {
				Toast.makeText(Result.mThis, message, Toast.LENGTH_LONG).show();
	        }
	        @JavascriptInterface
	        public void goParams(String desc) {
	        }
	        
	    }
		// Registered before goUrl, so the page can call these methods as android.anAlert and so on
		// when a.html loads.
		webView.addJavascriptInterface(new JavaScriptExtention(), "android");
		goUrl();
	}
	final Handler handler = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	    }
	};
	
	public static void goUrl(){
	      webView.loadUrl("file:///android_asset/a.html");
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    public void end(){
		this.finish();
    }
	private void act_imageViewPrint() {

		// With the flag false, MyApplication's next app-level onStart shows no app-open ad and
		// sets the flag back to true, so coming back from the print dialog does not bring up an
		// ad.
		Common.isAdOpeningYN  = false;
		goPrint();

	}

	private void act_imageViewShare() {
		// Same as for print: returning from the share chooser skips the app-open ad once.
		Common.isAdOpeningYN  = false;
		goShare();

	}

	private void act_imageViewBack() {
		this.finish();

	}

	/**
	 * Set when a job starts and cleared in onFinish or when print() throws, so a second tap in
	 * between only shows a Toast.
	 */
	private boolean isPrinting = false; // 인쇄 상태를 추적하는 플래그
    final Handler handlerPrint = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
            if (isPrinting) {
                // 이미 인쇄 중인 경우 처리 (예: Toast 메시지 표시)
                Toast.makeText(mThis, "Printing is already pending.", Toast.LENGTH_SHORT).show();
                return;
            }

			isPrinting = true;

			// Create a PrintManager instance
			PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

			// Set the print job name
			String printJobName = getString(R.string.app_name) + " Document";

			// Create a PrintDocumentAdapter
			PrintDocumentAdapter originalAdapter = webView.createPrintDocumentAdapter(printJobName);

			// Wrap the original PrintDocumentAdapter with logging
			PrintDocumentAdapter loggingPrintDocumentAdapter = new PrintDocumentAdapter() {
				// Passes layout and write through unchanged to the WebView's own adapter; only
				// onFinish adds anything.
				@Override
				public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
									 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
					originalAdapter.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
				}

				@Override
				public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
					originalAdapter.onWrite(pages, destination, cancellationSignal, callback);
				}

				@Override
				public void onFinish() {
					originalAdapter.onFinish();
					// The print framework calls onFinish once it is done with the document,
					// whether the job printed or was cancelled, which lets the next print start.
					isPrinting = false;
					Log.i("Print", "Printing finished");
				}
			};

			// Create a PrintAttributes object with A4 size and no margins
			PrintAttributes.Builder builder = new PrintAttributes.Builder();
			// A4 with no margins is only the starting setting; the user can still change it in the
			// system print dialog.
			builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);

			// Set no margins
			PrintAttributes.Margins noMargins = PrintAttributes.Margins.NO_MARGINS;
			builder.setMinMargins(noMargins);

			// Start the print job using the wrapped PrintDocumentAdapter and A4 attributes
            try {
                printManager.print(printJobName, loggingPrintDocumentAdapter, builder.build());
            } catch (IllegalStateException e) {
                isPrinting = false;
                Toast.makeText(mThis, "Printing is already pending.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {
                // Hides the dialog shown by goPrint whether print() succeeds or throws; the system
                // print UI carries on by itself.
                CDialog.hideLoading();
            }

        }
	};

	final Handler handlerShare = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// The full page is drawn at screen scale: content height in CSS pixels times
			// getScale(). For example, 1080 wide and 2000 high at scale 2.625 gives a 1080×5250
			// ARGB_8888 bitmap of about 22.7 MB.
			Bitmap bitmap = null;

			// OutOfMemory 방지를 위한 예외 처리 추가
			try {
				// WebView 크기에 기반하여 Bitmap 생성
				bitmap = Bitmap.createBitmap(webView.getWidth(), (int) (webView.getContentHeight() * webView.getScale()), Bitmap.Config.ARGB_8888);
				Canvas bitmapCanvas = new Canvas(bitmap);
				webView.draw(bitmapCanvas); // WebView를 Canvas에 그림

			} catch (OutOfMemoryError e) { // OutOfMemory 에러 발생 시
				e.printStackTrace();

				// OutOfMemoryError 발생 시 작은 사이즈로 재시도
				System.gc();  // 메모리 정리를 시도
				// The retry halves both sides, so it needs a quarter of the memory (the example
				// becomes 540×2625, about 5.7 MB), and the canvas is scaled by 0.5 so the whole
				// page still fits.
				try {
					// 이전보다 작은 크기로 Bitmap 생성 시도
					bitmap = Bitmap.createBitmap((int) (webView.getWidth() * 0.5f), (int) (webView.getContentHeight() * webView.getScale() * 0.5f), Bitmap.Config.ARGB_8888);
					Canvas bitmapCanvas = new Canvas(bitmap);
					bitmapCanvas.scale(0.5f, 0.5f); // 절반 크기로 화면 맞춤
					webView.draw(bitmapCanvas); // 다시 WebView를 그림

				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
					// 메모리 부족 시 사용자에게 알림
					Toast.makeText(mThis, "이미지 생성 실패: 메모리 부족", Toast.LENGTH_LONG).show();
					// Every early return hides the loading dialog, or it would stay on screen.
					CDialog.hideLoading();
					return;  // 메모리 부족으로 더 이상 진행 불가
				}
			}

			// 파일 생성
			File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");
			// The file name is the current time in milliseconds. deleteCache removes these files
			// in onDestroy.
			try {
				// 비트맵을 PNG 파일로 저장
				try (FileOutputStream ostream = new FileOutputStream(file)) {
					// PNG is lossless, so Android ignores the quality value of 100 for this
					// format.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
					ostream.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing is shared when the file could not be written.
				Toast.makeText(mThis, e.toString(), Toast.LENGTH_LONG).show();
				CDialog.hideLoading();
				return;
			}
			file.setReadable(true, false);

			// 앱 공유 인텐트 설정
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			Uri photoURI = null;

			// Android 버전에 따른 URI 설정
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				  photoURI = FileProvider.getUriForFile(mThis, getPackageName() + ".provider", file);
				grantUriPermission(getPackageName(), photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION); // 권한 부여
			} else {
				photoURI = Uri.fromFile(file);
			}

			intent.putExtra(Intent.EXTRA_STREAM, photoURI);
			// A null title makes the chooser use the system's default heading.
			startActivity(Intent.createChooser(intent, null)); // 공유 인텐트를 실행

			CDialog.hideLoading(); // 로딩 창 숨기기

		}
	};

	public void goPrint(){

		CDialog.showLoading(Result.mThis);
		// The 100 ms delay lets the loading dialog appear first. The handler brings the work back
		// to the main thread from the Timer thread, which then ends.
		final Timer timer = new Timer();
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				try {
					handlerPrint.sendMessage(handlerPrint.obtainMessage());


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(t, 100);

	}

	/**
	 * Works like goPrint. The delay lets the dialog appear first, and handlerShare draws the
	 * WebView on the main thread, which WebView calls need.
	 */
	public void goShare(){

		CDialog.showLoading(Result.mThis);
		final Timer timer = new Timer();
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				try {
					handlerShare.sendMessage(handlerShare.obtainMessage());


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(t, 100);


	}

	class HelloWebViewClient extends WebViewClient {

        /**
         * Belongs to this client instance, so the content is written only on the first
         * onPageFinished, even if the callback fires again after the write.
         */
        private boolean isPageFinished = false; // 중복 호출 방지를 위한 플래그 변수

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The app's own pages stay here; an outside link opens in the browser.
			if (url.startsWith("file:///android_asset/")) view.loadUrl(url);
			else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true tells the WebView the app has handled the URL itself.
			return(true); 

		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	          
	          if(failingUrl.equals( "에러 url")) {
	            	  
	              Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
	            	  
	          }
	  	} 		

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            if (!isPageFinished) {
			    // The text is placed inside a double-quoted JavaScript string, so getH() must
			    // return text with no unescaped double quotes or line breaks, or the script
			    // breaks.
			    webView.loadUrl("javascript:document.write(\""+ ResultH.getH()+"\")");
                isPageFinished = true; // 호출 후 플래그 변수를 true로 설정
            }

		}
	} 
	
	/**
	 * Deletes only the files directly in the cache folder, including the share PNGs. File.delete
	 * fails on a non-empty folder, so folders with contents are left.
	 */
	public void deleteCache() {
	    
    	File fileAr[] = getCacheDir().listFiles();
	    if ( fileAr!=null ){
	    	for(File f : fileAr){
	    		f.delete();
	    	}
	    	
	    }
    }

    @Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume.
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
		// Runs before super.onDestroy, so the share images are removed when this screen is
		// destroyed.
		deleteCache();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}
	private class CustomPrintDocumentAdapter extends PrintDocumentAdapter {

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
							 CancellationSignal cancellationSignal, LayoutResultCallback callback,
							 Bundle metadata) {
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
							CancellationSignal cancellationSignal, WriteResultCallback callback) {
			// 작성이 완료되면 콜백을 호출합니다.
			callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
		}
	}

}
