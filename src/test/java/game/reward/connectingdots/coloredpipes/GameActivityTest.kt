/*
 * Drives GameActivity under Robolectric through the Play helpers. A level is opened with
 * Play.openLevel and solved by dragging each path that Play.paths reads from the board. Results
 * are read back from the views, the latest dialog or toast, the preferences and GameSaver. The
 * signed-in test calls Play.server and then checks the decrypted request body that
 * GameServerStandIn recorded. The share test drives onRequestPermissionsResult under changing
 * external-storage states, and the ads test relies on the stub ads, which never fill.
 */
package game.reward.connectingdots.coloredpipes

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdView
import game.reward.connectingdots.Play
import game.reward.connectingdots.R
import game.reward.connectingdots.others.Common
import game.reward.connectingdots.others.MyGameFontSpin
import game.reward.connectingdots.standin.GameServerStandIn
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    /**
     * A getter, so each use fetches the application's preferences under Common.pref_name, the same
     * store from which completed levels are read after a clear.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE)

    /**
     * Solves the board by laying, one stroke each, every path Play.paths derives from game.board;
     * the board must already be loaded, or the !! throws.
     */
    private fun solve(game: GameActivity) = Play.paths(game.board!!).forEach { Play.drag(game.dtView!!, *it) }

    /**
     * The move count as the tvmoves label displays it, so tests check the shown text rather than a
     * field.
     */
    private fun moves(game: GameActivity) = game.findViewById<TextView>(R.id.tvmoves).text.toString()

    @Test
    fun playingALevelCountsMovesKeepsTheBestAndNextMarksItDone() {
        val game = Play.openLevel(7)
        // The screen must hold exactly the board LevelManager builds for pack 5x5, level 7, so the
        // paths derived from it fit what is drawn.
        assertEquals(LevelManager.sharedInstance(game.resources).newBoardForPack("5x5", 7, true, game), game.board)
        // the moves label draws in the asset font
        assertNotEquals(Typeface.DEFAULT, game.findViewById<MyGameFontSpin>(R.id.tvmoves).typeface)
        val paths = Play.paths(game.board!!)
        Play.drag(game.dtView!!, *paths[0])
        // One stroke counts as one move, so after the first path the label reads 1.
        assertEquals("1", moves(game))
        paths.drop(1).forEach { Play.drag(game.dtView!!, *it) }

        // The last path completes the level, so the latest dialog is the completion one; its text
        // embeds the move count, which here equals the number of paths because each path took one
        // stroke.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(game.getString(R.string.u_completed_this_lv, paths.size.toString()),
            dialog.findViewById<TextView>(R.id.text).text.toString())
        // The saved best for this board is that same stroke count, and a clear with one stroke per
        // path earns 3 stars.
        assertEquals(paths.size, GameSaver.sharedInstance(game).getBestMove4PackedBoard(game.dtView!!.problemPart))
        assertEquals(3, game.currentStars)
        // Next adds level 7 to the completed levels kept in preferences and finishes the activity.
        dialog.findViewById<View>(R.id.bdialogNext).performClick()
        assertTrue(Common.getIntArray(prefs, Common.INT_ARRAY_KEY).contains(7))
        assertTrue(game.isFinishing)
    }

    @Test
    fun signedInClearSendsTheResultAndFollowsTheServersAnswer() {
        Play.server()
        prefs.edit().putBoolean("isLogin", true).putInt("regId", 9).putString("uniqueId", "u-9").commit()
        val game = Play.openLevel(2)
        solve(game)
        // The coins call goes over HTTP, so the test waits through Play.idleUntil until the latest
        // dialog has a Next button.
        Play.idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.bdialogNext) != null }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bdialogNext))
        // GameServerStandIn keeps the decrypted body of the last coins call; it must carry the
        // move count, the level and the regId set above.
        val sent = JSONObject(GameServerStandIn.lastCoinsBody)
        assertEquals(Play.paths(game.board!!).size, sent.getInt("count"))
        assertEquals(2, sent.getInt("level"))
        assertEquals(9, sent.getInt("regId"))

        // status false: the server's message, the Hindi one with language_index 2
        GameServerStandIn.coinsStatus = false
        prefs.edit().putInt("language_index", 2).commit()
        // Replay resets the board, so the same level can be solved again and a second coins call
        // made.
        game.findViewById<View>(R.id.breplay).performClick()
        solve(game)
        // The failure dialog is recognised by its txt view rather than by bdialogNext.
        Play.idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt) != null }
        assertEquals(GameServerStandIn.coinsMessageHindi,
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt).text.toString())
    }

    @Test
    fun replayPutsTheBoardBack() {
        val game = Play.openLevel(1)
        // Colour of every cell before any stroke, for comparison after replay.
        val start = Play.colours(game.dtView!!).toList()
        Play.drag(game.dtView!!, *Play.paths(game.board!!)[0])
        assertNotEquals(start, Play.colours(game.dtView!!).toList())
        game.findViewById<View>(R.id.breplay).performClick()
        // Replay must restore every cell's colour and set the move label back to 0.
        assertEquals(start, Play.colours(game.dtView!!).toList())
        assertEquals("0", moves(game))
    }

    @Test
    fun hintLaysOneSolutionPath() {
        val game = Play.openLevel(3)
        val start = Play.colours(game.dtView!!)
        game.findViewById<View>(R.id.bhint).performClick()
        // Declining the first hint dialog with dont must leave the board as it was.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dont).performClick()
        assertEquals(start.toList(), Play.colours(game.dtView!!).toList())

        game.findViewById<View>(R.id.bhint).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A second request shows the watch-a-video prompt; ok must close it and lay the hint.
        assertEquals(game.getString(R.string.pls_watch_vdo_to_hint), dialog.findViewById<TextView>(R.id.hint1_txt).text.toString())
        dialog.findViewById<View>(R.id.ok).performClick()
        assertFalse(dialog.isShowing)
        val c = Play.colours(game.dtView!!)
        // A laid path is a solution path whose cells now all share its first cell's colour, with
        // at least one cell changed; exactly one such path means the hint added one whole path.
        val laid = Play.paths(game.board!!).filter { p -> p.all { c[it] == c[p[0]] } && p.any { c[it] != start[it] } }
        assertEquals(1, laid.size)
    }

    @Test
    fun menuButtonGoesBackToTheLevels() {
        val game = Play.openLevel(1)
        game.findViewById<View>(R.id.bmenu).performClick()
        // Going back to the levels is done by finishing the activity.
        assertTrue(game.isFinishing)
    }

    @Test
    fun shareSavesTheBoardAsJpegAndOffersAChooser() {
        val game = Play.openLevel(1)
        val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 1 answered with the storage permission denied gives the perm_denied toast.
        game.onRequestPermissionsResult(1, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(game.getString(R.string.perm_denied), ShadowToast.getTextOfLatestToast())

        // no storage and no earlier picture: nothing to share
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        game.onRequestPermissionsResult(1, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Media not mounted", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(game).nextStartedActivity)

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        game.onRequestPermissionsResult(1, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // With storage mounted, the board is saved as Screen0.jpg under the folder_name directory,
        // and the stored file index then reads 1.
        val picture = File(Environment.getExternalStorageDirectory(), game.getString(R.string.folder_name) + "/Screen0.jpg")
        assertNotNull(BitmapFactory.decodeFile(picture.path))
        assertEquals(1, PrefClass.getFileIndex())
        val chooser = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // the receiving app reads the picture through the content: URI it is handed
        val stream = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        // Opening the URI through the activity's ContentResolver must give a decodable image.
        assertNotNull(BitmapFactory.decodeStream(game.contentResolver.openInputStream(stream)))
    }

    @Test
    fun adsThatNeverFillLeaveTheBannerHiddenAndTheHintFree() {
        // Placement ids for banner, interstitial and rewarded ads are stored under fbbanneradId,
        // fbadId and frid before either screen is built.
        prefs.edit().putString("fbbanneradId", "banner").putString("fbadId", "interstitial").putString("frid", "rewarded").commit()
        val levels = Robolectric.buildActivity(LevelsColoredActivity::class.java).setup().get()
        // Idling runs the no-fill reply the stub AdView posts; afterwards the container still
        // holds the AdView but stays INVISIBLE.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = levels.findViewById<LinearLayout>(R.id.banner_container)
        assertTrue(banner.getChildAt(0) is AdView)
        assertEquals(View.INVISIBLE, banner.visibility)

        val game = Play.openLevel(4)
        // Idling lets the level screen's ad loads fail too; pressing ok on the hint dialog must
        // still lay a path, so an unfilled rewarded ad does not block the hint.
        shadowOf(Looper.getMainLooper()).idle()
        val start = Play.colours(game.dtView!!)
        game.findViewById<View>(R.id.bhint).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        assertNotEquals(start.toList(), Play.colours(game.dtView!!).toList())
    }
}
