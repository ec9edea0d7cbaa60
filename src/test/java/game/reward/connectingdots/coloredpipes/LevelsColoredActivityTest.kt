/*
 * Checks the level list of LevelsColoredActivity. Completed levels, stored as a string under
 * Common.INT_ARRAY_KEY, show as activated cells. A tap starts GameActivity with the level number
 * and records the pack in DataHandler. Resuming either keeps the screen or restarts it, depending
 * on the wait flag.
 */
package game.reward.connectingdots.coloredpipes

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import game.reward.connectingdots.Play
import game.reward.connectingdots.R
import game.reward.connectingdots.others.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelsColoredActivityTest {

    @Test
    fun levelsShowWhatIsDoneAndOpenTheTappedLevel() {
        // The string 3 marks level 3 as completed before setup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE)
            .edit().putString(Common.INT_ARRAY_KEY, "3").commit()
        // Cleared so that only the tap below can set the last pack.
        DataHandler.setLast_pack(null)
        val controller = Robolectric.buildActivity(LevelsColoredActivity::class.java).setup()
        val levels = controller.get()
        assertEquals(150, levels.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertTrue(Play.cell(levels, 3).isActivated)
        assertFalse(Play.cell(levels, 7).isActivated)
        assertEquals("7", (Play.cell(levels, 7) as TextView).text.toString())

        Play.cell(levels, 7).performClick()
        val game = shadowOf(levels).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        // The level reaches GameActivity in the extra spelled curentlv.
        assertEquals(7, game.getIntExtra("curentlv", 0))
        assertEquals(LevelsColoredActivity.packName, DataHandler.getLast_pack())

        // back from a shown interstitial (wait) the screen stays
        levels.wait = true
        // With wait set, one pause and resume starts nothing; the next pair restarts the screen,
        // so wait holds for a single resume only.
        controller.pause().resume()
        assertNull(shadowOf(levels).nextStartedActivity)
        assertFalse(levels.isFinishing)

        // coming back restarts the screen, so new completions show
        controller.pause().resume()
        assertEquals(LevelsColoredActivity::class.java.name, shadowOf(levels).nextStartedActivity.component!!.className)
        assertTrue(levels.isFinishing)
    }
}
