// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// A load reports "no fill" to the listener later on the main thread; nothing is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }
}
