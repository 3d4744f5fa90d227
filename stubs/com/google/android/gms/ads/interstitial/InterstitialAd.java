// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load answers "no ad".
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** No interstitial is ever loaded here, so none is made and none shows. */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Fails synchronously here; the SDK calls back asynchronously.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
