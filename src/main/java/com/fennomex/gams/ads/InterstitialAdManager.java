/*
 * Decides whether to request an AdMob interstitial and shows it once it has loaded, with lower
 * odds after an ad has appeared. Callers run initialize once, call loadAd when a screen event
 * happens, and call showAd later. Loading is asynchronous, so showAd returns false until the ad
 * has finished loading. showAd records the show time in a static field and sets the instance flag.
 * A later loadAd clears both once 100 seconds have passed, restoring the higher odds.
 */
package com.fennomex.gams.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Critérios para carregar uma Interstitial Ad:
 * - Se a última Interstitial Ad foi mostrada, então a probabilidade de mostrar uma nova ad é menor
 * - A probabilidade é calculada dependendo do AdRequesterType passado para pedir a ad
 */
public class InterstitialAdManager {

    /**
     * The instance is created lazily with no locking. The constructor is public, so other
     * instances can exist. lastAdShownDate is static and shared across them, while adAlreadyShowed
     * belongs to each instance.
     */
    private static  InterstitialAdManager _instance;
    public static InterstitialAdManager getInstance() {
        if (_instance==null) {
            _instance = new InterstitialAdManager();
        }
        return _instance;
    }

    private static final int SECONDS_TO_RESET_AD_ALREADY_SHOWED = 100;
    private static Date lastAdShownDate;

    private InterstitialAd interstitial;
    private Boolean adAlreadyShowed = false;

    public enum AdRequesterType {
        AD_REQUESTER_TYPE_GAME_DETAILS,
        AD_REQUESTER_TYPE_NEWS,
        AD_REQUESTER_TYPE_SWITCH_FRAGMENTS,
    }

    public InterstitialAdManager() {
        super();
    }

    public Boolean shouldRequestAd(AdRequesterType type) {
        int adShowProbability = probabilityFor(type);
        // Math.random lies in [0,1), so this is 1..100, or 0 only if it returns exactly 0. With
        // the strict comparison, a probability of 100 passes for 1..99 (about 99%), and 30 passes
        // for 1..29.
        int random = (int) Math.ceil(Math.random() * 100);

        Log.e("InterstitialAdManager","Probability: " + random + " - Needed: <" + adShowProbability);
        return random < adShowProbability;
    }

    public void initialize(Context appContext) {
        MobileAds.initialize(appContext);
        // Plays ad audio at one tenth of the app's volume.
        MobileAds.setAppVolume(0.1f);
    }

    public int probabilityFor(AdRequesterType requesterType) {
        int probability;
        switch (requesterType) {
            case AD_REQUESTER_TYPE_NEWS:
                // After a shown ad, news and game-detail requests drop from 100 to 20, and
                // fragment switches drop from 30 to 10.
                probability = adAlreadyShowed ? 20 : 100;
                break;
            case AD_REQUESTER_TYPE_GAME_DETAILS:
                probability = adAlreadyShowed ? 20 : 100;
                break;
            case AD_REQUESTER_TYPE_SWITCH_FRAGMENTS:
                probability = adAlreadyShowed ? 10 : 30;
                break;
            default:
                probability = 0;
                break;
        }
        return probability;
    }

    public void loadAd(AdRequesterType requesterType) {
        Context context = LibProApplication.appContext;
        // Created on first use with the application context and then reused. The ad unit id comes
        // from string resources.
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(context.getString(R.string.admob_ad_intersticial));
        }

        String msg;
        // An ad that is already loaded is kept for showAd rather than replaced by a new request.
        if (interstitial != null && !interstitial.isLoaded()) {

            if (lastAdShownDate != null) {
                long timeElapsed = new Date().getTime() - lastAdShownDate.getTime();
                long timeElapsedInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeElapsed);
                // The reset happens only here, when a new load is considered. For example, after
                // an ad shown at 0 s, a load at 99 s keeps the lowered odds and a load at 100 s
                // restores them.
                if (timeElapsedInSeconds >= SECONDS_TO_RESET_AD_ALREADY_SHOWED) {
                    lastAdShownDate = null;
                    adAlreadyShowed = false;
                    Log.e("InterstitialAdManager","adAlreadyShowed reset!!");
                }
            }

            if (shouldRequestAd(requesterType)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                msg = "Loading Ad";
            } else {
                msg = "It's not time to load Interstitial Ad yet";
            }

        } else {
            msg = "Ad already loaded";
        }

        Log.e("InterstitialAdManager",msg);
    }

    public Boolean showAd() {
        Boolean success = false;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            success = true;
            // Lowers the odds for later loadAd calls until the 100-second reset.
            adAlreadyShowed = true;
            lastAdShownDate = new Date();
            Log.e("InterstitialAdManager","Showed!");
        } else {
            Log.e("InterstitialAdManager","Interstitial ad is null or not loaded");
        }

        return success;
    }
}
