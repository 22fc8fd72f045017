package com.calretix.LoanCalc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Application class that initializes, loads and show ads when activities change states. */
public class MyApplication extends Application  implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver{

  /**
   * Ad unit the app open ad is requested with.
   */
  private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String TAG = "MyApplication";


    /** ID of the current device. */
    public static final String TEST_DEVICE_HASHED_ID = "";

    private AppOpenAdManager appOpenAdManager =null;
    private Activity currentActivity;


    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        // This observer gets onStart when the app as a whole returns to the foreground, not once
        // per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }


    /**
     * Shows an app open ad on each return to the foreground, unless Common.isAdOpeningYN was
     * cleared. A cleared flag skips this one return and is set back to true, so only a single
     * return is skipped. Result clears it before opening the print dialog or share chooser.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if(Common.isAdOpeningYN ){
            appOpenAdManager.showAdIfAvailable( currentActivity);
        } else{
            Common.isAdOpeningYN = true;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity){
        // While an ad is showing, the started activity is the ad's own screen, so currentActivity
        // keeps the app activity for later loads and shows.
        if (!appOpenAdManager.isShowingAd) {
           currentActivity =activity;
        }
    }

    public void loadAd(Activity activity){
        appOpenAdManager.loadAd(activity);
    }

    /**
     * The listener is called once: at once when no ad is ready, or when the ad is dismissed or
     * fails to show.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}



    /**Interface definition for a callback to be invoked when an app open ad is complete**/
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }


    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /** Constructor. */
        public AppOpenAdManager() {}

        /**method to load an ad. */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {

                return;
            }
            // Set before the asynchronous load so calls made during the load return early instead
            // of starting a second request.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AD_UNIT_ID, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Load time drives the four hour expiry checked in isAdAvailable.
                            loadTime = (new Date()).getTime();

                            Log.d(LOG_TAG, "onAdLoaded.");
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }
        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTime = 0;
        /** Utility method to check if ad was loaded more than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // loadTime is 0 until the first load, but isAdAvailable checks appOpenAd first, so
            // that value is never the deciding one.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }


        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // Four hours is 4 * 3,600,000 = 14,400,000 ms. An older ad counts as unavailable, so
            // the next loadAd replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /** ID for logging. */
        private static final String LOG_TAG = "AppOpenAdManager";

        /** Show the ad if one isn't already showing. */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Variant with an empty listener, used from the process onStart where nothing waits
            // for the ad.
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener(){
                        @Override
                        public void onShowAdComplete(){

                        }
                    });
        }

        /** Shows the ad if one isn't already showing. */
        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // A repeated request while an ad is on screen is dropped without calling the
                // listener.
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, load the ad and return.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");

               // The caller is released immediately rather than waiting for a load. A new load
               // starts only when consent information exists and allows ad requests.
               onShowAdCompleteListener.onShowAdComplete();
                if(AdAdmob.consentInformation != null){
                    if(AdAdmob.canRequestAds()){
                         loadAd(currentActivity);
                    }
                }
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            // The callback must be attached before show() so dismiss and failure events reset the
            // state.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when full screen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();

                            if(AdAdmob.consentInformation != null){
                                if(AdAdmob.canRequestAds()){
                                     loadAd(activity);
                                }
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();

                            if(AdAdmob.consentInformation != null){
                                if(AdAdmob.canRequestAds()){
                                     loadAd(activity);
                                }
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() so onActivityStarted for the ad screen does not replace
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

}
