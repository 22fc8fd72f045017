/*
 * Shows the start screen of a loan calculator with three calculation-type panels, a history
 * button, a settings button and a popup menu. Each panel or history click stores a type number in
 * the shared Common fields, and goNextPage routes on that number to either the Content or the
 * History screen. On every resume, saved panel labels are read back from the database through
 * MyDBHelper. Ads are handled through AdAdmob: consent is requested at creation, and
 * afterLoadBanner loads the ads once they may be requested.
 */
package com.calretix.LoanCalc;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class StartActivity extends Activity 
{
	private AdView adView;
	private String banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";			//광고banner ID
	private boolean bannerLoaded = false;
	
	/**
	 * Static, so other classes can reach the current activity and database helper without holding
	 * an instance.
	 */
	static StartActivity mThis;
	static MyDBHelper mDBHelper;
	
	ImageView b_menu;
	ImageView imageViewHistory;
	ImageView imageViewEdit;
	
	LinearLayout LinearLayoutA;
	TextView textViewA1;
	TextView textViewA2;

	LinearLayout LinearLayoutB;
	TextView textViewB1;
	TextView textViewB2;
	
	LinearLayout LinearLayoutC;
	TextView textViewC1;
	TextView textViewC2;
	
	
	/***************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		mThis = this;
		
		//DB
		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		// Opening and then closing a writable database here makes sure the database exists before
		// setType reads from it in onResume.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		db.close();

		textViewA1 = findViewById(R.id.textViewA1);
		textViewA2 = findViewById(R.id.textViewA2);
		
		textViewB1 = findViewById(R.id.textViewB1);
		textViewB2 = findViewById(R.id.textViewB2);
		
		textViewC1 = findViewById(R.id.textViewC1);
		textViewC2 = findViewById(R.id.textViewC2);
		
		LinearLayoutA = findViewById(R.id.LinearLayoutA);
		LinearLayoutA.setOnClickListener(view->{act_LinearLayoutA();});
		
		LinearLayoutB = findViewById(R.id.LinearLayoutB);
		LinearLayoutB.setOnClickListener(view->{act_LinearLayoutB();});

		LinearLayoutC = findViewById(R.id.LinearLayoutC);
		LinearLayoutC.setOnClickListener(view->{act_LinearLayoutC();});
		
		imageViewHistory = findViewById(R.id.imageViewHistory);
		imageViewHistory.setOnClickListener(view->{act_imageViewHistory();});
		
		imageViewEdit = findViewById(R.id.imageViewEdit);
		imageViewEdit.setOnClickListener(view->{act_imageViewEdit();});

		b_menu = findViewById(R.id.b_menu);
		b_menu.setOnClickListener(view->{act_b_menu();});

		//구글동의화면
		AdAdmob.AdPrivacy(this);
		
		//평점주기 창을 호출하기 위한 함수
		CRate.checkRate(this);
	}

	public void afterLoadBanner() 
	{
		// The flag keeps the ad setup to a single run per activity instance, even if this method
		// is called more than once.
		if(bannerLoaded)
		{
			return;
		}
		// Until consent allows ad requests, nothing is set up and the flag stays false, so a later
		// call can try again.
		if(!AdAdmob.canRequestAds())
		{
			return;
		}

		AdAdmob.initAdmob(this);
		
		//인터스티셜(전면)광고 load;
		AdAdmob.insertAd(this);

		this.adView = AdAdmob.loadBanner(this, banner_id);
		
		//무조건 false를 풀어준다.
		bannerLoaded = true;
	}

	public void goNextPage()  // 다음화면으로 간다.
	{ 
		// A panel sets itype to 1, 2 or 3 and goes to Content. The history button sets itype to 0
		// and goes to History.
		if(Common.itype>0)
		{
			Intent intent = new Intent(this, Content.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, History.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	private void act_b_menu() 
	{
		PopupMenu popup = new PopupMenu(this, b_menu);
		getMenuInflater().inflate(R.menu.activity_main, popup.getMenu());
		//개인정보 재설정 메뉴 활성화 여부
		popup.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);
		popup.setOnMenuItemClickListener(item->
		{
			clickMenu(item);
			// Returning true marks the click as handled.
			return true;
		});
		popup.show();
	}
	
	private void act_imageViewEdit()  // 설정
	{
		Intent intent = new Intent(this, Edit.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void act_imageViewHistory()
	{
		Common.itype=0;
		// A pId of -1 is stored with every itype, so the next screen does not get an id left over
		// from an earlier visit.
		Common.pId=-1;
		goNextPage();
	}

	private void act_LinearLayoutC()  // C
	{
		Common.itype=3;
		Common.pId = -1;
		goNextPage();
	}

	private void act_LinearLayoutB()  // B
	{
		Common.itype=2;
		Common.pId = -1;
		goNextPage();
	}
	
	private void act_LinearLayoutA()  // A
	{
		Common.itype=1;
		Common.pId = -1;
		goNextPage();
	}
	
	/**
	 * Reads the custom labels saved under the keys typeA, typeB and typeC. For each label that is
	 * found, the panel's first line is emptied and the label goes in the second line. A missing
	 * key (null) leaves that panel's layout text as it is.
	 */
	public void setType()
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String typeA = mDBHelper.getKeyData(db, "typeA");
		String typeB = mDBHelper.getKeyData(db, "typeB");
		String typeC = mDBHelper.getKeyData(db, "typeC");
		db.close();

		if(typeA != null)
		{
			textViewA1.setText("");
			textViewA2.setText(typeA);
		}
		if(typeB != null)
		{
			textViewB1.setText("");
			textViewB2.setText(typeB);
		}
		if(typeC != null)
		{
			textViewC1.setText("");
			textViewC2.setText(typeC);
		}
		
	}
	
	@Override
	public void onPause() 
	{
		// The banner is paused before the activity pauses, and it is resumed only after
		// super.onResume.
		AdAdmob.adPause(this.adView);
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		AdAdmob.adResume(this.adView);
		
		// The labels are refreshed on every resume, so a change saved in the Edit screen shows as
		// soon as the user comes back.
		setType();
	}

	@Override
	public void onDestroy() 
	{
		AdAdmob.adDestroy(this.adView);
		super.onDestroy();
	}
	//*********************EVENT WORLD END*************************

	public void clickMenu(MenuItem item) 
	{
		Intent intent;
	    switch (item.getItemId()) 
		{
		case R.id.menu_app_edittext:  //edittext 보기
			intent = new Intent(this, Edit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.menu_app_apps:  //다른 Apps
			// This flag is cleared before each action that opens something outside this screen: a
			// store page or the consent form.
			Common.isAdOpeningYN = false;//외부 광고를 열었음을 표시해준다.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
			startActivity(intent);
			break;
		case R.id.menu_app1://금리 계산기
			Common.isAdOpeningYN = false;//외부 광고를 열었음을 표시해준다.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.interestcalc"));
			startActivity(intent);
			break;
			
		case R.id.menu_app_privacy:  //개인정보 재설정
			Common.isAdOpeningYN = false;//외부 광고를 열었음을 표시해준다.
			AdAdmob.presentForm(this);
			break;
		}
	}

}
