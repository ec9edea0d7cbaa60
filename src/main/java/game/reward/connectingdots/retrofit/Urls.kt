/*
 * Supplies the API base URL and the pinning host from native functions in native-lib, which the
 * companion init loads before the url property calls BASE_URL. url_api_utils decrypts the stored
 * URL with a key from Init, and url_Pinnig returns Pinnig() unchanged, ignoring its Context.
 */
package game.reward.connectingdots.retrofit

import android.content.Context
import game.reward.connectingdots.aes.AESHelper
import game.reward.connectingdots.aes.Init

class Urls{

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    internal var url: String = BASE_URL()

    fun url_api_utils(ct: Context): String?{
        return getOriginalURL(url, ct)
    }

    fun url_Pinnig(ct: Context): String{
        return Pinnig()
    }

    external fun BASE_URL(): String

    external fun Pinnig(): String

    // Decrypts the encrypted base URL; returns null on failure
    private fun getOriginalURL(url: String, c: Context): String? {
        var originalUrl: String? = null
        try {
            originalUrl = AESHelper.decrypt(Init(c).k(), url)

        } catch (ignored: Exception) {}

        return originalUrl
    }
}
