package game.reward.connectingdots.coloredpipes;

import android.app.Activity;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import game.reward.connectingdots.R;

/**
 * Levels of the pack "5x5", read from res/raw/pack_5x5.txt, one board a line. A board is 25
 * letters, row by row, giving each cell's colour in the solution ('a' is pair 0, 'b' pair 1...).
 * Each colour's cells form one path that never touches itself; its two ends are the dots.
 */
public class LevelManager {

    private static LevelManager instance;
    private final List<String> boards = new ArrayList<>();

    private LevelManager(Resources res) {
        // The file is read once, and an IOException is rethrown unchecked, so a missing file fails
        // at first use.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(res.openRawResource(R.raw.pack_5x5)))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped, so level n is the nth non-empty line.
                if (!line.isEmpty()) boards.add(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static LevelManager sharedInstance(Resources res) {
        // Only the first call reads the file; later calls ignore res.
        if (instance == null) instance = new LevelManager(res);
        return instance;
    }

    /** The board of level (1-based) of the pack, null when there is no such level or pack. */
    public String newBoardForPack(String pack, int level, boolean fresh, Activity activity) {
        // fresh and activity are not read. With 30 boards, level 30 is the last line and level 31
        // gives null.
        if (!"5x5".equals(pack) || level < 1 || level > boards.size()) return null;
        return boards.get(level - 1);
    }

    public int getNumberOfPacks(String pack) {
        // For "5x5" this returns the number of levels, not packs.
        return "5x5".equals(pack) ? boards.size() : 0;
    }
}
