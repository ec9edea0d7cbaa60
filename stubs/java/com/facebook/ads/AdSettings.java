// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

public class AdSettings {
    /**
     * The hash is ignored here; the real SDK registers the device to receive test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
