/*
 * Loads AdMob ads for the Result screen, reading views and the context from Result.mThis.
 * insertAdmobAd bumps a launch counter kept through MyDBHelper and, once it reaches three, shows a
 * loading dialog, requests an interstitial and shows it when it arrives. initAd finds the banner
 * container and then calls initAdmob, which loads the banner. The pause, resume and destroy
 * helpers pass lifecycle calls to the banner once it exists.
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

import java.util.Date;
import java.util.Locale;

public class ResultAd {

    public static final String LOGTAG = "BannerTypeXML1";

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String LOG_TAG = "Interstitial==>>";

    private static InterstitialAd interstitialAd;

    public static void insertAdmobAd() {
        long curTime = new Date().getTime();

        MyDBHelper helper = new MyDBHelper(Result.mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        String adCntStr = helper.getKeyData(db, "adCnt");
        if (adCntStr == null || adCntStr.equals("")) adCntStr = "0";
        // A missing or empty stored value counts as 0, so the first call stores 1, the second 2,
        // and so on.
        int adCnt = Integer.parseInt(adCntStr) + 1;

        helper.putKeyData(db, "adCnt", adCnt+"");
        db.close();

        // The interstitial is only set up from the third call on
        if (adCnt < 3) return;

        // The dialog is hidden in both listener callbacks, so it closes whether the load succeeds
        // or fails.
        CDialog.showLoadingAd(Result.mThis);

        interstitialAd = new InterstitialAd(Result.mThis);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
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


    public static void showInterstitial() {
        // interstitialAd is only assigned by insertAdmobAd, so that method must have reached this
        // point first.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    //광고적용
    static LinearLayout admobLayout;

    static AdView adMobView;

    public static void initAd() {
        admobLayout = (LinearLayout) Result.mThis.findViewById(R.id.admobLayout);

        Locale da = Result.mThis.getResources().getConfiguration().locale;
        String ctry = da.getDisplayCountry();
        String ctry2 = da.getCountry();

        initAdmob();
    }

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
     * admobLayout is set by initAd, so this must run after it.
     */
    public static void initAdmob() {
        admobLayout.setVisibility(View.VISIBLE);

        adMobView = (AdView) Result.mThis.findViewById(R.id.adMobView);
        adMobView.loadAd(new AdRequest.Builder().build());
    }
}
