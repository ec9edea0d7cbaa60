package game.reward.connectingdots.coloredpipes;

import android.content.Context;
import android.content.SharedPreferences;

/** Best moves per puzzle and the last pack and level played, in shared preferences. */
public class GameSaver {

    private static GameSaver instance;
    private SharedPreferences prefs;
    public String lastPackSelected;
    public int lastLevelSlected;

    public static GameSaver sharedInstance(Context context) {
        // The preferences are fetched again on every call, but the last pack and level are read
        // only on the first call.
        SharedPreferences p = context.getSharedPreferences("coloredpipes_saver", Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new GameSaver();
            instance.lastPackSelected = p.getString("lastPack", null);
            instance.lastLevelSlected = p.getInt("lastLevel", 0);
        }
        instance.prefs = p;
        return instance;
    }

    /** Best moves for the puzzle, 0 when it was never cleared. */
    public int getBestMove4PackedBoard(String problem) {
        // Keyed by the puzzle text, so two levels with the same board share one best.
        return prefs.getInt("best_" + problem, 0);
    }

    public void setBestMove4PackedBoard(String problem, int moves) {
        prefs.edit().putInt("best_" + problem, moves).apply();
    }

    public void saveState() {
        // The two fields are written only here; changes are lost unless saveState runs. apply
        // writes in the background.
        prefs.edit().putString("lastPack", lastPackSelected).putInt("lastLevel", lastLevelSlected).apply();
    }
}
