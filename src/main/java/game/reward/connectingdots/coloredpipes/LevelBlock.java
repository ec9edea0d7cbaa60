package game.reward.connectingdots.coloredpipes;

/**
 * One cell of the board. The statics place the grid on the DotsView: GameActivity sets them from
 * the screen width before the board is built.
 */
public class LevelBlock {

    /**
     * Pixels, zero until set, so the centres and the hit test all sit at 0 before then.
     */
    public static int Orig_x, Orig_y, CELL_WIDTH, CELL_HEIGHT;

    /** Colour index of the dot in this cell, -1 when there is none. */
    public int dot = -1;
    /** Colour index of the path through this cell, -1 when it is empty. */
    public int path = -1;

    public static float centerX(int col) {
        // Example: Orig_x 10, CELL_WIDTH 100, column 2 gives 10 + 200 + 50 = 260.
        return Orig_x + col * CELL_WIDTH + CELL_WIDTH / 2f;
    }

    public static float centerY(int row) {
        return Orig_y + row * CELL_HEIGHT + CELL_HEIGHT / 2f;
    }
}
