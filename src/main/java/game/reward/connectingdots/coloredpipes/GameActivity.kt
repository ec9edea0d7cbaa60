/*
 * Runs one level of a dot-connecting puzzle and handles what follows a win. onCreate scales the
 * board cells from the screen width, loads sounds and ads, and calls prepareBoard, which builds a
 * DotsView holding this activity as gamelayer; loadPuzzle then feeds that view the level data from
 * LevelManager. On a win, levelCleared saves the best move count through GameSaver. A logged-in
 * player's result is encrypted and posted to the server before the completion dialog appears,
 * while other players see the dialog at once. The hint button offers a rewarded video; when no
 * usable video is loaded, the hint is shown at once.
 */
package game.reward.connectingdots.coloredpipes

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.orhanobut.logger.Logger

import game.reward.connectingdots.R
import game.reward.connectingdots.aes.Crypto
import game.reward.connectingdots.others.ClickSound
import game.reward.connectingdots.others.Common
import game.reward.connectingdots.others.ConnectionDetector
import game.reward.connectingdots.others.MyGameFontSpin
import game.reward.connectingdots.others.Utils
import game.reward.connectingdots.retrofit.ApiInterface
import game.reward.connectingdots.retrofit.ApiUtils

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as both touch and click listener: onTouch consumes every event without acting on it, and
 * onClick handles the replay and hint buttons and three dialog button ids.
 */
class GameActivity : BaseActivity(), View.OnTouchListener, View.OnClickListener {

    /**
     * Board view, created anew by each prepareBoard call; levelCleared, loadPuzzle, onClick and
     * updatePanelStatus dereference it with !!, so they rely on prepareBoard having run.
     */
    var dtView: DotsView? = null
    private val context: Context = this

    private var absLayout: AbsoluteLayout? = null
    private var mAudioManager: AudioManager? = null
    private var mSoundPool: SoundPool? = null
    /**
     * Maps the PREF_SOUND_ID_* keys to the sample ids that SoundPool.load returned; playsoundbyid
     * looks the ids up here.
     */
    private var mSoundPoolMap: MutableMap<Int, Int>? = null
    internal var mRewardedVideoAd: RewardedVideoAd?=null
    private var mAPIService: ApiInterface? = null
    private var interstitialAd: InterstitialAd? = null


    /**
     * Theme index handed to each new DotsView; onCreate replaces the default with
     * PrefClass.getTheme().
     */
    private var boardTheme = 1














    /**
     * Current pack and 1-based level; loadPuzzle sets them and playLevelDirection steps them.
     */
    var puzzleID: Int = 0
    var packName: String? = null
    private var selectedPack: String? = null
    var cd: ConnectionDetector?=null
    /**
     * Raw level data from LevelManager, kept so the replay button can re-parse the same board
     * without loading it again.
     */
    var board: String? = null
    var activity: AppCompatActivity? = null
    /**
     * Private preferences named pref_name; they hold language_index, isLogin, regId, uniqueId and
     * the array of completed levels.
     */
    var sharedPreferences: SharedPreferences?=null
    var pref_name: String = Common.pref_name
    var prefclass: PrefClass? = null
    /**
     * Count of rewarded-video load errors, with no reset in this class; loadRewardedVideoAd stops
     * loading once it passes 2, so at most three loads can end in error.
     */
    internal var appFailed= 0



    /**
     * Set to STATE_PLAYING by clearBoard and again by loadPuzzle after a board loads.
     */
    private var gameState: GameState? = null

    /**
     * Board geometry in pixels, computed in onCreate: the board is a square path_width on each
     * side, and its top sits at path_height / 2.
     */
    private var path_width: Int = 0
    private var path_height: Int = 0
    /**
     * Level number taken from the launch intent's "curentlv" extra, default 0; the Next button of
     * the completion dialog records it as completed.
     */
    private var selectedLevel: Int = 0
    var videoRewarded:Boolean = false
    private var breplay: ImageView? = null
    private var bhint: ImageView? = null
    private var bmenu: ImageView? = null
    private var tvmoves: MyGameFontSpin? = null

    /**
     * Ad placement ids read from Utils; the interstitial loads only when fbAdIDInterS is
     * non-empty, and the rewarded video only when rewardId is non-null.
     */
    var rewardId: String?=null
    var fbAdIDInterS:String?=null
    /**
     * Running count of cleared levels, stored back through PrefClass.setAdsVar after each win.
     */
    private var adsVar= 0

    @JvmField
    var stepMoved: Int = 0

    private var levelClreared: Int = 0

    private var completeDialog: Dialog? = null










    /**
     * Star rating of the saved best for this board, recomputed by updatePanelStatus.
     */
    var currentStars: Int = 0

    private var resized_dialogue: Int=0

    /**
     * Last screenshot written by shareit; it keeps its value between calls, so a later share with
     * no media mounted sends this earlier file.
     */
    private var picFile: File? = null
    /**
     * Pending upload created in loadJSON.
     */
    var call: Call<String>? =null



    /**
     * Order matters: the LevelBlock cell sizes and path_width/path_height must be set before
     * prepareBoard, which sizes and places the DotsView from them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefclass = PrefClass(applicationContext)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.game_activity)
        activity=this
        val utils = Utils(activity)
        fbAdIDInterS = utils.fbadId()
        if ((fbAdIDInterS?:"").isNotEmpty()){
            showAndLoadInterstital()
        }
        mAPIService = ApiUtils.getAPIService(context)
        sharedPreferences=getSharedPreferences(pref_name,Context.MODE_PRIVATE)
        cd= ConnectionDetector(context)
        // The pack comes from DataHandler's last pack; the level comes from the intent, not from
        // DataHandler.
        selectedPack=DataHandler.getLast_pack()
        selectedLevel=intent.getIntExtra("curentlv",0)


        boardTheme = PrefClass.getTheme()

        tvmoves=findViewById(R.id.tvmoves)
        bmenu=findViewById(R.id.bmenu)
        bmenu!!.setOnClickListener {
            ClickSound(activity!!).playSound()
            finish()
        }


        bhint=findViewById(R.id.bhint)
        bhint!!.setOnClickListener(this)


        breplay=findViewById(R.id.breplay)
        breplay!!.setOnClickListener(this)

        isNetworkAvailable()




        screenWidth = DataHandler.getDevice_width()
        screenHeight = DataHandler.getDevice_height()

        // Scale factor against a 320-pixel reference width. On a 1080-pixel screen the ratio is
        // 3.375, which gives Orig_x = 27 and a cell size of 168 (50 × 3.375 = 168.75, truncated by
        // toInt).
        val ratio = screenWidth / 320.0f

        LevelBlock.Orig_x = (8 * ratio).toInt()
        LevelBlock.CELL_WIDTH = (50 * ratio).toInt()
        // Cells are square.
        LevelBlock.CELL_HEIGHT = LevelBlock.CELL_WIDTH
        initSounds()

        currentStars = 0



        absLayout = findViewById(R.id.mainGameLayout)
        // Leaves a 4-pixel margin across the width; the board is placed at x = 2.
        path_width = screenWidth-4
        // Height left after a block of path_width - 4 plus LevelBlock.Orig_y; prepareBoard places
        // the board's top at half this value.
        path_height = screenHeight - (path_width-4 + LevelBlock.Orig_y)
        prepareBoard(selectedPack, selectedLevel)

        rewardId = utils.frId()

        if(rewardId!=null)
            fillVideoAd()


    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }



    /**
     * Records the pack and level in DataHandler, then adds a new DotsView of path_width ×
     * path_width to absLayout at x = 2, y = path_height / 2 on every call. A null pack falls back
     * to "5x5" level 1 for loading; DataHandler first receives the null and is updated only if
     * that board loads.
     */
    private fun prepareBoard(curPack: String?, curLevel: Int) {
        DataHandler.setCurrentPack(curPack)
        DataHandler.setCurrentLevel(curLevel)
        dtView = DotsView(
            this@GameActivity,
            path_width,
            path_width,
            false,
            DataHandler.checkAndReturnColor(curPack, context),
            boardTheme
        )

        // The view gets this activity as its gamelayer before any puzzle data is parsed into it.
        dtView!!.gamelayer = this
        val paramsForGame = AbsoluteLayout.LayoutParams(path_width, path_width, 2, path_height / 2)
        absLayout!!.addView(dtView, paramsForGame)
        dtView!!.setupDotsView()


        var pack = curPack
        var level = curLevel

        if (pack == null) {
            pack = "5x5"
            level = 1
        }
        loadPuzzle(pack, level)
    }



    /**
     * Shows the non-cancellable level-complete dialog with the move count. A stored language_index
     * of 2 picks the Hu_ string; 1 or any other value picks the default. Next records the level
     * and finishes the activity.
     */
    private fun setupDialog() {
        val d = Dialog(this@GameActivity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.level_finshished_dialog)
        d.setCanceledOnTouchOutside(false)
        d.setCancelable(false)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(d.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        d.window!!.attributes = lp
        d.window!!.attributes.windowAnimations = R.style.DialogAnimation
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is not shown while the activity is finishing, but its views are still looked
        // up and wired.
        if (!isFinishing)
            d.show()

        val movesLabel = resources.getString(R.string.movesLabel)
        val bestLabel = resources.getString(R.string.bestLabel)

        val tvmsg = d.findViewById<MyGameFontSpin>(R.id.text)
        val bnext = d.findViewById<ImageView>(R.id.bdialogNext)

        if (sharedPreferences!!.getInt("language_index", 1) == 1) {

            tvmsg.setText(getString(R.string.u_completed_this_lv, stepMoved.toString()))
        }
        else if (sharedPreferences!!.getInt("language_index", 1) == 2) {

            tvmsg.setText(getString(R.string.Hu_completed_this_lv, stepMoved.toString()))
        }
        else{
            tvmsg.setText(getString(R.string.u_completed_this_lv, stepMoved.toString()))
        }


        bnext.setOnClickListener {
            ClickSound(activity!!).playSound()

            var a  = Common.getIntArray(sharedPreferences!!, Common.INT_ARRAY_KEY)



            // The level is appended only if absent, so a replayed level adds no duplicate: [1, 2]
            // with level 3 becomes [1, 2, 3], while level 2 leaves it unchanged.
            if (!a.contains(selectedLevel)) {
                a=addOneIntToArray(a,selectedLevel)
                Common.putIntArray(sharedPreferences!!.edit(), Common.INT_ARRAY_KEY, a).apply()
            }

            d.dismiss()
            finish()
        }
    }
    /**
     * Returns a new array one longer than the input with newValue last, leaving the input
     * unchanged; an empty input gives [newValue].
     */
    fun addOneIntToArray(initialArray: IntArray, newValue: Int): IntArray {
        val newArray = IntArray(initialArray.size + 1) // Create a new array with increased size
        // Copy old values to the new array
        for (i in initialArray.indices) {
            newArray[i] = initialArray[i]
        }
        // Add the new value at the end
        newArray[newArray.size - 1] = newValue
        return newArray
    }

    /**
     * Resets the move count and the game state only; the drawn board is untouched.
     */
    fun clearBoard() {
        stepMoved = 0
        gameState = GameState.STATE_PLAYING
    }

    /**
     * Creates a 4-stream SoundPool on the music stream and loads the draw and complete samples.
     * SoundPool loads asynchronously, so a play request made before loading finishes may produce
     * no sound.
     */
    fun initSounds() {
        val maxStreams = 4
        val streamType = AudioManager.STREAM_MUSIC
        val srcQuality = 0
        mSoundPool = SoundPool(maxStreams, streamType, srcQuality)
        mSoundPoolMap = HashMap()
        mSoundPoolMap!![PREF_SOUND_ID_DRAW] = mSoundPool!!.load(this, R.raw.dot, 1)
        mSoundPoolMap!![PREF_SOUND_ID_COMPLETE] = mSoundPool!!.load(this, R.raw.complete, 1)
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    }

    /**
     * Stores stepMoved as the best for this board when no best exists (0) or when it is lower: a
     * saved 12 and a new 10 store 10, while a saved 10 and a new 12 keep 10. updatePanelStatus
     * rates the saved best, so it must run after the save. A logged-in player then goes through
     * loadJSON, whose success path opens the completion dialog; any other player gets the dialog
     * directly.
     */
    fun levelCleared() {
        val saver = GameSaver.sharedInstance(applicationContext)
        val moves = saver.getBestMove4PackedBoard(dtView!!.problemPart)
        if (moves == 0 || stepMoved < moves) {
            saver.setBestMove4PackedBoard(dtView!!.problemPart, stepMoved)
        }



        playwinsound()

        updatePanelStatus()


        adsVar= PrefClass.getAdsVar() + 1
        PrefClass.setAdsVar(adsVar)



        if (sharedPreferences!!.getBoolean("isLogin", false)){
            loadJSON(stepMoved)

        }
        else {
            setupDialog()
        }



    }

    /**
     * Asks LevelManager for the board string. If it returns null, only clearBoard takes effect and
     * the previous board stays drawn. On success the view parses the data, the panel is refreshed,
     * and GameSaver persists this pack and level as the last played.
     */
    fun loadPuzzle(packname: String?, puzzle: Int) {
        clearBoard()
        val boardData = LevelManager.sharedInstance(application.resources)
            .newBoardForPack(packname, puzzle, true, this)
        board = boardData

        if (boardData != null) {
            DataHandler.setCurrentPack(packname)
            stepMoved = 0
            dtView!!.parseData(boardData)
            dtView!!.invalidate()
            packName = packname
            puzzleID = puzzle
            updatePanelStatus()
            gameState = GameState.STATE_PLAYING

            val saver = GameSaver.sharedInstance(applicationContext)
            saver.lastPackSelected = packname
            saver.lastLevelSlected = puzzle

            saver.saveState()
        }
    }

    /**
     * Every click plays the click sound first. The dialog ids are handled here only if those
     * buttons are wired to this listener; setupDialog gives its Next button its own lambda.
     */
    override fun onClick(v: View) {
        ClickSound(activity!!).playSound()

        when (v.id) {

            R.id.bdialogMenu -> {

                dismissDialog(1)
                finish()
            }
            R.id.bdialogNext -> {


                levelClreared=1
                finish()
            }
            R.id.bdialogReplay -> {
                dismissDialog(1)
                restartLevel()
            }
            // Re-parses the stored board string instead of calling loadPuzzle, so the level resets
            // without touching LevelManager or GameSaver.
            R.id.breplay -> {
                dtView!!.parseData(board)
                dtView!!.invalidate()
                stepMoved = 0
                updatePanelStatus()
            }
            R.id.bhint -> {
                watchVideo()
            }
        }
    }


    /**
     * Asks the player before a hint video; "ok" calls showRewardedVideo, and "dont" just closes
     * the dialog. The prompt text follows the same language_index rule as setupDialog.
     */
    fun watchVideo(){
        val d = Dialog(this@GameActivity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.dialog_video)
        d.setCanceledOnTouchOutside(false)
        d.setCancelable(false)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(d.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        d.window!!.attributes = lp
        d.window!!.attributes.windowAnimations = R.style.DialogAnimation
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing)
            d.show()


        val dont = d.findViewById<AppCompatTextView>(R.id.dont)
        val ok = d.findViewById<AppCompatTextView>(R.id.ok)


        val hint1Txt = d.findViewById<AppCompatTextView>(R.id.hint1_txt)
        if (sharedPreferences!!.getInt("language_index", 1) == 1) {

            hint1Txt.setText(getString(R.string.pls_watch_vdo_to_hint))


        }
        else if (sharedPreferences!!.getInt("language_index", 1) == 2) {

            hint1Txt.setText(getString(R.string.Hpls_watch_vdo_to_hint))
        }
        else {

            hint1Txt.setText(getString(R.string.pls_watch_vdo_to_hint))
        }


        dont.setOnClickListener {
            ClickSound(activity!!).playSound()
            d.dismiss()
        }
        ok.setOnClickListener {
            ClickSound(activity!!).playSound()
            showRewardedVideo()
            d.dismiss()
        }


    }



    /**
     * Builds a JSON payload of the move count, the level from the intent, regId and uniqueId. It
     * encrypts the payload with Crypto.Encrypt and posts it as text/plain through
     * addCoinsjoinPoints. Every response branch, the failure callback and the offline branch hide
     * the progress dialog. Every message shown through showDialog finishes the activity on OK.
     */
    private fun loadJSON(score: Int) {

        showProgressbar()
        if ((cd!!.isConnectingToInternet)) {

            val json = JSONObject()
            try {
                json.put("count", score)
                json.put("noLevelUp", true)
                json.put("level",intent.getIntExtra("curentlv", 0))
                // Common.regId and Common.unique are used when the preferences hold no stored
                // value.
                json.put("regId",sharedPreferences!!.getInt("regId",Common.regId))
                json.put("uniqueId",sharedPreferences!!.getString("uniqueId",Common.unique))
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            var body: RequestBody? = null
            try {
                body = RequestBody.create(
                    MediaType.parse("text/plain; charset=utf-8"),
                    Crypto.Encrypt(json.toString(), this)
                )
            } catch (e: Exception) {

            }
            call= mAPIService!!.addCoinsjoinPoints(body!!)





            // Retrofit delivers these callbacks on the Android main thread, so they can show
            // dialogs directly.
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    // The status code is compared against integer resources, not literals.
                    if (response.code() == resources.getInteger(R.integer.SUCCESS)) {

                        val s = response.body()
                        try {
                            // A successful body is decrypted before parsing. A status of true
                            // opens the completion dialog. A status of false shows "message", or
                            // "messageHindi" when language_index is 2.
                            val s2 = Crypto.Decrypt(s, this@GameActivity)
                            val data= JSONObject(s2)
                            if (data.getBoolean("status")){
                                setupDialog()
                            }
                            else {

                                if (sharedPreferences!!.getInt("language_index", 1) == 1) {
                                    showDialog(data.getString("message"))
                                }
                                else  if (sharedPreferences!!.getInt("language_index", 1) == 2) {
                                    showDialog(data.getString("messageHindi"))
                                }
                                else {

                                    showDialog(data.getString("message"))
                                }
                            }

                        } catch (e: JSONException) {

                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }

                        hideprogressbar()
                    } else if (response.code() == resources.getInteger(R.integer.SERVER_404)) {
                        hideprogressbar()
                        showDialog(getString(R.string.common_error))
                    } else {
                        hideprogressbar()
                        try {
                            // Error bodies are parsed as plain JSON without decrypting; anything
                            // unparsable shows the common error text.
                            val data = JSONObject(response.errorBody()!!.string())
                            showDialog(data.getString("message"))
                        } catch (e: JSONException) {
                            showDialog(getString(R.string.common_error))
                        } catch (e1: Exception) {
                            showDialog(getString(R.string.common_error))
                        }

                    }

                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    hideprogressbar()
                    showDialog(getString(R.string.common_error))

                }
            })
        } else {
            hideprogressbar()
            showDialog(getString(R.string.internet_error))


        }
    }



    /**
     * Thin wrappers around the progress dialog inherited from BaseActivity.
     */
    fun showProgressbar() {
        showProgressDialog()
    }

    fun hideprogressbar() {
        hideProgressDialog()
    }

    /**
     * Message dialog whose OK button dismisses it and finishes the activity, returning the player
     * to the previous screen.
     */
    fun showDialog(message: String?){
        val d = Dialog(this@GameActivity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.dialogpic)
        d.setCanceledOnTouchOutside(false)
        d.setCancelable(false)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(d.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        d.window!!.attributes = lp
        d.window!!.attributes.windowAnimations = R.style.DialogAnimation
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing)
            d.show()
        val txt = d.findViewById<AppCompatTextView>(R.id.txt)
        val okay= d.findViewById<AppCompatTextView>(R.id.txt_okay)
        okay.text=getString(R.string.ok)



        txt.text=message

        okay.setOnClickListener {
            ClickSound(activity!!).playSound()
            d.dismiss()
            finish()
        }
    }




    /**
     * Same dialog as showDialog, except that OK only dismisses it and the game stays open.
     */
    fun showDialogV(message: String?){
        val d = Dialog(this@GameActivity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.dialogpic)
        d.setCanceledOnTouchOutside(false)
        d.setCancelable(false)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(d.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        d.window!!.attributes = lp
        d.window!!.attributes.windowAnimations = R.style.DialogAnimation
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing)
            d.show()
        val txt = d.findViewById<AppCompatTextView>(R.id.txt)
        val okay= d.findViewById<AppCompatTextView>(R.id.txt_okay)
        okay.text=getString(R.string.ok)



        txt.text=message

        okay.setOnClickListener {
            ClickSound(activity!!).playSound()
            d.dismiss()

        }



    }






    // show video ad
    internal fun fillVideoAd() {
        loadRewardedVideoAd()
    }
    /**
     * Destroys any earlier rewarded ad before creating a new one for the frId() placement. An
     * error for the current ad bumps appFailed and loads again. A completed video grants the hint
     * and loads the next ad.
     */
    private fun loadRewardedVideoAd() {
        if (appFailed <= 2) {








            val utils = Utils(activity)

            if (utils.frId() != null) {
                if (mRewardedVideoAd != null) {
                    mRewardedVideoAd!!.destroy()
                }
                mRewardedVideoAd = null
                mRewardedVideoAd = RewardedVideoAd(activity, utils.frId())


                if (mRewardedVideoAd != null) {
                    mRewardedVideoAd!!.setAdListener(object : RewardedVideoAdListener {
                        override fun onError(ad: Ad?, error: AdError?) {
                            // Comparing with the current instance ignores errors from an ad that a
                            // later load has already replaced.
                            if (ad == mRewardedVideoAd) {
                                Logger.e("Rewarded video ad failed to load: " + error!!.errorMessage)
                                appFailed += 1
                                fillVideoAd()
                            }
                        }

                        override fun onAdLoaded(ad: Ad?) {
                            // Rewarded video ad is loaded and ready to be displayed
                        }

                        override fun onAdClicked(ad: Ad?) {
                            // Rewarded video ad clicked
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            // Rewarded Video ad impression - the event will fire when the
                            // video starts playing
                        }

                        override fun onRewardedVideoCompleted() {
                            // Rewarded Video View Complete - the video has been played to the
                            // end; the hint is given as the reward
                            runOnUiThread {
                                videoRewarded = true
                                hintButtonPressed()
                                fillVideoAd()
                            }
                        }

                        override fun onRewardedVideoClosed() {
                            // The Rewarded Video ad was closed - this can occur during the video
                            // by closing the app, or closing the end card.
                        }
                    })
                }

                mRewardedVideoAd?.loadAd()
            }
        }


    }

    /**
     * Gives the hint at once when the ad is missing, not loaded or invalidated. Only a valid
     * loaded ad defers the hint until onRewardedVideoCompleted.
     */
    fun showRewardedVideo() {
        if (mRewardedVideoAd != null && mRewardedVideoAd!!.isAdLoaded()) {
            if (mRewardedVideoAd!!.isAdInvalidated()) {
                hintButtonPressed()

                return
            }
            mRewardedVideoAd!!.show()
        } else {
            hintButtonPressed()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The screenshot is shared only when the first requested permission was granted. A cancelled
        // request delivers no results.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareit()
        } else {
            Toast.makeText(context, resources.getString(R.string.perm_denied), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Hides the progress dialog whenever the activity stops, including while an upload from
     * loadJSON is still pending.
     */
    public override fun onStop() {
        super.onStop()
        hideProgressDialog()

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Moves to the next level (dir 1) or the previous one (dir -1). Only "5x5" is listed, so
     * wrapping stays in that pack, and getNumberOfPacks gives its last level. With 30 levels,
     * level 30 and dir 1 gives 1, and level 1 and dir -1 gives 30. An unlisted pack or any other
     * dir reloads the same level, and each call builds a new board through prepareBoard.
     */
    fun playLevelDirection(dir: Int) {
        val packs: MutableList<String> = ArrayList()


        packs.add("5x5")

        val lm = LevelManager.sharedInstance(application.resources)
        val size = packs.size
        for (i in 0..<size) {
            if (packName!!.compareTo(packs[i], ignoreCase = true) == 0) {
                if (dir == 1) {
                    if (puzzleID < lm.getNumberOfPacks(packName)) {
                        puzzleID++
                    } else {
                        puzzleID = 1
                        packName = packs[(i + 1) % packs.size]
                    }
                } else if (dir == -1) {
                    if (puzzleID > 1) {
                        puzzleID--
                    } else {
                        packName = packs[(i - 1 + packs.size) % packs.size]
                        puzzleID = lm.getNumberOfPacks(packName)
                    }
                }
                packs.clear()
                prepareBoard(packName, puzzleID)
                return
            }
        }

        packs.clear()

        prepareBoard(packName, puzzleID)
    }

    fun playsound() {
        playsoundbyid(PREF_SOUND_ID_DRAW)
    }

    /**
     * Plays only while PrefClass.getSound() is on, at the current music volume as a fraction of
     * the maximum: 7 of 15 gives about 0.47 on both channels, at priority 1 with no loop and
     * normal rate.
     */
    fun playsoundbyid(soundID: Int) {
        if (PrefClass.getSound()) {
            val volume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                .toFloat() / mAudioManager!!.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                )
            mSoundPool!!.play(mSoundPoolMap!![soundID]!!, volume, volume, 1, 0, 1f)
        }
    }

    fun playwinsound() {
        playsoundbyid(PREF_SOUND_ID_COMPLETE)
    }

    fun restartLevel() {
        loadPuzzle(packName, puzzleID)
    }

    /**
     * Does nothing before a board view exists.
     */
    fun hintButtonPressed() {
        if (dtView == null) return
        dtView!!.showHint()
    }

    /**
     * Shows stepMoved in the moves label and rates the saved best for this board, not the current
     * move count; with no saved best (0) the rating is 0 stars.
     */
    fun updatePanelStatus() {

        findViewById<TextView>(R.id.tvmoves).text = stepMoved.toString()

        var newStarCount = 0
        val saver = GameSaver.sharedInstance(applicationContext)
        val bestMovesCount = saver.getBestMove4PackedBoard(dtView!!.problemPart)
        if (bestMovesCount > 0) {
            if (dtView != null) {
                newStarCount = starRatingFromSteps(
                    bestMovesCount,
                    dtView!!.getDotCount()
                )
            } else {
                newStarCount = 0
            }
        }

        if (currentStars != newStarCount) {
            currentStars = newStarCount
        }
    }

    /**
     * Captures mainGameLayout from its drawing cache and writes it as a quality-100 JPEG named
     * Screen<index>.jpg in a folder under external storage. The stored index advances only after a
     * successful compress: index 3 writes Screen3.jpg and stores 4.
     */
    private fun shareit() {
        val index_name=PrefClass.getFileIndex()

        val state = Environment.getExternalStorageState()

        if (Environment.MEDIA_MOUNTED == state) {
            val path = Environment.getExternalStorageDirectory().toString()

            val myDir = File(path + "/" + resources.getString(R.string.folder_name))
            if (!myDir.exists()) {
                myDir.mkdir()

            }

            val view = findViewById<View>(R.id.mainGameLayout)
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache(true)
            val bitmap = view.drawingCache


            val name = "Screen$index_name.jpg"
            picFile = File("$myDir/$name")

            var fOut: OutputStream? = null
            try {

                // createNewFile is harmless when the file exists; the FileOutputStream that
                // follows truncates and rewrites it.
                picFile!!.createNewFile()



                fOut = FileOutputStream(picFile)
                val viewBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight())
                val isCompressed = viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)

                if (isCompressed) {

                    PrefClass.setFileIndex(index_name + 1)

                } else {
                    Toast.makeText(
                        context,
                        "Error Try Again",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the stream even when compress throws.
                fOut?.close()
            }
            // The drawing cache is released after the copy has been compressed.
            view.destroyDrawingCache()
        } else {

            Toast.makeText(context, "Media not mounted", Toast.LENGTH_LONG).show()
        }

        // The share intent is sent even when media is not mounted. In that case picFile is the one
        // from an earlier share, and with none there is nothing to send.
        if (picFile == null) return
        // Other apps read the picture through the FileProvider declared in the manifest.
        val intent1 = Intent(Intent.ACTION_SEND).setType("image/jpeg")
        intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.fileprovider", picFile!!))
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent1, "Share via"))
    }

    /**
     * Releases both ad objects before the activity is torn down.
     */
    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
            interstitialAd = null
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.destroy()
            mRewardedVideoAd = null
        }
        super.onDestroy()
    }

    /**
     * Replaces any existing interstitial with a new one for fbAdIDInterS. Load errors are only
     * logged, with no retry, and a click records a time through Utils.setLastTimef.
     */
    private fun showAndLoadInterstital(){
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
                    // Guards against a callback arriving after the ad was released or before it
                    // reports loaded.
                    if (interstitialAd == null || !interstitialAd!!.isAdLoaded) {
                        interstitialAd?.destroy()
                        interstitialAd = null
                        return
                    }
                    // The interstitial is shown only when Utils' stored randomNum equals a fresh
                    // randomNum() draw. A shown ad is released by onInterstitialDismissed or
                    // onDestroy; one that is not shown is destroyed at once.
                    if (Utils(activity).randomNum==Utils(activity).randomNum()) {
                        Logger.e("interstitialAdinterstitialAd")
                        interstitialAd?.show()
                    }
                    else{
                        interstitialAd?.destroy()
                        interstitialAd = null
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    //handle ad click
                    val utils = Utils(activity)
                    utils.setLastTimef()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    // handle ad impression
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    Logger.e("onInterstitialDismissed")
                    if (interstitialAd != null) {
                        interstitialAd!!.destroy()
                    }
                    interstitialAd = null

                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                    // handle ad display if needed
                }
            })
        }
        interstitialAd?.loadAd()

    }


    /**
     * Static state shared by every GameActivity instance.
     */
    companion object {

        /**
         * Keys into mSoundPoolMap, not SoundPool sample ids.
         */
        private val PREF_SOUND_ID_DRAW = 1
        private val PREF_SOUND_ID_COMPLETE = 2

        /**
         * Copied from DataHandler in onCreate; because they live in the companion, every instance
         * sees the last values written.
         */
        var screenWidth: Int = 0
        var screenHeight: Int = 0

        /**
         * Three stars when steps ≤ dot count, two when steps ≤ 1.3 × dot count, otherwise one.
         * With 10 dots: 10 steps gives 3, 13 gives 2 (13 ≤ 13.0), and 14 gives 1.
         */
        fun starRatingFromSteps(optimalSteps: Int, puzzleDotCount: Int): Int {

            if (optimalSteps <= puzzleDotCount) {
                return 3
            } else if (optimalSteps <= puzzleDotCount.toFloat() * 1.3) {
                return 2
            }

            return 1

        }
    }


    /**
     * Reports every touch as consumed without acting on it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true

    }




}
