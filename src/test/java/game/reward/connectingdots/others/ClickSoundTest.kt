/*
 * Checks that ClickSound plays again after its first sound has completed. ShadowMediaPlayer is
 * given media info for the clicksound raw resource (100 ms long, no preparation delay), so the
 * player can prepare.
 */
package game.reward.connectingdots.others

import game.reward.connectingdots.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ClickSoundTest {

    @Test
    fun aSecondClickAfterTheFirstFinishedPlaysAgain() {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.clicksound}"),
            ShadowMediaPlayer.MediaInfo(100, 0))
        val sound = ClickSound(app)
        sound.playSound()
        // as on a phone, a released player throws when it is stopped
        shadowOf(sound.mp).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        // Completion is fired by hand; the second playSound must then neither throw under EMULATE
        // nor leave mp stopped.
        shadowOf(sound.mp).invokeCompletionListener()
        sound.playSound()
        assertTrue(sound.mp!!.isPlaying)
    }
}
