/*
 * Draws and plays a 5x5 board for joining pairs of dots. parseData must run before play: it builds
 * the cells, marks as dots the cells with exactly one neighbour of the same letter, and works out
 * each pair's solution path. Touches start, extend or trim one path per colour. Each cell stores
 * the path that occupies it, so entering a cell cuts any other colour's path there. endStroke
 * counts a move on gamelayer when the paths changed during the stroke, and reports the clear once
 * all pairs are joined. setupDotsView must run before onDraw, and gamelayer must be set before any
 * stroke ends.
 */
package game.reward.connectingdots.coloredpipes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 5x5 board. A board string (see LevelManager) is the solution, 25 letters row by row; the
 * dots are the two ends of each colour's cells. problemPart is that string with only the dots
 * kept and '.' elsewhere. A path is a list of cells that starts on one of its colour's dots.
 */
public class DotsView extends View {

    private static final int N = 5;
    /**
     * Colours are picked by pair index modulo 8, so a ninth pair would reuse the first colour.
     */
    private static final int[] PALETTE = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835,
            0xFFFB8C00, 0xFF00ACC1, 0xFFD81B60, 0xFF8E24AA};

    public GameActivity gamelayer;
    public String problemPart;

    private final int gridColor;
    private final int theme;
    private final LevelBlock[] cells = new LevelBlock[N * N];
    /**
     * Empty until parseData runs, so getDotCount returns 0 and the draw loops skip paths.
     */
    private List<Integer>[] paths = new List[0];
    private List<Integer>[] solution = new List[0];
    private Paint paint;
    /**
     * Pair being dragged; -1 between strokes or when the stroke began on an empty cell or off the
     * grid.
     */
    private int active = -1;
    private String strokeStart;
    private boolean cleared;

    public DotsView(Context context, int width, int height, boolean editor, int color, int theme) {
        super(context);
        this.gridColor = color;
        this.theme = theme;
    }

    public void setupDotsView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void parseData(String board) {
        int pairs = 0;
        for (int i = 0; i < N * N; i++) {
            cells[i] = new LevelBlock();
            // The pair count is the highest letter plus one, so "a" to "d" gives 4. A board
            // shorter than 25 characters throws.
            pairs = Math.max(pairs, board.charAt(i) - 'a' + 1);
        }
        paths = new List[pairs];
        solution = new List[pairs];
        StringBuilder problem = new StringBuilder();
        for (int i = 0; i < N * N; i++) {
            char c = board.charAt(i);
            int same = 0;
            for (int n : neighbours(i)) if (board.charAt(n) == c) same++;
            // A cell is a dot when exactly one orthogonal neighbour shares its letter. In a row
            // "aaa" the middle cell has two such neighbours, and each end has one.
            if (same == 1) cells[i].dot = c - 'a';
            problem.append(same == 1 ? c : '.');
        }
        for (int p = 0; p < pairs; p++) {
            paths[p] = new ArrayList<>();
            // The solution path walks from the first dot through the cells of its colour.
            List<Integer> s = solution[p] = new ArrayList<>();
            int cur = 0;
            while (cells[cur].dot != p) cur++;
            while (cur >= 0) {
                s.add(cur);
                int next = -1;
                for (int n : neighbours(cur))
                    if (board.charAt(n) == 'a' + p && !s.contains(n)) next = n;
                cur = next;
            }
        }
        problemPart = problem.toString();
        active = -1;
        cleared = false;
    }

    public int getDotCount() {
        return paths.length;
    }

    /** Lays the solution path of the first pair not joined, cutting what is in its way. */
    public void showHint() {
        for (int p = 0; p < paths.length; p++) {
            if (joined(p)) continue;
            // The snapshot is taken before the hint is laid, so endStroke counts the hint as a
            // move.
            strokeStart = state();
            setPath(p, 0);
            for (int c : solution[p]) {
                cut(c);
                paths[p].add(c);
                cells[c].path = p;
            }
            endStroke();
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int cell = cellAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokeStart = state();
                active = -1;
                // A touch off the grid still takes a snapshot but leaves no active path, so every
                // later MOVE is ignored.
                if (cell < 0) break;
                if (cells[cell].dot >= 0) {
                    active = cells[cell].dot;
                    // Touching either dot restarts that colour's path from the touched dot.
                    setPath(active, 0);
                    paths[active].add(cell);
                    cells[cell].path = active;
                } else if (cells[cell].path >= 0) {
                    active = cells[cell].path;
                    // Touching a path cell keeps the path up to and including that cell; indexOf +
                    // 1 turns the index into a length.
                    setPath(active, paths[active].indexOf(cell) + 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active >= 0 && cell >= 0) dragTo(cell);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active >= 0 && cell >= 0) dragTo(cell);
                active = -1;
                endStroke();
                break;
        }
        invalidate();
        // Returning true for DOWN is what makes Android deliver the MOVE and UP events of the
        // stroke.
        return true;
    }

    /** Steps the active path cell by cell towards target, the longer way first on a diagonal. */
    private void dragTo(int target) {
        List<Integer> path = paths[active];
        while (true) {
            int head = path.get(path.size() - 1);
            int dr = target / N - head / N, dc = target % N - head % N;
            if (dr == 0 && dc == 0) return;
            // On a tie the vertical step wins. From cell 0 to cell 12 the path steps 5, 6, 11, 12.
            int next = Math.abs(dr) >= Math.abs(dc) ? head + Integer.signum(dr) * N : head + Integer.signum(dc);
            // A blocked step stops the drag and leaves the path as far as it got.
            if (!step(next)) return;
        }
    }

    private boolean step(int next) {
        List<Integer> path = paths[active];
        int back = path.indexOf(next);
        if (back >= 0) {
            // Moving back onto the path's own cell trims everything after it, which undoes the
            // drag.
            setPath(active, back + 1);
            return true;
        }
        if (joined(active)) return false;
        // Other colours' dots block the path. Entering this colour's other dot is allowed and
        // joins the pair.
        if (cells[next].dot >= 0 && cells[next].dot != active) return false;
        // The cut comes before the add, so the other path frees its cells from this one onward.
        cut(next);
        path.add(next);
        cells[next].path = active;
        return true;
    }

    /** Truncates another colour's path at cell, keeping the part before it. */
    private void cut(int cell) {
        int other = cells[cell].path;
        if (other >= 0) setPath(other, paths[other].indexOf(cell));
    }

    private void setPath(int p, int length) {
        List<Integer> path = paths[p];
        while (path.size() > length) cells[path.remove(path.size() - 1)].path = -1;
    }

    private void endStroke() {
        // Touching a dot and letting go makes a one-cell path, which state() renders like no path,
        // so it counts as no move.
        if (!state().equals(strokeStart)) {
            gamelayer.stepMoved++;
            gamelayer.playsound();
            gamelayer.updatePanelStatus();
        }
        invalidate();
        for (int p = 0; p < paths.length; p++) if (!joined(p)) return;
        if (!cleared) {
            cleared = true;
            // cleared stays true until the next parseData, so levelCleared fires once per board.
            gamelayer.levelCleared();
        }
    }

    private boolean joined(int p) {
        List<Integer> path = paths[p];
        // Index 0 is always the starting dot, so with more than one cell the last one being a dot
        // of p means the far dot was reached.
        return path.size() > 1 && cells[path.get(path.size() - 1)].dot == p;
    }

    /** The paths as text; a lone dot is no path. */
    private String state() {
        StringBuilder sb = new StringBuilder();
        for (List<Integer> path : paths) sb.append(path.size() > 1 ? path : "").append(';');
        return sb.toString();
    }

    private int cellAt(float x, float y) {
        // floor, not an int cast: a cast would turn -0.5 into 0 and treat a touch just left of or
        // above the grid as cell 0.
        int col = (int) Math.floor((x - LevelBlock.Orig_x) / LevelBlock.CELL_WIDTH);
        int row = (int) Math.floor((y - LevelBlock.Orig_y) / LevelBlock.CELL_HEIGHT);
        return row >= 0 && row < N && col >= 0 && col < N ? row * N + col : -1;
    }

    private static List<Integer> neighbours(int i) {
        List<Integer> n = new ArrayList<>();
        // Row and column checks stop wrapping between rows; cell 4 (top right) gets only 9 and 3.
        if (i >= N) n.add(i - N);
        if (i < N * N - N) n.add(i + N);
        if (i % N > 0) n.add(i - 1);
        if (i % N < N - 1) n.add(i + 1);
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = LevelBlock.CELL_WIDTH, h = LevelBlock.CELL_HEIGHT;
        int x0 = LevelBlock.Orig_x, y0 = LevelBlock.Orig_y;
        canvas.drawColor(theme == 1 ? Color.BLACK : Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < N * N; i++) {
            if (cells[i] == null || cells[i].path < 0) continue;
            // The mask sets the alpha to 0x50 and keeps the RGB, giving the cell a see-through
            // tint of its path's colour.
            paint.setColor(PALETTE[cells[i].path % PALETTE.length] & 0x50FFFFFF);
            canvas.drawRect(x0 + i % N * w, y0 + i / N * h, x0 + (i % N + 1) * w, y0 + (i / N + 1) * h, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(gridColor);
        for (int k = 0; k <= N; k++) {
            canvas.drawLine(x0 + k * w, y0, x0 + k * w, y0 + N * h, paint);
            canvas.drawLine(x0, y0 + k * h, x0 + N * w, y0 + k * h, paint);
        }
        paint.setStrokeWidth(w / 3f);
        for (int p = 0; p < paths.length; p++) {
            paint.setColor(PALETTE[p % PALETTE.length]);
            List<Integer> path = paths[p];
            for (int k = 1; k < path.size(); k++) {
                int a = path.get(k - 1), b = path.get(k);
                canvas.drawLine(LevelBlock.centerX(a % N), LevelBlock.centerY(a / N),
                        LevelBlock.centerX(b % N), LevelBlock.centerY(b / N), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        // Dots are drawn last, so they cover the ends of the path lines.
        for (int i = 0; i < N * N; i++) {
            if (cells[i] == null || cells[i].dot < 0) continue;
            paint.setColor(PALETTE[cells[i].dot % PALETTE.length]);
            canvas.drawCircle(LevelBlock.centerX(i % N), LevelBlock.centerY(i / N), w * 0.35f, paint);
        }
    }
}
