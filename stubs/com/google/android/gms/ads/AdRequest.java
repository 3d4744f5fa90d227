// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load answers "no ad".
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
