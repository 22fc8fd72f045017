/*
 * Controls AdMob ads for MainActivity through static fields shared by all its methods. initAd
 * starts the SDK, finds the layout and loads the banner through initAdmob. insertAdmobAd keeps a
 * call counter in the app database and, once the counter reaches 3, loads an interstitial that is
 * shown as soon as it loads, with a loading dialog in the meantime. The pause, resume and destroy
 * methods pass lifecycle calls to the banner only when it exists.
 */
package com.calretix.LoanCalc;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.Locale;

public class MainActivityAd {
	static AdView adMobView;
	static LinearLayout admobLayout;
	public static final String LOGTAG = "BannerTypeXML1";

	private static final String LOG_TAG = "Interstitial==>>";

	private static InterstitialAd interstitialAd;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	public static void insertAdmobAd() {

		new Date().getTime();

		MyDBHelper hlpDB = new MyDBHelper(MainActivity.mThis,
				MyDBHelper.dbNm, null, MyDBHelper.dbVer);

		SQLiteDatabase dbService = hlpDB.getWritableDatabase();

		String value = hlpDB.getKeyData(dbService,"adCnt");

		int adCnt = 0;

		// A missing or empty stored count is treated as 0, so the first call stores 1.
		if (value == null || value.equals(""))
			value = "0";

		adCnt = Integer.parseInt(value);
		adCnt = adCnt + 1;

		hlpDB.putKeyData(dbService, "adCnt", "" + adCnt);
		dbService.close();
		// The count is saved before this check, so the first two calls on an empty store only add
		// to it; from a stored 2 onward, each call goes on to load an interstitial.
		if (adCnt < 3) {
			return;
		}

		CDialog.showLoadingAd(MainActivity.mThis);

		interstitialAd = new InterstitialAd(MainActivity.mThis);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		// Both callbacks hide the loading dialog, so it closes whether the ad loads or fails.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
				showInterstitial();
				CDialog.hideLoadingAd();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(LOG_TAG, "fail");

				CDialog.hideLoadingAd();

			}
		});

		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * interstitialAd is set only in insertAdmobAd after the count check passes; calling this
	 * before that throws a NullPointerException.
	 */
	public static void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Must run after MainActivity has set its layout, because the views are looked up by id; it
	 * also sets admobLayout, which initAdmob needs.
	 */
	public static void initAd() {

		MobileAds.initialize(MainActivity.mThis,
				"ca-app-pub-0000000000000000~0000000000");

		admobLayout = (LinearLayout) MainActivity.mThis
				.findViewById(R.id.admobLayout);

		Locale locale = MainActivity.mThis.getResources().getConfiguration().locale;
		locale.getDisplayCountry();
		locale.getCountry();

		initAdmob();
	}

	/**
	 * The null check lets this run safely before initAd has created the banner; the same holds for
	 * pause and resume.
	 */
	public static void AdDestroy() {
		if (adMobView != null) {
			adMobView.destroy();
		}
	}

	public static void AdmobPause() {

		if (adMobView != null) {
			adMobView.pause();
		}
	}

	public static void AdmobResume() {

		if (adMobView != null) {
			adMobView.resume();
		}
	}

	/**
	 * Needs admobLayout to be set first, which only happens when this is reached through initAd.
	 */
	public static void initAdmob() {
		admobLayout.setVisibility(View.VISIBLE);

		adMobView = (AdView) MainActivity.mThis.findViewById(R.id.adMobView);

		adMobView.loadAd(new AdRequest.Builder().build());

	}
}
