/*
 * Gathers app-wide constants and stateless helpers used from activities; putIntArray and
 * getIntArray work as a pair, writing an int array as one comma-joined string and parsing it back.
 */
package game.reward.connectingdots.others

import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.webkit.MimeTypeMap
import androidx.annotation.Keep
import java.io.File
import kotlin.math.ln
import kotlin.math.pow

@Keep
object Common {

	@Keep
	val unityTestMode = false

    @Keep
    val regId: Int = 0

    @Keep
    var unique: String = ""
        private set

    @kotlin.jvm.JvmField
    @Keep
    var pref_name = "MYGames"

    @Keep
    var dailyPaisaPackagename = "com.dailyreward.giftcards"

    @Keep
    var GET_LOGIN_DETAILS = 188

    @Keep
    var INT_ARRAY_KEY = "COMPLETE_LEVEL"
        private set

    @Keep
    fun getFinalString(string: String?): Spanned {
        // API 24 and later take the mode flag, while older versions only have the one-argument
        // form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
    }

    @Keep
    fun appInstalledOrNot(uri: String, activity: Activity): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    @Keep
    fun getfileExtension(url: String?): String {
        val uri = Uri.parse(url)
        val path = uri.path
        val uri_file = Uri.fromFile(File(path))
        val extention = MimeTypeMap.getFileExtensionFromUrl(uri_file.toString())
        return ".$extention"
    }

    @Keep
    fun isAlive(activity: Activity?): Boolean {
        return !(activity == null || activity.isFinishing)
    }

    @Keep
    fun numberCalculation(number: Long): String {
        try {
            if (number < 1000) return number.toString()
            val exp = (ln(number.toDouble()) / ln(1000.0)).toInt()
            return String.format("%.0f%c", number / 1000.0.pow(exp.toDouble()), "kMBTPE"[exp - 1])
        } catch (e: Exception) {
            return number.toString()
        }
    }

    @Keep
    fun finishBackThings(activity: Activity) {
        activity.finish()

    }

	@Keep
	fun putIntArray(editor: SharedPreferences.Editor, key: String, value: IntArray): SharedPreferences.Editor =
			editor.putString(key, value.joinToString(",", transform = { it.toString() }))

    /**
     * A missing key reads as the empty string and gives an empty array; otherwise each
     * comma-separated piece goes through toInt, so "3,5,7" gives [3, 5, 7].
     */
    @Keep
    fun getIntArray(prefs: SharedPreferences, key: String): IntArray = prefs.getString(key, "")!!
		    .let {
		    if(it.isNotEmpty()) {
			    it.split(',')
					    .map    { it.toInt() }
					    .toIntArray()
			    } else  {
			    intArrayOf()
		    }
	    }
}
