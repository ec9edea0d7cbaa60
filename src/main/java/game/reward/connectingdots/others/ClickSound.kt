package game.reward.connectingdots.others

import android.content.Context
import android.media.MediaPlayer
import game.reward.connectingdots.R

class ClickSound {

    internal var mp: MediaPlayer? = null
    private var context: Context? = null

    constructor()

    constructor(context: Context) : this() {
        this.context = context
        // A player is created only if click sound is enabled at construction. Otherwise playSound
        // later does nothing.
        if (Utils(context).clickSound()) {
            mp = MediaPlayer.create(context, R.raw.clicksound)
            mp?.setOnCompletionListener { mp ->
                mp.release()
            }
        }

    }

    fun playSound() {

        // Each play releases the previous player and starts a fresh one. The completion listener
        // frees it after playback.
        if (Utils(context).clickSound()) {
            if (mp != null) {
                mp!!.stop()
                mp!!.reset()
                mp!!.release()

                mp = MediaPlayer.create(context, R.raw.clicksound)
                mp?.setOnCompletionListener { mp ->

                    mp.release()

                }
                mp!!.start()
            }
        }

    }
}
