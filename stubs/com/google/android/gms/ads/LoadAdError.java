// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load answers "no ad".
package com.google.android.gms.ads;

/** The answer to every load here: no ad. */
public class LoadAdError extends AdError {
}
