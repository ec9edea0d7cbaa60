/*
 * Robolectric tests of the main screen, run against the server that Play.server() starts before
 * each test. Each test builds MainActivity through setup. loaded() then runs the main looper until
 * the start button shows, which marks the end of the settings fetch. The tests check what that
 * fetch stores in the preferences named by Common.pref_name, how results from the companion app's
 * sign-in activity are stored, the error dialog for failing HTTP codes and for no network, and
 * where each menu button leads.
 */
package game.reward.connectingdots

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.ads.AdView
import game.reward.connectingdots.coloredpipes.LevelsColoredActivity
import game.reward.connectingdots.others.Common
import game.reward.connectingdots.others.Controll
import game.reward.connectingdots.standin.GameServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Getters look the values up on every access, so each test sees its own application's
     * preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        // Play.server() resets the HTTP status to 200 each time, so the codes set in the failure
        // test do not leak into other tests.
        Play.server()
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun loaded(activity: MainActivity): MainActivity {
        Play.idleUntil { activity.findViewById<View>(R.id.imageView_start).visibility == View.VISIBLE }
        return activity
    }

    /**
     * Reads from the most recently shown dialog, so a dialog must already be showing.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<AppCompatTextView>(id)

    @Test
    fun guestLaunchFetchesTheSettingsAndShowsTheMenu() {
        val activity = loaded(launch())
        assertTrue(activity.application is Controll)
        // The default is the opposite of the expected value, so the assertion passes only if false
        // was actually stored.
        assertFalse(prefs.getBoolean("isLogin", true))
        assertEquals("standin-fb-banner", prefs.getString("fbbanneradId", null))
        assertEquals("standin-fb-interstitial", prefs.getString("fbadId", null))
        assertEquals("standin-fb-rewarded", prefs.getString("frid", null))
        assertEquals("standin-fb-native", prefs.getString("fbnadId", null))
        for (id in listOf(R.id.imageView_start, R.id.imageView_moreapps, R.id.imageView_policy)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pbar).visibility)
        // the banner is the ad SDK's view in its container
        assertTrue(activity.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is AdView)
    }

    @Test
    fun companionSignInStoresWhatItHandsBack() {
        val pkg = Common.dailyPaisaPackagename
        // Installing the companion package is what makes launch ask it for a sign-in.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; longVersionCode = 17 })
        val companion = ComponentName(pkg, "$pkg.activities.GetIdGameActivity")

        val cancelled = shadowOf(launch())
        val first = cancelled.nextStartedActivityForResult
        assertEquals(companion, first.intent.component)
        // A cancelled sign-in must leave the login flag false.
        cancelled.receiveResult(first.intent, Activity.RESULT_CANCELED, null)
        assertFalse(prefs.getBoolean("isLogin", true))

        val signedIn = shadowOf(launch())
        val second = signedIn.nextStartedActivityForResult
        // regId arrives as an int extra and is stored as an int.
        signedIn.receiveResult(second.intent, Activity.RESULT_OK, Intent().putExtra("regId", 42).putExtra("uniqueId", "u-42"))
        assertEquals(42, prefs.getInt("regId", 0))
        assertEquals("u-42", prefs.getString("uniqueId", null))
        assertTrue(prefs.getBoolean("isLogin", false))
        // with an id stored the companion is not asked again
        assertEquals(null, shadowOf(launch()).nextStartedActivityForResult)
    }

    @Test
    fun failedSettingsFetchShowsTheErrorAndOkClosesTheScreen() {
        // One code for each branch that CustomObserver sorts failures into: bad request, bad
        // gateway and the rest.
        for (code in listOf(400, 502, 500)) {
            GameServerStandIn.httpStatus = code
            val activity = launch()
            Play.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(activity.getString(R.string.something_went_wrong), dialogText(R.id.txt).text.toString())
            dialogText(R.id.txt_okay).performClick()
            assertTrue(activity.isFinishing)
            // Clears the dialog record so the next iteration's getLatestDialog finds the new
            // dialog.
            ShadowDialog.reset()
        }
        // A null active network makes the device offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = launch()
        // Asserted with no looper idling, so the offline dialog must already be showing when setup
        // returns.
        assertEquals(offline.getString(R.string.internet_error), dialogText(R.id.txt).text.toString())
    }

    @Test
    fun menuOpensLevelsMoreAppsAndPolicy() {
        val activity = loaded(launch())
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.imageView_start).performClick()
        assertEquals(LevelsColoredActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.imageView_moreapps).performClick()
        // Kept so the test can check that Cancel closes this same dialog.
        val more = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.more_apps_des), dialogText(R.id.txt).text.toString())
        // Okay starts a view intent for the store's developer page without closing the dialog,
        // which is why Cancel is clicked after it.
        dialogText(R.id.txt_okay).performClick()
        val store = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/apps/developer"))
        dialogText(R.id.txt_cancle).performClick()
        assertFalse(more.isShowing)

        activity.findViewById<View>(R.id.imageView_policy).performClick()
        val policy = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        // The policy button opens the privacy page URL directly, with no dialog first.
        assertEquals("https://policy.example/privacy.html", policy.dataString)
    }
}
