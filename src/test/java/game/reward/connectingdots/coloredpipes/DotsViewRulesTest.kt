package game.reward.connectingdots.coloredpipes

import game.reward.connectingdots.Play
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DotsViewRulesTest {

    @Test
    fun dragCutsAnotherPathAndStopsAtAnotherDot() {
        val game = Play.openLevel(1)
        val view = game.dtView!!
        // one pair a row, dots in the first and last column
        view.parseData("aaaaabbbbbcccccdddddeeeee")
        game.stepMoved = 0
        // Cell 12 lies between c's dots at 10 and 14, so it starts empty.
        val empty = Play.colours(view)[12]
        Play.drag(view, 0, 1, 2, 3, 4)
        // b's stroke from dot 5 cuts into a's path at cell 1, so a's cells beyond the cut (2, 3)
        // are cleared.
        Play.drag(view, 5, 6, 1)
        var c = Play.colours(view)
        assertEquals(listOf(c[5], c[5], empty, empty), listOf(c[6], c[1], c[2], c[3]))
        assertEquals(2, game.stepMoved)
        // c's dot 10 cannot enter d's dot 15, so the stroke changes nothing
        Play.drag(view, 10, 15, 20)
        // A stroke that is refused does not count as a move.
        assertEquals(2, game.stepMoved)
        c = Play.colours(view)
        assertEquals(empty, c[11])
    }

    @Test
    fun everyLevelIsSolvedByItsOwnSolution() {
        val game = Play.openLevel(1)
        val lm = LevelManager.sharedInstance(game.resources)
        val problems = HashSet<String>()
        for (level in 1..lm.getNumberOfPacks("5x5")) {
            val board = lm.newBoardForPack("5x5", level, true, game)!!
            game.dtView!!.parseData(board)
            game.stepMoved = 0
            val paths = Play.paths(board)
            // every cell on exactly one path, each path from dot to dot, one stroke a pair
            assertEquals(board, 25, paths.sumOf { it.size })
            paths.forEach { Play.drag(game.dtView!!, *it) }
            // The saved best equals the number of pairs: one stroke per pair is the minimum.
            assertEquals(board, paths.size, GameSaver.sharedInstance(game).getBestMove4PackedBoard(game.dtView!!.problemPart))
            problems.add(game.dtView!!.problemPart)
        }
        // 150 distinct problems, so no two levels of the pack share a board.
        assertEquals(150, problems.size)
    }
}
