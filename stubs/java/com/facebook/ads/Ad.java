// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
