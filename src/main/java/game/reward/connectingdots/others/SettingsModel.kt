/*
 * Mutable holder for a status, messages and ad configuration; every field is nullable, so values
 * that are never set stay null.
 */
package game.reward.connectingdots.others

class SettingsModel {
    var status: Boolean? = null
    var message: String? = null
    var messageHindi: String? = null
    var ads: Ads? = null

    /**
     * Holds ad unit ids and flags grouped by network; as an inner class, each Ads instance belongs
     * to an enclosing SettingsModel and cannot be created without one.
     */
    inner class Ads {
        //admob
        var gBanner: String? = null
        var gInterstitial: String? = null


        //fb
        var fbBanner: String? = null
        var fbInterstitial: String? = null

        // googleNative
        var googleNative: String? = null

        // googleRewarded
        var googleRewarded: String? = null


        var fbNative: String? = null


        var fbRewarded: String? = null
        //unity
        var unityId: String? = null

        var unityBanner: String? = null

        var unityInterstitial: String? = null

        var unityVideo: String? = null

        var displayAd: Int? = null

        var whichAdFirst: Int? = null

        var showGoogleAd: Boolean? = null
        var showFacebookAd: Boolean? = null

        var visibleGoogleAd: Boolean? = null
        var visibleFacebookAd: Boolean? = null

    }
}
