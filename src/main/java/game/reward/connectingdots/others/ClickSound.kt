/*
 * Plays the click sound while the click-sound setting in Utils is on. The constructor that takes a
 * context creates the first player. Each playSound then throws that player away and starts a fresh
 * one, so rapid clicks restart the sound instead of waiting for it to end.
 */
package game.reward.connectingdots.others

import android.content.Context
import android.media.MediaPlayer
import game.reward.connectingdots.R

class ClickSound {

    internal var mp: MediaPlayer? = null
    private var context: Context? = null
    // Set when the completion listener has released mp, which then needs no stop, reset or release.
    private var released = false

    constructor()

    constructor(context: Context) : this() {
        this.context = context
        if (Utils(context).clickSound()) {
            mp = MediaPlayer.create(context, R.raw.clicksound)
            mp?.setOnCompletionListener { mp ->
                mp.release()
            }
        }

    }

    fun playSound() {

        // A new player is made only to replace an existing one, so nothing plays if the
        // constructor left mp null.
        if (Utils(context).clickSound()) {
            if (mp != null) {
                if (!released) {
                    mp!!.stop()
                    mp!!.reset()
                    mp!!.release()
                }

                released = false
                mp = MediaPlayer.create(context, R.raw.clicksound)
                mp?.setOnCompletionListener { mp ->

                    mp.release()
                    released = true

                }
                mp!!.start()
            }
        }

    }
}
