/*
 * Shows a three-column grid of 150 colored-pipe levels, marking each as done or open from a list
 * of level numbers kept in shared preferences, and frames it with a banner ad and an interstitial
 * that is shown only some of the time. onCreate records the screen size, starts the interstitial
 * when its id is set and the banner when its id is non-null, then initView builds the adapter over
 * levelList and getLevels fills that list. The banner retries its own loading through showHideF
 * until appFailed passes 2. onResume and the wait flag together decide whether this instance is
 * kept or replaced by a fresh one, which rebuilds the grid from the stored progress.
 */
package game.reward.connectingdots.coloredpipes

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.orhanobut.logger.Logger

import game.reward.connectingdots.R
import game.reward.connectingdots.others.ClickSound
import game.reward.connectingdots.others.Common
import game.reward.connectingdots.others.ConnectionDetector
import game.reward.connectingdots.others.Level
import game.reward.connectingdots.others.Utils
import game.reward.connectingdots.retrofit.ApiInterface
import game.reward.connectingdots.retrofit.ApiUtils
import game.reward.connectingdots.showmoretextview.SaveState

import retrofit2.Call

class LevelsColoredActivity : AppCompatActivity() {

    var activity: AppCompatActivity? = null
    /**
     * Holds Level objects; the adapter is built over this same list, so items added in getLevels
     * appear once the adapter is notified.
     */
    var levelList = ArrayList<Any>()

    private var recyclerView: RecyclerView? = null

    var sharedPreferences: SharedPreferences? = null
    var adapter: Coloredpipest_adapter? = null
    private var mAPIService: ApiInterface? = null
    var call: Call<String>? = null
    private var llListview: LinearLayoutCompat? = null
    private var llNodata: LinearLayoutCompat? = null
    var manager: GridLayoutManager? = null

    private var nodata: TextView? = null

    var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * Set true only when an interstitial is shown, so the onResume that follows the ad closing
     * keeps this instance instead of restarting it.
     */
    var wait = false
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance and by any code that
         * reads it through the class.
         */
        var packName = "5x5"
    }
    var pref_name = Common.pref_name
    var fbAdID: String? = null
    var fbAdIDInterS: String? = null
    var cd: ConnectionDetector? = null
    private var bannerAdView: AdView? = null
    var adContainer: LinearLayout? = null
    /**
     * Counts banner load errors; showHideF loads again only while it is 2 or less, so at most
     * three loads are tried: counts 0, 1 and 2 each load, and count 3 stops.
     */
    private var appFailed = 0
    private var interstitialAd: InterstitialAd? = null
    private var Image_overlayadview: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.levels_coloredpipes)
        getScreenDimen()
        activity = this
        // Marks this instance as freshly built; the first onResume sees the mark, clears it and
        // keeps the screen.
        intent.action = "Already created"
        fbAdIDInterS = Utils(activity).fbadId()
        // The interstitial needs a non-empty id, while the banner below only needs a non-null one.
        if (fbAdIDInterS != null && fbAdIDInterS!!.length != 0) {
            showAndLoadInterstital()
        }
        mAPIService = ApiUtils.getAPIService(activity!!)
        cd = ConnectionDetector(activity)
        SaveState.isCollapse = true
        sharedPreferences = this.getSharedPreferences(pref_name, MODE_PRIVATE)
        Image_overlayadview = findViewById(R.id.Image_overlayadview)
        // The empty listener still makes the overlay clickable, so taps that land on it are
        // consumed and reach nothing behind it.
        Image_overlayadview!!.setOnClickListener {
        }
        fbAdID = Utils(activity).fbbanneradId()
        if (fbAdID != null)
            showHideF()
        else
            findViewById<LinearLayout>(R.id.banner_container)!!.visibility = View.GONE

        initView()

    }
    private fun getScreenDimen() {
        val displayMetrics = resources.displayMetrics
        // Stored in DataHandler before any views are set up, so code that reads these sizes later
        // finds this screen's values.
        DataHandler.device_width = displayMetrics.widthPixels
        DataHandler.device_height = displayMetrics.heightPixels
    }
    fun showHideF(){
        // Called from onCreate and from the banner's onError; it rereads the banner id each time
        // and hides the container when that id is null.
        if (appFailed<=2){
            if (Utils(activity).fbbanneradId() != null) {
                addBannerLoding()
                findViewById<LinearLayout>(R.id.banner_container)!!.visibility = View.VISIBLE
                checkDisplayOverlayBannerF()
            }else{
                findViewById<LinearLayout>(R.id.banner_container)!!.visibility = View.GONE
            }
        }
    }

    ////////////////////For f ads///////////////////
    fun checkDisplayOverlayBannerF() {
        // The overlay is hidden only when checkTimeBf reports true; otherwise it is shown.
        Image_overlayadview!!.visibility = if (Utils(activity).checkTimeBf()) View.GONE else View.VISIBLE
    }
    fun addBannerLoding() {
        // The old banner is destroyed and the container emptied first, so each retry leaves only
        // one banner view in the container.
        if (bannerAdView != null) {
            bannerAdView!!.destroy()
            bannerAdView = null
        }
        if (findViewById<LinearLayout>(R.id.banner_container)!!.childCount > 0) {
            findViewById<LinearLayout>(R.id.banner_container)!!.removeAllViews()
        }
        bannerAdView = AdView(activity, Utils(activity).fbbanneradId(), AdSize.BANNER_HEIGHT_50)
        AdSettings.addTestDevice("72a11c4f-1524-4ea4-be65-e6bd75369817")
        findViewById<LinearLayout>(R.id.banner_container)!!.addView(bannerAdView)
        bannerAdView!!.setAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                // The identity check ignores callbacks from an older banner, but the error count
                // and the retry still run for any error.
                if (ad === bannerAdView) {
                    findViewById<LinearLayout>(R.id.banner_container)!!.visibility = View.INVISIBLE
                }
                appFailed++
                showHideF()
            }

            override fun onAdLoaded(ad: Ad) {
                if (ad === bannerAdView) {
                    findViewById<LinearLayout>(R.id.banner_container)!!.visibility = View.VISIBLE
                }
            }

            override fun onAdClicked(ad: Ad) {
                // A click shows the overlay and stores the click time, which
                // checkDisplayOverlayBannerF later tests through checkTimeBf.
                Image_overlayadview!!.visibility = View.VISIBLE
                Utils(activity).setLastTimeBf()
            }

            override fun onLoggingImpression(ad: Ad) {}
        })
        bannerAdView!!.loadAd()
    }


    ///////// Start Interstitial Ads Here
    private fun showAndLoadInterstital() {
        // Any earlier interstitial is released before a new one is made, so at most one is held at
        // a time.
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
            interstitialAd = null
        }
        interstitialAd = InterstitialAd(activity, fbAdIDInterS)
        if (interstitialAd != null) {
            interstitialAd!!.setAdListener(object : InterstitialAdListener {
                override fun onError(ad: Ad?, adError: AdError?) {
                    Logger.e("er->" + adError!!.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    Logger.e("onAdLoadedonAdLoadedonAdLoaded")
                    if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                        // The ad is shown only when these two Utils values are equal; in every
                        // other case the loaded ad is released without being shown.
                        if (Utils(activity).getRandomNum() == Utils(activity).randomNum()) {
                            wait = true
                            Logger.e("interstitialAdinterstitialAd")
                            // The shown ad is released by onInterstitialDismissed or onDestroy.
                            interstitialAd?.show()
                        } else {
                            wait = false
                            interstitialAd?.destroy()
                            interstitialAd = null
                        }
                    } else {
                        wait = false
                        interstitialAd?.destroy()
                        interstitialAd = null
                    }
                }

                override fun onInterstitialDisplayed(ad: Ad?) {}
                override fun onInterstitialDismissed(ad: Ad?) {
                    Logger.e("onInterstitialDismissed")
                    if (interstitialAd != null) {
                        interstitialAd!!.destroy()
                        interstitialAd = null
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    // Records the click time through Utils; this activity never reads it back.
                    Utils(activity).setLastTimef()
                }

                override fun onLoggingImpression(ad: Ad?) {}
            })
        }
        interstitialAd?.loadAd()
    }


    override fun onDestroy() {
        // Releases an interstitial that is still loading or waiting, and the banner, before the
        // activity goes away.
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
            interstitialAd = null
        }
        bannerAdView?.destroy()
        super.onDestroy()
    }
    private fun initView() {
        llListview = findViewById(R.id.ll_listview)
        recyclerView = findViewById(R.id.recycler_view)
        llNodata = findViewById(R.id.ll_nodata)
        nodata = findViewById(R.id.nodata)

        smoothScroller = object : LinearSmoothScroller(activity) {
            override fun getVerticalSnapPreference(): Int {
                // A smooth scroll puts the target row at the top.
                return LinearSmoothScroller.SNAP_TO_START
            }
        }


        adapter = Coloredpipest_adapter(activity, levelList)

        // Three columns, so the 150 levels fill 50 rows.
        manager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = manager
        recyclerView!!.adapter = adapter
        getLevels()
    }

    private fun getLevels() {
        showProgressbar()
        // Levels are numbered 1 to 150, and level and currentLevel both receive the loop number.
        for (i in 1..150) {
            val level = Level()
            level.level = i
            level.currentLevel = i
            // A level found in the stored int array gets status 2 and any other level gets 1, and
            // the array is read again on each pass; for example, with a stored array of [1, 2],
            // levels 1 and 2 get 2 and level 3 gets 1.
            if (Common.getIntArray(
                    sharedPreferences!!,
                    Common.INT_ARRAY_KEY
                ).contains(i)
            ) {
                level.statusValue = 2

            } else {
                level.statusValue = 1
            }
            levelList.add(level)
        }
        if (levelList.size > 0) {
            llListview!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.VISIBLE
            llNodata!!.visibility = View.GONE
            // Clearing the pool drops cached row views, so every row binds fresh against the new
            // data.
            recyclerView!!.recycledViewPool.clear()
            adapter!!.notifyDataSetChanged()
            adapter!!.notifyItemRangeInserted(0, levelList.size)
            hideprogressbar()
        } else {
            llListview!!.visibility = View.GONE
            llNodata!!.visibility = View.VISIBLE

            if (sharedPreferences!!.getInt("language_index", 1) == 1) {
                nodata!!.text = getString(R.string.something_went_wrong)
            } else if (sharedPreferences!!.getInt("language_index", 1) == 2) {
                nodata!!.text = getString(R.string.something_went_wrong)
            } else {
                nodata!!.text = getString(R.string.something_went_wrong)
            }
            hideprogressbar()

        }
    }

    /*window dailog*/
    fun showDialog(message: String?) {
        // The dialog fills the width, wraps its content, sits centred and has a transparent
        // background, so only its own layout shows.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogpic)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Showing is skipped while the activity is finishing; the texts below are still set on the
        // dialog even when it is not shown.
        if (!isFinishing)
            dialog.show()

        val dailogTxt = dialog.findViewById<AppCompatTextView>(R.id.txt)
        val dailogTxtOkay = dialog.findViewById<AppCompatTextView>(R.id.txt_okay)

        dailogTxtOkay.text = getString(R.string.ok)
        dailogTxt.text = message

        // Pressing OK plays a click sound, closes the dialog and ends this activity.
        dailogTxtOkay.setOnClickListener {
            ClickSound(activity!!).playSound()
            dialog.dismiss()
            finish()
        }


    }

    /**
     * Loading is signalled only by hiding the grid; hideprogressbar makes it visible again.
     */
    fun showProgressbar() {
        recyclerView!!.visibility = View.GONE
    }

    fun hideprogressbar() {
        recyclerView!!.visibility = View.VISIBLE
    }
    override fun onResume() {
        // Any resume that is neither the first after onCreate nor the return from a shown
        // interstitial starts a fresh copy of this activity with no transition animation and
        // finishes this one, so the grid is rebuilt from the stored progress, for example after
        // returning from another screen.
        if (intent.action == "Already created" || wait) {
            // Clearing the mark and the flag means the next resume takes the restart branch unless
            // another interstitial is shown first.
            intent.action = null
            wait = false
        } else {
            startActivity(Intent(this, LevelsColoredActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
        super.onResume()
    }

}
