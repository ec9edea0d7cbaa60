// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// A load reports "no fill" to the listener later on the main thread; nothing is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends NoFillAd {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
