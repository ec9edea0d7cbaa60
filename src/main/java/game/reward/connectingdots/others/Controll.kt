/*
 * Sets up the process before any activity runs: attachBaseContext installs MultiDex, and onCreate
 * stores itself as the shared instance, mutes Logger, then starts Audience Network only outside
 * the SDK's own ad process.
 */
package game.reward.connectingdots.others

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.facebook.ads.AudienceNetworkAds
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

class Controll : Application() {
    companion object {

        val TAG: String = Controll::class.java.simpleName
        @get:Synchronized
        var instance: Controll? = null
            private set
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this


        Logger.addLogAdapter(object : AndroidLogAdapter() {
            // Returning false for every priority keeps all Logger output out of logcat.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })


        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return
        }

        AudienceNetworkInitializeHelper.initialize(this)


    }


}
