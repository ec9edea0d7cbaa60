/*
 * Keeps the game settings in one static SharedPreferences. A PrefClass must be constructed before
 * any static accessor is used, because prefs is null until then. Without a stored value, theme is
 * 1, sound is on, and adsVar and fileIndex are 0.
 */
package game.reward.connectingdots.coloredpipes;

import android.content.Context;
import android.content.SharedPreferences;

import game.reward.connectingdots.others.Common;

/** Game settings in shared preferences; the constructor binds them for the static accessors. */
public class PrefClass {

    private static SharedPreferences prefs;

    /**
     * Each construction rebinds the shared field, so the Context passed last wins.
     */
    public PrefClass(Context context) {
        prefs = context.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE);
    }

    public static int getTheme() {
        return prefs.getInt("theme", 1);
    }

    public static boolean getSound() {
        return prefs.getBoolean("sound", true);
    }

    public static int getAdsVar() {
        return prefs.getInt("adsVar", 0);
    }

    public static void setAdsVar(int value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putInt("adsVar", value).apply();
    }

    public static int getFileIndex() {
        return prefs.getInt("fileIndex", 0);
    }

    public static void setFileIndex(int value) {
        prefs.edit().putInt("fileIndex", value).apply();
    }
}
