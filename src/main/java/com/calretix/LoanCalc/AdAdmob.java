package com.calretix.LoanCalc;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The screens' access to the ads SDK and to the consent SDK: banners, the interstitial and the
 * privacy choices that decide whether ads may be requested at all.
 */
public class AdAdmob {

    private static final String TAG = "AdAdmob";
    private static final String interstitial_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** Set by AdPrivacy; MyApplication loads no app open ad while it is null. */
    public static ConsentInformation consentInformation = null;
    /** Whether StartActivity's menu offers the privacy options form. */
    public static boolean privacy_menu_visiable = false;

    public static void initAdmob(Activity activity) {
        MobileAds.initialize(activity);
    }

    /** Puts a banner for adUnitId into the screen's admobLayout and asks it to load. */
    public static AdView loadBanner(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        LinearLayout admobLayout = activity.findViewById(R.id.admobLayout);
        admobLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** Loads an interstitial and shows it once it has loaded. */
    public static void insertAd(final Activity activity) {
        InterstitialAd.load(activity, interstitial_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "interstitial: " + loadAdError.getMessage());
            }
        });
    }

    // The screens hand these their banner, which is null until one was loaded.
    public static void adPause(AdView adView) {
        if (adView != null) adView.pause();
    }

    public static void adResume(AdView adView) {
        if (adView != null) adView.resume();
    }

    public static void adDestroy(AdView adView) {
        if (adView != null) adView.destroy();
    }

    /**
     * Gathers consent, shows the consent form where it is required, then lets StartActivity load
     * its ads.
     */
    public static void AdPrivacy(final Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) Log.w(TAG, formError.getMessage());
                    privacy_menu_visiable = consentInformation.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                    StartActivity.mThis.afterLoadBanner();
                }),
                requestError -> Log.w(TAG, requestError.getMessage()));
    }

    public static boolean canRequestAds() {
        return consentInformation != null && consentInformation.canRequestAds();
    }

    /** Shows the privacy options form (StartActivity's menu). */
    public static void presentForm(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            if (formError != null) Log.w(TAG, formError.getMessage());
        });
    }
}
