/*
 * Wraps one interstitial advert held in static fields. init creates it for an activity and
 * attaches a listener that logs each advert event and requests a new advert after one is closed.
 * load sends an ad request, and show displays the advert only once it has loaded. init has to run
 * before show, which reads the interstitial directly, while load does nothing until init has set
 * it.
 */
package digital.radon.musictriviaquiz.helpers2;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import digital.radon.gamesdk.utils.LogHolder.RadonLog;

/**
 * show admob advert
 */
public class AdManager {
    public static InterstitialAd interstitial;
    public static Activity activity;

    /**
     * Initialize the advert
     */
    public static void init(Activity act) {
        activity = act;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        // The listener keeps adverts coming: each close triggers load, so the next show call can
        // find a fresh advert, while a failed load is only logged and not retried here.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                RadonLog.logInfo("Admob: Advert Closed");
                load();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                RadonLog.logInfo("Admob: Advert Failed to Load");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                RadonLog.logInfo("Admob: Left Application");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                RadonLog.logInfo("Admob: Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                RadonLog.logInfo("Admob: Opened");
            }
        });
    }

    public static void show() {
        // If no advert has finished loading, nothing is shown and the call returns quietly.
        if (interstitial.isLoaded())
            interstitial.show();
    }

    public static void load() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Before init the interstitial is null and the request is simply dropped.
        if (interstitial != null)
            interstitial.loadAd(adRequest);
    }

}
