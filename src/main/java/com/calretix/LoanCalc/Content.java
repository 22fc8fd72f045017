/*
 * Shows one saved loan calculator and runs it through a local web page. On create it makes sure
 * Common.pId names a LoanList row, inserting a new dated row when it is -1, then loads that row's
 * amount, term, rate and title. It also sets the type image and labels from Common.itype. The
 * asset page gets ContentH.getH() written into it once. When the page calls calc through the
 * "android" bridge, the inputs go into Common statics and the row, and a main-looper handler opens
 * Result. Copy duplicates the row under a typed name and opens History. Both static fields are
 * reassigned by every onCreate.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class Content extends Activity {


    private static final String LOG_TAG = "Interstitial==>>";
    private AdView adView;
    private String banner_id ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; //리스트 광고 ID

    String amount = "";
    String term = "";
    String rate = "";
    String title ="";

    /**
     * Set in onCreate to the newest instance; the bridge's toast and goResult use it as their
     * Context.
     */
    public static Content mThis;

    //webView Object
    public static WebView webView;

    /**
     * Created in onCreate; each use below opens its own database and closes it when done.
     */
    MyDBHelper mDBHelper = null;


    TextView TextViewTitle ;
    TextView textViewT1 ;
    TextView textViewT2  ;
    ImageView imageViewT ;
    ImageView imageViewEdit ;
    ImageView imageViewCopy ;
    ImageView imageViewDone ;
    ImageView imageViewBack ;
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);

        mThis = this;


        AdAdmob.initAdmob(this);		//애드몹 초기화

        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null,  MyDBHelper.dbVer);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        //저장된 계산기 id가 없으면 계산기 추가
        if(Common.pId==-1){
            // Runs only when no calculator is selected. The title is month/day plus the app name
            // with ' turned into `. Existing titles starting with that prefix are counted.
            // Example: no match gives "3/5 Name", and one match ("3/5 Name") gives "3/5 Name-1".
            // The count query returns a single row, so the loop sets the title once.
            Cursor cursor = null;
            String sql = "SELECT count(1) FROM LoanList WHERE title LIKE ?";

            Calendar cal = Calendar.getInstance();
            String dateTime = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DATE) + " " +   getResources().getString(R.string.app_name).replaceAll("'", "`");
            title = dateTime;
            cursor = db.rawQuery( sql, new String[] {
                    (dateTime+"%"),
            });
            while(cursor.moveToNext()){
                if( cursor.getInt(0)==0 )
                    title = dateTime;
                else
                    title = dateTime + "-"+ cursor.getInt(0);
            }
            cursor.close();

            Date d = new Date();
            // Both dates are the current time in milliseconds. The id of the new row is then read
            // back as max(_id), so this relies on the inserted row having the highest _id.
            db.execSQL("INSERT INTO LoanList (title, loanType, regDt, upDt) VALUES (?, ?, ?, ?)",new Object[]{
                    title , Common.itype, d.getTime() ,  d.getTime() });
            cursor = db.rawQuery("SELECT max(_id) maxid FROM LoanList ", null);
            while(cursor.moveToNext()){
                Common.pId  = cursor.getInt(0);
            }
            cursor.close();
        }


        //계산기 정보 가져오기
        Cursor cursor =db.rawQuery("select * from LoanList where _id = "+Common.pId, null);
        // A stored amount of null or "0" is shown as empty. If no row has this _id, the fields
        // keep their earlier values.
        while (cursor.moveToNext()) {
            amount = cursor.getString(cursor.getColumnIndexOrThrow("amount"));
            if(amount ==null || amount.equals("0") )
                amount = "";
            term = cursor.getString(cursor.getColumnIndexOrThrow("term"));
            rate = cursor.getString(cursor.getColumnIndexOrThrow("rate"));
            title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        }
        cursor.close();
        db.close();



        //배너 광고 노출
		adView = AdAdmob.loadBanner(this, banner_id);

        /**
         * "revert" 액션 처리
         */
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                act_imageViewBack();

            } //onClick
        });

        /**
         * "done" 액션 처리
         * 저장 및 결과확인
         */
        imageViewDone = findViewById(R.id.imageViewDone);
        imageViewDone.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                act_imageViewDone();
            } //onClick
        });

        /**
         * "복사" 액션 처리
         */
        imageViewCopy = findViewById(R.id.imageViewCopy);
        imageViewCopy.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                act_imageViewCopy();
            } //onClick
        });

        /**
         * "편집" 액션 처리
         * 계산기 제목 수정
         */
        imageViewEdit = findViewById(R.id.imageViewEdit);
        imageViewEdit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                act_imageViewEdit();
            } //onClick
        });


        imageViewT =  findViewById(R.id.imageViewT);
        textViewT1 =  findViewById(R.id.textViewT1);
        textViewT2  = findViewById(R.id.textViewT2);
        TextViewTitle = findViewById(R.id.TextViewTitle);
        TextViewTitle.setText(title);

        // Custom label text per calculator type is read from stored keys. A null or empty value
        // falls back to the type's two resource strings joined by a space.
        db = mDBHelper.getWritableDatabase();
        String typeA = mDBHelper.getKeyData(db, "typeA");
        String typeB = mDBHelper.getKeyData(db, "typeB");
        String typeC = mDBHelper.getKeyData(db, "typeC");
        db.close();
        //계산기 타입별 이미지, 타이틀 처리

        if( Common.itype == 1 ) {
            imageViewT.setImageResource(R.drawable.loana);
            textViewT1.setText(getResources().getString(R.string.typeA1));
            textViewT2.setText(getResources().getString(R.string.typeA2));
            Common.typeContent = (typeA == null || typeA.length() == 0) ? (getResources().getString(R.string.typeA1)+" " +getResources().getString(R.string.typeA2)) : typeA ;
        }

        // Any itype other than 1, 2 or 3 leaves the image, both labels and Common.typeContent
        // unchanged.
        if( Common.itype == 2 ) {
            imageViewT.setImageResource(R.drawable.loanb);
            textViewT1.setText(getResources().getString(R.string.typeB1));
            textViewT2.setText(getResources().getString(R.string.typeB2));
            Common.typeContent = (typeB == null || typeB.length() == 0) ?  (getResources().getString(R.string.typeB1)+" " +getResources().getString(R.string.typeB2)) : typeB ;
        }
        if( Common.itype == 3 ) {
            imageViewT.setImageResource(R.drawable.loanc);
            textViewT1.setText(getResources().getString(R.string.typeC1));
            textViewT2.setText(getResources().getString(R.string.typeC2));
            Common.typeContent = (typeC == null || typeC.length() == 0) ?  (getResources().getString(R.string.typeC1)+" " +getResources().getString(R.string.typeC2)) : typeC ;
        }


        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWillNotCacheDrawing(true);
        webView.getSettings().setJavaScriptEnabled(true); // 어플리케이션에서 자바스크립트사용가능
        webView.getSettings().setUseWideViewPort(true); // 자동사이즈
        webView.getSettings().setBuiltInZoomControls(false);// 줌컨트롤 (+,-)모양 표시
        webView.getSettings().setLoadsImagesAutomatically(true); // 이미지 자동 로드 여부
        webView.getSettings().setDomStorageEnabled(true); // 로컬스토리지 사용 여부 추가
        webView.getSettings().setAllowFileAccess(true); //웹뷰에서 파일 액세스 사용 여부
        // Page script reaches JavaScriptExtention under the name "android". On API 17 and later,
        // only methods marked @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new JavaScriptExtention(), "android");

        goUrl();

    }

    /**
     * Static and uses the static webView, so it works only after onCreate has assigned it.
     */
    public static void  goUrl(){
        webView.loadUrl("file:///android_asset/a.html");
    }


    /**
     * 연필, 편집 클릭시 처리
     */
    private void act_imageViewEdit(){

        // Opens the title editor with request code 0.
        Intent intent = new Intent(this, EditTitle.class);
        startActivityForResult(intent, 0);
    }

    private void act_imageViewCopy(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.sCpayOrderList));
        final EditText input = new EditText(this);
        alert.setView(input);
        input.requestFocus();

        //확인 버튼 클릭시
        alert.setPositiveButton(getResources().getString( android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Single quotes are doubled because the name is embedded as an SQL literal. The
                // INSERT...SELECT copies type, values, notes and both HTML fields of the current
                // row, with fresh dates.
                String title = input.getText().toString().replaceAll("'", "''");
                SQLiteDatabase db = mDBHelper.getWritableDatabase();

                Date d = new Date();
                db.execSQL(" insert into  LoanList ( loanType ,amount, term , rate , title , notes, html1, html2 , regDt, upDt )  " +
                        "  select loanType ,amount, term , rate , '"+title+"' , notes, html1, html2 , "+d.getTime()+", "+d.getTime()+
                        " from LoanList where _id = "+Common.pId);
                db.close();


                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                // CLEAR_TOP with SINGLE_TOP brings an existing History to the front instead of
                // stacking a new one; end() then closes this screen.
                Intent intent = new Intent(Content.this , History.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                end();
            }
        });

        //취소 버튼 클릭시
        alert.setNegativeButton(getResources().getString( android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
        //키패드 관련처리
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so the name field can be typed into at once; the confirm handler
        // hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 웹 화면의 계산 실행
     */
    private void act_imageViewDone(){

        // Runs the page's calc2 function. The save-and-show-result path continues only when the
        // page calls back into calc.
        webView.loadUrl("javascript:calc2();");


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Does nothing with its messages; only cancelUpdate posts to it.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Bridge methods are called on a WebView background thread, so calc posts here to start Result
     * on the main thread.
     */
    final Handler goResultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            goResult();

        }
    };





    /**
     * JAVA를 웹에 뽑아 주는 클래스
     */
    final class JavaScriptExtention {

        /**
         * Shows the page's message as a long toast, using the latest Content instance as context.
         */
        @JavascriptInterface
        public void anAlert(String msg) {
            Toast.makeText(Content.mThis, msg, Toast.LENGTH_LONG).show();}

        public void cancelUpdate(String msg) {
            handler.sendMessage(handler.obtainMessage());
        }
        @JavascriptInterface
        public void goParams(String msg) {
        }

        /**
         * The values are kept in Common statics and written to the row of Common.pId. Amount,
         * term, rate and update time are bound as parameters. pId and Common.itype are integers
         * joined into the SQL. upDt is stored as the millisecond time in text form.
         */
        @JavascriptInterface
        public void calc(int itype , final String  amount, final String time1, final String per, final String memo) {
            Common.amount =  amount;
            Common.time1 = time1;
            Common.per = per;
            Common.memo = memo;


            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            Date d = new Date();
            String sql = "";
            sql += " update LoanList " +
                    "set loanType = "+Common.itype + " , amount =  ? , term =  ? ," +
                            " rate =  ? , upDt =  ? " +
                    "where _id = "+Common.pId ;
            Log.d("sql", sql);
            db.execSQL(sql, new Object[]{ amount, time1, per, String.valueOf(d.getTime()) });
            db.close();

            // Hands off to goResultHandler so Result is started from the main thread, not the
            // bridge thread.
            goResultHandler.sendMessage(goResultHandler.obtainMessage());

        }
        //html이 로드 될 때 실행됩니다.
        @JavascriptInterface
        public void initJS() {
        }

    }

    /**
     * 계산기 뒤로가기 클릭시 처리
     */
    private void act_imageViewBack(){
        end();
    }

    /**
     * Only finishes this screen; the back button and copy confirm both end here.
     */
    public void end(){
        finish();
    }

    /**
     * NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses a Result already in the task rather than
     * stacking another.
     */
    public  void goResult(){
        Intent intent = new Intent(Content.mThis, Result.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    class HelloWebViewClient extends WebViewClient {

        //처음 한번만 실행하기 위해
        private boolean isPageFinished = false;

        /**
         * Returning true stops the WebView's own handling. Asset pages are therefore reloaded into
         * this view explicitly, and any other URL goes to an ACTION_VIEW intent.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The app's own pages stay here; an outside link opens in the browser.
            if (url.startsWith("file:///android_asset/")) view.loadUrl(url);
            else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (failingUrl.equals("에러 url")) {

                Toast.makeText(getApplicationContext(), "Oh no! "+failingUrl, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The flag lives in this client instance, so only the first finished load writes
            // ContentH.getH() into the page; later ones skip it. The text is placed inside a
            // double-quoted script string, so it must already be escaped for one.
            if(!isPageFinished){
                webView.loadUrl("javascript:document.write(\""+ContentH.getH()+"\")");
                isPageFinished = true;
            }

        }
    }

    @Override
    public void onPause() {
        // Ads are paused before the activity pauses, resumed after it resumes, and destroyed
        // before it is destroyed.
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




}
