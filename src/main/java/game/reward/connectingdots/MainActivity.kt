/*
 * Runs the game's start screen: it shows a progress bar, may fetch a registration id from a
 * companion app, and may download ad settings before revealing the menu buttons. onCreate calls
 * setDatas. That branches into startActivityForResult, whose reply arrives in onActivityResult, or
 * goes straight to checkIfNeedApiCall. checkIfNeedApiCall either requests settings through
 * SettingsObserver and redirect, or calls hideprogressbar directly. SharedPreferences under
 * Common.pref_name is the state shared by every step, and the "fbnadId" entry decides whether
 * settings are fetched again. The banner ad is rebuilt by adSetUp on start and again after
 * settings are saved.
 */
package game.reward.connectingdots

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.gson.Gson

import game.reward.connectingdots.aes.Crypto
import game.reward.connectingdots.coloredpipes.LevelsColoredActivity
import game.reward.connectingdots.others.ClickSound
import game.reward.connectingdots.others.Common
import game.reward.connectingdots.others.ConnectionDetector
import game.reward.connectingdots.others.SettingsModel
import game.reward.connectingdots.others.Utils
import game.reward.connectingdots.retrofit.ApiInterface
import game.reward.connectingdots.retrofit.ApiUtils
import game.reward.connectingdots.retrofit.CustomObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

import org.json.JSONException

import retrofit2.Call

/**
 * Each start path ends in hideprogressbar, which wires and shows the menu, or in a dialog whose OK
 * button closes the activity.
 */
class MainActivity : AppCompatActivity() {
    internal lateinit var sharedPreferences: SharedPreferences
    internal lateinit var activity: AppCompatActivity
    private var mAPIService: ApiInterface? = null
    private var bannerAdView: AdView?=null
    /**
     * Counts banner load failures across the activity's life; it is never reset, so the retry
     * limit in showHideF also covers banners built later by redirect.
     */
    private var appFailed = 0
    internal lateinit var cd: ConnectionDetector
    /**
     * True while loading; onBackPressed ignores back presses until hideprogressbar sets it to
     * false.
     */
    internal var wait: Boolean? = false
    private lateinit var myCompositeDisposable: CompositeDisposable
    internal var pref_name = Common.pref_name
    private var Image_overlayadview: ImageView?=null
    var fbAdID: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        activity = this
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(activity)
        myCompositeDisposable = CompositeDisposable()
        cd = ConnectionDetector(activity)
        setDatas()
    }

    /**
     * Shows the progress bar and sets up the banner before any branching, so the ad loads
     * alongside the login and settings steps.
     */
    private fun setDatas() {
        showProgressbar()
        adSetUp()
        val dailyPaisaPackagename = Common.dailyPaisaPackagename
        // In every branch except the login request, "isLogin" is set to false or left alone and
        // the settings check runs at once.
        if (Common.appInstalledOrNot(dailyPaisaPackagename, activity)) {
            // getCompanionVersionCode returns 1 when the package is missing, so an installed
            // companion at version 17 or higher is required. For example, a version of 16 takes
            // the else path and stores isLogin false.
            if (getCompanionVersionCode()>16) {
                // A stored regId of 0 means no id has been received yet, so the companion screen
                // is opened. The flow then continues in onActivityResult instead of here.
                if(sharedPreferences.getInt("regId",0)==0) {
                    val intent = Intent()
                    intent.component = ComponentName(
                        Common.dailyPaisaPackagename, Common.dailyPaisaPackagename
                                + ".activities.GetIdGameActivity"
                    )
                    startActivityForResult(intent, Common.GET_LOGIN_DETAILS)
                }else{
                    checkIfNeedApiCall()
                }
            }else{
                val editor=sharedPreferences.edit()
                editor.putBoolean("isLogin",false)
                editor.apply()
                checkIfNeedApiCall()
            }
        }else{
            val editor=sharedPreferences.edit()
            editor.putBoolean("isLogin",false)
            editor.apply()
            checkIfNeedApiCall()
        }

    }

    /**
     * Reads the ad id through Utils each time, so calling this again after redirect picks up newly
     * saved ids.
     */
    fun adSetUp() {
        Image_overlayadview = findViewById(R.id.Image_overlayadview)
        // An empty listener makes the overlay image clickable, so it consumes taps made on it.
        Image_overlayadview!!.setOnClickListener { }
        fbAdID = Utils(activity).fbbanneradId()
        if (fbAdID != null) {
            showHideF()
        }else{
            findViewById<LinearLayout>(R.id.banner_container).setVisibility(
                View.GONE
            )
        }
    }

    /**
     * The stored "fbnadId" is the only thing checked. If it is missing or empty, for example
     * because the server sent no fbNative id, settings are requested again on every launch.
     */
    fun checkIfNeedApiCall(){
        if(sharedPreferences.getString("fbnadId",null).isNullOrEmpty()){
            setSettings()
        }else{
            hideprogressbar()
        }
    }

    /**
     * Any request code other than GET_LOGIN_DETAILS also goes on to the settings check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==Common.GET_LOGIN_DETAILS){
            // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code for this
            // request does nothing, which leaves the progress bar showing.
            if(resultCode == RESULT_OK){
                val editor=sharedPreferences.edit()
                // The !! assumes a RESULT_OK reply always carries an Intent. A missing "regId"
                // extra stores 0, which makes setDatas ask the companion again on the next launch.
                editor.putInt("regId", data!!.getIntExtra("regId",0))
                editor.putString("uniqueId", data.getStringExtra("uniqueId"))
                editor.putBoolean("isLogin",true)
                editor.apply()
                checkIfNeedApiCall()
            }
            if (resultCode == RESULT_CANCELED){
                val editor=sharedPreferences.edit()
                editor.putBoolean("isLogin",false)
                editor.apply()
                checkIfNeedApiCall()
            }
        }else{
            checkIfNeedApiCall()
        }

    }

    /**
     * Allows at most three load attempts per activity. The first load runs with appFailed at 0,
     * and after failures 1 and 2 it reloads. After the third failure appFailed is 3 and nothing
     * more happens.
     */
    fun showHideF() {
        if (appFailed <= 2) {
            if (Utils(activity).fbbanneradId() != null) {
                addBannerLoding()
                findViewById<LinearLayout>(R.id.banner_container).visibility =
                    View.VISIBLE
                checkDisplayOverlayBannerF()
            } else {
                findViewById<LinearLayout>(R.id.banner_container).setVisibility(
                    View.GONE
                )
            }
        }
    }

    /**
     * Utils.checkTimeBf decides from the time saved by setLastTimeBf whether the overlay is
     * hidden; otherwise the overlay is shown over the banner area.
     */
    fun checkDisplayOverlayBannerF() {
        if (Utils(activity).checkTimeBf()) {
            Image_overlayadview!!.setVisibility(View.GONE)
        } else {
            Image_overlayadview!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Destroys the previous AdView and empties the container first, so repeated calls never stack
     * several banners.
     */
    fun addBannerLoding() {
        if (bannerAdView != null) {
            bannerAdView!!.destroy()
            bannerAdView = null
        }
        val linearLayout = findViewById<LinearLayout>(R.id.banner_container)
        if (linearLayout.childCount > 0) {
            linearLayout.removeAllViews()
        }
        val adId = Utils(activity).fbbanneradId()
        bannerAdView = AdView(activity, adId, AdSize.BANNER_HEIGHT_50)
        val testDeviceId = "YOUR_TEST_DEVICE_HASH"
        AdSettings.addTestDevice(testDeviceId)
        findViewById<LinearLayout>(R.id.banner_container).addView(
            bannerAdView
        )
        // The listener compares ad against the current bannerAdView, so a callback from an older
        // banner does not change the container's visibility.
        bannerAdView!!.setAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                if (ad == bannerAdView) {
                    findViewById<LinearLayout>(R.id.banner_container).visibility =
                        View.INVISIBLE
                }
                // Each error counts as a failure and goes back through showHideF, which builds a
                // fresh AdView until the limit is reached.
                appFailed++
                showHideF()
            }

            override fun onAdLoaded(ad: Ad) {
                if (ad == bannerAdView) {
                    findViewById<LinearLayout>(R.id.banner_container).visibility =
                        View.VISIBLE
                }
            }

            // After a click the overlay is shown and the time is saved, which makes
            // checkDisplayOverlayBannerF keep the overlay visible until Utils.checkTimeBf returns
            // true.
            override fun onAdClicked(ad: Ad) {
                Image_overlayadview!!.visibility = View.VISIBLE
                Utils(activity).setLastTimeBf()
            }

            override fun onLoggingImpression(ad: Ad) {}

        })
        bannerAdView!!.loadAd()
    }

    /**
     * There are three outcomes. With no connection, an error dialog closes the activity. With a
     * detected VPN, a dialog shows the vpnn text and its OK also closes the activity. Otherwise
     * the request runs on the io scheduler and its result is delivered on the main thread.
     */
    private fun setSettings() {
        if (cd.isConnectingToInternet) {
           if(vpn()){
               showDialog(getString(R.string.vpnn))
           }else {
               // Adding the subscription to myCompositeDisposable lets onDestroy drop the result
               // if the activity is gone before the reply arrives.
               myCompositeDisposable.add(
                   mAPIService!!.getSettings(packageName)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(Schedulers.io()).subscribeWith(SettingsObserver())
               )
           }
        } else {
            handleError(getString(R.string.internet_error))
        }
    }

    /**
     * Sends a successful body to redirect. Each of the three error callbacks shows the same
     * generic message through handleError, and that dialog ends the activity.
     */
    internal inner class SettingsObserver : CustomObserver(), Disposable {
        override fun onNext(res: String) {
            super.onNext(res)
            redirect(res)
        }

        override fun onCommonError(e: String) {
            handleError(getString(R.string.something_went_wrong))
        }

        override fun onBadGateway(e: String) {
            handleError(getString(R.string.something_went_wrong))
        }

        override fun onBadRequest(e: String) {
            handleError(getString(R.string.something_went_wrong))
        }
    }

    /**
     * Decrypts the response with Crypto, parses it into SettingsModel with Gson, and copies each
     * ad id into preferences.
     */
    fun redirect(res: String?) {
        try {
            val gson = Gson()
            val settingsModel: SettingsModel = gson.fromJson(Crypto.Decrypt(res!!, activity), SettingsModel::class.java)
            val editor = sharedPreferences.edit()
            // Each id is stored trimmed only when it is non-empty and not the literal text "null".
            // Otherwise null is written, which SharedPreferences treats as removing the key.
            if (!settingsModel.ads!!.gBanner.isNullOrEmpty() && settingsModel.ads!!.gBanner != "null") {
                editor.putString("banner", settingsModel.ads!!.gBanner!!.trim())
            }else{
                editor.putString("banner", null)
            }
            if (!settingsModel.ads!!.fbBanner.isNullOrEmpty() && settingsModel.ads!!.fbBanner != "null") {
                editor.putString("fbbanneradId", settingsModel.ads!!.fbBanner!!.trim())
            }else{
                editor.putString("fbbanneradId", null)
            }
            if (!settingsModel.ads!!.gInterstitial.isNullOrEmpty() && settingsModel.ads!!.gInterstitial != "null") {
                editor.putString("key", settingsModel.ads!!.gInterstitial!!.trim())
            }else{
                editor.putString("key", null)
            }
            if (!settingsModel.ads!!.googleRewarded.isNullOrEmpty() && settingsModel.ads!!.googleRewarded != "null") {
                editor.putString("rid", settingsModel.ads!!.googleRewarded!!.trim())
            }else{
                editor.putString("rid", null)
            }
            if (!settingsModel.ads!!.fbRewarded.isNullOrEmpty() && settingsModel.ads!!.fbRewarded != "null") {
                editor.putString("frid", settingsModel.ads!!.fbRewarded!!.trim())
            }else{
                editor.putString("frid", null)
            }
            if (!settingsModel.ads!!.unityId.isNullOrEmpty() && settingsModel.ads!!.unityId != "null") {
                editor.putString("uvid", settingsModel.ads!!.unityId!!.trim())
            }else{
                editor.putString("uvid", null)
            }
            if (!settingsModel.ads!!.googleNative.isNullOrEmpty() && settingsModel.ads!!.googleNative != "null") {
                editor.putString("nadId", settingsModel.ads!!.googleNative!!.trim())
            }else{
                editor.putString("nadId", null)
            }
            if (!settingsModel.ads!!.fbInterstitial.isNullOrEmpty() && settingsModel.ads!!.fbInterstitial != "null") {
                editor.putString("fbadId", settingsModel.ads!!.fbInterstitial!!.trim())
            }else{
                editor.putString("fbadId", null)
            }
            if (!settingsModel.ads!!.fbNative.isNullOrEmpty() && settingsModel.ads!!.fbNative != "null") {
                editor.putString("fbnadId", settingsModel.ads!!.fbNative!!.trim())
            }else{
                editor.putString("fbnadId", null)
            }
            // The two Unity ids fall back to fixed names instead of null, so these keys always
            // hold a value after a successful save.
            if (!settingsModel.ads!!.unityInterstitial.isNullOrEmpty() && settingsModel.ads!!.unityInterstitial != "null") {
                editor.putString("unityInterstitial", settingsModel.ads!!.unityInterstitial!!.trim())
            }else{
                editor.putString("unityInterstitial", "mminterstitial")
            }
            if (!settingsModel.ads!!.unityBanner.isNullOrEmpty() && settingsModel.ads!!.unityBanner != "null") {
                editor.putString("unityBanner", settingsModel.ads!!.unityBanner!!.trim())
            }else{
                editor.putString("unityBanner", "mmbanner")
            }
            // If displayAd or whichAdFirst is null, the !! throws before commit. The broad catch
            // then discards every edit above, and the old preferences stay as they were.
            editor.putInt("displayAd", settingsModel.ads!!.displayAd!!)
            editor.putInt("whichAdFirst", settingsModel.ads!!.whichAdFirst!!)
            // commit writes synchronously, so the values are stored before adSetUp reads the
            // banner id again.
            editor.commit()
            adSetUp()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after success and after any caught exception, so a bad response still reveals the
        // menu instead of leaving the progress bar up.
        hideprogressbar()
    }


    /**
     * Hides the progress bar first, then shows the non-cancelable dialog whose OK closes the
     * activity.
     */
    private fun handleError(err_msg: String) {
        hideprogressbar()
        showDialog(err_msg)
    }

    /**
     * Cancels the stored Retrofit call only if it exists and has already been executed.
     */
    override fun onStop() {
        super.onStop()
        if (call != null) {
            if (call!!.isExecuted) call!!.cancel()
        }
    }

    /**
     * Clearing the disposables stops pending settings callbacks from reaching a destroyed
     * activity, and destroy releases the banner.
     */
    override fun onDestroy() {
        super.onDestroy()
        myCompositeDisposable.clear()
        bannerAdView?.destroy()
    }

    override fun onBackPressed() {
        if (!wait!!) super.onBackPressed()
    }

    internal var call: Call<String>? = null
    /**
     * Reports true when an interface name contains "tun", "ppp" or "pptp". A SocketException is
     * only logged and gives false.
     */
    fun vpn():Boolean{
        try {
            var iface = ""
            val networkInterfaceList = Collections.list(
                NetworkInterface.getNetworkInterfaces()
            )
            // The name is taken only from interfaces that are up, but the check below runs on
            // every pass using the latest such name.
            for (intf in networkInterfaceList) {
                if (intf.isUp) {
                    iface = intf.name
                }
                if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (e1: SocketException) {
            e1.printStackTrace()
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so its OK button is the only way
     * out. Pressing OK also closes the activity.
     */
    fun showDialog(message: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogpic)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // Set the width and height of the dialog screen
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // Skips showing when the activity is already finishing, which can happen if a network
        // reply arrives during shutdown.
        if (!isFinishing) {
            dialog.show()
        }

        val txt = dialog.findViewById<AppCompatTextView>(R.id.txt)
        val ok = dialog.findViewById<AppCompatTextView>(R.id.txt_okay)
        ok.text = getString(R.string.ok)
        //set message
        txt.text = message
        //set listener on okay
        ok.setOnClickListener {
            // The sound plays before the activity finishes.
            ClickSound(activity).playSound()
            dialog.dismiss()
            this@MainActivity.finish()
        }
    }

    /**
     * Sets wait first, so back is blocked for the whole loading phase.
     */
    fun showProgressbar() {
        wait = true
        findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
    }


    /**
     * Returns 1 when the package is not found, because the caught exception leaves packageInfo
     * null.
     */
    fun getCompanionVersionCode() :Int{
        var version: Long? = null
        var packageInfo: PackageInfo?
        try {
            packageInfo = activity.packageManager.getPackageInfo(
                Common.dailyPaisaPackagename, 0
            )
        } catch (e: Exception) {
            packageInfo = null
        }
        // Before Android P only the int versionCode exists. From P on, longVersionCode is read
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            version = packageInfo?.versionCode?.toLong()
        } else {
            version = packageInfo?.longVersionCode

        }
        // toInt keeps only the low 32 bits of a long version code. A null version becomes 1.
        return version?.toInt() ?: 1
    }

    /**
     * Click handlers are attached before the buttons become visible, so a button never appears
     * without its action. wait is cleared here, which allows back again.
     */
    fun hideprogressbar() {
        findViewById<ImageView>(R.id.imageView_start).setOnClickListener {
            val startIntent = Intent(activity, LevelsColoredActivity::class.java)
            startActivity(startIntent)
        }
        findViewById<ImageView>(R.id.imageView_moreapps).setOnClickListener {
            showDialogMore(getString(R.string.more_apps_des))
        }
        findViewById<ImageView>(R.id.imageView_policy).setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy.html")
                )
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
            }
        }
        wait = false
        findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView_start).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_moreapps).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_policy).visibility = View.VISIBLE
    }
    /**
     * Uses the same dialogpic layout as showDialog but makes the cancel text visible. Unlike
     * showDialog, this dialog can be cancelled and never closes the activity.
     */
    fun showDialogMore(message: String?) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogpic)

        // Set the width and height of the dialog screen
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.show()

        val txt = dialog.findViewById<AppCompatTextView>(R.id.txt)
        val canc = dialog.findViewById<AppCompatTextView>(R.id.txt_cancle)
        val ok = dialog.findViewById<AppCompatTextView>(R.id.txt_okay)
        ok.text = getString(R.string.more_apps)
        canc.text = getString(R.string.cancel)
        canc.visibility = View.VISIBLE
        //set message
        txt.text = message
        // The OK button opens the store page but leaves the dialog open. If no app can handle the
        // link, the exception is swallowed and nothing is shown.
        ok.setOnClickListener {
            ClickSound(activity).playSound()
            try {
                val marketIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")
                )
                startActivity(marketIntent)
            } catch (e: Exception) {

            }
        }
        // Cancel only dismisses the dialog; the menu stays usable.
        canc.setOnClickListener { dialog.dismiss() }
    }
}
