package game.reward.connectingdots.coloredpipes;

import android.content.Context;

import game.reward.connectingdots.R;

/** Screen size and the pack and level being played, shared between the screens. */
public class DataHandler {

    /**
     * Zero until set; these statics are shared by all screens.
     */
    public static int device_width, device_height;
    private static String last_pack;
    private static String currentPack;
    /**
     * currentPack and currentLevel are written here but never read.
     */
    private static int currentLevel;

    public static int getDevice_width() {
        return device_width;
    }

    public static int getDevice_height() {
        return device_height;
    }

    public static String getLast_pack() {
        return last_pack;
    }

    public static void setLast_pack(String pack) {
        last_pack = pack;
    }

    public static void setCurrentPack(String pack) {
        currentPack = pack;
    }

    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /** The grid colour of the pack's board; "5x5" is the only pack. */
    public static int checkAndReturnColor(String pack, Context context) {
        // The pack is not read, so every pack gets the 5x5 board colour.
        return context.getResources().getColor(R.color.board_5x5);
    }
}
