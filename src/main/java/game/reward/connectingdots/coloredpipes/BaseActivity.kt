/*
 * Gives subclassing activities a shared loading dialog and helpers that hide the soft keyboard.
 * showProgressDialog builds the dialog on its first call and reuses it after that.
 * hideProgressDialog dismisses it only when it exists and is showing, and onStop calls that hide
 * so a visible dialog does not outlast the activity's visible phase.
 */
package game.reward.connectingdots.coloredpipes

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import game.reward.connectingdots.R

@SuppressLint("Registered")
@Keep
open class BaseActivity : AppCompatActivity() {

    open var mProgressDialog: ProgressDialog? = null

    /**
     * The dialog ignores the back key and touches outside it, so hideProgressDialog or onStop is
     * what closes it.
     */
    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setMessage(getString(R.string.loading))
            mProgressDialog!!.isIndeterminate = true
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }

        mProgressDialog!!.show()
    }

    fun hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        hideProgressDialog()

    }


    fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }



    companion object {
        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Fall back to a throwaway view when nothing has focus
            inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
        }
    }
}
