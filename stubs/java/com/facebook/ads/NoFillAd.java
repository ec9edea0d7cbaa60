// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// What its full-screen ads share: a load reports "no fill" to the listener later on the main
// thread; nothing is ever loaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFillAd implements Ad {
    AdListener listener;

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
