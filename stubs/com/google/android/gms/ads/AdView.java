// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load answers "no ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner of layout main; it never gets an ad, so it has nothing to draw. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // Fails synchronously here; the SDK answers asynchronously.
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }
}
