package game.reward.connectingdots

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import game.reward.connectingdots.coloredpipes.DataHandler
import game.reward.connectingdots.coloredpipes.GameActivity
import game.reward.connectingdots.coloredpipes.LevelBlock
import game.reward.connectingdots.coloredpipes.LevelsColoredActivity
import game.reward.connectingdots.standin.GameServerStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests do as the phone and the player would: the server, the main looper, a finger on the board. */
object Play {

    /** The game server's stand-in, with the native stand-in pointed at it; Retrofit answers on the main thread as on a phone. */
    fun server(): GameServerStandIn {
        // Retrofit uses its Android platform, which posts replies to the main looper, when this
        // property reads Dalvik; it must be set before the first Retrofit is built.
        System.setProperty("java.vm.name", "Dalvik")
        val server = GameServerStandIn.start()
        GameServerStandIn.setNativeProperties(server.baseUrl())
        // Set back on each call because tests change these statics.
        GameServerStandIn.httpStatus = 200
        GameServerStandIn.coinsStatus = true
        return server
    }

    /** Runs the main looper until the condition holds, while network replies come in (10 s at most). */
    fun idleUntil(condition: () -> Boolean) {
        // Returns quietly after 10 s, and the caller's assert then reports the failure.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) return
            // The pause lets the server thread answer between idles.
            Thread.sleep(20)
        }
    }

    /** The cell of a level in the levels grid. */
    fun cell(levels: LevelsColoredActivity, level: Int): View =
        levels.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(level - 1)!!.itemView

    /** Opens a level as the player does: the levels screen, a tap on the level, the game screen it starts. */
    fun openLevel(level: Int): GameActivity {
        // Clears a pack left over from an earlier test.
        DataHandler.setLast_pack(null)
        val levels = Robolectric.buildActivity(LevelsColoredActivity::class.java).setup().get()
        cell(levels, level).performClick()
        return Robolectric.buildActivity(GameActivity::class.java, shadowOf(levels).nextStartedActivity).setup().get()
    }

    /** One stroke through the given cells (row * 5 + column). */
    fun drag(view: View, vararg cells: Int) {
        // All events share one down time, so they form one gesture.
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, c ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Touches land on cell centres, so cellAt maps each back to its cell; DotsView steps
            // between cells that are not adjacent.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, LevelBlock.centerX(c % 5), LevelBlock.centerY(c / 5), 0))
        }
        val c = cells.last()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, LevelBlock.centerX(c % 5), LevelBlock.centerY(c / 5), 0))
    }

    /** Colours at the centres of the 25 cells as drawn. */
    fun colours(view: View): IntArray {
        // At least 1×1, since createBitmap throws on zero size for a view that was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return IntArray(25) { bitmap.getPixel(LevelBlock.centerX(it % 5).toInt(), LevelBlock.centerY(it / 5).toInt()) }
    }

    /** Each pair's solution path of a board string, from one dot to the other. */
    fun paths(board: String): List<IntArray> = board.toSortedSet().map { p ->
        val same = { i: Int ->
            listOf(i - 5, i + 5, i - 1, i + 1).filter { n -> n in 0..24 && (n / 5 == i / 5 || n % 5 == i % 5) && board[n] == p }
        }
        // The row or column test drops wrapped neighbours: for 4 and 5 both differ. The path
        // starts at the dot with the lower index, as in DotsView.
        val path = mutableListOf(board.indices.first { board[it] == p && same(it).size == 1 })
        // The Elvis break ends the path when no unvisited neighbour is left, which is at the other
        // dot.
        while (true) path.add(same(path.last()).firstOrNull { it !in path } ?: break)
        path.toIntArray()
    }
}
