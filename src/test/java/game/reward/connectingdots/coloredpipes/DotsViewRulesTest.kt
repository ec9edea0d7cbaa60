package game.reward.connectingdots.coloredpipes

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DotsViewRulesTest {

    private lateinit var game: GameActivity
    private lateinit var view: DotsView

    @Before
    fun setUp() {
        DataHandler.device_width = 320
        DataHandler.device_height = 480
        DataHandler.setLast_pack("5x5")
        game = Robolectric.buildActivity(GameActivity::class.java, Intent().putExtra("curentlv", 1)).setup().get()
        view = game.dtView!!
    }

    private fun drag(vararg cells: Int) {
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, c ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, LevelBlock.centerX(c % 5), LevelBlock.centerY(c / 5), 0))
        }
        val c = cells.last()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, LevelBlock.centerX(c % 5), LevelBlock.centerY(c / 5), 0))
    }

    /** Colours at the centres of the 25 cells as drawn. */
    private fun colours(): IntArray {
        val bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return IntArray(25) { bitmap.getPixel(LevelBlock.centerX(it % 5).toInt(), LevelBlock.centerY(it / 5).toInt()) }
    }

    @Test
    fun dragCutsAnotherPathAndStopsAtAnotherDot() {
        // one pair a row, dots in the first and last column
        view.parseData("aaaaabbbbbcccccdddddeeeee")
        game.stepMoved = 0
        val empty = colours()[12]
        drag(0, 1, 2, 3, 4)
        drag(5, 6, 1)
        var c = colours()
        assertEquals(c[5], c[1])
        assertEquals(c[5], c[6])
        assertEquals(empty, c[2])
        assertEquals(empty, c[3])
        assertEquals(2, game.stepMoved)
        // c's dot 10 cannot enter d's dot 15, so the stroke changes nothing
        drag(10, 15, 20)
        assertEquals(2, game.stepMoved)
        c = colours()
        assertEquals(empty, c[11])
    }

    @Test
    fun everyLevelIsSolvedByItsOwnSolution() {
        val lm = LevelManager.sharedInstance(game.resources)
        val problems = HashSet<String>()
        for (level in 1..lm.getNumberOfPacks("5x5")) {
            val board = lm.newBoardForPack("5x5", level, true, game)!!
            view.parseData(board)
            game.stepMoved = 0
            val pairs = board.toSet().size
            assertEquals(('a' until 'a' + pairs).toSet(), board.toSet())
            for (p in 'a' until 'a' + pairs) {
                val same = { i: Int -> listOf(i - 5, i + 5, i - 1, i + 1).filter { n ->
                    n in 0..24 && (n / 5 == i / 5 || n % 5 == i % 5) && board[n] == p } }
                val ends = board.indices.filter { board[it] == p && same(it).size == 1 }
                assertEquals(board, 2, ends.size)
                val path = mutableListOf(ends[0])
                while (path.last() != ends[1]) path.add(same(path.last()).first { it !in path })
                assertEquals(board, board.count { it == p }, path.size)
                drag(*path.toIntArray())
            }
            assertEquals(board, pairs, GameSaver.sharedInstance(game).getBestMove4PackedBoard(view.problemPart))
            problems.add(view.problemPart)
        }
        assertEquals(150, problems.size)
    }
}
